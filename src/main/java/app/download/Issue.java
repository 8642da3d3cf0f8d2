package app.download;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.Publication;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;

import ep.odyssey.PdfDocument;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipFile;

import app.DraviNoApp;
import ads.IssueEdition;
import ads.FileDownloader;
import app.api.MediaUrls;
import app.api.PageRequests;
import app.bitmap.SizeSteps;
import app.cache.EventBus;
import app.cache.core.CacheTask;
import app.core.CoverUrlBuilder;
import app.core.NetworkUtils;
import app.core.Newspaper;
import app.core.StorageUtils;
import app.core.TaskRunner;
import app.db.expunges.ExpungesTable;
import app.files.FileSnapshot;
import app.files.IoUtils;
import app.layout4.Article;
import app.layout4.IssueLayout;
import app.library.db.MyLibraryItemDbAdapter;
import app.library.db.MyLibraryStatsDbAdapter;
import app.pages.PageStore;
import app.pdfcache.PageRange;
import app.download3.IssueHolder;

public class Issue implements Cloneable, Newspaper, catalog.MastheadImages.Source {

	public interface ProgressListener {
		void onProgress(int percent);
	}

	// How to calculate is flag set:
	//  (flags & FLAG_xxxx) == FLAG_xxxx
	// 
	private final static int FLAG_DOWNLOADED = 1, FLAG_IN_PROGRESS = 2, FLAG_THUMBNAIL = 4, FLAG_PAGES = 0x10, FLAG_RANGES = 0x40, 
			FLAG_LAYOUT = 8, FLAG_EXPUNGE_VERSION = 0x100, FLAG_SMALL_PAGES = 0x800, FLAG_PDF = 0x80, FLAG_FLIP = 0x20;

	public boolean 
		isVisible, isRead, isStarted, isHidden, isFeatured, isLocked, isNew, isPinned, isFavorite, isTrial, isBundle,
		isSupplement, isRestricted, ratingsHidden, enableSmart, isDeleted, isArchived, isPreview, isSponsoredFlag,
		isPartial, isCompressed, isSynced, isBookmarked, isSubscribed, isHighlighted, isAutoDownload, isNotified, isImported;

	public int expiredFlag, serviceId, versionNumber, pageCount, downloadState;
	public long issueKey, createdTime, lastAccessTime, lastSyncTime;
	public Date endDate, purchaseDate, downloadDate;

	public String issueId, title, coverUrl, layoutKey, expungeName, sourceTitle, payloadR, serviceName, payloadC,
		fallbackName, languageName, scheduleName, catalogName;

	public File cacheDirFile;
	public IssueLayout layoutHolder;
	public Publication.PublicationType catalogItem;
	public IssueEdition adSet;
	public ProgressListener progressCallback;
	public app.layout4.Issue infoCache;

	public List<PageRange> articles = new ArrayList<PageRange>();
	public final ArrayList<String> pendingRequests = new ArrayList<String>();
	public final AtomicInteger downloadPercent = new AtomicInteger(); // from 0 to 100
	public final Hashtable<String, FileSnapshot> regionCache = new Hashtable<String, FileSnapshot>();
	public int downloadPriority = 2;
	public AtomicInteger flags = new AtomicInteger();
	public String expungeVersion = "";
	public int radioMode = -1, downloadedState = -1, currentPage = 1, sortOrder = 0;
	public CacheTask cacheManager = new ServiceDownloadController(this);
	public Integer pendingId = null;
	/**
	 * Parts required for a full download: PDF when supported, otherwise the flip/zooms part, plus
	 * the 0xA5C parts, which include thumbnail, layout and pages; isDirty compares flags against
	 * this mask.
	 */
	public int flagMask = (PdfDocument.isPDFSupported() ? FLAG_PDF : FLAG_FLIP) | 0xA5C;
	public boolean isEnabled = true, isFirstOpen = true;

