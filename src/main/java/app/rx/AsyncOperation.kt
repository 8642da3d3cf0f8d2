package app.rx

/** A request of the account API that only completes or fails (AccountApi's updates). */
typealias AsyncOperation = io.reactivex.Completable
