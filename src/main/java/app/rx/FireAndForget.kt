package app.rx

import io.reactivex.Single
import io.reactivex.disposables.Disposable
import logging.Logger

/**
 * Runs the single for its side effect only: the value is dropped and an error is logged.
 */
fun <T> Single<T>.fireAndForget(): Disposable = subscribe({ }, { Logger.logError(it) })