	/** Licence expiry of a time-limited issue ("expiration-date"); null when the issue does not expire. */
	public Date expirationDate;
	/** Time the first-open statistic of this issue was recorded; null before the first recorded open. */
	public Date lastOpenTime;
	/** Set on placeholders of issues that are not in the library and on issues whose parts must be fetched again (setDirty); such items are not live. */
	public boolean isDirty;
	/** Set by cancelDownload(); cancelled items are skipped by the background delivery. */
	public boolean isCancelled;
	/** Set while a download is paused by the user. */
	public boolean isPaused;
	/** The issue is read online only (no full download is kept). */
	public boolean readOnline;
	/** The issue has audio articles the reader can play. */
	public boolean hasAudio;
	/** The issue is a sample (partial) content item ("is_sample_content"). */
	public boolean isSample;
	/** The last licence renewal failed ("renew_error"). */
	public boolean isReading;
	/** The issue was opened at least once ("is_opened"). */
	public boolean isOpened;
	/** Publisher restrictions of the article tools and sharing targets. */
	public boolean isVotingDisabled, isCopyingDisabled, isEmailSharingDisabled, isDiggitDisabled, isDeliciousDisabled,
		isFacebookDisabled, isTwitterDisabled, isLivejournalDisabled, isWordpressDisabled, isEvernoteDisabled,
		isOnenoteDisabled, isTranslationDisabled, isTranslationDisabledByPublisher;
	/** Licence certificate of the issue; the page decryption key is made from it. */
	public String certificate;
	/** The Issue element of the activation response, as sent (TextEndHandler kind 2). */
	public String previews;
	/** Name of the title this issue belongs to ("parent-name"). */
	public String parentName;
	/** Country of the title ("country"). */
	public String sourceName;
	/** The issue belongs to a premium offer: its articles are not premium locked. */
	public boolean premium;
	/** Subtitle and summary of the issue. */
	public String subtitle, summary;
	/** Name of the supplement ("supplement-name"). */
	public String supplementName;
	/** Cid of the main title of a supplement ("parent-cid"). */
	public String parentCid;
	/** Page background colour plus 0x1000000, 0 or less when the issue has none ("background_color"). */
	public int backgroundColor;
	/** Radio/listening support of the title: 1 on, 0 off, -1 not known yet ("language_support"). */
	public int languageSupport;
	/** Layout version of the downloaded issue ("layout_version"). */
	public int layoutVersion;
	/** Page width ("width"); versionNumber holds the page height. */
	public int version2;
	/** Number of readers that have this issue open. */
	public int openCount;
	/** Screenshot protection set for this issue: non-zero blocks screenshots; null leaves it to the configuration. */
	public Integer screenLockOverride;
	/** Rich media of the pages was looked up for this issue. */
	public boolean mediaDetected;
	/** Listening (text to speech) per the issue's activation ("TTS-enable"): 0 allowed, 1 not. */
	public int listenIconState;
	/** Times of the last read and of the last open, in milliseconds ("message_date", "sent_time"). */
	public long readTime, openedTime;

	public Long getCreatedTime() {
		return createdTime;
	}

	public int getDownloadState() {
		return this.downloadState;
	}

	public File getPagesDir() {
		return new File(getCacheRoot(true), "pages");
	}

	public File getPdfDir() {
		return new File(getCacheRoot(true), "pdf");
	}

	/*
	 * Returns current percent of downloaded content
	 */
	public final int getDownloadPercent() {

		// Once the downloaded flag is set and the issue is not deleted, progress always reads 100
		// whatever the counter holds.
		return hasDownloadFlag() ? 100 : this.downloadPercent.get();
	}

	public final File getCacheDir() {
		if (cacheDirFile != null) {
			File file = new File(cacheDirFile, "cache");
			// Falls back to the shared cache folder when the custom folder cannot be created.
			if (file.exists() || file.mkdirs()) {
				return file;
			}
		}
		return StorageUtils.getCacheDir("issue/" + getIssueId());
	}

	public final File getSmallPagesDir() {
		return new File(getCacheRoot(true), "small_pages");
	}

	public final File getThumbnailDir() {
		return new File(getCacheRoot(true), "thumbnail");
	}

	/** The downloaded thumbnail image of this issue as a file URL. */
	public final String getThumbnailUrl() {
		return android.net.Uri.fromFile(getThumbnailDir()).toString();
	}

	public String getPageImageUrl(final int size) {
		return new CoverUrlBuilder().buildUrlFrom(new CoverUrlBuilder.UlrRequest() {

			@Override
			public final CoverUrlBuilder.Parameters getParameters() {
				Issue issue = Issue.this;
				// The page number is fixed at 1 and the size is snapped with SizeSteps.snapLarge.
				return new CoverUrlBuilder.Parameters(issue.getCid(), Integer.valueOf(1), null, issue.getIssueIdentity().getDateString(),
						Integer.valueOf(issue.getIssueVersion()), issue.expungeVersion, Integer.valueOf(SizeSteps.snapLarge(size)), null, null);
			}

			@Override
			public final String getUrl() {
				Service service = DraviNoApp.getExistingInstance().getServiceManager().getService(Issue.this.serviceName);
				// Returns null when the service is unknown, so the builder receives no base URL.
				return service != null ? MediaUrls.thumbnailUrls(service).e() : null;
			}
		});
	}

	public final File getWhiteMastheadDir() {
		return new File(getCacheRoot(true), "white-masthead");
	}

	/** Where the title's masthead images are kept (its downloader fetches them there). */
	@Override
	public final File whiteImagePath() {
		return getWhiteMastheadDir();
	}

	@Override
	public final File colorImagePath() {
		return getColorMastheadDir();
	}

	public int getVersion(){
		return this.versionNumber;
	}

	public final File getZoomsDir() {
		return new File(getCacheRoot(true), "zooms");
	}

	public final boolean hasPdfFlag() {
		return (flags.get() & FLAG_PDF) != 0;
	}

	public final boolean isInProgress() {
		return (flags.get() & FLAG_IN_PROGRESS) != 0;
	}

	/*
	 * True if the issue was downloaded less than a year before endDate
	 */
	public final boolean expiredFlag() {
		if(null == this.downloadDate)
			return false;
		if(null == this.endDate)
			return false;
		// 31536000000 ms is 365 days; a download 364 days before endDate gives true, 366 days
		// gives false.
		if(this.endDate.getTime() - this.downloadDate.getTime() < 31536000000L)
		{
			return true;
		}
		return false;
	}

	public final boolean hasSubscription() {
		return this.isSubscribed || this.purchaseDate != null;
	}

