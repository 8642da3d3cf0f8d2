/*
 * Describes downloadable web resources stored under the app's internal data directory, with one
 * object per string key. Subclasses change where a resource lives, how its download is detected or
 * when it is available. A static registry maps each key to its instance; it is filled in the
 * static block after the public static instances exist, and several service entries start
 * disabled. Every constructor reads a stored version from shared preferences, so DraviNoApp must
 * already exist when this class is first loaded. OnlineViewServices also builds view and auth URLs
 * from a base URL.
 */
package app.resourcedownload;

import android.net.Uri;
import android.text.TextUtils;

import app.DraviNoApp;
import app.bridge.MultiplexAdapter;
import app.catalog2.Language;
import app.core.StorageUtils;

import ch.laregione.app.R;

import com.evsanor.dravino.android.core.Service;

import ep.odyssey.PdfDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class OnlineViewResource {

	public static final class OnlineViewServices extends OnlineViewResource {

		public OnlineViewServices() {
			// It starts disabled, and its key is not one of the two that are always available, so
			// isAvailable stays false until enabled is set.
			super(RESOURCE_ONLINE_VIEW);
			enabled = false;
		}

		/**
		 * The base URL is chosen in this order: the service's onlineViewUrl, then the first entry
		 * of items, then a string resource. An empty string is treated like null at each step.
		 */
		public final String getBaseUrl(Service service) {
			String serviceUrl = (service != null) ? service.onlineViewUrl : null;
			if (!TextUtils.isEmpty(serviceUrl)) {
				return serviceUrl;
			}
			serviceUrl = getFirstItem();
			if (TextUtils.isEmpty(serviceUrl)) {
				return DraviNoApp.getExistingInstance().appContext.getResources().getString(R.string.online_services);
			}

			return serviceUrl;
		}

		public final String createViewUrl(Service service, String accessToken, String entryFile) {
			String baseUrl = getBaseUrl(service);
			// Null is returned only when the string resource itself is empty, because getBaseUrl
			// falls back to it last.
			if (TextUtils.isEmpty(baseUrl)) {
				return null;
			}

			final StringBuilder sb = MultiplexAdapter.newStringBuilder(baseUrl);
			// No separator is inserted after the base URL. For example, base "B/", entry
			// "index.html" and token "a b" give "B/index.html?accessToken=a%20b".
			sb.append(entryFile).append("?").append("accessToken").append("=").append(Uri.encode(accessToken));
			return sb.toString();
		}

		public final String createAuthUrl(Service service, String ticket) {
			String baseUrl = getBaseUrl(service);
			if (TextUtils.isEmpty(baseUrl)) {
				return null;
			}

			final StringBuilder sb = MultiplexAdapter.newStringBuilder(baseUrl);
			// The ticket is URL encoded. The language comes from the default
			// locale, normalized.
			sb.append("auth/").append("?").append("ticket").append("=").append(Uri.encode(ticket))
					.append("&").append("lng").append("=").append(Language.normalizeLanguageCode(Locale.getDefault().getLanguage()));
			return sb.toString();
		}
	}

	public static final class UploadLogsResource extends OnlineViewResource {

		public UploadLogsResource(String key) {
			super(key);
		}
	}

	public static final class BookEventsResource extends OnlineViewResource {

		public BookEventsResource(String key) {
			super(key);
		}
	}

	public static final class BookServicesResource extends OnlineViewResource {

		public BookServicesResource(String key) {
			super(key);
		}
	}

	public static final class BookAccessResource extends OnlineViewResource {

		public BookAccessResource(String key) {
			super(key);
		}
	}

	public static final class BookCatalogResource extends OnlineViewResource {

		public BookCatalogResource(String key) {
			super(key);
		}
	}

	public static final class BookPurchaseResource extends OnlineViewResource {

		public BookPurchaseResource(String key) {
			super(key);
		}
	}

	public static final class BookUsersResource extends OnlineViewResource {

		public BookUsersResource(String key) {
			super(key);
		}
	}

	public static final class PublicationsCatalogResource extends OnlineViewResource {

		public PublicationsCatalogResource(String key) {
			super(key);
		}
	}

	public static final class PdfFontsResource extends OnlineViewResource {

		public PdfFontsResource(String key) {
			super(key);
		}

		/**
		 * A PDF fonts resource counts as downloaded only when its directory exists and lists at
		 * least one entry. Its availability depends on PDF support alone, whatever enabled says.
		 */
		@Override
		public final boolean isDownloaded() {
			final File dir = getDirectory();
			final String[] files = dir.list();

			// File.list returns null when the path is not a readable directory, so the null check
			// guards the length test.
			return dir.exists() && files != null && files.length > 0;
		}

		@Override
		public final boolean isAvailable() {
			return PdfDocument.isPDFSupported();
		}
	}

	public static final class DialogsResource extends OnlineViewResource {

		public DialogsResource(String key) {
			super(key);
		}

		@Override
		public final File getDirectory() {
			// Both layouts are accepted: platformAdapter.js in the resource root wins, then a
			// dialogs_new subfolder, and otherwise the root is returned even if neither file
			// exists.
			final File dir = super.getDirectory();
			if (new File(dir, "platformAdapter.js").exists()) {
				return dir;
			}

			if (new File(dir, "dialogs_new/platformAdapter.js").exists()) {
				return new File(dir, "dialogs_new");
			}

			return dir;
		}

		@Override
		public final boolean isDownloaded() {
			// The check looks for alert3.html inside whichever directory getDirectory picked, not
			// always inside the root.
			return new File(getDirectory(), "alert3.html").exists();
		}
	}

	private static final String RESOURCE_ONLINE_VIEW_FILES = "online-view-files";
	private static final String RESOURCE_ONLINE_VIEW_FONTS = "online-view-fonts";
	private static final String RESOURCE_PDF_FONTS_FILES = "pdf-fonts-files";
	private static final String RESOURCE_DIALOGS = "dialogs";
	private static final String RESOURCE_ONLINE_VIEW = "online-view";
	private static final String RESOURCE_BOOK_SERVICES = "book-services";
	private static final String RESOURCE_BOOK_EVENTS = "book-events-services";
	private static final String RESOURCE_BOOK_CATALOG = "book-catalog-services";
	private static final String RESOURCE_BOOK_ACCESS = "book-access-services";
	private static final String RESOURCE_BOOK_PURCHASE = "book-purchase-services";
	private static final String RESOURCE_BOOK_USERS = "book-users-services";
	private static final String RESOURCE_PUBLICATIONS_CATALOG = "publications-catalog-service";
	private static final String RESOURCE_UPLOAD_LOGS = "upload-logs";

	/**
	 * Static initializers run in source order, so these instances and the registry already exist
	 * when the static block below uses them.
	 */
	public static final OnlineViewResource filesResource = new OnlineViewResource(RESOURCE_ONLINE_VIEW_FILES);
	public static final PdfFontsResource pdfFontsResource = new PdfFontsResource(RESOURCE_PDF_FONTS_FILES);
	public static final OnlineViewServices onlineViewResource = new OnlineViewServices();
	public static final BookServicesResource bookServicesResource = new BookServicesResource(RESOURCE_BOOK_SERVICES);
	public static final BookEventsResource bookEventsResource = new BookEventsResource(RESOURCE_BOOK_EVENTS);
	public static final BookCatalogResource bookCatalogResource = new BookCatalogResource(RESOURCE_BOOK_CATALOG);
	public static final BookAccessResource bookAccessResource = new BookAccessResource(RESOURCE_BOOK_ACCESS);
	public static final BookPurchaseResource bookPurchaseResource = new BookPurchaseResource(RESOURCE_BOOK_PURCHASE);
	public static final BookUsersResource bookUsersResource = new BookUsersResource(RESOURCE_BOOK_USERS);
	public static final UploadLogsResource uploadLogsResource = new UploadLogsResource(RESOURCE_UPLOAD_LOGS);

	public static final ConcurrentHashMap<String, OnlineViewResource> registry = new ConcurrentHashMap<>();

	public final String key;
	public String parentKey;
	public String entryFile;
	public String version;
	public final ArrayList<String> items = new ArrayList<>();
	public String subtitle = "";
	public boolean enabled = true;

	static {
		// The fonts, dialogs and publications catalog resources have no public field; they can be
		// reached only through the registry.
		OnlineViewResource fontsResource = new OnlineViewResource(RESOURCE_ONLINE_VIEW_FONTS);
		DialogsResource dialogsResource = new DialogsResource(RESOURCE_DIALOGS);
		dialogsResource.entryFile = "alert3.html";
		bookServicesResource.enabled = false;
		bookEventsResource.enabled = false;
		bookCatalogResource.enabled = false;
		bookAccessResource.enabled = false;
		bookPurchaseResource.enabled = false;
		bookUsersResource.enabled = false;
		PublicationsCatalogResource publicationsCatalogResource = new PublicationsCatalogResource(RESOURCE_PUBLICATIONS_CATALOG);
		publicationsCatalogResource.enabled = false;
		// Every service and log resource is disabled here, so only the files and fonts keys, the
		// dialogs resource and the PDF fonts resource start out available.
		uploadLogsResource.enabled = false;

		registry.put(RESOURCE_ONLINE_VIEW_FILES, filesResource);
		registry.put(RESOURCE_ONLINE_VIEW_FONTS, fontsResource);
		registry.put(RESOURCE_DIALOGS, dialogsResource);
		registry.put(RESOURCE_PDF_FONTS_FILES, pdfFontsResource);
		registry.put(RESOURCE_ONLINE_VIEW, onlineViewResource);
		registry.put(RESOURCE_BOOK_SERVICES, bookServicesResource);
		registry.put(RESOURCE_BOOK_CATALOG, bookCatalogResource);
		registry.put(RESOURCE_BOOK_ACCESS, bookAccessResource);
		registry.put(RESOURCE_BOOK_PURCHASE, bookPurchaseResource);
		registry.put(RESOURCE_BOOK_USERS, bookUsersResource);
		registry.put(RESOURCE_PUBLICATIONS_CATALOG, publicationsCatalogResource);
		registry.put(RESOURCE_BOOK_EVENTS, bookEventsResource);
		registry.put(RESOURCE_UPLOAD_LOGS, uploadLogsResource);
	}

	public OnlineViewResource(String key) {
		this.key = key;
		this.parentKey = key;
		// A key with no stored version reads as "0". parentKey defaults to the key itself, which
		// selects the storage folder.
		this.version = DraviNoApp.getExistingInstance().appContext
				.getSharedPreferences("resource_url_downloader_settings", 0).getString(key, "0");

		// The fonts resource shares the files resource's folder and counts as downloaded when a
		// "fonts" entry exists there. Keys are matched without regard to case.
		if (RESOURCE_ONLINE_VIEW_FONTS.equalsIgnoreCase(key)) {
			this.parentKey = RESOURCE_ONLINE_VIEW_FILES;
			this.entryFile = "fonts";
		} else if (RESOURCE_ONLINE_VIEW_FILES.equalsIgnoreCase(key)) {
			this.entryFile = "ftvhtmlmain.html";
		}
	}

	public File getDirectory() {
		// The path is internal data dir / folderName / resources/parentKey, so resources that
		// share a parentKey share a folder.
		return new File(new File(StorageUtils.getInternalDataDir(StorageUtils.appContext), StorageUtils.folderName), "resources/" + this.parentKey);
	}

	public boolean isAvailable() {
		// The files and fonts keys are always available; every other key depends on enabled.
		return key.equals(RESOURCE_ONLINE_VIEW_FILES) || key.equals(RESOURCE_ONLINE_VIEW_FONTS) || enabled;
	}

	public boolean isDownloaded() {
		// With an entryFile, only that file's existence counts; without one, any existing
		// directory counts as downloaded.
		if (!TextUtils.isEmpty(entryFile)) {
			return new File(getDirectory(), entryFile).exists();
		}

		return getDirectory().exists();
	}

	public final String getFirstItem() {
		// Reads happen under the list's own lock, and null is returned when the list is empty.
		synchronized (items) {
			return items.isEmpty() ? null : items.get(0);
		}
	}
}
