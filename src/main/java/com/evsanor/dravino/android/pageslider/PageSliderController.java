package com.evsanor.dravino.android.pageslider;

import android.graphics.Bitmap;

import app.DraviNoApp;

import app.core.TaskRunner;

import app.download.Issue;

import app.layout4.PageItem;

import app.pageslider.SectionItem;
import app.pageslider.ThumbnailLoader;

import app.pdfcache.PdfDocumentController;

import helpers.StringUtils;

import ch.laregione.app.R;

import rxobservable.ObservableFromIterable;
import rxobservable.ObservableMap;
import rxobservable.TimedObservable;

import rxsingle.SingleFromCallable;

import rxexecutor.ExecutorScheduler;

import rxschedulers.Schedulers;

import app.files.Observable;
import app.files.Scheduler;
import app.files.Single;

import rxandroid.AndroidSchedulers;

import rxdisposables.CompositeDisposable;

import logging.Logger2;

import cache.LruCache;

import rxfunctions.ObjectHelper;
import rxfunctions.ObservableDefaults;

import rxobservers.ResultSubscriber;
import rxobservers.StreamObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

public class PageSliderController {

    /**
     * Cache entry for one page thumbnail. It is mutable, and tinted may be cleared while the entry
     * sits in the cache.
     */
    public static final class PageImage {
        public Bitmap bitmap;
        public PageItem page;
        public boolean isFinal;
        public boolean tinted;
    }