	public final boolean hasExpungeVersion(){
		// 0x1000 is set together with FLAG_EXPUNGE_VERSION by setReadingState(true), so this is
		// true while reading and after reading was ever started.
		return (flags.get() & 0x1000) != 0 || (flags.get() & FLAG_EXPUNGE_VERSION) != 0;
	}

	public final boolean hasDownloadFlag() {
		return !isDeleted && (flags.get() & FLAG_DOWNLOADED) != 0;
	}

	/** The issue can be read (and played) offline: its download is complete, as hasDownloadFlag. */
	public final boolean isReadable() {
		return hasDownloadFlag();
	}

	/**
	 * Reports isArchived, not the downloaded flag; use hasDownloadFlag for the cache state.
	 */
	public boolean isDownloaded(){
		return this.isArchived;
	}

	/** Pages are read right to left ("IsRightToLeft", stored in isArchived); documents override it. */
	public boolean isRightToLeft() {
		return this.isArchived;
	}

	public final boolean isPurchased() {
		// FLAG_RANGES alone counts as purchased even when the download is incomplete.
		return !isDeleted && (hasDownloadFlag() || (flags.get() & FLAG_RANGES) == FLAG_RANGES);
	}

	/*
	 * Loads comment counts and votes of the layout's articles for the given pages
	 */
	public final boolean loadArticleRegions(int... pageNumbers) {
		if (NetworkUtils.isConnected() && this.layoutHolder != null)
		{
			boolean hasSync = this.isSynced;
			boolean ratingsHidden = this.ratingsHidden;
			Service service = DraviNoApp.getExistingInstance().getServiceManager().getService(this.serviceName);
			// Skipped when both comments and ratings are hidden, because nothing would be filled
			// in.
			if (service != null && !service.getOffline() && (!hasSync || !ratingsHidden))
			{
				try {
					JsonElement jsonElement = PageRequests.getPagesMetadata(service, getIssueId(), pageNumbers).e();
					if (jsonElement != null && jsonElement.isJsonArray()) 
					{
						JsonArray jsonArray = jsonElement.getAsJsonArray();
						for(int i=0; i<jsonArray.size(); i++) 
						{
							 JsonArray articlesJsonArray = jsonArray.get(i).getAsJsonObject().getAsJsonArray("Articles");
							 for(int j=0; j<articlesJsonArray.size(); j++) {
								 // The layout may be cleared on another thread during the loop;
								 // the method then stops and reports failure.
								 if (this.layoutHolder == null) {
									 return false;
								 }
								 JsonObject object = articlesJsonArray.get(j).getAsJsonObject();
								 Article article = this.layoutHolder.findArticle(object.getAsJsonPrimitive("RegionId").getAsString());
								 if (article != null) {
									 article.articleId = object.getAsJsonPrimitive("ArticleId").getAsString();
									 // Comment counts are zeroed when synced and votes zeroed when
									 // ratings are hidden, so stale values from an earlier load
									 // are overwritten.
									 if (!hasSync) {
										article.commentCount = object.getAsJsonPrimitive("Comments").getAsInt();
									 } else {
										article.commentCount = 0;
									 }
									 if (!ratingsHidden) {
										article.setVotes(0, object.getAsJsonPrimitive("LikeIt").getAsInt(),
												object.getAsJsonPrimitive("HateIt").getAsInt());
									 } else {
										article.setVotes(0, 0, 0);
									 }
								 }
							 }
						}
						return true;
					}
				} catch (Throwable e) {
					t80.a_2.a(e);
				}
			}
		}
		return false;
	}

	public e10.v_2 loadPagesObservable(boolean sync) {
		IssueDetailsLoader loader = new IssueDetailsLoader(this, sync);
		return new e10.p_2<>(loader).o(n10.a_2.b);
	}

	/*
	 * Returns the existing issue folder if it holds any non-empty file, otherwise the "/issues/" folder
	 */
	public final File getIssueDir(File path, boolean createIfNotExist) {
		File f = new File(path, getIssueId());
		if (f.exists()) {
			File[] files = f.listFiles();
			// A folder holding only empty files or subfolders does not count, so an interrupted
			// download falls through to the "/issues/" location.
			if (files != null && files.length > 0 ) {
				for (File file : files) {
					if (file.isFile() && file.length() > 0) {
						return f;
					}
				}
			}
		}

		f = new File(path, "/issues/" + getIssueId());
		if (createIfNotExist) {
			f.mkdirs();
		}
		return f;
	}

	public void startReading() {
		setReadingState(true);
	}

	public void setReadingState(boolean start)
	{
		// State is written to the issue held by cacheManager, which may differ from this instance,
		// for example a clone.
		if (start) {
			((Issue)cacheManager.item).flags.set(((Issue)cacheManager.item).flags.get() | FLAG_EXPUNGE_VERSION | 0x1000);
		}
		else
		{
			((Issue)cacheManager.item).flags.set((((Issue)cacheManager.item).flags.get() | FLAG_EXPUNGE_VERSION) & ~0x1000);
		}

		// The open event is published only on the first start for that issue.
		if (start && ((Issue)cacheManager.item).isFirstOpen) {
			EventBus.INSTANCE.accept(new IssueHolder((Issue)cacheManager.item));

			((Issue)cacheManager.item).isFirstOpen = false;
		}

		// The DB write comes after the flag change so the stored state matches memory; downloading
		// is paused while reading.
		MyLibraryItemDbAdapter.updateState(((Issue)cacheManager.item).flags.get(), ((Issue)cacheManager.item).issueKey);
		cacheManager.attemptStop();
	}

