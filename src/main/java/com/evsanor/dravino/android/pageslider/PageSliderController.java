/*
 * Holds the state behind the page thumbnail strip: the issue being read, the current page, page
 * groups, sections, and an LRU cache of up to 20 thumbnails. Thumbnails are made on a single
 * worker thread, either from the issue PDF (loadPages) or by ThumbnailLoader (preloadVisible).
 * When pages become ready, notifyImagesReady evicts their cached entries and posts onImagesReady
 * through the slider's page view. pause cancels all loading and start resumes it, and
 * PageSliderPageView reads and writes imageCache under the cache's own lock. Nested locks are
 * taken as pdfPages, then requestedPages, then queuedPages.
 */
package com.evsanor.dravino.android.pageslider;

import android.graphics.Bitmap;

import app.DraviNoApp;

import app.core.TaskRunner;

import app.download.Issue;

import app.layout4.PageItem;

import app.pageslider.SectionItem;
import app.pageslider.ThumbnailLoader;

import app.pdfcache.PdfDocumentController;

import app.pageslider.PageSliderItem;
import app.pageslider.PdfThumbnailLoader;
import async.SingleTask;

import ch.laregione.app.R;

import io.reactivex.internal.operators.observable.ObservableMap;
import io.reactivex.internal.operators.observable.ObservableTimeInterval;

import io.reactivex.internal.operators.single.SingleFromCallable;

import io.reactivex.internal.schedulers.ExecutorScheduler;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.Timed;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import logging.Logger;

import androidx.collection.LruCache;

import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;

import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.observers.LambdaObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

public class PageSliderController extends SliderViewController {

    /**
     * One thumbnail result. PageSliderPageView shows its tint overlay when tinted, and shows the
     * logo when isFinal is set or bitmap is null.
     */
    public static final class PageImage {
        public Bitmap bitmap;
        public PageItem page;
        public boolean isFinal;
        public boolean tinted;
    }

