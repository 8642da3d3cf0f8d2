package web

/** A message a web page callback hands back; any value (CallbackAdapter casts results to it). */
typealias WebMessage = Any