	public void clearDialog() {
		progressCallback = null;
	}

	/*
	 * Returns if Issue is fully cached. Checks the files of all enabled parts on disk and could impact on performance.
	 */
	public final boolean isFullyCached() {
		// Only one of PDF or zooms is checked, depending on the flag and device support; every
		// other part is checked on disk, which can be slow.
		return
				(hasPdfFlag() && PdfDocument.isPDFSupported() ? hasPdfCache() : hasZoomsCache()) &&
				getCacheRoot(false) != null && 
				hasThumbnailCache() && 
				hasPagesCache() && 
				hasLayoutCache()
				 && hasSmallPagesCache()
				;
	}

	public void stopReading() {
		clearReadingState();
	}

	public final boolean hasLayoutCache() {
		// A part that is not flagged is treated as cached so it does not block isFullyCached.
		if ((flags.get() & FLAG_LAYOUT) == 0)
			return true;

		if (getCacheRoot(false) == null) {
			return false;
		}

		File layout = getLayoutDir();
		return layout.exists() && isCacheFileValid(layout);
	}

	public void clearReadingState() {

		((Issue)cacheManager.item).flags.set(((Issue)cacheManager.item).flags.get()	& ~(FLAG_EXPUNGE_VERSION | 0x1000));
		
		MyLibraryItemDbAdapter.updateState(((Issue)cacheManager.item).flags.get(), ((Issue)cacheManager.item).issueKey);
		// Reading ended, so caching resumes with force set.
		cacheManager.attemptStart(true);	
	}

	public final boolean hasPagesCache() {

		if ((flags.get() & FLAG_PAGES) == 0)
			return true;

		if (getCacheRoot(false) == null) {
			return false;
		}

		File pages = getPagesDir();
		return pages.exists() && isCacheFileValid(pages);
	}

	/*
	 * Uses a folder on the user's storage if it has at least 100 MB free
	 */
	public final void resolveCacheDir() {
		cacheDirFile = null;
		File storageDir = DraviNoApp.getExistingInstance().getUserSettings().getSelectedDir();
		if (storageDir != null) {
			storageDir.mkdirs();
			// 104857600 bytes is 100 MB; with less free space the default data folder is used.
			if (StorageUtils.getStorageSize(storageDir, false) >= 104857600L) {
				File dir = getIssueDir(storageDir, true);
				if (dir.exists() && dir.canRead() && dir.canWrite()) {
					cacheDirFile = dir;
				}
			}
		}
	}

	@Override
	public final Object clone() {
		try {
			return super.clone();
		}
		catch (CloneNotSupportedException e) {

			t80.a_2.a(e);

			// Callers get null if cloning fails.
			return null;
		}
	}

	public final boolean hasPdfCache() {
		if (!hasPdfFlag())
			return false;

		if (getCacheRoot(false) == null) {
			return false;
		}

		return getPdfDir().exists();
	}

