/*
 * Decides whether a book can be opened and with which license, then shows the result to the user.
 * checkOfflineAccess picks a license outcome from the network state and the stored library item,
 * and hands it to LicenseOutcomeLoader. renewLicense, getLicense and purchaseBook wrap the
 * repository's renewal, license and purchase calls, with FlatMap branching on the renewal status.
 * openWithDialog runs the chain on an IO thread, shows any renewal message with its placeholders
 * filled, and routes failures to showOpenError. Licenses that are found or fetched are written
 * back onto the shared MyLibraryBook through applyLicense.
 */
package openbook

import accounts.ActionDialogListener
import accounts.MultiActionDialogListener
import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.view.ContextThemeWrapper
import app.DraviNoApp
import app.cache.EventBus
import app.core.ConnectivityUtils
import app.core.NetworkUtils
import app.download.MyLibraryCatalog
import app.feed.FeedViewHolderFactory
import app.publications2.DialogClickListener
import app.purchase.PurchaseState
import app.ui3.ArticlePopup
import books.MyLibraryBook
import catalog.books.BookRepository
import ch.laregione.app.R
import com.google.android.material.button.MaterialButton
import com.evsanor.dravino.android.core.RouterFragment
import com.evsanor.dravino.android.core.ServiceManager
import com.evsanor.dravino.android.core.catalog.books.data.exception.BookCanNotBeOpenedOfflineException
import com.evsanor.dravino.android.core.catalog.books.data.exception.BookDownloadingLimitException
import com.evsanor.dravino.android.core.catalog.books.data.exception.BookNotAvailableException
import com.evsanor.dravino.android.core.catalog.books.data.exception.PaidBookException
import com.evsanor.dravino.android.core.catalog.books.data.exception.RenewBookFailedException
import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import com.evsanor.dravino.android.core.catalog.books.data.model.BookRenewLicense
import com.evsanor.dravino.android.core.catalog.books.data.model.BookRenewLicenseMessage
import com.evsanor.dravino.android.core.catalog.books.data.model.BookRenewLicenseStatus
import com.evsanor.dravino.android.core.catalog.books.data.model.License
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import logging.Logger
import progress.ProgressTransformer

/**
 * repository is public so helpers such as OfflineLicenseLoader can reach it through the opener.
 */
