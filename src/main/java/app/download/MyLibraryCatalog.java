/*
 * Keeps the in-memory list of library issues and keeps it in step with the server. The list is
 * loaded lazily from the my_library_items table and guarded by one static read/write lock.
 * getItems fills the list on first use through loadFromDatabase; lookups and copies take the read
 * lock, while add, remove and the merge steps of a sync take the write lock. syncWithServer sends
 * unreported open statistics in a get-messages request, wires SAX listeners that turn each
 * returned message into issues to add or remove, merges those into the list and the database, then
 * prunes and posts ChangeEvent or ReloadEvent on the event bus. pruneItems holds the cleanup
 * rules.
 */
package app.download;

import android.database.Cursor;
import android.sax.Element;
import android.text.TextUtils;

import ch.laregione.app.R;

import app.DraviNoApp;
import app.api.AdIssuesApi;
import app.api.NdRequest;
import app.cache.EventBus;
import events.DownloadEvent;
import app.core.ClockCheck;
import app.core.TaskRunner;
import app.core.ValueHolder;
import app.db.tables.CatalogDbBase;
import app.download2.MyLibraryDocumentItem;
import app.layout4.ArticleTextHandler;
import app.layout4.ListTextHandler;
import app.layout4.PageItem;
import app.layout4.PageRect;
import app.library.ElementEndHandler;
import app.library.db.MyLibraryItemDbAdapter;
import app.library.db.MyLibraryStatsDbAdapter;
import app.runnables.SupplementNameListener;
import ads.IssueEdition;
import books.MyLibraryBook;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.ServiceManager;
import com.evsanor.dravino.android.core.catalog.Publication;
import com.evsanor.dravino.android.core.catalog.Publication.PublicationType;
import com.evsanor.dravino.android.core.layout.expunges.ExpungeTextListener;
import openbook.IssueComparator;
import logging.Logger;
import app.util.DateFormats;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Every instance shares the static lock below, so writes on any two catalogs also wait for each
 * other.
 */
public final class MyLibraryCatalog {

    public final ServiceManager core;

    /**
     * Constructor
     *
     * @param core ServiceManager
     */
    public MyLibraryCatalog(ServiceManager core) {
        this.core = core;
    }

    /**
     * Removes the issue under the write lock; before the first load, while items is null, nothing
     * is removed. The ChangeEvent is posted after the lock is released, so listeners that read the
     * catalog do not run while the write lock is held; silent suppresses the event.
     */
    public void removeItem(Issue issue, boolean silent) {
        lock.writeLock().lock();
        try {
            if (items != null) {
                items.remove(issue);
            }
        } finally {
            lock.writeLock().unlock();
        }
        if (!silent) {
            EventBus.INSTANCE.accept(new ChangeEvent());
        }
    }


    /**
     * Deletes the statistics rows already reported (reported=1) whose issue id no longer appears
     * in the library, comparing ids exactly and case-sensitively. The ids are collected from a
     * snapshot first, so the catalog lock is not held during the database work.
     */
    public static void removeStaleReportedIssues(MyLibraryCatalog catalog) {
        HashSet<String> items = new HashSet<>();
        for (Issue item : catalog.getItemsCopy()) {
            items.add(item.getIssueId());
        }

        // select all reported
        ArrayList<String> issueIds = new ArrayList<>();

        String[] columns = {"issue_id","open_time"};
        Cursor c = CatalogDbBase.query(DraviNoApp.getExistingInstance().databaseHelper.getDatabase(),
                "my_library_stats", columns, "reported=1", null, null);
        // A null cursor skips the whole cleanup, including the deletion loop below.
        if (c != null) {
            try {
                int issueIdIndex = c.getColumnIndex("issue_id");
                while (c.moveToNext()) {
                    issueIds.add(c.getString(issueIdIndex));
                }
            } catch (Exception ex) {
                Logger.logError(ex);
            } finally {
                c.close();
            }

            // Example: stats reported for ids A and B while the library holds only A, so only the
            // statistics of B are deleted.
            for (String issueId : issueIds) {
                if (!items.contains(issueId)) {
                    MyLibraryStatsDbAdapter.deleteStatsForIssue(issueId);
                }
            }
        }
    }