	public final void setCurrentPage(final int page, boolean updateDB) {
		currentPage = page;

		if (updateDB) {
			// DB work runs on TaskRunner; page is captured as final for the task.
			TaskRunner.INSTANCE.execute(new TaskRunner.ManagedTask() {
				@Override
				public final void run() {
					long rowId = issueKey;
					ContentValues values = new ContentValues();
					values.put("current_page_number", Integer.valueOf(page));
					SQLiteDatabase database = DraviNoApp.getExistingInstance().databaseHelper.getDatabase();
					if (database != null) {
						try {
							database.update("my_library_items", values, "ROWID = " + rowId, null);
						} catch (SQLiteException e) {
							t80.a_2.a_3 logger = t80.a_2.a;
							logger.n("MyLibraryItemDbAdapter");
							logger.c("Updating my library item with id = " + rowId + " in DB failed - " + e.getMessage());
						} catch (Exception e) {
							t80.a_2.a(e);
						}
					}

					// A first-open stat is recorded only for unpurchased issues past page 1, and
					// only once per issue.
					if (page > 1 && purchaseDate == null) {
						String issueId = getIssueId();
						Date now = new Date();
						if (MyLibraryStatsDbAdapter.getLastOpenTime(issueId) == null) {
							ContentValues statsValues = new ContentValues();
							statsValues.put("issue_id", issueId);
							// The timestamp uses Locale.US so digits stay ASCII, for example
							// "2020-01-05 09:30".
							statsValues.put("open_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(now));
							statsValues.put("reported", Integer.valueOf(0));
							SQLiteDatabase statsDatabase = DraviNoApp.getExistingInstance().databaseHelper.getDatabase();
							if (statsDatabase != null) {
								try {
									statsDatabase.insert("my_library_stats", null, statsValues);
								} catch (SQLiteException e) {
									t80.a_2.a_3 logger = t80.a_2.a;
									logger.n("MyLibraryStatsDbAdapter");
									logger.e(e, "Inserting statistics for issue " + issueId + " into DB failed");
								} catch (Exception e) {
									t80.a_2.a(e);
								}
							}
						}
					}
				}
			});
		}
	}

	public final boolean hasSmallPagesCache() {

		if ((flags.get() & FLAG_SMALL_PAGES) == 0)
			return true;

		if (getCacheRoot(false) == null) {
			return false;
		}

		File pages = getSmallPagesDir();
		return pages.exists() && isCacheFileValid(pages);
	}

	public void setProgressCallback(ProgressListener progressCallback) {
		this.progressCallback = progressCallback;
	}

	public final boolean hasThumbnailCache() {
		
		if ((flags.get() & FLAG_THUMBNAIL) == 0)
			return true;
		
		if (getCacheRoot(false) == null)
			return false;

		File thumbnail = getThumbnailDir();
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Decodes at quarter scale; only a non-null result matters here, so memory use stays low.
		o.inSampleSize = 4;
		if (!thumbnail.exists())
			return false;

		Bitmap bitmap = BitmapFactory.decodeFile(thumbnail.getAbsolutePath(), o);

		return bitmap != null;
	}

	/*
	 * Attempts to stop retrieving data from web and put into cache
	 */
	public void attemptToStop() {
		cacheManager.attemptStop();
	}

	/*
	 * Checks a cached file against its remembered snapshot, otherwise verifies it opens as a zip archive
	 */
	public final boolean isCacheFileValid(File file) {
		// The key is the lowercased absolute path, so paths differing only in case share one
		// entry.
		String key = file.getAbsolutePath().toLowerCase();
		boolean exists = file.exists();
		Hashtable<String, FileSnapshot> cache = regionCache;
		if (exists && file.length() != 0L) {
			FileSnapshot snapshot = cache.get(key);
			// The snapshot is reused only if length, mtime and path still match; otherwise the
			// file is reopened.
			if (snapshot != null && file.exists() && file.length() > 0L && file.isFile() && file.length() == snapshot.getSize()
					&& file.lastModified() == snapshot.getLastModified() && kotlin.text.StringsKt.equals(file.getAbsolutePath(), snapshot.getPath(), true)) {
				return true;
			}
			cache.remove(key);
			try {
				// A file that opens as a ZipFile is accepted and its snapshot remembered; any
				// error makes it invalid.
				new ZipFile(file).close();
				cache.put(key, new FileSnapshot(file));
				return true;
			} catch (Throwable e) {
				t80.a_2.a(e);
				return false;
			}
		}
		// Missing or empty files drop their snapshot.
		cache.remove(key);
		return false;
	}

	public final void updateDownloadPercent(int percent, boolean force) {
		// Downloaded issues always report 100.
		if (hasDownloadFlag()) {
			percent = 100;
		}
		AtomicInteger progress = downloadPercent;
		// Progress only rises unless force is set, so late or out-of-order reports cannot move it
		// backward.
		if (percent > progress.get() || force) {
			progress.set(percent);
			ProgressListener listener = this.progressCallback;
			if (listener != null) {
				listener.onProgress(progress.get());
			}
		}
		// The download date is saved once, the first time the downloaded flag is seen.
		if (hasDownloadFlag() && downloadDate == null) {
			downloadDate = new Date();
			MyLibraryItemDbAdapter.updateDownloadDate(this);
		}
	}

	@Override
	public String getCid()
	{
		return this.getIssueIdentity().getCid();
	}

	@Override
	public final boolean getEnableSmart() {
		return enableSmart;
	}

	@Override
	public final String getExpungeVersion() {
		return this.expungeVersion;
	}

	@Override
	public final Date getIssueDate() {
		return getIssueIdentity().getDate();
	}

	@Override
	public int getIssueVersion() {
		// Characters 18–19 of issueId hold the version; a shorter id throws.
		return Integer.parseInt(this.issueId.substring(18, 20));
	}

	@Override
	public String getPreviewUrl(){
		return null;
	}

	@Override
	public final String getSchedule() {
		return scheduleName;
	}

	@Override
	public String getServiceName()
	{
		return this.serviceName;
	}

	@Override
	public String getTitle() {
		return this.title;
	}

	/** Country of the title (sourceName); books override it. */
	public String getSourceName() {
		return this.sourceName;
	}

	public final boolean hasZoomsCache() {
		
		// Without PDF support and without FLAG_FLIP, zooms are not required and count as cached.
		if (!PdfDocument.isPDFSupported() && (flags.get() & FLAG_FLIP) == 0)
			return true;
		
		if (getCacheRoot(false) == null)
			return false;

		File zooms = getZoomsDir();
		return zooms.exists() && isCacheFileValid(zooms);
	}

	public final void refreshSourceName() {
		Publication pub = DraviNoApp.getExistingInstance().getNewspaperDao().getPublication(null, getCid());
		// Falls back to expungeName when the publication or its language is missing.
		sourceTitle = pub != null && !TextUtils.isEmpty(pub.language) ? pub.language : expungeName;
	}

	@Override
	public boolean hasSupplements() {
		return false;
	}

	/*
	 * Deletes the issue's cache root folder
	 */
	public final void deleteCache() {
		File root;
		if ((root = getCacheRoot(false)) != null && root.exists()) {
			IoUtils.deleteDirectory(root);
		}
	}

	/*
	 * Sets the downloaded flag when all enabled parts are cached and persists the state without the in-progress flag
	 */
	public final void isDirty() {
		// All required parts present marks the issue downloaded.
		if ((this.flags.get() & this.flagMask) == this.flagMask) {
			this.flags.getAndUpdate(flags -> flags | FLAG_DOWNLOADED);
		}
		else if (((this.flags.get() & this.flagMask) == (this.flagMask ^ 0x208) && !enableSmart) ||
					(((this.flags.get() & (FLAG_THUMBNAIL)) == (FLAG_THUMBNAIL)) && isDeleted ) ) {
			this.flags.getAndUpdate(flags -> flags | FLAG_DOWNLOADED);
		}
		// The stored state never includes the in-progress bit, so a restart does not resume as
		// running.
		MyLibraryItemDbAdapter.updateState(this.flags.get() & ~FLAG_IN_PROGRESS, issueKey);
	}

	@Override
	public final boolean isFree(){
		return false;
	}

	@Override
	public final boolean isRadioSupported() {
		boolean radioSupported = 
				false == DraviNoApp.getExistingInstance().getAppConfiguration().general.restricted && 
				DraviNoApp.getExistingInstance().getAppConfiguration().radio.enabled &&
				enableSmart && languageSupport == 1 && serviceId > 0 && expiredFlag == 0;	
		
		Service service = DraviNoApp.getExistingInstance().getServiceManager().getService(serviceName);
		
		// The service may be null; that only matters when radio is not allowed in user settings.
		return  radioSupported && 
				(DraviNoApp.getExistingInstance().getUserSettings().isRadioAvailable() || 
				DraviNoApp.getExistingInstance().getServiceRepository().isAuthorized(service) && !service.getOffline());
	}

	@Override
    public boolean isSponsored() {
		return false;
	}

	/*
	 * Deletes PDF range files from the cache root
	 */
	public final void deletePdfRanges() {
		File root;
		if (!(root = getCacheRoot(true)).exists()) {
			return;
		}
		// listFiles may return null if the folder cannot be read, which throws here.
		for (File pdfRangeFile : root.listFiles(new PdfFileFilter())) {
			String issueTitle = this.getTitle();
			String rangeName = pdfRangeFile.getName();
			boolean deleted = pdfRangeFile.delete();
			String message = "delete pdf range for issue: " + issueTitle + " ; file name: " + rangeName + " ; deleted: " + deleted;
			t80.a_2.a_3 logger = t80.a_2.a;
			logger.n("MyLibraryItem");
			logger.a(message);
		}
	}

	/*
	 * Deletes parts whose cache is not valid and clears their flags
	 */
	public final void cleanupCache() {

		File file;
		
		// thumbnail
		if (!this.hasThumbnailCache()) {
			file = getThumbnailDir();
			if (file.exists()) {
				// File.delete removes only files or empty folders, so a non-empty folder stays
				// while its flag is still cleared.
				file.delete();
			}
			flags.set(flags.get() & ~(FLAG_DOWNLOADED | FLAG_THUMBNAIL));
		}
		
		// pages
		if (!this.hasPagesCache()) {
			file = getPagesDir();
			if (file.exists()) {
				file.delete();
			}
			flags.set(flags.get() & ~(FLAG_PAGES | FLAG_DOWNLOADED));
		}
		
		// small pages
		if (!this.hasSmallPagesCache()) {
			file = getSmallPagesDir();
			if (file.exists()) {
				file.delete();
			}
			flags.set(flags.get() & ~(FLAG_SMALL_PAGES | FLAG_DOWNLOADED));
		}
		
		// layout
		if (!this.hasLayoutCache()) {
			file = getLayoutDir();
			if (file.exists()) {
				file.delete();
			}
			flags.set(flags.get() & ~(FLAG_DOWNLOADED | FLAG_LAYOUT));
		}
		
		if (!PdfDocument.isPDFSupported()) {
			// ZOOMS
			if (!this.hasZoomsCache()) {
				file = getZoomsDir();
				if (file.exists()) {
					file.delete();
				}
				flags.set(flags.get() & ~(FLAG_DOWNLOADED | FLAG_FLIP));
			}	
		} else {
			// PDF
			if (!this.hasPdfCache()) {
				file = getPdfDir();
				if (file.exists()) {
					file.delete();
				}
				flags.set(flags.get() & ~(FLAG_DOWNLOADED | FLAG_PDF));
			}
		}

		// Recomputes and persists the downloaded state from the remaining flags, then resets
		// progress to 0.
		isDirty();
		downloadPercent.set(0);
	}

	/** Set once the issue was removed from the library (unregister); queued work on it then stops. */
	public volatile boolean disposed;

	public final boolean isDisposed() {
		return disposed;
	}

	public void unregister() {
		disposed = true;
		if(this.isInProgress())
			attemptToStop();

		// The issue is removed from the library and its DB row before files are deleted on a
		// background task.
		DraviNoApp.getExistingInstance().getMyLibraryCatalog().removeItem(this, false);

		MyLibraryItemDbAdapter.deleteItem(this);

		final Issue issue = this;
		
		TaskRunner.INSTANCE.execute(new TaskRunner.ManagedTask() {

			@Override
			public final void run() {

				PageStore.deletePages(issue);
				ExpungesTable.deleteExpunged(issue);
				MyLibraryStatsDbAdapter.deleteStatsForIssue(getIssueId());
				deleteCache();

				IoUtils.deleteDirectory(getCacheDir());

				DraviNoApp.getExistingInstance().getMyLibraryCatalog().removeItem(issue, false);
			}
		});

	}

	/*
	 * Start acquire data from web and put it into cache
	 */
	public void startAsync(boolean force) {
		cacheManager.attemptStart(force);
	}

	/*
	 * Opens this issue in the reader from the application context; with refresh its parts are fetched again first
	 */
	public final void open(boolean refresh) {
		if (refresh) {
			startAsync(true);
		}
		isNew = false;
		DraviNoApp app = DraviNoApp.getExistingInstance();
		android.content.Intent intent = app.getRouter().createIssueIntent(this);
		intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
		app.appContext.startActivity(intent);
	}

	/*
	 * Marks the issue dirty (its parts must be fetched; pruning does not count it as live) and starts caching, forced when asked
	 */
	public void setDirty(boolean force) {
		isDirty = true;
		startAsync(force);
	}

	public final void downloadAdvertisements() {
		FileDownloader downloader = FileDownloader.instance;
		
		// activeDownloads keeps a second call for the same issue from downloading at the same
		// time.
		if (!downloader.activeDownloads.contains(this.getIssueId())){					
			if (this.adSet != null) {
				downloader.activeDownloads.add(this.getIssueId());
					if(!TextUtils.isEmpty(adSet.url))
						FileDownloader.downloadToFile(new File(getCacheRoot(true), "advertisement_bag"), adSet.url);
					if (!TextUtils.isEmpty(adSet.adviseUrl))
						FileDownloader.downloadToFile(new File(getCacheRoot(true), "advertisement_advice_bag"), adSet.adviseUrl);
					if (!TextUtils.isEmpty(adSet.unreadUrl))
						FileDownloader.downloadToFile(new File(getCacheRoot(true), "advertisement_unread_bag"),adSet.unreadUrl);
					if (!TextUtils.isEmpty(adSet.urlNewstand))
						FileDownloader.downloadToFile(new File(getCacheRoot(true), "advertisement_newstand_bag"), adSet.urlNewstand);
					if (!TextUtils.isEmpty(adSet.adviceUrlNewstand))
						FileDownloader.downloadToFile(new File(getCacheRoot(true), "advertisement_newstand_advice_bag"), adSet.adviceUrlNewstand);
					if (!TextUtils.isEmpty(adSet.unreadUrlNewstand))
						FileDownloader.downloadToFile(new File(getCacheRoot(true), "advertisement_newstand_unread_bag"), adSet.unreadUrlNewstand);
				
				// The id is removed once the downloads are done.
				downloader.activeDownloads.remove(this.getIssueId());
				System.out.println(":::::::::: advertisement display is downloaded for "+ getTitle());							
			}
		} 
	}

	public final File getCacheSubDir(String name) {
		File dir = new File(getCacheDir(), name);
		dir.mkdirs();
		return dir;
	}

	public final File getPageImageFile(boolean highQuality, String folder, int page, int height) {
		// Example: issue "X", high quality, page 3, height 800 gives ".X_hq_pt_3_w0_h800.jpg".
		String fileName = "." + getIssueId() + (highQuality ? "_hq" : "") + "_pt_" + page + "_w0_h" + height + ".jpg";
		return new File(getCacheSubDir(folder), fileName);
	}

	public final File getColorMastheadDir() {
		return new File(getCacheRoot(true), "color-masthead");
	}

	public String getLayoutKey() {
		return layoutKey;
	}

	@Override
	public final String toString() {
		return getTitle() + " (" + getIssueId() + ")";
	}

	public final File getCacheRoot(boolean createIfNotExists) {
		File dir = this.cacheDirFile;
		if (dir != null) {
			if (createIfNotExists) {
				dir.mkdirs();
			}
			return this.cacheDirFile;
		}
		// Without a custom folder, the root sits under the app data folder.
		return getIssueDir(StorageUtils.getDataDir(createIfNotExists), createIfNotExists);
	}

	public int getPageCount() {
		return pageCount;
	}

	public app.layout4.Issue getIssueIdentity(){
		// Built once and cached; later changes to issueId, title or serviceId are not reflected.
		if(this.infoCache == null)
			this.infoCache = new app.layout4.Issue(this.serviceId, this.issueId, this.title, this.sourceTitle);
		return this.infoCache;
	}

	/** The issue's date as route bundles carry it ("issue_date"). */
	public final DateInfo getIssueDateInfo() {
		return new DateInfo(getIssueIdentity());
	}

	/** An issue's date for route arguments: format() gives yyyyMMdd, the date part of the issue id. */
	public static final class DateInfo {
		private final app.layout4.Issue identity;

		DateInfo(app.layout4.Issue identity) {
			this.identity = identity;
		}

		public String format() {
			return identity.getDateString();
		}
	}

	public String getIssueId() {
		return this.issueId;
	}

	public String getExpungeName() {
		return expungeName;
	}

	public File getLayoutDir() {
		return new File(getCacheRoot(true), "layout");
	}
	/** Base file of the issue's PDF part; an issue opened from a folder keeps it elsewhere. */
	public File getPdfFile() {
		return getPdfDir();
	}

	/** An issue with a time-limited licence; pruning deletes it once the licence ran out or the clock was turned. */
	public final boolean isExpired() {
		return expirationDate != null;
	}

	/** The licence of a time-limited issue has run out (its end has passed): such an issue is not opened. */
	public final boolean isLicenceOver() {
		return expirationDate != null && expirationDate.getTime() < System.currentTimeMillis();
	}

	/** Withdrawn items and purchase advices are not downloaded. */
	public final boolean isInvalid() {
		return isDeleted;
	}

	/** False while the issue is still downloading on a connected device, so it is not opened half loaded. */
	public final boolean isAvailable() {
		return !(isInProgress() && NetworkUtils.isConnected());
	}

	/** Marks the issue as waiting for its download (in-progress bit) and stores the state; a downloaded issue waits for none. */
	public final void queueDownload() {
		if (hasDownloadFlag())
			return;
		flags.set(flags.get() | FLAG_IN_PROGRESS);
		MyLibraryItemDbAdapter.updateState(flags.get(), issueKey);
	}

	/** Starts the download of the missing parts now, also while the issue is being read. */
	public final void startDownload() {
		queueDownload();
		cacheManager.onStart();
	}

	/** Cancels the download of this issue; the background delivery skips it from now on. */
	public final void cancelDownload() {
		isCancelled = true;
		attemptToStop();
	}

	public final boolean isPaused() {
		return isPaused;
	}

	public final void setPaused(boolean paused) {
		isPaused = paused;
		if (paused) {
			attemptToStop();
		}
	}

	/** Pauses the running download (for example without a permitted network); it can be resumed later. */
	public final void pauseDownload() {
		setPaused(true);
	}

	/** The downloaded data is gone: the issue counts as not downloaded again, with no progress, and the stored state says so. */
	public final void resetDownload() {
		flags.set(flags.get() & ~(FLAG_DOWNLOADED | FLAG_IN_PROGRESS));
		MyLibraryItemDbAdapter.updateState(flags.get(), issueKey);
		updateDownloadPercent(0, true);
	}

	/** A failed download: the issue no longer counts as in progress and the stored state says so. */
	public final void onDownloadError() {
		flags.set(flags.get() & ~FLAG_IN_PROGRESS);
		MyLibraryItemDbAdapter.updateState(flags.get(), issueKey);
		updateDownloadPercent(downloadPercent.get(), true);
	}

	/** The licence service refused the activation (ActivationFailed, ServerError): marked as a renewal error. */
	public final void markFailed() {
		isReading = true;
		onDownloadError();
	}

	/** Gives a new library item its id time and storage folder before it is first stored. */
	public final void prepareNewIssue() {
		if (createdTime == 0L) {
			createdTime = System.currentTimeMillis();
		}
		resolveCacheDir();
	}

	/** Issues the user keeps (prevent clean-up) are downloaded whatever the cache allowance. */
	public final boolean needsCacheAllowance() {
		return !isStarted;
	}

	/** Drops the loaded layout so that the next open reads it again. */
	public final void reset() {
		layoutHolder = null;
	}

	/** Fetches the issue's parts again. */
	public final void reload() {
		startAsync(true);
	}

	/** Parts of the issue are missing, for example after a new layout version was announced. */
	public final boolean hasUpdate() {
		return !isDeleted && (flags.get() & flagMask) != flagMask;
	}

	/** Every part of the issue is downloaded (all flagMask bits set): it can be opened. */
	public final boolean isComplete() {
		return !isDeleted && (flags.get() & flagMask) == flagMask;
	}

	public final boolean isUpdating() {
		return isInProgress();
	}

	/** Fetches the missing parts. */
	public final void update() {
		startAsync(true);
	}

	/** Marked for download (queueDownload) while nothing of it has arrived yet. */
	public final boolean isQueued() {
		return isInProgress() && downloadPercent.get() == 0;
	}

	/** Bytes the issue's stored parts take on the device; 0 when nothing of it is stored. */
	public final long getSize() {
		File root = getCacheRoot(false);
		if (root == null || !root.exists()) {
			return 0L;
		}
		long size = 0L;
		java.util.ArrayDeque<File> pending = new java.util.ArrayDeque<File>();
		pending.add(root);
		while (!pending.isEmpty()) {
			File[] children = pending.poll().listFiles();
			if (children == null) {
				continue;
			}
			for (File child : children) {
				if (child.isDirectory()) {
					pending.add(child);
				} else {
					size += child.length();
				}
			}
		}
		return size;
	}

	/** Counted as downloaded, but a stored part is missing or no longer reads (see isFullyCached). */
	public final boolean isCorrupted() {
		return hasDownloadFlag() && !isFullyCached();
	}

	/** A library issue that is on the server only: not downloaded and no download running. */
	public final boolean isInCloud() {
		return !isDeleted && !hasDownloadFlag() && !isInProgress();
	}

	/** Cid (title), date and service (region) of this issue, as the order and reader screens pass them on. */
	public NewspaperInfo getNewspaperInfo() {
		NewspaperInfo info = NewspaperInfo.create(getCid(), getIssueDate());
		info.region = serviceName;
		return info;
	}
}
