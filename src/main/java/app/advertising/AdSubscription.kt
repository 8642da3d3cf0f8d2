package app.advertising

/** The subscription to an ad load: disposing it stops the load and drops its result. */
typealias AdSubscription = io.reactivex.disposables.Disposable