    /**
     * One core thread, at most one thread and an unbounded queue, so tasks run strictly one at a
     * time in the order they were submitted; by default the one-second keep-alive does not apply
     * to the core thread.
     */
    private static final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
            new LinkedBlockingDeque<Runnable>(), new TaskRunner.ManagedThreadFactory("PageSliderController"));

    /**
     * Wraps the single-thread executor; both loadPages and preloadVisible subscribe on it, so PDF
     * renders and thumbnail loads queue behind each other.
     */
    public static final ExecutorScheduler scheduler = new ExecutorScheduler(threadPoolExecutor, false);

    public final int imageHeight = DraviNoApp.getExistingInstance().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_item_image_height);
    public final CompositeDisposable loadDisposables = new CompositeDisposable();

    /**
     * The default LruCache counts each entry as 1, so it holds at most 20 thumbnails. Lookups
     * depend on PageItem equality, and both this class and PageSliderPageView lock on the cache
     * object around reads and writes.
     */
    public final LruCache<PageItem, PageImage> imageCache = new LruCache<>(20);
    /**
     * Page numbers to skip: getPagesToLoad and preloadVisible leave out any page listed here.
     */
    public final HashSet<Integer> requestedPages = new HashSet<>();
    /**
     * Page numbers that preloadVisible has already announced through notifyImagesReady; once a
     * page is added here, preloadVisible does not announce it again.
     */
    public final HashSet<Integer> queuedPages = new HashSet<>();
    /**
     * Groups of pages; getSectionPages and getPageRange search the values for the list that
     * contains a given page.
     */
    public HashMap<Integer, List<PageItem>> pageGroups = new HashMap();

    /**
     * Holds the preloadVisible stream; each preloadVisible call clears it so only the latest
     * preload runs, while loadDisposables holds the per-page PDF renders.
     */
    public final CompositeDisposable pendingLoads = new CompositeDisposable();

    public Issue reader;
    public boolean paused;
    public ArrayList<PageSliderItem> pageList = new ArrayList();
    public PageItem currentPage;
    public ZipFile zipFile;
    public boolean destroyed;
    public PdfDocumentController pageFilter;
    /**
     * Sections searched by findSection and replaced wholesale by reloadSections.
     */
    public ArrayList<SectionItem> pageRanges = new ArrayList();

    /**
     * The slider this controller feeds; thumbnails that become ready are redrawn in it.
     */
    public final PageSliderView view;
    /**
     * True while the slider is shown; thumbnails are only loaded then.
     */
    public boolean visible;
    /**
     * The section list reload the slider waits for, disposed when it is detached.
     */
    public Disposable subscription;
    /**
     * Pages whose part of the issue PDF is present, so their thumbnails can be rendered from it.
     */
    public final HashSet<Integer> pdfPages = new HashSet<>();

    public PageSliderController(PageSliderView view) {
        super(view);
        this.view = view;
    }

    /**
     * Resumes loading after pause: the thumbnails in view are loaded again.
     */
    public final void start() {
        paused = false;
        if (visible) {
            preloadVisible();
        }
    }

    /**
     * Stops all loading until start is called; the reader pauses the slider when it leaves the
     * screen.
     */
    public final void pause() {
        paused = true;
        // clear disposes every held observer, which cancels their streams, and leaves the
        // composite usable, so later calls can add new loads to it.
        pendingLoads.clear();
        loadDisposables.clear();
    }

    /**
     * The pages whose PDF part is present and whose thumbnail was not rendered from it yet, in page
     * order.
     */
    public final ArrayList<PageItem> getPagesToLoad() {
        ArrayList<PageItem> pages = new ArrayList<>();
        // Without a layout holder no PageItem can be resolved, so an empty list is returned.
        if (reader == null || reader.layoutHolder == null) {
            return pages;
        }
        synchronized (pdfPages) {
            synchronized (requestedPages) {
                // Page numbers run from 1 to getPageCount inclusive. For example, with 4 pages,
                // pdfPages {1,3} and requestedPages {3}, only page 1 is returned.
                for (int pageNumber = 1; pageNumber <= reader.getPageCount(); pageNumber++) {
                    if (pdfPages.contains(pageNumber) && !requestedPages.contains(pageNumber)) {
                        PageItem page = reader.layoutHolder.getPage(pageNumber);
                        if (page != null) {
                            pages.add(page);
                        }
                    }
                }
            }
        }
        return pages;
    }

    /**
     * Renders the thumbnails of the pages from the issue PDF one after another on the slider's
     * worker; each finished page is redrawn in the slider. Cleared with loadDisposables.
     */
    public final void loadPages(List<PageItem> pages) {
        // Without a PDF document there is nothing to render from.
        if (pageFilter == null || pages.isEmpty()) {
            return;
        }
        // The document is captured once, so every render started by this call uses the same
        // document even if pageFilter is replaced in the meantime.
        PdfDocumentController document = pageFilter;
        for (PageItem page : pages) {
            // Each page is announced on its own as soon as it is rendered; a failure is only
            // logged and does not stop the other pages.
            ConsumerSingleObserver<PageItem> observer = new ConsumerSingleObserver<>(loaded -> {
                ArrayList<PageItem> ready = new ArrayList<>();
                ready.add(loaded);
                notifyImagesReady(ready);
            }, Logger::log);
            // Subscribing on the single-thread scheduler makes the renders run one after another
            // instead of in parallel.
            SingleTask.toSingle(new PdfThumbnailLoader(this, page, document))
                    .subscribeOn(scheduler)
                    .subscribe(observer);
            loadDisposables.add(observer);
        }
    }

    /**
     * The page numbers of the section that starts at the given page, in page order; just that
     * page when it opens no group.
     */
    public final int[] getSectionPages(PageItem section) {
        if (pageGroups != null) {
            // The first group that contains the page wins; HashMap iteration order is not fixed,
            // so for a page that sits in several groups the chosen group is not predictable. A
            // group of pages 5, 6 and 7 gives {5,6,7}.
            for (List<PageItem> group : pageGroups.values()) {
                if (group.contains(section)) {
                    int[] numbers = new int[group.size()];
                    for (int i = 0; i < numbers.length; i++) {
                        numbers[i] = group.get(i).index;
                    }
                    return numbers;
                }
            }
        }
        return new int[]{section.index};
    }

    /**
     * Announces every page whose PDF part is loaded, then loads thumbnails one by one on the
     * slider's worker for those pages not in requestedPages. Any preload still running is
     * cancelled first, and any failure while setting up is logged rather than thrown.
     */
    public final void preloadVisible() {
        // Cleared before the checks, so even a call that returns early cancels the previous
        // preload.
        pendingLoads.clear();
        try {
            if (paused || reader == null || reader.layoutHolder == null || pageFilter == null) {
                return;
            }

            int totalPages = reader.getPageCount();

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
                if (!loadPages.isEmpty()) {
                    // Locked inside requestedPages, keeping the lock order used throughout this
                    // class.
                    synchronized (queuedPages) {
                        ArrayList<PageItem> ready = new ArrayList<>();
                        for (PageItem page : loadPages) {
                            // For example, with loaded pages 1, 2 and 3 and queuedPages {2}, ready
                            // becomes [1,3] and queuedPages becomes {1,2,3}.
                            if (!queuedPages.contains(page.index)) {
                                queuedPages.add(page.index);
                                ready.add(page);
                            }
                        }
                        notifyImagesReady(ready);
                    }
                }

                // Java monitors are reentrant, so taking requestedPages again while it is already
                // held does not block.
                synchronized (requestedPages) {
                    int i = 0;
                    // After a removal the index is not advanced, because the next element has
                    // moved into slot i and must be checked too.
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

                Observable<PageItem> pages = Observable.fromIterable(loadPages);
                TimeUnit unit = TimeUnit.SECONDS;
                Scheduler timer = Schedulers.computation();
                ObjectHelper.requireNonNull(unit, "unit is null");
                ObjectHelper.requireNonNull(timer, "scheduler is null");
                // Pairs each page with its elapsed time on the computation scheduler's clock; the
                // map below uses only value(), the page itself.
                ObservableTimeInterval<PageItem> timed = new ObservableTimeInterval<>(pages, unit, timer);
                // Each thumbnail load blocks inside map, and subscribeOn runs the whole stream on
                // the single worker, so pages load strictly in page order. A load that throws ends
                // the stream, and the pages after it are not loaded.
                Observable<PageImage> images = new ObservableMap<Timed<PageItem>, PageImage>(timed,
                        page -> SingleTask.toSingle(new ThumbnailLoader(this, page.value(), imageHeight)).blockingGet())
                        .subscribeOn(scheduler);
                // The observer does nothing with each image; only errors are handled, by logging
                // them.
                LambdaObserver<PageImage> observer = new LambdaObserver<>(image -> {
                }, Logger::log, Functions.EMPTY_ACTION, Functions.emptyConsumer());
                images.subscribe(observer);
                pendingLoads.add(observer);
            }
        } catch (Throwable e) {
            Logger.log(e);
        }
    }

    /**
     * Falls back to the reader's current page the first time it is needed and keeps that item.
     * Returns null while there is no reader or layout holder.
     */
    public final PageItem resolveCurrentPage() {
        if (currentPage == null && reader != null && reader.layoutHolder != null) {
            currentPage = reader.layoutHolder.getPage(reader.currentPage);
        }
        return currentPage;
    }

    /**
     * Returns the sorted indexes of the first two pages of the group that holds the page, or a
     * single index when both are equal or the group has one page. Groups [8,9] and [9,8] both give
     * {8,9}, [4] gives {4}, and [4,5,6] gives {4,5}. Returns null for a null page or a page in no
     * group.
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
        int s = pages.size() > 1
                ? pages.get(1).index
                : f;
        int min = Math.min(f, s);
        int max = Math.max(f, s);
        return min == max
                ? new int[]{min}
                : new int[]{min, max};
    }

    /**
     * Returns the first section whose span, from its first to its last page number, includes the
     * page index. Each section needs at least one page number. A section [3,4] matches page 4.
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

    public final ConsumerSingleObserver<ArrayList<SectionItem>> reloadSections() {
        // Copies pageRanges on an io thread, then assigns the copy back on the main thread, so the
        // field is only replaced on the main thread.
        Single<ArrayList<SectionItem>> sections = new SingleFromCallable<ArrayList<SectionItem>>(() -> new ArrayList<>(pageRanges))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        ConsumerSingleObserver<ArrayList<SectionItem>> subscriber =
                new ConsumerSingleObserver<>(loaded -> pageRanges = loaded, Functions.ERROR_CONSUMER);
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
                // Only pages that had a cached entry are passed on. For example, with pages [1,2]
                // where only 2 is cached, onImagesReady receives [2].
                if (imageCache.remove(page) != null) {
                    invalidated.add(page);
                }
            }
        }
        if (!invalidated.isEmpty()) {
            SliderViewController sliderController = (SliderViewController) this;
            // Posted through pageView, so onImagesReady runs later on that view's thread rather
            // than inside this call, which may be running on the worker thread.
            sliderController.this$0.pageView.post(() -> sliderController.onImagesReady(invalidated));
        }
    }

    /**
     * A null page clears the current page without telling the reader. Otherwise the reader is told
     * only when the page index changes, so reader must be set by then.
     */
    public final void setCurrentPage(PageItem page) {
        if (page == null) {
            this.currentPage = null;
            return;
        }
        // Resolved before the assignment, so when nothing was set yet the comparison is made
        // against the reader's own current page.
        PageItem previous = resolveCurrentPage();
        this.currentPage = page;
        if (previous == null || previous.index != page.index) {
            reader.setCurrentPage(page.index, true);
        }
    }

}