class BookOpener(
    val repository: BookRepository,
    val serviceManager: ServiceManager
) {

	/**
	 * Pairs a license with the optional renewal message; openWithDialog opens the book at once
	 * when the message is null and shows it in a dialog otherwise.
	 */
	data class LicenseWithMessage(
		val license: License,
		val message: BookRenewLicenseMessage?
	) {
		override fun toString() = "LicenseeWithMessage(license=$license, bookRenewLicenseMessage=$message)"
	}

	data class OpenBookDetails(
		val libraryItem: MyLibraryBook,
		val licenseWithMessage: LicenseWithMessage
	) {
		override fun toString() = "OpenBookDetails(myLibraryBookItem=$libraryItem, licenseWithMessage=$licenseWithMessage)"
	}

	/**
	 * Result of the offline check: either no stored license is needed, or the library item to use
	 * together with its stored license.
	 */
	sealed class LicenseOutcome {
		/**
		 * Stateless, so the constructor is private and the single shared instance is used instead.
		 */
		class NoLicenseNeeded private constructor() : LicenseOutcome() {
			companion object {
				val instance = NoLicenseNeeded()
			}
		}
		data class OfflineLicense(
			val libraryItem: MyLibraryBook,
			val license: License
		) : LicenseOutcome() {
			override fun toString() = "Offline(myLibraryBookItem=$libraryItem, license=$license)"
		}
	}

	/**
	 * A null book fails with a plain exception. When the network is down and the default service
	 * is not flagged offline, it emits NoLicenseNeeded. Otherwise the stored library item is
	 * checked. Either result is then passed to LicenseOutcomeLoader with the same book and
	 * skipPurchase.
	 */
	fun checkOfflineAccess(book: Book?, skipPurchase: Boolean): Single<OpenBookDetails> {
		var bookOutcome: Single<LicenseOutcome>? = null
		if (book == null) {
			bookOutcome = Single.error(Exception("Book can not be null."))
		} else {
			// A missing default service counts as not offline.
			val isDefaultServiceOffline = serviceManager.defaultService?.isOffline ?: false
			if (NetworkUtils.isOffline() && !isDefaultServiceOffline) {
				bookOutcome = Single.just(LicenseOutcome.NoLicenseNeeded.instance)
			} else {
				val libraryItem = findLibraryItem(book)
				val context = DraviNoApp.getExistingInstance().appContext
				// A book with no catalog entry also ends in BookCanNotBeOpenedOfflineException.
				val outcome = libraryItem
					?.let {
						val meterConnection = ConnectivityUtils.isMeteredConnection(context)
						val expireDate = it.expirationDate
						// A null expiration date counts as not expired. A date earlier than now,
						// read once at call time, counts as expired.
						var expired = false
						if (expireDate != null) {
							expired = expireDate.before(Calendar.getInstance().time)
						}
						val license = it.license
						// A stored license is only usable offline while unexpired and off metered networks
						if (license != null && !expired && !meterConnection) {
							Single.just<LicenseOutcome>(LicenseOutcome.OfflineLicense(it, license))
						} else {
							Single.error<LicenseOutcome>(BookCanNotBeOpenedOfflineException())
						}
					} ?: Single.error<LicenseOutcome>(BookCanNotBeOpenedOfflineException())
				bookOutcome = outcome
			}
		}

		// Every branch above assigns bookOutcome, so the non-null assertion cannot fail.
		return bookOutcome!!
			.flatMap(LicenseOutcomeLoader(this, book, skipPurchase))
	}

	/**
	 * Second step of renewLicense, which turns the repository's renewal status into a license.
	 * PURCHASE_REQUIRED runs the purchase flow, handing its errors to PurchaseErrorResume and its
	 * success to PurchasedLicenseLoader. RENEWED fetches a new license carrying the renewal
	 * message. Any other status keeps the stored license with that message, or fails if no license
	 * is stored.
	 */
	private inner class FlatMap(
		private val book: MyLibraryBook,
		private val bookInfo: Book
	) : (BookRenewLicense) -> Single<LicenseWithMessage> {
		override fun invoke(licenseInfo: BookRenewLicense): Single<LicenseWithMessage> {
			when (licenseInfo.status) {
				BookRenewLicenseStatus.PURCHASE_REQUIRED -> {
					// skipPurchase is forced to false here, so the repository's purchase state is
					// always consulted.
					return purchaseBook(bookInfo, skipPurchase = false)
						.onErrorResumeNext(PurchaseErrorResume(book))
						.flatMap(PurchasedLicenseLoader(this@BookOpener, book))
				}
				BookRenewLicenseStatus.RENEWED -> {
					return getLicense(book, licenseInfo.message)
				}
				else -> {
					val license = book.license
					return (if (license != null) Single.just(
						LicenseWithMessage(license, licenseInfo.message)
					) else null) ?: Single.error(Exception("Renew license - License can not be null."))
				}
			}
		}
	}

	/**
	 * Fails for an item without book data. Otherwise it asks the repository to renew and resolves
	 * the returned status through FlatMap.
	 */
	fun renewLicense(book: MyLibraryBook): Single<LicenseWithMessage> {
		val bookInfo = book.book
		return (if (bookInfo != null) {
			repository.renewLicense(bookInfo)
				.flatMap(FlatMap(book, bookInfo))
		} else null)
			?: Single.error(Exception("Renew license - Book can not be null."))
	}

	/**
	 * Passes the item's needs-refresh flag to the repository and writes the fetched license onto
	 * the item. It then pairs the license with the given message, which may be null.
	 */
	fun getLicense(book: MyLibraryBook, message: BookRenewLicenseMessage?): Single<LicenseWithMessage> {
		val bookInfo = book.book
		return if (bookInfo != null) {
			val licenseNeedRefresh = book.isNeedsRefresh
			repository.getLicense(bookInfo, licenseNeedRefresh)
				.doOnSuccess(ApplyLicense(book))
				.map(LicenseToMessage(message))
		} else {
			Single.error(Exception("Create License - book can not be null."))
		}
	}

	private class LicenseToMessage(
		private val message: BookRenewLicenseMessage?
	) : (License) -> LicenseWithMessage {
		override fun invoke(license: License) = LicenseWithMessage(license, message)
	}

	/**
	 * Reads isNeedsRefresh when the license arrives, not when the request was made.
	 */
	private class ApplyLicense(
		private val book: MyLibraryBook
	) : Consumer<License> {
		override fun accept(license: License) {
			applyLicense(book, license, book.isNeedsRefresh)
		}
	}

	/**
	 * A null book fails, and skipPurchase succeeds at once without any repository call. Otherwise
	 * the purchase state decides the result. Succeeded fails with RenewBookFailedException when
	 * the book is in the library and with BookNotAvailableException when it is not. Purchasing
	 * starts the purchase of its product, Failed raises PaidBookException, and Pending completes
	 * without purchasing.
	 */
	fun purchaseBook(book: Book?, skipPurchase: Boolean): Single<Unit> {
		return (if (book != null) {
			if (skipPurchase) {
				Single.just(Unit)
			} else {
				repository.getBookInfo(book)
					.flatMap { availability: PurchaseState ->
						val libraryItem = findLibraryItem(book)
						when (availability) {
							is PurchaseState.Succeeded -> {
								libraryItem?.let { Single.error<Unit>(RenewBookFailedException()) }
									?: Single.error<Unit>(BookNotAvailableException())
							}
							is PurchaseState.Purchasing -> {
								repository.purchaseProduct(availability.product)
							}
							is PurchaseState.Failed -> {
								Single.error<Unit>(PaidBookException())
							}
							is PurchaseState.Pending -> {
								Single.just(Unit)
							}
						}
					}
			}
		} else {
			null
		})
			?: Single.error(Exception("Purchase book - book can not be null."))
	}

	/**
	 * Holds the arguments of one openWithDialog call and runs it once. The subscription is added
	 * to the caller's CompositeDisposable, so disposing that container cancels an open still in
	 * progress.
	 */
	private inner class OpenWithDialog(
		private val book: Book?,
		private val skipPurchase: Boolean,
		private val activity: Activity,
		private val f: RouterFragment?,
		private val callback: (OpenBookDetails) -> Unit,
		private val compositeDisposable: CompositeDisposable
	) {
		operator fun invoke() {

			val disposable = checkOfflineAccess(book, skipPurchase)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(ProgressTransformer<OpenBookDetails>(activity))
				.subscribe({ details: OpenBookDetails ->
					val openAction = OpenAction(callback, details)
					val licenseMessage = details.licenseWithMessage.message
					val dialog = if (licenseMessage != null) {
						var text = licenseMessage.defaultValue
						val args = licenseMessage.args
						if (args != null) {
							// Each {key} placeholder is replaced with its value. For example,
							// "Valid {days} more days" with args days=5 gives "Valid 5 more days".
							// Placeholders without a matching arg stay as written.
							for ((key, value) in args) {
								text = text.replace("{$key}", value)
							}
						}
						// With a message, the book is not opened here; openAction is handed only
						// to the negative button's listener.
						AlertDialog.Builder(activity)
							.setMessage(text)
							.setPositiveButton(
								activity.getString(R.string.books_license_expired_button_open_map),
								ActionDialogListener(f, 3)
							)
							.setNegativeButton(
								activity.getString(R.string.close),
								MultiActionDialogListener(openAction, 4)
							)
							.show()
					} else {
						null
					}

					// Without a license message the book opens right away
					if (dialog == null) {
						openAction()
					}

				},
					{ e: Throwable ->
					Logger.log("OpenBookHelper", e.message ?: "")
					showOpenError(activity, f, e)
				}
				)
			compositeDisposable.add(disposable)
		}

	}

	/**
	 * Public entry point that builds a one-shot OpenWithDialog and starts it immediately.
	 */
	fun openWithDialog(
		book: Book?,
		skipPurchase: Boolean,
		activity: Activity,
		f: RouterFragment?,
		callback: (OpenBookDetails) -> Unit,
		compositeDisposable: CompositeDisposable
	) {
		OpenWithDialog(book, skipPurchase, activity, f, callback, compositeDisposable).invoke()
	}

	/**
	 * Opens with purchase checks enabled; the callback works on the library item resolved for the
	 * book.
	 */
	fun openBook(
		book: Book,
		activity: Activity,
		f: RouterFragment?,
		compositeDisposable: CompositeDisposable
	) {
		openWithDialog(
			book,
			false,
			activity,
			f,
			{ openBookDetails: OpenBookDetails ->
				val book = openBookDetails.libraryItem
				val bookInfo = book.book
				if (book.isLicenseRequired && bookInfo != null) {
					DraviNoApp.getExistingInstance().router.refresh()
					throw NullPointerException()
				}
				book.isNew = false
			},
			compositeDisposable
		)
	}

	companion object {
		/**
		 * Catalog entries are keyed as "book_id_" plus cid, so cid 42 gives "book_id_42". A
		 * missing entry, or one of another type, yields null.
		 */
		fun findLibraryItem(book: Book) =
			DraviNoApp.getExistingInstance().myLibraryCatalog
				.findIssue("book_id_" + book.cid) as? MyLibraryBook

		/**
		 * Does nothing for a null license. Otherwise it replaces the item's publication hrefs with
		 * the license's single href and stores the refresh flag. It then clears a pending sync,
		 * posting a catalog ChangeEvent, and only after that sets the license.
		 */
		fun applyLicense(
			book: MyLibraryBook,
			license: License?,
			licenseNeedsRefresh: Boolean
		) {
			if (license != null) {
				val publicationHrefs = book.publicationHrefs
				publicationHrefs.clear()
				publicationHrefs.add(license.publicationHref)
				book.isNeedsRefresh = licenseNeedsRefresh
				if (book.isPendingSync) {
					book.isPendingSync = false
					// The event is posted only when the pending flag actually changes, so repeated
					// calls do not notify again.
					EventBus.accept(MyLibraryCatalog.ChangeEvent())
				}
				book.setLicense(license)
			}
		}

		fun showOpenError(
			activity: Activity,
			fragment: RouterFragment?,
			e1: Throwable
		) {
			// Paid books get a purchase popup anchored to the fragment's view; with no fragment or
			// no view, nothing is shown.
			if (e1 is PaidBookException) {
				fragment?.view?.let { view ->
					val popupMode = ArticlePopup.defaultMode
					val contentType = ArticlePopup.PopupContent.DefaultContent.DEFAULT
					val themedContext = ContextThemeWrapper(
						view.context,
						R.style.Theme_Dravino
					)
					val popup = ArticlePopup(themedContext).apply {
						contentView = LayoutInflater.from(themedContext)
							.inflate(R.layout.book_purchase_popup, null)

						val size = FeedViewHolderFactory.getScreenSize(themedContext)

						// The popup never grows beyond the screen
						themedContext.resources
							.getDimensionPixelOffset(R.dimen.book_reader_purchase_popup_width)
							.let {
								// Each size is clamped to the screen, so a 900 px width on a 720
								// px wide screen becomes 720.
								width = if (it > size.x) size.x else it
							}
						themedContext.resources
							.getDimensionPixelOffset(R.dimen.book_reader_purchase_popup_height)
							.let { height = if (it > size.y) size.y else it }

						isFocusable = true
						setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
					}

					val contentView = popup.contentView
					// The text is set only when a content type is present.
					contentType?.run {
						val contentTextView =
							contentView.findViewById<TextView>(R.id.content_text_view)
						contentTextView.setText(contentResId)
					}
					val okButton = contentView.findViewById<MaterialButton>(R.id.ok_button)
					// Both the OK button and the close button simply dismiss the popup.
					okButton.setOnClickListener { view: View? -> popup.dismiss() }
					val closeButton = contentView.findViewById<View>(R.id.closeImageView)
					closeButton.setOnClickListener { popup.dismiss() }
					popup.animationStyle = R.style.DropdownPopupAnimation
					popup.showAtLocation(view, Gravity.CENTER, 0, 0)
				}
			} else if (e1 is BookNotAvailableException || e1 is RenewBookFailedException
				|| e1 is BookCanNotBeOpenedOfflineException
			) {
				// Unavailable books, failed renewals and offline failures all share the
				// license-expired dialog.
				AlertDialog.Builder(activity)
					.setTitle(activity.getString(R.string.books_license_expired_title))
					.setMessage(activity.getString(R.string.books_license_expired_message))
					.setPositiveButton(
						activity.getString(R.string.books_license_expired_button_open_map),
						DialogClickListener(fragment, 2)
					)
					.setNegativeButton(
						activity.getString(R.string.close),
						DismissOnClickListener()
					)
					.show()
			} else if (e1 is BookDownloadingLimitException) {
				AlertDialog.Builder(activity)
					.setMessage(R.string.books_downloading_limit_message)
					.setNegativeButton(
						activity.getString(R.string.btn_ok),
						ServiceTextListener()
					)
					.show()
				// Besides showing the dialog, the download manager is told that the limit was
				// reached.
				DraviNoApp.getExistingInstance().downloadManager.onDownloadingLimitReached()
			} else {
				// Any other error shows its message as a short toast.
				Toast.makeText(activity, e1.message, Toast.LENGTH_SHORT).show()
			}
		}
	}


}
