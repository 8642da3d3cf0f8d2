package app.media

/*
 * The callback shapes the shared adapters of this package (WebViewPigeonAdapter,
 * WebViewCallbackAdapter, WebViewSslAdapter) are handed to RxJava 2 and the Flutter message
 * channels as.
 */

/** Sends the answer to a message that came over a message channel. */
interface ReplyCallback : messaging.Reply

/** What a flat-mapping function of a Single answers: the Single to continue with. */
typealias WebMessage = io.reactivex.SingleSource<*>

/** What a flat-mapping function of an Observable answers: the Observable to continue with. */
typealias WebRequest = io.reactivex.ObservableSource<*>

/** What a function that ends in a Completable answers. */
typealias LicenseWithMessage = io.reactivex.CompletableSource