    /**
     * Removes items from the given list in five stages, unregistering each one before removing it,
     * and posts one ChangeEvent if anything went. It changes only the list passed in and takes no
     * lock itself; an empty list returns at once without reading any setting.
     */
    public static void pruneItems(ArrayList<Issue> items) {
        if (items.isEmpty()) {
            return;
        }

        // One timestamp for every stage, so all checks compare against the same instant.
        long timeNow = System.currentTimeMillis();

        // Days after the issue date that a deleted item with a download date is kept; the value
        // comes from a string resource read through parseIntOrDefault.
        int purchase_advice_expiration_period = DateFormats.parseIntOrDefault(10, 14, DraviNoApp.getExistingInstance().appContext.getString(R.string.purchase_advice_expiration_period));
        // keepAllItems turns off the first two stages only; the live-cid, per-cid and back-issue
        // stages still run.
        boolean keepAll = DraviNoApp.getExistingInstance().getAppConfiguration().settings.keepAllItems;
        boolean changed = false;
        // ===== EXPIRED =====
        ArrayList<Issue> tmp = new ArrayList<>(items);
        // Each stage walks a copy because it removes from items while looping.
        for (Issue item : tmp) {
            // Only deleted items that do not have isStarted set qualify in this stage.
            if (item.isStarted || !item.isDeleted || keepAll) {
                continue;
            }

            boolean isExpiredExpRev = item.expirationDate != null && item.expirationDate.getTime() < timeNow;
            // The L suffix keeps the product in long: 30 days are 2,592,000,000 ms, above
            // Integer.MAX_VALUE. Example with a period of 14: an issue dated 20 days ago gives
            // issue time + 1,209,600,000 ms, already past, so the item goes if it has a download
            // date.
            boolean isExpiredPurchaseAdvice = (item.downloadDate != null) && ((item.getIssueDate().getTime() + purchase_advice_expiration_period * 86400000L) < timeNow);

            if (isExpiredExpRev || isExpiredPurchaseAdvice) {
                item.unregister();
                items.remove(item);
                changed = true;
            }
        }

        // delete expired
        tmp = new ArrayList<>(items);

        // Second stage: items whose isExpired is true are dropped when the device clock looks
        // changed or their expiration date has passed.
        for (Issue item : tmp) {
            if (!item.isExpired() || keepAll) {
                continue;
            }

            // Checked per item, so a detected clock change alone deletes an expired item whose
            // date has not passed yet.
            boolean clockChanged = ClockCheck.isClockChanged(DraviNoApp.getExistingInstance().appContext);
            boolean timeExpired = item.expirationDate.getTime() < timeNow;

            if (!clockChanged && !timeExpired) {
                continue;
            }

            String message = "Deleting item because of clock: " + clockChanged + " expiration: " + timeExpired;
            Logger.TagLogger logger = Logger.logger;
            logger.tag("MyLibraryCatalog");
            logger.log(message);
            item.unregister();
            items.remove(item);
            changed = true;
        }

        // drop deleted items whose cid still has a live item
        HashSet<String> cids = new HashSet<>();
        tmp = new ArrayList<>(items);
        for (Issue item : tmp) {
            if (item.isDeleted || item.isDirty) {
                continue;
            }

            cids.add(item.getCid());
        }

        // Example: cid X has one live item and one deleted, unstarted item, so the deleted one is
        // unregistered and removed. A deleted item with isStarted set is kept.
        for (Issue item : tmp) {
            if (item.isStarted || !item.isDeleted || !cids.contains(item.getCid())) {
                continue;
            }

            item.unregister();
            items.remove(item);
            changed = true;
        }

        // ===== PER | CID | LIMIT =====
        if (!items.isEmpty()) {
            // A limit of zero or below turns this stage off.
            int count = DraviNoApp.getExistingInstance().getUserSettings().getPerCidLimit();
            if (count > 0) {
                Hashtable<String, ArrayList<Issue>> cache = new Hashtable<>();

                tmp = new ArrayList<>(items);
                // The items kept per cid are the first ones in IssueComparator(0) order. Example
                // with a limit of 2 and three live items of one cid: the third in that order is
                // unregistered and removed.
                Collections.sort(tmp, new IssueComparator(0));
                for (Issue item : tmp) {
                    // Started, deleted and dirty items neither count toward the limit nor get
                    // removed by it.
                    if (item.isStarted || item.isDeleted || item.isDirty) {
                        continue;
                    }

                    ArrayList<Issue> list = cache.get(item.getCid());
                    if (list == null) {
                        list = new ArrayList<>();
                        cache.put(item.getCid(), list);
                    }

                    if (list.size() < count) {
                        list.add(item);
                    } else {
                        item.unregister();
                        items.remove(item);
                        changed = true;
                    }
                }
            }
        }

        // ===== BACK ISSUES ===== ("Keep back issues for N days": auto_cleanup, below 1 keeps all)
        // An issue downloaded more than N days ago goes, unless it is locked (prevent_cleanup).
        int keepDays = DraviNoApp.getExistingInstance().getUserSettings().getAutoCleanup();
        // Example with keepDays 7: an unstarted item downloaded 8 days ago has 604,800,000 ms
        // added to its download time, which is already past, so it goes. Items with no download
        // date stay.
        for (Issue item : new ArrayList<>(items)) {
            if (keepDays > 0 && !item.isStarted && item.downloadDate != null && item.downloadDate.getTime() + keepDays * 86400000L < timeNow) {
                item.unregister();
                items.remove(item);
                changed = true;
            }
        }

        // One ChangeEvent covers all stages, and none is posted when nothing was removed.
        if (changed) {
            EventBus.INSTANCE.accept(new ChangeEvent());
        }
    }

    /**
     * Formats the eight-digit day part of issue ids for findByPrefixAndDate. SimpleDateFormat is
     * not thread-safe, so every use synchronizes on this instance.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);

    /**
     * Static, so all catalogs share it. Its object monitor, used with synchronized, also guards
     * the one-time load in getItems, apart from its read and write locks.
     */
    public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Null until the first getItems call loads it. It is volatile so that the double-checked load
     * in getItems publishes the filled list to other threads.
     */
    public volatile ArrayList<Issue> items;
    /** The list a reload dropped (CatalogLoader kind 0), whose issues open in a reader the reload keeps. */
    public ArrayList<Issue> droppedItems;

    /**
     * Case-insensitive match on the issue id over a snapshot; returns the first match or null. The
     * read lock is reentrant, so getItemsCopy taking it again inside does not block.
     */
    public Issue findIssue(String issueId) {
        lock.readLock().lock();
        try {
            for (Issue item : getItemsCopy()) {
                if (item.getIssueId().equalsIgnoreCase(issueId)) {
                    return item;
                }
            }
        } finally {
            lock.readLock().unlock();
        }

        return null;
    }

    /**
     * Builds the cid followed by the issue date as yyyyMMdd, lower-cases it, and returns the first
     * item whose lower-cased id starts with it. An empty cid or a null date returns null without
     * taking the lock.
     */
    public Issue findByPrefixAndDate(String cid, Date issueDate) {
        if (TextUtils.isEmpty(cid) || issueDate == null) {
            return null;
        }

        lock.readLock().lock();
        try {
            String prefix;
            synchronized (dateFormat) {
                prefix = cid + dateFormat.format(issueDate);
            }
            prefix = prefix.toLowerCase();

            for (Issue item : getItemsCopy()) {
                if (item.getIssueId().toLowerCase().startsWith(prefix)) {
                    return item;
                }
            }
        } finally {
            lock.readLock().unlock();
        }

        return null;
    }