    /**
     * A single worker thread, so thumbnail preloads run one at a time in submission order. The
     * queue is unbounded.
     */
    private static final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
            new LinkedBlockingDeque<Runnable>(), new TaskRunner.ManagedThreadFactory("PageSliderController"));

    public static final ExecutorScheduler scheduler = new ExecutorScheduler(threadPoolExecutor);

    public final int imageHeight = DraviNoApp.getExistingInstance().context.getResources().getDimensionPixelOffset(R.dimen.slider_item_image_height);
    public final CompositeDisposable loadDisposables = new CompositeDisposable();

    /**
     * Holds at most 20 thumbnails. Callers lock on this object before reading or writing it.
     */
    public final LruCache<PageItem, PageImage> imageCache = new LruCache<>(20);
    public final HashSet<Integer> requestedPages = new HashSet<>();
    public final HashSet<Integer> queuedPages = new HashSet<>();
    public HashMap<Integer, List<PageItem>> pageGroups = new HashMap();

    public final CompositeDisposable pendingLoads = new CompositeDisposable();

    public Issue reader;
    public boolean paused;
    public ArrayList<PageItem> pageList = new ArrayList();
    public PageItem currentPage;
    public ZipFile zipFile;
    public boolean destroyed;
    public PdfDocumentController pageFilter;
    public ArrayList<SectionItem> pageRanges = new ArrayList();

    /**
     * Queues thumbnail loads for downloaded pages not yet requested, after dropping any loads
     * still pending. All failures are logged and swallowed.
     */
    public final void preloadVisible() {
        pendingLoads.clear();
        try {
            if (paused || reader == null || reader.layoutHolder == null || pageFilter == null) {
                return;
            }

            // Used as the highest page number; pages run from 1 through this value inclusive.
            int totalPages = reader.getDownloadState();

            synchronized (requestedPages) {
                ArrayList<PageItem> loadPages = new ArrayList<>();
                for (int i = 1; i <= totalPages; i++) {
                    if (pageFilter.isPageLoaded(i)) {
                        PageItem page = reader.layoutHolder.getPage(i);
                        if (page != null) {
                            loadPages.add(page);
                        }
                    }
                }
                // Pages seen downloaded for the first time are recorded in queuedPages, so their
                // cached previews are invalidated only once.
                if (!loadPages.isEmpty()) {
                    synchronized (queuedPages) {
                        ArrayList<PageItem> ready = new ArrayList<>();
                        for (PageItem page : loadPages) {
                            if (!queuedPages.contains(page.index)) {
                                queuedPages.add(page.index);
                                ready.add(page);
                            }
                        }
                        notifyImagesReady(ready);
                    }
                }

                // Reentrant; this lock is already held from the outer block.
                synchronized (requestedPages) {
                    int i = 0;
                    while (i < loadPages.size()) {
                        if (requestedPages.contains(loadPages.get(i).index)) {
                            loadPages.remove(i);
                            continue;
                        }
                        i++;
                    }
                }

                if (loadPages.isEmpty()) {
                    return;
                }

                ObservableFromIterable<PageItem> pages = Observable.fromIterable(loadPages);
                TimeUnit unit = TimeUnit.SECONDS;
                Scheduler timer = Schedulers.COMPUTATION;
                ObjectHelper.requireNonNull(unit, "unit is null");
                ObjectHelper.requireNonNull(timer, "scheduler is null");
                // Wraps each page with its emission time before mapping; the thumbnail result
                // itself is discarded because ThumbnailLoader does the caching.
                TimedObservable<PageItem> timed = new TimedObservable<>(pages, unit, timer);
                Observable<PageImage> images = new ObservableMap<PageItem, PageImage>(timed,
                        page -> new ThumbnailLoader(this, page, imageHeight).call())
                        .subscribeOn(scheduler);
                StreamObserver<PageImage> observer = new StreamObserver<>(image -> {
                }, Logger2::log, ObservableDefaults.EMPTY_ACTION);
                images.subscribe(observer);
                pendingLoads.add(observer);
            }
        } catch (Throwable e) {
            Logger2.log(e);
        }
    }

    public final PageItem resolveCurrentPage() {
        if (currentPage == null && reader != null && reader.layoutHolder != null) {
            currentPage = reader.layoutHolder.getPage(reader.currentPage);
        }
        return currentPage;
    }

    /**
     * Returns null when the page is in no group. Otherwise it returns one index, or the min and
     * max of the group's first two pages.
     */
    public final int[] getPageRange(PageItem page) {
        List<PageItem> pages = null;
        if (page != null && pageGroups != null) {
            Iterator<List<PageItem>> it = pageGroups.values().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                List<PageItem> range = it.next();
                if (range.contains(page)) {
                    pages = range;
                    break;
                }
            }
        }
        if (pages == null || pages.isEmpty()) {
            return null;
        }
        int f = pages.get(0).index;
        // Only the first two entries are looked at, so a group of three or more is reported by
        // those two alone.
        int s = pages.size() > 1
                ? StringUtils.itemAt(1, pages).index
                : f;
        int min = Math.min(f, s);
        int max = Math.max(f, s);
        return min == max
                ? new int[]{min}
                : new int[]{min, max};
    }

    /**
     * Expects each section's pageNumbers to be non-empty and ascending. Returns the first section
     * whose span holds the page, or null.
     */
    public final SectionItem findSection(PageItem page) {
        if (page == null) {
            return null;
        }
        for (SectionItem section : pageRanges) {
            int index = page.index;
            int[] range = section.pageNumbers;
            if (index >= range[0] && index <= range[range.length - 1]) {
                return section;
            }
        }
        return null;
    }

    /**
     * Copies pageRanges off the main thread and assigns the copy back on the main thread. Callers
     * own the returned subscription.
     */
    public final ResultSubscriber<ArrayList<SectionItem>> reloadSections() {
        Single<ArrayList<SectionItem>> sections = new SingleFromCallable<ArrayList<SectionItem>>(() -> new ArrayList<>(pageRanges))
                .subscribeOn(Schedulers.IO)
                .observeOn(AndroidSchedulers.mainThread());
        ResultSubscriber<ArrayList<SectionItem>> subscriber =
                new ResultSubscriber<>(loaded -> pageRanges = loaded, ObservableDefaults.ERROR_CONSUMER);
        sections.subscribe(subscriber);
        return subscriber;
    }

    // Drops the cached thumbnails of the given pages and lets the slider redraw them.
    public final void notifyImagesReady(ArrayList<PageItem> pages) {
        if (pages.isEmpty()) {
            return;
        }
        ArrayList<PageItem> invalidated = new ArrayList<>();
        synchronized (imageCache) {
            for (PageItem page : pages) {
                // Only pages that actually had a cached image are redrawn.
                if (imageCache.remove(page) != null) {
                    invalidated.add(page);
                }
            }
        }
        if (!invalidated.isEmpty()) {
            // Assumes this controller is always a SliderViewController; any other subclass fails
            // here with a ClassCastException.
            SliderViewController sliderController = (SliderViewController) this;
            sliderController.this$0.pagesRecyclerView.post(() -> sliderController.onImagesReady(invalidated));
        }
    }

    public final void setCurrentPage(PageItem page) {
        if (page == null) {
            this.currentPage = null;
            return;
        }
        PageItem previous = resolveCurrentPage();
        this.currentPage = page;
        // The reader is told to open the page only when the index changes, so reselecting the same
        // page does not reload it.
        if (previous == null || previous.index != page.index) {
            reader.openPage(page.index, true);
        }
    }

}
