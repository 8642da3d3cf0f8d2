package app.rx

/** A REST call of the app's service: the JSON answer, requested when subscribed (on the scheduler the call names). */
typealias ApiCall = e10.v_2<*>