    /**
     * Matches the database row key (issueKey) rather than the issue id; null entries in the
     * snapshot are passed over.
     */
    public Issue findById(long id) {
        for (Issue item : getItemsCopy()) {
            if (item == null) {
            } else if (item.issueKey == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * A case-sensitive prefix match, unlike findByPrefixAndDate. The sync merge calls it with the
     * first twelve characters of an issue id to find the stored issue for the same cid and day.
     */
    public Issue findByPrefix(String prefix) {
        lock.readLock().lock();
        try {
            for (Issue item : getItemsCopy()) {
                if (item.getIssueId().startsWith(prefix)) {
                    return item;
                }
            }
        } finally {
            lock.readLock().unlock();
        }

        return null;
    }

    /**
     * Exact, case-sensitive cid match. An empty or null cid returns an empty list, not null, and
     * the result is a new list the caller owns.
     */
    public ArrayList<Issue> getItemsByCid(String cid) {
        ArrayList<Issue> matches = new ArrayList<>();
        if (TextUtils.isEmpty(cid)) {
            return matches;
        }

        lock.readLock().lock();
        try {
            for (Issue item : getItemsCopy()) {
                if (item.getCid().equals(cid)) {
                    matches.add(item);
                }
            }
        } finally {
            lock.readLock().unlock();
        }

        return matches;
    }

    /** The library's issues whose files settings.moveNewspaper moves to a newly chosen storage folder. */
    public ArrayList<Issue> getFileRepository() {
        // A copy, so the caller may walk it while the catalog changes.
        return getItemsCopy();
    }

    /**
     * Always returns a new list: empty when nothing loaded, else a shallow copy taken under the
     * read lock, which callers then iterate without holding the lock. The getItems call here can
     * trigger the first load from the database.
     */
    public ArrayList<Issue> getItemsCopy() {
        lock.readLock().lock();
        try {
            ArrayList<Issue> items = getItems();
            if (items == null) {
                items = new ArrayList<>(0);
            }

            return new ArrayList<>(items);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Returns the live list, not a copy, so anyone changing it must hold the write lock. On first
     * use it loads synchronously from the database and then queues a LoadLibraryTask. The second
     * null check inside the synchronized block stops two threads from both loading.
     */
    public ArrayList<Issue> getItems() {
        if (items == null) {
            synchronized (lock) {
                if (items == null) {
                    loadFromDatabase();
                    TaskRunner.INSTANCE.submit(new LoadLibraryTask(MyLibraryCatalog.this));
                }
            }
        }

        return items;
    }

    /**
     * Appends under the write lock only once the list is loaded; before that the item is not added
     * here. No duplicate check is made, and noEvent suppresses the ChangeEvent, which is posted
     * after the lock is released.
     */
    public void addItem(Issue toBeAdded, boolean noEvent) {
        lock.writeLock().lock();
        try {
            if (items != null) {
                items.add(toBeAdded);
            }
        } finally {
            lock.writeLock().unlock();
        }
        if (!noEvent) {
            EventBus.INSTANCE.accept(new ChangeEvent());
        }
    }

    /**
     * Runs a full sync with fresh add and remove lists and isWidget false, so any change also
     * starts missing downloads through refresh. Both methods are synchronized on the catalog, so
     * syncs on one instance run one at a time.
     */
    public synchronized boolean sync(Service service) {
        return syncWithServer(service, new ArrayList<Issue>(), new ArrayList<Issue>(), false);
    }

    public static volatile boolean dirty;

    /**
     * Reads the downloaded layout of the issue into it again (its pages, articles and page sets),
     * for example once a new layout file arrived.
     */
    public void load(Issue issue) {
        new LayoutLoader(issue, true).call();
    }

    /** Drops the loaded layout of the issue, so that the next open reads it from its files again. */
    public void removeIssue(Issue issue) {
        issue.reset();
    }

    /**
     * A library item finished downloading: it is no longer in progress (the in-progress bit 2 that
     * queueDownload set), and the screens showing it, the library views and the reader in front are told.
     * Its state is stored first: once the bit is clear, the library read again takes the item from the database.
     */
    public void onItemDownloaded(Issue item) {
        // Example: flags 6 (bits 4 and 2) is stored as 4, and the in-memory flags lose bit 2 right
        // after.
        int state = item.flags.get() & ~2;
        MyLibraryItemDbAdapter.updateState(state, item.issueKey);
        item.flags.getAndUpdate(flags -> flags & ~2);
        EventBus.INSTANCE.accept(new DownloadEvent(item));
        EventBus.INSTANCE.accept(new ChangeEvent());
        common.DownloadManager.notifyDownloadCompleted();
    }

    /** Set while the background delivery syncs the services, so that two syncs do not overlap. */
    public static volatile boolean isSyncing;

    /**
     * Starts the download of the library items that are not on the device yet: every item for
     * issueKey -1, else the item with that key. Invalid items (placeholders, purchase advices) are
     * left alone.
     */
    public void refresh(long issueKey) {
        // Walks a snapshot, so starting downloads cannot disturb the loop. Example: refresh(42)
        // starts only the item whose issueKey is 42, and only if it is valid and has no download
        // flag.
        for (Issue item : getItemsCopy()) {
            if (issueKey != -1L && item.issueKey != issueKey) {
                continue;
            }
            if (!item.isInvalid() && !item.hasDownloadFlag()) {
                item.startAsync(false);
            }
        }
    }

    /**
     * Reads every row of my_library_items into a new list and assigns it to items only at the end,
     * so readers see either the old list or the complete new one. A null cursor leaves items
     * untouched. Several fields are filled from columns whose names differ from theirs; the column
     * indexes below decide the mapping. It takes no lock itself; getItems calls it while holding
     * the lock object's monitor.
     */
    public void loadFromDatabase() {
        Cursor c = CatalogDbBase.query(DraviNoApp.getExistingInstance().databaseHelper.getDatabase(), "my_library_items",
                new String[]{"ROWID", "*"}, null, null, null);
        if (c == null) {
            return;
        }

        ArrayList<Issue> items = new ArrayList<>();

        try {
            int _id = c.getColumnIndex("rowid");
            int issue_id = c.getColumnIndex("issue_id");
            int title = c.getColumnIndex("title");
            int pages_count = c.getColumnIndex("pages_count");
            int enable_smart = c.getColumnIndex("enable_smart");
            int parent_name = c.getColumnIndex("parent_name");
            int country = c.getColumnIndex("country");
            int language = c.getColumnIndex("language");
            int state = c.getColumnIndex("state");
            int license_urls = c.getColumnIndex("license_urls");
            int current_page_number = c.getColumnIndex("current_page_number");
            int certificate = c.getColumnIndex("certificate");
            int advice = c.getColumnIndex("advice");
            int is_right_to_left = c.getColumnIndex("is_right_to_left");
            int message_id = c.getColumnIndex("message_id");
            int download_date = c.getColumnIndex("download_date");
            int expiration_date = c.getColumnIndex("expiration_date");
            int prevent_cleanup = c.getColumnIndex("prevent_cleanup");
            int service_name = c.getColumnIndex("service_name");
            int layout_version = c.getColumnIndex("layout_version");
            int language_support = c.getColumnIndex("language_support");
            int sound_disabled = c.getColumnIndex("sound_disabled");
            int is_opened = c.getColumnIndex("is_opened");
            int is_smartflow_disabled = c.getColumnIndex("is_smartflow_disabled");
            int is_bookmarks_restricted = c.getColumnIndex("is_bookmarks_restricted");
            int is_page_printing_disabled = c.getColumnIndex("is_page_printing_disabled");
            int is_article_printing_disabled = c.getColumnIndex("is_article_printing_disabled");
            int is_comments_disabled = c.getColumnIndex("is_comments_disabled");
            int is_article_email_sharing_disabled = c.getColumnIndex("is_article_email_sharing_disabled");
            int is_diggit_disabled = c.getColumnIndex("is_diggit_disabled");
            int is_delicious_disabled = c.getColumnIndex("is_delicious_disabled");
            int is_facebook_disabled = c.getColumnIndex("is_facebook_disabled");
            int is_twitter_disabled = c.getColumnIndex("is_twitter_disabled");
            int is_livejournal_disabled = c.getColumnIndex("is_livejournal_disabled");
            int is_wordpress_disabled = c.getColumnIndex("is_wordpress_disabled");
            int is_evernote_disabled = c.getColumnIndex("is_evernote_disabled");
            int is_instapaper_disabled = c.getColumnIndex("is_instapaper_disabled");
            int is_onenote_disabled = c.getColumnIndex("is_onenote_disabled");
            int is_translation_disabled = c.getColumnIndex("is_translation_disabled");
            int is_translation_disabled_by_publisher = c.getColumnIndex("is_translation_disabled_by_publisher");
            int is_copy_article_disabled = c.getColumnIndex("is_copy_article_disabled");
            int is_vote_disabled = c.getColumnIndex("is_vote_disabled");
            int enc_type = c.getColumnIndex("enc_type");
            int supplement_name = c.getColumnIndex("supplement_name");
            int parent_cid = c.getColumnIndex("parent_cid");
            int background_color = c.getColumnIndex("background_color");
            // getColumnIndex gives -1 for a missing column; width, height and mylibrary_type are
            // the ones checked against that below.
            int version2 = c.getColumnIndex("width");
            int versionNumber = c.getColumnIndex("height");
            int message_date = c.getColumnIndex("message_date");
            int optional = c.getColumnIndex("expunge_version");
            int sent_time = c.getColumnIndex("sent_time");
            int typeIndex = c.getColumnIndex("mylibrary_type");
            int baseDir = c.getColumnIndex("base_dir");
            int schedule = c.getColumnIndex("schedule");
            int disableFeature = c.getColumnIndex("disable_feature1");
            int fallback = c.getColumnIndex("additional_raw_data");
            int hasSupplement = c.getColumnIndex("is_sample_content");
            int isReading = c.getColumnIndex("renew_error");
            while (c.moveToNext()) {
                Issue item;
                // The stored type ordinal picks the class: documents and books are built from the
                // additional_raw_data text, all other types as a plain Issue.
                PublicationType type = PublicationType.values()[c.getInt(typeIndex)];
                if (type == PublicationType.Document) {
                    item = new MyLibraryDocumentItem(c.getString(fallback));
                } else if (type == PublicationType.Book) {
                    item = new MyLibraryBook(c.getString(fallback));
                } else {
                    item = new Issue();
                }

                item.issueKey = c.getLong(_id);
                item.issueId = c.getString(issue_id);
                item.title = c.getString(title);
                item.downloadState = c.getInt(pages_count);
                item.enableSmart = c.getInt(enable_smart) == 1;
                item.parentName = c.getString(parent_name);
                item.sourceName = c.getString(country);
                item.expungeName = c.getString(language);
                item.flags = new AtomicInteger(c.getInt(state));

                // license_urls holds one URL per line. Blank lines are skipped, so an empty column
                // adds no pending request.
                String val = c.getString(license_urls);
                if (!TextUtils.isEmpty(val)) {
                    for (String url : val.split("\n")) {
                        if (!TextUtils.isEmpty(url)) {
                            item.pendingRequests.add(url);
                        }
                    }
                }

                item.currentPage = c.getInt(current_page_number);
                item.certificate = c.getString(certificate);
                // The last open time comes from the statistics table, which costs one extra query
                // per row.
                item.lastOpenTime = MyLibraryStatsDbAdapter.getLastOpenTime(item.issueId);
                item.isDeleted = c.getInt(advice) == 1;
                item.isArchived = c.getInt(is_right_to_left) == 1;
                item.createdTime = c.getLong(message_id);
                item.openedTime = c.getLong(sent_time);

                // Each date is parsed in its own try, so a bad download date still lets the
                // expiration date load. A failure is logged and leaves that field unset.
                try {
                    String date = c.getString(download_date);
                    if (!TextUtils.isEmpty(date)) {
                        item.downloadDate = MyLibraryItemDbAdapter.dayFormat.get().parse(date);
                    }
                } catch (Exception ex) {
                    Logger.logError(ex);
                }

                try {
                    String value = c.getString(expiration_date);
                    if (!TextUtils.isEmpty(value)) {
                        item.expirationDate = MyLibraryItemDbAdapter.timestampFormat.parse(value);
                    }
                } catch (Exception ex) {
                    Logger.logError(ex);
                }

                item.isStarted = c.getInt(prevent_cleanup) == 1;
                item.serviceName = c.getString(service_name);
                // A service name the ServiceManager no longer knows gives serviceId 0.
                Service itemService = DraviNoApp.getExistingInstance().getServiceManager().getService(item.serviceName);
                item.serviceId = itemService == null ? 0 : (int) itemService.id;

                // These integer columns are read as text and parsed one by one, so a bad value is
                // logged and leaves only that field as it was.
                try {
                    item.expiredFlag = Integer.parseInt(c.getString(sound_disabled));
                } catch (NumberFormatException ex) {
                    Logger.logError(ex);
                }

                try {
                    item.languageSupport = Integer.parseInt(c.getString(language_support));
                } catch (NumberFormatException ex) {
                    Logger.logError(ex);
                }

                try {
                    item.backgroundColor = Integer.parseInt(c.getString(background_color));
                } catch (NumberFormatException ex) {
                    Logger.logError(ex);
                }

                // With an unreadable layout version, items with enableSmart get version 1; all
                // others keep the field's prior value.
                try {
                    item.layoutVersion = Integer.parseInt(c.getString(layout_version));
                } catch (NumberFormatException ex) {
                    Logger.logError(ex);
                    if (item.enableSmart) {
                        item.layoutVersion = 1;
                    }
                }

                item.expungeVersion = c.getString(optional);
                // An empty or null expunge version becomes "0".
                if (TextUtils.isEmpty(item.expungeVersion)) {
                    item.expungeVersion = "0";
                }
                item.isOpened = c.getInt(is_opened) == 1;
                item.isNew = c.getInt(is_smartflow_disabled) == 1;
                item.isSponsoredFlag = c.getInt(is_bookmarks_restricted) == 1;
                item.isRead = c.getInt(is_page_printing_disabled) == 1;
                item.isLocked = c.getInt(is_article_printing_disabled) == 1;
                item.isSynced = c.getInt(is_comments_disabled) == 1;
                item.isEmailSharingDisabled = c.getInt(is_article_email_sharing_disabled) == 1;

                item.isDiggitDisabled = c.getInt(is_diggit_disabled) == 1;
                item.isDeliciousDisabled = c.getInt(is_delicious_disabled) == 1;
                item.isFacebookDisabled = c.getInt(is_facebook_disabled) == 1;

                item.isTwitterDisabled = c.getInt(is_twitter_disabled) == 1;
                item.isLivejournalDisabled = c.getInt(is_livejournal_disabled) == 1;
                item.isWordpressDisabled = c.getInt(is_wordpress_disabled) == 1;

                item.isEvernoteDisabled = c.getInt(is_evernote_disabled) == 1;
                item.isHidden = c.getInt(is_instapaper_disabled) == 1;
                item.isOnenoteDisabled = c.getInt(is_onenote_disabled) == 1;

                item.isTranslationDisabled = c.getInt(is_translation_disabled) == 1;
                item.isTranslationDisabledByPublisher = c.getInt(is_translation_disabled_by_publisher) == 1;
                item.isCopyingDisabled = c.getInt(is_copy_article_disabled) == 1;
                item.isVotingDisabled = c.getInt(is_vote_disabled) == 1;

                item.pageCount = c.getInt(enc_type);
                item.supplementName = c.getString(supplement_name);
                item.parentCid = c.getString(parent_cid);
                item.pendingId = c.getInt(disableFeature);
                item.fallbackName = c.getString(fallback);

                // Only set when the column exists; otherwise the field keeps its prior value.
                if (version2 >= 0) {
                    item.version2 = c.getInt(version2);
                }

                if (versionNumber >= 0) {
                    item.versionNumber = c.getInt(versionNumber);
                }

                item.readTime = c.getLong(message_date);

                // The type comes from the row when the column exists and is not null. Otherwise it
                // comes from the publication catalog by cid, falling back to Newspaper when that
                // lookup throws NullPointerException. A lookup that returns null leaves
                // catalogItem unset.
                if (typeIndex >= 0 && !c.isNull(typeIndex)) {
                    item.catalogItem = PublicationType.values()[c.getInt(typeIndex)];
                } else {
                    try {
                        Publication tmp = DraviNoApp.getExistingInstance().getNewspaperDao().findPublication(null, item.getCid());
                        if (tmp != null) {
                            item.catalogItem = tmp.type;
                        }
                    } catch (NullPointerException ex) {
                        Logger.logError(ex);
                        item.catalogItem = PublicationType.Newspaper;
                    }
                }

                String cacheDir = c.getString(baseDir);
                // An empty base_dir is stored as null rather than as a File for the empty path.
                item.cacheDirFile = TextUtils.isEmpty(cacheDir) ? null : new File(cacheDir);
                item.updateDownloadPercent(0, false);
                item.scheduleName = c.getString(schedule);

                // Items with no page count or version get their size read through
                // PageItem.readSize. When one is found it is written back with updateSize, so
                // later loads find it stored.
                if (item.getPageCount() <= 0 || item.getVersion() <= 0) {
                    PageRect rect = PageItem.readSize(item);
                    if (rect != null) {
                        item.version2 = rect.width;
                        item.versionNumber = rect.height;

                        // now fix this issue
                        MyLibraryItemDbAdapter.updateSize(item);
                    }
                }

                item.isSample = c.getInt(hasSupplement) == 1;
                item.isReading = c.getInt(isReading) == 1;
                // An issue whose download runs stays the object that download works on, and one open in a reader
                // (openCount) the object that reader holds: the download it asks for runs on that object, which it shows.
                Issue running = DraviNoApp.getExistingInstance().getDownloadManager().getRunning(item);
                if (running != null) {
                    item = running;
                } else if (droppedItems != null) {
                    // The loop does not break, so if several open items match, the last one wins.
                    for (Issue open : droppedItems) {
                        if (open.openCount > 0 && open.issueKey == item.issueKey) {
                            item = open;
                        }
                    }
                }

                items.add(item);
            }
        } finally {
            c.close();
        }

        // Assigned before the fill-in below, which writes each item it changes back through
        // updateItem.
        this.items = items;

        // fill in unset values from the publication catalog
        for (Issue item : items) {
            // -1 marks a value not known yet. Both fields are then taken from the publication:
            // languageSupport is 1 or 0 from radioEnabled, and backgroundColor is sortOrder
            // clamped to 0 or above. Example: sortOrder -3 stores 0. Without a publication the
            // item keeps -1 and is checked again on the next load.
            if (item.languageSupport == -1 || item.backgroundColor == -1) {
                Publication tmp = DraviNoApp.getExistingInstance().getNewspaperDao().findPublication(null, item.getCid());
                if (tmp != null) {
                    item.languageSupport = tmp.radioEnabled ? 1 : 0;
                    int sortOrder = tmp.sortOrder;
                    if (sortOrder <= 0) {
                        sortOrder = 0;
                    }
                    item.backgroundColor = sortOrder;
                    MyLibraryItemDbAdapter.updateItem(item);
                }
            }
        }
    }

    /**
     * Posted on the event bus when the set of items or their state changed. It carries no data, so
     * listeners read the catalog again.
     */
    public static final class ChangeEvent {
    }

    /**
     * Posted by syncWithServer, before the ChangeEvent, when the response listed items to remove.
     */
    public static final class ReloadEvent {
    }

    /**
     * Builds and runs one get-messages request, then merges what it parsed. toBeAdded and
     * toBeRemoved are filled by the message parser, and syncItems collects items for
     * SyncItemsTask. It returns false only when the request threw, and the merge of what was
     * parsed still runs. isWidget skips starting downloads afterwards.
     */
    public synchronized boolean syncWithServer(Service service, ArrayList<Issue> toBeAdded, ArrayList<Issue> toBeRemoved, boolean isWidget) {
        // Shared by every listener below, so the text of each child element of a message lands in
        // the same current issue.
        ValueHolder<Issue> currentItem = new ValueHolder<>();
        ArrayList syncItems = new ArrayList<>();

        // open reports
        final HashMap<UUID, String> openReports = new HashMap<>();
        NdRequest req = new NdRequest("get-messages", false);
        StringBuilder sb = new StringBuilder();
        String[] columns = {"issue_id", "open_time"};
        Cursor c = CatalogDbBase.query(DraviNoApp.getExistingInstance().databaseHelper.getDatabase(),
                "my_library_stats", columns, "reported=0", null, null);
        if (c != null) {
            try {
                // With no unreported rows, the print-reports block is left out entirely.
                if (c.getCount() > 0) {
                    sb.append("<print-reports>");
                    int issueIdIndex = c.getColumnIndex("issue_id");
                    int openTimeIndex = c.getColumnIndex("open_time");
                    while (c.moveToNext()) {
                        String issueId = c.getString(issueIdIndex);
                        String openTime = c.getString(openTimeIndex);
                        UUID uuid = UUID.randomUUID();
                        openReports.put(uuid, issueId);
                        sb.append("<open guid=\"" + uuid + "\" issueid=\"" + issueId + "\" datetime=\"" + openTime + "\" />");
                    }
                    sb.append("</print-reports>");
                }
            } finally {
                c.close();
            }
        }
        // Sent with every request, whether or not there were reports.
        sb.append("<thumbnail-width>768</thumbnail-width>");
        req.extraContent = sb.toString();

        // Android SAX listeners must be attached before the response is parsed, so all wiring
        // happens before execute.
        Element openReportsResult = req.responseElement.getChild("open-reports-result");
        Element open = openReportsResult.getChild("open");
        open.setStartElementListener(new LibraryXmlListener(0, this, openReports));

        ValueHolder<Long> timeStampVH = new ValueHolder<>();
        timeStampVH.value = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        Element msg = req.responseElement.getChild("message");
        // The parser gets the lists and the holder it fills. sdf is built per call because
        // SimpleDateFormat is not thread-safe.
        msg.setStartElementListener(new IssueListParser(timeStampVH, toBeAdded, currentItem, syncItems, toBeRemoved, sdf, service));

        // <issue-id>
        Element issueId = msg.getChild("issue-id");
        // Each child element of a message gets its own end-text listener, which writes into the
        // current item.
        issueId.setEndTextElementListener(new DigestTextListener(currentItem, 0));

        // <title>
        Element title = msg.getChild("title");
        title.setEndTextElementListener(new ArticleTextHandler(currentItem, 1));

        // <pages>
        Element pages = msg.getChild("pages");
        pages.setEndTextElementListener(new ListTextHandler(currentItem, 1));

        // <enable-smart>
        Element enableSmart = msg.getChild("enable-smart");
        enableSmart.setEndTextElementListener(new GuardedTextListener(currentItem, 0));

        // <parent-name>
        Element parentName = msg.getChild("parent-name");
        parentName.setEndTextElementListener(new ElementEndHandler(currentItem, 2));

        // <supplement-name>
        Element supplementName = msg.getChild("supplement-name");
        supplementName.setEndTextElementListener(new SupplementNameListener(currentItem, 1));

        // <parent-cid>
        Element parentCid = msg.getChild("parent-cid");
        parentCid.setEndTextElementListener(new ExpungeTextListener(currentItem, 1));

        // <country>
        Element country = msg.getChild("country");
        country.setEndTextElementListener(new WhitespaceTextListener(currentItem, 0));

        // <language>
        Element language = msg.getChild("language");
        language.setEndTextElementListener(new WhitespaceStrippingListener(currentItem, 0));

        // <sound-disabled>
        Element sound_disabled = msg.getChild("sound-disabled");
        sound_disabled.setEndTextElementListener(new StatusListener(currentItem, 0));

        // <smartflow-disabled>
        Element smartflow_disabled = msg.getChild("smartflow-disabled");
        smartflow_disabled.setEndTextElementListener(new FlagTextListener(currentItem, 1));

        // <bookmarks-restricted>
        Element bookmarks_restricted = msg.getChild("bookmarks-restricted");
        bookmarks_restricted.setEndTextElementListener(new IssueXmlListener(currentItem, 1));

        // <page-printing-disabled>
        Element page_printing_disabled = msg.getChild("page-printing-disabled");
        page_printing_disabled.setEndTextElementListener(new ConfigFlagListener(currentItem, 1));

        // <article-printing-disabled>
        Element article_printing_disabled = msg.getChild("article-printing-disabled");
        article_printing_disabled.setEndTextElementListener(new FlagListener(currentItem, 1));

        // <comments-disabled>
        Element comments_disabled = msg.getChild("comments-disabled");
        comments_disabled.setEndTextElementListener(new TextFieldListener(currentItem, 1));

        // <article-email-sharing-disabled>
        Element article_email_sharing_disabled = msg.getChild("article-email-sharing-disabled");
        article_email_sharing_disabled.setEndTextElementListener(new AttributeFlagListener(currentItem, 1));

        // <diggit-disabled>
        Element diggit_disabled = msg.getChild("diggit-disabled");
        diggit_disabled.setEndTextElementListener(new ResponseFieldListener(currentItem, 1));

        // <delicious-disabled>
        Element delicious_disabled = msg.getChild("delicious-disabled");
        delicious_disabled.setEndTextElementListener(new IssueDateTextListener(currentItem, 0));

        // <facebook-disabled>
        Element facebook_disabled = msg.getChild("facebook-disabled");
        facebook_disabled.setEndTextElementListener(new FlagTextListener(currentItem, 0));

        // <twitter-disabled>
        Element twitter_disabled = msg.getChild("twitter-disabled");
        twitter_disabled.setEndTextElementListener(new IssueXmlListener(currentItem, 0));

        // <livejournal-disabled>
        Element livejournal_disabled = msg.getChild("livejournal-disabled");
        livejournal_disabled.setEndTextElementListener(new ConfigFlagListener(currentItem, 0));

        // <wordpress-disabled>
        Element wordpress_disabled = msg.getChild("wordpress-disabled");
        wordpress_disabled.setEndTextElementListener(new FlagListener(currentItem, 0));

        // <evernote-disabled>
        Element evernote_disabled = msg.getChild("evernote-disabled");
        evernote_disabled.setEndTextElementListener(new TextFieldListener(currentItem, 0));

        // <instapaper-disabled>
        Element instapaper_disabled = msg.getChild("instapaper-disabled");
        instapaper_disabled.setEndTextElementListener(new AttributeFlagListener(currentItem, 0));

        // <onenote-disabled>
        Element onenote_disabled = msg.getChild("onenote-disabled");
        onenote_disabled.setEndTextElementListener(new ResponseFieldListener(currentItem, 0));

        // <translation-disabled>
        Element translation_disabled = msg.getChild("translation-disabled");
        translation_disabled.setEndTextElementListener(new FlagAndTextListener(currentItem, 0));

        // <translation-disabled-by-publisher>
        Element translation_disabled_by_publisher = msg.getChild("translation-disabled-by-publisher");
        translation_disabled_by_publisher.setEndTextElementListener(new ResultFieldListener((ValueHolder) currentItem, 0));

        // <copy-article-disabled>
        Element copy_article_disabled = msg.getChild("copy-article-disabled");
        copy_article_disabled.setEndTextElementListener(new TextValueListener(currentItem, 0));

        // <vote>
        Element vote = msg.getChild("vote");
        vote.setEndTextElementListener(new FlagCounterListener(currentItem, 0));

        // <get-license-url3>
        Element get_license_url3 = msg.getChild("get-license-url3");
        // The license URL listener also gets the service the request goes to.
        get_license_url3.setEndTextElementListener(new UrlBuildListener(currentItem, service));

        // <expiration-date>
        Element expiration_date = msg.getChild("expiration-date");
        expiration_date.setEndTextElementListener(new DateTextListener(currentItem, 0));

        boolean success = true;
        try {
            // The response is parsed inside execute, so after it returns the lists hold everything
            // the response carried.
            req.execute(service, null);

            if (!syncItems.isEmpty()) {
                // Handed off as a copy because syncItems is cleared right after, possibly before
                // the task runs.
                ArrayList tmp = new ArrayList<>(syncItems);
                TaskRunner.INSTANCE.submit(new SyncItemsTask(service, tmp));
            }
        } catch (Throwable t) {
            Logger.logError(t);
            success = false;
        }
        syncItems.clear();

        boolean changed = false;
        if (!toBeAdded.isEmpty()) {
            // Sorted with IssueComparator(0), so items are merged in that comparator's order.
            Collections.sort(toBeAdded, new IssueComparator(0));

            for (int i = 0; i < toBeAdded.size(); i++) {
                Issue item = toBeAdded.get(i);

                // copy publication info
                Publication pub = DraviNoApp.getExistingInstance().getNewspaperDao().findPublication(service, item.getCid());
                if (pub != null) {
                    item.catalogItem = pub.type;
                    item.scheduleName = pub.schedule;
                    item.languageSupport = pub.radioEnabled ? 1 : 0;
                    int sortOrder = pub.sortOrder;
                    if (sortOrder <= 0) {
                        sortOrder = 0;
                    }
                    item.backgroundColor = sortOrder;
                }

                // The first twelve characters identify the stored issue for the same day. An id
                // shorter than twelve characters throws StringIndexOutOfBoundsException here.
                String issueIdPrefix = item.issueId.substring(0, 12); // cid + yyyyMMdd
                Issue existing = findByPrefix(issueIdPrefix);
                // A stored issue for that day that is not deleted is kept as is, and the new one
                // is not added.
                if (existing != null) {
                    // check if existing is deleted -- if so, simply replace
                    if (existing.isDeleted) {
                        // The replacement takes over the stored row key and creation time, so
                        // updateItem rewrites that row instead of adding one. Read and opened
                        // times carry over only when they are set.
                        item.issueKey = existing.issueKey;
                        item.createdTime = existing.createdTime;

                        if (existing.readTime > 0) {
                            item.readTime = existing.readTime;
                        }

                        // move opened time over too
                        if (existing.openedTime > 0) {
                            item.openedTime = existing.openedTime;
                        }

                        // persist the replacement
                        MyLibraryItemDbAdapter.updateItem(item);

                        item.deleteCache();

                        lock.writeLock().lock();
                        getItems().remove(existing);
                        getItems().add(item);
                        lock.writeLock().unlock();
                    }
                } else {
                    // A new issue is prepared, inserted to get its row key, and appended to the
                    // live list under the write lock.
                    item.prepareNewIssue();

                    item.issueKey = MyLibraryItemDbAdapter.insertItem(item);
                    item.deleteCache();
                    toBeAdded.add(item);

                    lock.writeLock().lock();
                    getItems().add(item);
                    lock.writeLock().unlock();
                }
            }
            // Any non-empty add list counts as a change, even when every item matched a kept
            // issue.
            changed = true;
        }

        if (!toBeRemoved.isEmpty()) {
            Collections.sort(toBeRemoved, new IssueComparator(0));

            for (int i = 0; i < toBeRemoved.size(); i++) {
                Issue item = toBeRemoved.get(i);

                String issueIdPrefix = item.issueId.substring(0, 12); // cid + yyyyMMdd
                Issue existing = findByPrefix(issueIdPrefix);

                if (existing != null) {
                    // Same id: the stored issue itself is listed, so its download is cancelled,
                    // its layout directory deleted and it is marked dirty unless a download flag
                    // remains. Different id for that day: the new item takes its place, keeping
                    // read and opened times, under a newly inserted row.
                    if (existing.getIssueId().equals(item.getIssueId())) {
                        if (existing.hasDownloadFlag()) {
                            existing.cancelDownload();
                        }
                        existing.getLayoutDir().delete();

                        // clear state bits 0x1 and 0x8
                        existing.flags.set(existing.flags.get() & ~9);

                        if (!existing.hasDownloadFlag()) {
                            existing.setDirty(true);
                        }
                    } else {
                        // carry read time over
                        if (existing.readTime > 0) {
                            item.readTime = existing.readTime;
                        }

                        // move opened time over too
                        if (existing.openedTime > 0) {
                            item.openedTime = existing.openedTime;
                        }

                        // Unregistering, inserting and appending happen under one write lock, so
                        // readers never see the new item before it has a row key.
                        lock.writeLock().lock();
                        existing.unregister();
                        item.issueKey = MyLibraryItemDbAdapter.insertItem(item);
                        getItems().add(item);
                        lock.writeLock().unlock();
                    }
                    // Only items matching a stored issue count as a change; unmatched entries are
                    // ignored.
                    changed = true;
                }
            }
        }

        // Ads are fetched and attached to each item under the write lock. A failure is logged and
        // the sync carries on.
        if (DraviNoApp.getExistingInstance().getAppConfiguration().advertisementSettings.isAdvertisementDisplayEnabled) {
            lock.writeLock().lock();
            try {
                // add ads
                ArrayList<IssueEdition> ads = AdIssuesApi.fetchAdIssues(DraviNoApp.getExistingInstance().getServiceManager().getDefaultService(), getItems());

                for (Issue issue : getItems()) {
                    IssueEdition.attachIssues(ads, issue);
                }
            } catch (Exception e) {
                Logger.logError(e);
            }
            lock.writeLock().unlock();
        }

        // Prunes a copy of the live list, posts ReloadEvent when the response listed removals and
        // then ChangeEvent, and starts missing downloads unless called for the widget.
        if (changed) {
            pruneItems(new ArrayList<>(getItems()));
            if (!toBeRemoved.isEmpty()) {
                EventBus.INSTANCE.accept(new ReloadEvent());
            }
            EventBus.INSTANCE.accept(new ChangeEvent());

            if (!isWidget) {
                // Goes through the app's catalog instance, with -1 meaning every item.
                DraviNoApp.getExistingInstance().getMyLibraryCatalog().refresh(-1L);
            }
        }

        return success;
    }

}
