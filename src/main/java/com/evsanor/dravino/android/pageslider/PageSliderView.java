/*
 * A view that shows an issue's pages as a horizontal thumbnail strip beside a list of sections,
 * and keeps the two lists scrolled in proportion to each other. The section list is horizontal
 * with previous and next buttons on the tablet layout and vertical on the phone layout.
 * loadDocument fills the PageSliderController shared with both adapters: pages grouped by section,
 * pages paired into slider items, and section ranges. It then installs new adapters.
 * activeScroller records which list the user is driving, and each scroll listener moves the other
 * list only while its own list is active, so a scroll made in code does not bounce back.
 * updateTitle places the section title over the strip and hides the labels of the page it names,
 * while attach, detach and setSliderVisible manage callbacks, loads and visibility.
 */
package com.evsanor.dravino.android.pageslider;

import app.feed.FeedViewHolderFactory;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.LruCache;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import disposal.DisposalHelper;

import app.callbacks.ClickListener;

import app.homefeed.ActionRunnable;
import app.homefeed.SettingsActionClickListener;

import app.media.TaskRunnable;

import ch.laregione.app.R;

import com.applovin.impl.bb_2;
import com.applovin.impl.e9_2;
import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.newspaperview.MultiViewClickListener;

import ep.odyssey.PdfDocument;

import app.ui2.PageSliderClickListener;
import app.ui3.VideoTouchListener;
import app.ui3.ConfigurationListener;

import app.pdfcache.PdfDocumentController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import app.layout4.PageItem;

import app.pageslider.PageSliderAdapter;
import app.pageslider.PageViewHolder;
import app.pageslider.PageSliderItem;
import app.pageslider.SectionItem;
import app.pageslider.SectionAdapter;
import app.pageslider.PageThumbnailHolder;
import app.pageslider.PageScrollTask;
import app.pageslider.PageSliderTouchListener;

import app.download.Issue;

import app.DraviNoApp;

import app.navigation.Router;

import io.reactivex.disposables.Disposable;

import logging.ErrorLogger;

public class PageSliderView extends RelativeLayout {
    public static final int INITIAL_INDEX = 0;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that built the
     * view; scheduleSectionScroll queues its delayed tasks here.
     */
    public final Handler handler = new Handler();
    /**
     * Both SectionAdapter and PageSliderAdapter receive this same controller, and it holds the
     * loaded issue (reader), page lists, the visible flag and the thumbnail image cache.
     */
    public final PageSliderController controller = new PageSliderController(this);
    /**
     * Registered with the context only while the view is attached. It re-measures sections after a
     * configuration change and empties the thumbnail cache when memory is trimmed.
     */
    public final ConfigurationListener configCallbacks = new ConfigurationListener(0) {
        @Override
        public final void onConfigurationChanged(Configuration newConfig) {
            // Re-measuring is skipped while the slider is hidden or empty; showSlider measures the
            // sections again when the slider is next shown.
            if (hasItems() && controller.visible) {
                SectionAdapter sectionAdapter = (SectionAdapter) sectionView.getAdapter();
                sectionAdapter.measureSections();
                sectionAdapter.notifyDataSetChanged();
                PageSliderView.this.postDelayed(new e9_2(PageSliderView.this, 7), 200L);
            }
        }

        @Override
        public final void onTrimMemory(int level) {
            PageSliderController sliderController = PageSliderView.this.controller;
            // Locks on the cache object, so eviction does not run at the same time as other code
            // that synchronizes on the same cache.
            synchronized (sliderController.imageCache) {
                LruCache<PageItem, PageSliderController.PageImage> thumbnailCache = sliderController.imageCache;
                if (thumbnailCache != null) {
                    try {
                        // trimToSize(-1) evicts every entry, because no cache size can be below
                        // -1. An exception is logged instead of leaving the memory callback.
                        thumbnailCache.trimToSize(-1);
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                }
            }
        }
    };
    /**
     * Read once in the constructor. When false, the strip container is hidden and getPagesHeight
     * leaves out the image height.
     */
    public final boolean showPageImages;
    /**
     * Set by the owner. setSliderVisible uses its newspaperView to switch toolbar behaviour, and
     * onDetachedFromWindow clears it.
     */
    public NewspaperView.PageSliderListener newspaperViewListener;
    /**
     * Holds pageView, sectionView or null. syncSectionScroll and onPageScrolled compare against it
     * to decide whether one list should follow the other.
     */
    public View activeScroller;
    public final RecyclerView sectionView;
    public final RecyclerView pageView;
    public final TextView sectionTitle;
    /**
     * 5 dp in pixels, kept between the current section title and the neighbouring section's title
     * in updateTitle.
     */
    public final int gap;
    /**
     * Written on detach. setSliderVisible refuses to show the slider once this is true.
     */
    public volatile boolean isDetached;
    /**
     * Weak, so a released holder is not kept alive by the highlight. highlightPage restores the
     * label alpha of the holder it still reaches.
     */
    public WeakReference<PageViewHolder> highlightedHolder;

    public PageSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be assigned before getPagesHeight is used below, since the strip height depends on
        // it.
        showPageImages = DraviNoApp.getExistingInstance()
                                       .getUserSettings().pageImagesEnabled;
        // getLayout can be overridden, but any replacement layout must contain the ids looked up
        // below without null checks, such as txtSection, pageViewParent and pageView.
        LayoutInflater.from(context)
                      .inflate(getLayout(), this, true);
        this.setOnClickListener(new PageSliderClickListener(1));

        ImageView backView = findViewById(R.id.back);
        ImageView hideView = findViewById(R.id.hide_page_slider);

        // The back button is optional in the layout, and it is shown only on the tablet layout.
        if (backView != null) {
            backView.setVisibility(isTabletLayout() ? View.VISIBLE : View.GONE);
            backView.setOnClickListener(new MultiViewClickListener(this, 8));
        }

        if (hideView != null) {
            hideView.setOnClickListener(new SettingsActionClickListener(this, 11));
        }

        setFocusable(true);
        gap = FeedViewHolderFactory.dpToPx(5);

        sectionTitle = findViewById(R.id.txtSection);

        // The tablet layout uses a horizontal section list. The phone layout uses a vertical list
        // whose decoration pads the first and last items, so the ends can reach the centre line
        // that getSectionScroll measures against.
        if (isTabletLayout()) {
            View sectionViewParent = findViewById(R.id.sectionViewParent);
            if (sectionViewParent != null) {
                sectionViewParent.setVisibility(View.VISIBLE);
            }
            sectionView = findViewById(R.id.sectionView);
            sectionView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

            findViewById(R.id.btnSectionPrev).setOnClickListener(new bb_2(this, 10));
            findViewById(R.id.btnSectionNext).setOnClickListener(new ClickListener(this, 9));
        } else {
            sectionView = findViewById(R.id.sectionViewPhone);
            sectionView.setVisibility(View.VISIBLE);
            sectionView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            sectionView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int position = parent.getChildLayoutPosition(view);
                    // Recomputed on every layout from the measured height. Example: for a 600 px
                    // list with 44 dp equal to 132 px, the first item gets 300 - 132 = 168 px
                    // above it and the last item gets 300 px below it.
                    outRect.set(0,
                            (position == 0) ? (int) (sectionView.getMeasuredHeight() / 2.0f - FeedViewHolderFactory.dpToPx(44)) : 0,
                            0,
                            (position == sectionView.getAdapter().getItemCount() - 1) ? (int) (sectionView.getMeasuredHeight() / 2.0f) : 0);
                }
            });
        }

        final View pageViewParent = findViewById(R.id.pageViewParent);
        // Fixes the strip height before layout: the thumbnail height plus 50 dp, or just 50 dp
        // when page images are off.
        pageViewParent.getLayoutParams().height = getPagesHeight();
        // Only the container is hidden; pageView and its adapter still exist, so hasItems and the
        // scroll mapping keep working.
        if (!showPageImages) {
            pageViewParent.setVisibility(View.GONE);
        }
        pageView = findViewById(R.id.pageView);
        pageView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        pageView.addItemDecoration(createPageItemDecoration());
        // Runs for every strip scroll, whether from the user or from code. onPageScrolled moves
        // the section list only while pageView is the active scroller, but it always updates the
        // title.
        pageView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onPageScrolled();
            }
        });
        pageView.setOnTouchListener(new VideoTouchListener(this, 1));

        // Section scrolls drive the strip through syncSectionScroll, which acts only while the
        // section list is active, and then rescale the visible phone-layout holders.
        sectionView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                syncSectionScroll(PageSliderView.this);
                unbindSectionHolders();
            }
        });
        sectionView.setOnTouchListener(new PageSliderTouchListener(this));
    }

    // Scrolls the page strip in proportion to the scroll of the section list.
    public static void syncSectionScroll(final PageSliderView view) {
        // When onPageScrolled moves the section list in code, the active scroller is pageView, so
        // the strip is not scrolled back here.
        if (view.sectionView != view.activeScroller || !view.hasItems()) {
            return;
        }

        final RecyclerView pageView = view.pageView;

        final PageSliderAdapter adapter = (PageSliderAdapter) pageView.getAdapter();

        // Maps section scroll linearly onto strip scroll. Example: totalWidth 3000, strip width
        // 1000 and section content 800 give coeff 2.5, so 100 px of section scroll becomes 250 px
        // of strip scroll.
        int scrollWidth = adapter.totalWidth - view.getPagesWidth();
        float coeff = (scrollWidth * 1f) / view.getSectionContentSize();

        int sectionScroll = (int) (view.getSectionScroll() * coeff);
        int pageX = 0;
        int itemX = 0;
        // Adds up full item widths (both pages, padding and edge margin) until it finds the item
        // that contains the target offset. That item is then anchored so the offset lands at the
        // strip's left edge.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            PageSliderItem sliderItem = adapter.getItem(i);

            int realPageWidth = sliderItem.leftWidth + sliderItem.rightWidth + PageSliderItem.itemPadding + sliderItem.edgeMargin;

            itemX = pageX + realPageWidth;
            // Example: widths 400 and 400 with a target of 500. Item 0 ends at 400, which is below
            // 500, and item 1 ends at 800, so item 1 is placed at 400 - 500 = -100.
            if (itemX >= Math.abs(sectionScroll)) {
                ((LinearLayoutManager) pageView.getLayoutManager()).scrollToPositionWithOffset(i, pageX - sectionScroll);
                break;
            }

            pageX += realPageWidth;
        }

        view.post(new TaskRunnable(view, 7));
    }

    private PageItem getCurrentPage() {
        return controller.resolveCurrentPage();
    }

    /**
     * Rebuilds the strip's horizontal scroll offset from item widths, because LinearLayoutManager
     * exposes only item positions. It adds the widths of items left of the first visible one to
     * how far that item sits left of the edge.
     */
    private int getPageViewScrollX() {
        if (!hasItems()) {
            return 0;
        }

        final RecyclerView pageView = this.pageView;

        final PageSliderAdapter adapter = (PageSliderAdapter) pageView.getAdapter();

        final int leftPosition = ((LinearLayoutManager) pageView.getLayoutManager()).findFirstVisibleItemPosition();

        int scrollX = 0;
        for (int i = 0; i < leftPosition; i++) {
            PageSliderItem sliderItem = adapter.getItem(i);
            scrollX += sliderItem.leftWidth + sliderItem.rightWidth + PageSliderItem.itemPadding + sliderItem.edgeMargin;
        }

        // findFirstVisibleItemPosition returns -1 when nothing is laid out; the loop then adds
        // nothing and the result is 0.
        if (leftPosition >= 0) {
            final RecyclerView.ViewHolder firstVisibleHolder = pageView.findViewHolderForAdapterPosition(leftPosition);
            if (firstVisibleHolder != null) {
                scrollX += Math.abs(firstVisibleHolder.itemView.getLeft());
                // Item 0 carries the leading edgeMargin from the decoration, so its left edge is
                // at edgeMargin when unscrolled. While left is 0 or more, the scroll is the margin
                // minus left; for example, margin 20 and left 12 give 8.
                if (leftPosition == 0) // add first left margin
                {
                    if (firstVisibleHolder.itemView.getLeft() >= 0) {
                        scrollX = Math.abs(firstVisibleHolder.itemView.getLeft() - adapter.getItem(0).edgeMargin);
                    } else {
                        // Once item 0 is partly off screen, its whole margin has also scrolled
                        // away and is added on top.
                        scrollX += adapter.getItem(0).edgeMargin;
                    }
                }
            }
        }

        return Math.max(0, scrollX);
    }

    /**
     * Before the first layout the strip width is 0, so the screen width is used for the ratio
     * calculations.
     */
    private int getPagesWidth() {
        int result = pageView.getWidth();
        if (result <= 0) {
            result = FeedViewHolderFactory.getScreenSize(getContext()).x;
        }
        return result;
    }

    /**
     * Gives the scrollable length of the section list from the adapter's totalHeight, minus the
     * visible width on the horizontal tablet list. A result of 0 or less falls back to the full
     * total.
     */
    private int getSectionContentSize() {
        RecyclerView sectionView = this.sectionView;
        SectionAdapter adapter = (SectionAdapter) sectionView.getAdapter();

        int size = adapter.totalHeight;

        LinearLayoutManager layoutManager = ((LinearLayoutManager) sectionView.getLayoutManager());
        if (layoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
            size -= sectionView.getWidth();
        }

        if (size <= 0) {
            size = adapter.totalHeight;
        }

        return size;
    }

    /**
     * Estimates how far the section list has scrolled by adding up section measuredHeight values
     * for sections before a reference point. Sections with no holder count in full.
     */
    private int getSectionScroll() {
        if (!hasItems()) {
            return 0;
        }

        RecyclerView sectionView = this.sectionView;
        SectionAdapter adapter = (SectionAdapter) sectionView.getAdapter();

        LinearLayoutManager layoutManager = ((LinearLayoutManager) sectionView.getLayoutManager());

        float sectionScroll = 0;

        float padding = FeedViewHolderFactory.dpToPx(20);

        float yOffset = sectionView.getMeasuredHeight() / 2.0f;

        for (int i = 0; i < adapter.getItemCount(); i++) {
            final RecyclerView.ViewHolder sectionViewHolder = sectionView.findViewHolderForLayoutPosition(i);
            if (sectionViewHolder != null) {
                // Horizontal list: a section whose right edge is at or left of 0 counts in full,
                // and a section reaching past 0 adds how far its left edge is off screen; summing
                // stops at the first right edge at 0 or beyond.
                if (layoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
                    sectionScroll += sectionViewHolder.itemView.getRight() <= 0 ? adapter.getSection(i).measuredHeight : Math.abs(sectionViewHolder.itemView.getLeft());
                    if (sectionViewHolder.itemView.getRight() >= 0) {
                        break;
                    }
                } else {
                    // Vertical list: the reference is the vertical centre (yOffset). A section
                    // whose top is at or below the centre has not been scrolled past, so summing
                    // stops there.
                    if (sectionViewHolder.itemView.getTop() >= yOffset) {
                        break;
                    }
                    // one is the item's vertical extent. two is a band of the section's height
                    // that ends at the centre line. Both share the same narrow x range, so only
                    // vertical overlap matters.
                    RectF one = new RectF(0, sectionViewHolder.itemView.getTop(), padding, sectionViewHolder.itemView.getBottom());
                    RectF two = new RectF(0, yOffset - adapter.getSection(i).measuredHeight, padding, yOffset);

                    // intersect returns false when the rectangles do not overlap, and the section
                    // then counts in full. When it returns true, it also replaces one with the
                    // overlap, so one.top below is already clipped.
                    if (!one.intersect(two)) {
                        sectionScroll += adapter.getSection(i).measuredHeight;
                    } else {
                        RectF visible = new RectF(0, Math.max(one.top, two.top), padding, Math.min(one.bottom, two.bottom));

                        float v;
                        // Example: section 100 px, centre 300, band 200-300, item 150-250. one
                        // becomes 200-250, and its top is not above 200, so 100 - 50 = 50 px
                        // counts. The last section always counts the overlap height.
                        if (one.top > two.top || i == adapter.getItemCount() - 1) {
                            v = visible.height();
                        } else {
                            v = adapter.getSection(i).measuredHeight - visible.height();
                        }

                        sectionScroll += v;
                    }
                    // The section that reaches the centre line is the last one counted; sections
                    // after it are not scrolled.
                    if (sectionViewHolder.itemView.getBottom() >= yOffset) {
                        break;
                    }
                }
            } else {
                // A null holder means the section is not laid out. Sections before the visible
                // ones land here and add their full height.
                sectionScroll += adapter.getSection(i).measuredHeight;
            }
        }

        return Math.max(0, (int) sectionScroll);
    }

    /**
     * Rebuilds all slider data for an issue. It drops pending loads, swaps the PDF controller,
     * groups pages by section, pairs pages into items and builds section ranges. It then installs
     * new adapters and scrolls the sections to the issue's current page.
     */
    public final void loadDocument(final Issue issue) {
        // An issue without a layoutHolder leaves every field as it was, including the previous
        // issue's data.
        if (issue == null || issue.layoutHolder == null) {
            return;
        }

        // Load bookkeeping for the previous issue is cleared before reader switches to the new
        // one.
        controller.loadDisposables.clear();
        controller.pendingLoads.clear();
        controller.reader = issue;
        PdfDocumentController oldPdfController = controller.pageFilter;
        boolean pdfSupported = PdfDocument.isPDFSupported();
        // A PdfDocumentController is created only when PDF support is present and the issue has
        // the PDF flag; otherwise pageFilter is null and the PDF steps below are skipped.
        if (pdfSupported && issue.hasPdfFlag()) {
            controller.pageFilter = new PdfDocumentController(issue, false);
        } else {
            controller.pageFilter = null;
        }
        // The old PDF controller is released only after the new one is created; if PDF is
        // unavailable the reference in pageFilter is cleared.
        if (oldPdfController != null) {
            oldPdfController.close();
        }

        // group the pages of the issue by section, in issue order
        HashMap<Integer, List<PageItem>> sectionPages = new HashMap<>();
        // Each grouping loop also checks destroyed, so a detach during this work stops it and
        // leaves the map partly filled.
        if (!controller.destroyed) {
            LinkedList sections = controller.reader.layoutHolder.getSectionPages();
            ArrayList<PageItem> pages = new ArrayList<>(controller.reader.layoutHolder.getOrderedPages(true));
            for (int i = 0; i < sections.size() && !controller.destroyed; i++) {
                PageItem section = (PageItem) sections.get(i);
                sectionPages.put(i, new ArrayList<>());
                // Pages are taken in order from the front, so each page joins at most one group. A
                // group keeps taking pages while they carry its section name or match the
                // section's own page index; pages left after the last section stay ungrouped.
                while (pages.size() > 0 && !controller.destroyed) {
                    PageItem page = pages.get(0);
                    String sectionName = page.section;
                    if ((sectionName == null || sectionName.length() == 0 || !section.section.equals(page.section))
                            && page.index != section.index) {
                        break;
                    }
                    sectionPages.get(i).add(pages.remove(0));
                }
            }
        }
        controller.pageGroups = sectionPages;

        // Page numbers run from 1 to getPageCount. Pages the PDF controller already holds are
        // added to pdfPages under its lock before getPagesToLoad and loadPages run.
        if (controller.pageFilter != null) {
            for (int pageNumber = 1; pageNumber <= controller.reader.getPageCount(); pageNumber++) {
                if (controller.pageFilter.isPageLoaded(pageNumber)) {
                    synchronized (controller.pdfPages) {
                        controller.pdfPages.add(pageNumber);
                    }
                }
            }
        }
        controller.loadPages(controller.getPagesToLoad());
        controller.preloadVisible();

        // Pairs pages into slider items. Page 1 always stays single, and each later page takes its
        // nextPage as the right page; i++ then skips the list entry after it.
        controller.pageList = new ArrayList<>();
        List<PageItem> pages = controller.reader.layoutHolder.getOrderedPages(true);
        for (int i = 0; i < pages.size(); i++) {
            PageItem page = pages.get(i);
            PageItem pairedPage = null;
            PageItem nextPage = page.index != 1 ? page.nextPage() : null;
            // For a downloaded issue, the last page stays single when its index equals the page
            // count and is even. If nextPage returns the following page, 8 downloaded pages give
            // [1], [2,3], [4,5], [6,7], [8].
            if (!controller.reader.isDownloaded() || page.index != pages.size() || page.index % 2 != 0) {
                pairedPage = nextPage;
            }
            PageSliderItem item = new PageSliderItem();
            item.leftPage = page;
            item.rightPage = pairedPage;
            controller.pageList.add(item);
            // the paired page is shown in the same item
            if (pairedPage != null) {
                i++;
            }
        }

        // Adds one SectionItem per section with the pages the controller reports for it; the
        // section adapter shows these.
        controller.pageRanges = new ArrayList<>();
        for (PageItem section : controller.reader.layoutHolder.getSectionPages()) {
            controller.pageRanges.add(new SectionItem(section, controller.getSectionPages(section)));
        }

        // When the adapter calls initSectionView, the section list becomes active and the holder's
        // page becomes current. refresh(true, true) then scrolls the strip with activeScroller
        // cleared, so that scroll does not move the section list back.
        sectionView.setAdapter(new SectionAdapter(Router.RouterResolver.findActivity(getContext()), controller) {
            @Override
            public final void initSectionView(final PageThumbnailHolder holder) {
                scheduleSectionScroll(holder.pageState.page.index);
                PageSliderView.this.activeScroller = PageSliderView.this.sectionView;
                PageSliderView.this.controller.setCurrentPage(holder.pageState.page);
                refresh(true, true);
            }
        });

        pageView.setAdapter(createPageAdapter());

        LinkedList sections = issue.layoutHolder.getSectionPages();
        int currentPageNumber = issue.currentPage;
        int sectionIndex = -1;
        for (int i = 0; i < sections.size(); i++) {
            if (((PageItem) sections.get(i)).index == currentPageNumber) {
                sectionIndex = i;
                break;
            }
        }

        sectionView.scrollToPosition(sectionIndex);
    }

    /**
     * Can be overridden. The default adds outer margins from edgeMargin, and getPageViewScrollX
     * and syncSectionScroll count those margins in item widths.
     */
    public RecyclerView.ItemDecoration createPageItemDecoration() {
        return new PageSliderEdgeSpacing();
    }

    public PageSliderAdapter createPageAdapter() {
        return new PageSliderAdapter(Router.RouterResolver.findActivity(getContext()), controller) {
            @Override
            public final void initPageView(final PageSliderPageView pageView) {
                // Sets the current page and makes the strip active before refresh. The section
                // scroll is scheduled in finally, so it is still queued if refresh throws.
                try {
                    PageSliderView.this.controller.setCurrentPage(pageView.page);
                    PageSliderView.this.activeScroller = PageSliderView.this.pageView;
                    refresh(false, false);
                } finally {
                    scheduleSectionScroll(pageView.page.index);
                }
            }
        };
    }

    /**
     * True only when both adapters are installed and non-empty. Most methods return early
     * otherwise, for example after detach has set both adapters to null.
     */
    public final boolean hasItems() {
        SectionAdapter sectionAdapter = (SectionAdapter) sectionView.getAdapter();
        PageSliderAdapter pageAdapter = (PageSliderAdapter) pageView.getAdapter();

        return sectionAdapter != null && pageAdapter != null && sectionAdapter.getItemCount() > 0
                && pageAdapter.getItemCount() > 0;
    }

    public boolean isTabletLayout() {
        return FeedViewHolderFactory.isSdkAtLeastThree();
    }

    /**
     * Each call posts its own task 200 ms later; earlier tasks are not removed here.
     */
    public final void scheduleSectionScroll(int pageIndex) {
        handler.postDelayed(new PageScrollTask(this, pageIndex), 200);
    }

    public int getLayout() {
        return R.layout.page_slider;
    }

    public PageSliderController getPageSliderController() {
        return controller;
    }

    /**
     * Example: with page images off, the strip height is just 50 dp in pixels.
     */
    public int getPagesHeight() {
        return (showPageImages ? PageSliderPageView.getImageHeight() : 0) + FeedViewHolderFactory.dpToPx(50);
    }

    /**
     * The inverse of syncSectionScroll: it divides the strip's scroll by the same width ratio.
     * Example: a ratio of 2.5 and 250 px of strip scroll put the section list at 100 px.
     */
    public final void onPageScrolled() {
        if (activeScroller == pageView) {
            if (!hasItems()) {
                return;
            }
            @SuppressWarnings("UnnecessaryLocalVariable")
            RecyclerView pageView = this.pageView;

            PageSliderAdapter adapter = (PageSliderAdapter) pageView.getAdapter();

            int pageScroll = getPageViewScrollX();

            float pagerContent = (adapter.totalWidth - getPagesWidth()) * 1f;
            float pagerScrollRatio = pagerContent / getSectionContentSize();
            int pagerScrollBase = (int) (pageScroll / pagerScrollRatio);

            @SuppressWarnings("UnnecessaryLocalVariable")
            LinearLayoutManager sectionLayoutManager = (LinearLayoutManager) sectionView.getLayoutManager();

            // Anchoring item 0 at a negative offset acts as an absolute scroll, because the layout
            // manager lays out the later items after it.
            sectionLayoutManager.scrollToPositionWithOffset(0, -pagerScrollBase);
        }

        // The title is updated after every strip scroll, including scrolls made in code and those
        // while the section list is active.
        updateTitle();
    }

    /**
     * On the phone layout, asks each laid-out section holder to updateScale after a scroll; the
     * tablet list is left unchanged.
     */
    public final void unbindSectionHolders() {
        if (!isTabletLayout()) {
            for (int i = 0; i < sectionView.getChildCount(); i++) {
                final View child = sectionView.getChildAt(i);
                final View itemView = sectionView.findContainingItemView(child);
                final PageThumbnailHolder holder = itemView == null
                        ? null
                        : (PageThumbnailHolder) sectionView.getChildViewHolder(itemView);
                if (holder != null) {
                    holder.updateScale();
                }
            }
        }
    }

    /**
     * Makes the strip the active scroller again and aligns the section list to it at once.
     */
    public void resetToPages() {
        activeScroller = pageView;
        onPageScrolled();
    }

    /**
     * Scrolls to one item beyond the completely visible range. When no item is completely visible
     * (-1), it does nothing.
     */
    public final void scrollSectionByOne(boolean up) {
        LinearLayoutManager lm = (LinearLayoutManager) sectionView.getLayoutManager();
        int start = lm.findFirstCompletelyVisibleItemPosition();
        int end = lm.findLastCompletelyVisibleItemPosition();
        if (start != -1 && end != -1) {
            if (up) {
                lm.scrollToPosition(start - 1);
            } else {
                lm.scrollToPosition(end + 1);
            }
        }
    }

    /**
     * First restores full alpha on the previous holder's three labels. Then, on the new holder, it
     * hides the double label and hides the left or right label when the given page is on that
     * side.
     */
    public final void highlightPage(PageViewHolder holder, PageItem page) {
        final WeakReference<PageViewHolder> highlightedHolder = this.highlightedHolder;
        if (highlightedHolder != null) {
            PageViewHolder oldHolder = highlightedHolder.get();
            if (oldHolder != null) {
                oldHolder.sectionText.setAlpha(1f);
                oldHolder.sectionTextRight.setAlpha(1f);
                oldHolder.sectionTextDouble.setAlpha(1f);
            }
            this.highlightedHolder = null;
        }
        // A null holder only clears the old highlight; updateTitle uses this before choosing a new
        // page.
        if (holder != null) {
            this.highlightedHolder = new WeakReference<>(holder);

            holder.sectionTextDouble.setAlpha(0f);
            View sectionLeftTextView = holder.sectionText;
            if (page != null && page.equals(holder.item.leftPage)) {
                sectionLeftTextView.setAlpha(0f);
            } else {
                sectionLeftTextView.setAlpha(1f);
            }
            View sectionRightTextView = holder.sectionTextRight;
            if (page != null && page.equals(holder.item.rightPage)) {
                sectionRightTextView.setAlpha(0f);
            } else {
                sectionRightTextView.setAlpha(1f);
            }
        }
    }

    /** Opens (expands) or closes the slider over the pages; the same as setSliderVisible. */
    public final void setExpanded(boolean expanded) {
        setSliderVisible(expanded);
    }

    /**
     * Showing is refused when there is no content, no current page, the view is detached or no
     * issue is loaded. The controller is then marked hidden, but the view's own visibility is left
     * as it was.
     */
    public final void setSliderVisible(boolean sliderVisible) {
        if (!hasItems() || (sliderVisible && getCurrentPage() == null) || isDetached || controller.reader == null) {
            controller.visible = false;
            controller.pendingLoads.clear();
            if (controller.visible) {
                controller.preloadVisible();
            }
            return;
        }

        // pendingLoads is cleared on every call, and preloading runs only when the slider becomes
        // visible.
        controller.visible = sliderVisible;
        controller.pendingLoads.clear();
        if (controller.visible) {
            controller.preloadVisible();
        }

        NewspaperView.PageSliderListener listener = newspaperViewListener;
        if (listener != null) {
            NewspaperView newspaperView = listener.newspaperView;
            // While the slider is shown, toolbars may not auto-hide. When it is hidden, they are
            // shown again, and they are updated in both cases.
            if (sliderVisible) {
                newspaperView.setAutoHideAllowed(false);
            } else {
                newspaperView.showToolbars(true);
            }
            newspaperView.updateToolbars();
        }
        // showSlider runs before the view becomes visible, so its measuring and posted work are
        // queued first.
        if (sliderVisible) {
            showSlider();
        }

        setVisibility(sliderVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Re-measures sections and clears the stored current page before refresh looks it up again
     * through getCurrentPage. refresh(false, true) then scrolls to it with the strip as the active
     * scroller.
     */
    public final void showSlider() {
        SectionAdapter sectionAdapter = ((SectionAdapter) sectionView.getAdapter());
        if (sectionAdapter != null && sectionAdapter.getItemCount() > 0) {
            sectionAdapter.measureSections();
        }
        activeScroller = pageView;
        controller.setCurrentPage(null);
        updateTitle();
        refresh(false, true);

        postDelayed(new e9_2(this, 7), 100);
        post(new ActionRunnable(this, 12));
    }

    /**
     * Runs once the page strip was scrolled in code (posted as TaskRunnable kind 7): the title and
     * the highlighted page follow the strip's new position.
     */
    public final void applyPendingUpdate() {
        updateTitle();
    }

    /**
     * Runs only on the tablet layout. It picks one visible page, highlights it, binds its section
     * as the title and places the title beside that page. It then shifts the title away from the
     * next section's title.
     */
    public final void updateTitle() {
        if (isTabletLayout()) {
            // Clears the old highlight first, so the early returns below leave nothing
            // highlighted.
            highlightPage(null, null);

            SectionAdapter sectionAdapter = (SectionAdapter) sectionView.getAdapter();
            RecyclerView pageView = this.pageView;
            PageSliderAdapter pageAdapter = (PageSliderAdapter) pageView.getAdapter();

            if (sectionAdapter == null || pageAdapter == null) {
                return;
            }

            final LinearLayoutManager layoutManager = (LinearLayoutManager) pageView.getLayoutManager();
            Issue issue = controller.reader;
            final int finalGap = FeedViewHolderFactory.dpToPx(15);

            int position;
            // Downloaded issues read from the last visible item and other issues from the first,
            // so the title tracks opposite ends of the strip.
            if (issue.isDownloaded()) {
                position = layoutManager.findLastVisibleItemPosition();
            } else {
                position = layoutManager.findFirstVisibleItemPosition();
            }

            if (position == -1) {
                return;
            }

            final PageViewHolder visibleHolder = (PageViewHolder) pageView.findViewHolderForAdapterPosition(position);
            if (visibleHolder == null) {
                return;
            }

            final PageSliderItem pageSliderItem = pageAdapter.getItem(position);
            PageSliderPageView visiblePageView = visibleHolder.pageViewRight;

            // Downloaded: the right page is used unless the item reaches past the strip's right
            // edge by more than the right image plus 15 dp. A missing right page also selects the
            // left page.
            if (issue.isDownloaded()) {
                if (visiblePageView.page != null) {
                    if (visibleHolder.itemView.getRight() > pageView.getMeasuredWidth() + visiblePageView.getImageWidth() + finalGap) {
                        visiblePageView = visibleHolder.pageView;
                    }
                } else {
                    visiblePageView = visibleHolder.pageView;
                }
            } else {
                // Otherwise the left page is used while the item's left edge is at most leftWidth
                // + 15 dp off screen. With leftWidth 300 and 45 px, left -200 keeps the left page
                // and -400 switches to the right page.
                if (visiblePageView.page == null || visibleHolder.itemView.getLeft() >= -(pageSliderItem.leftWidth + finalGap)) {
                    visiblePageView = visibleHolder.pageView;
                }
            }

            PageItem firstVisiblePage = visiblePageView.page;

            highlightPage(visibleHolder, firstVisiblePage);

            final TextView titleTextView = sectionTitle;
            // The title is rebound only when its section changes. Its maximum width then follows
            // the section's first item: both page widths if both pages share the section, else the
            // width of the matching side.
            if (!titleTextView.getText()
                              .equals(firstVisiblePage.section)) {
                PageViewHolder.bindText(firstVisiblePage, titleTextView);
                final int pageRangeIndex = pageAdapter.indexOfPage(controller.findSection(firstVisiblePage).page);
                if (pageRangeIndex != -1) {
                    PageSliderItem pageSliderItemTitle = pageAdapter.getItem(pageRangeIndex);
                    if (pageSliderItemTitle.leftPage != null && pageSliderItemTitle.rightPage != null && pageSliderItemTitle.leftPage.section.equals(pageSliderItemTitle.rightPage.section)) {
                        titleTextView.setMaxWidth(pageSliderItemTitle.leftWidth + pageSliderItemTitle.rightWidth);
                    } else if (pageSliderItemTitle.leftPage != null && pageSliderItemTitle.leftPage.section.equals(firstVisiblePage.section)) {
                        titleTextView.setMaxWidth(pageSliderItemTitle.leftWidth);
                    } else if (pageSliderItemTitle.rightPage != null && pageSliderItemTitle.rightPage.section.equals(firstVisiblePage.section)) {
                        titleTextView.setMaxWidth(pageSliderItemTitle.rightWidth);
                    }
                }
                // measure(0, 0) uses UNSPECIFIED specs, so getMeasuredWidth below reflects the new
                // text before the next layout pass.
                titleTextView.measure(0, 0);
            }

            int pagerWidth = getPagesWidth();
            int translationX;
            // Downloaded: the title is aligned 15 dp inside the item's right edge and kept within
            // the strip. It is pinned to the strip's right edge while the next page is in the same
            // section.
            if (issue.isDownloaded()) {
                translationX = visibleHolder.itemView.getRight() - titleTextView.getMeasuredWidth() - finalGap;
                translationX = Math.min(pagerWidth - titleTextView.getMeasuredWidth(), translationX);
                if (firstVisiblePage.nextPage() != null && firstVisiblePage.nextPage()
                                                                            .section
                        .equals(firstVisiblePage.section)) {
                    translationX = pagerWidth - titleTextView.getMeasuredWidth();
                }
            } else {
                // Otherwise the title starts 15 dp inside the chosen page. It is pinned to 0 while
                // the previous page shares the section, and it is never negative.
                translationX = visibleHolder.itemView.getLeft() + finalGap;
                translationX += visiblePageView.getLeft();
                if (firstVisiblePage.previousPage() != null && firstVisiblePage.previousPage()
                                                                                .section
                        .equals(firstVisiblePage.section)) {
                    translationX = 0;
                }
                translationX = Math.max(0, translationX);
            }

            // The neighbour is the next page in the scroll direction. If it is the other page of a
            // same-section pair in the visible item, one more step moves it outside that item.
            PageItem neighborPage;

            if (issue.isDownloaded()) {
                neighborPage = firstVisiblePage.previousPage();
            } else {
                neighborPage = firstVisiblePage.nextPage();
            }

            if (neighborPage != null && visibleHolder.item.leftPage != null && visibleHolder.item.rightPage != null && visibleHolder.item.leftPage.section.equals(visibleHolder.item.rightPage.section) && (visibleHolder.item.leftPage == neighborPage || visibleHolder.item.rightPage == neighborPage)) {
                if (issue.isDownloaded()) {
                    neighborPage = neighborPage.previousPage();
                } else {
                    neighborPage = neighborPage.nextPage();
                }
            }

            // When the neighbour belongs to another section, the current title is shifted so it
            // keeps gap pixels away from that section's title.
            if (neighborPage != null && !neighborPage.section.equals(firstVisiblePage.section)) {
                int neighborPosition = pageAdapter.indexOfPage(neighborPage);
                if (neighborPosition != -1) {
                    PageViewHolder neighbour = (PageViewHolder) pageView.findViewHolderForAdapterPosition(neighborPosition);
                    if (neighbour != null) {
                        PageSliderPageView nVPageView = neighbour.pageViewRight;
                        if (issue.isDownloaded()) {
                            int titleEnd = neighbour.itemView.getRight() - finalGap;
                            if (neighborPage.equals(neighbour.pageView.page) && nVPageView.page != null) {
                                titleEnd -= nVPageView.getWidth();
                            }
                            titleEnd += gap;
                            // Downloaded: titleEnd replaces the position only when it lies past
                            // the strip width minus the title width.
                            if (titleEnd > pageView.getMeasuredWidth() - titleTextView.getMeasuredWidth()) {
                                translationX = titleEnd;
                            }
                        } else {
                            int nextTitleStart = neighbour.itemView.getLeft() + finalGap;
                            if (neighborPage.equals(nVPageView.page)) {
                                nextTitleStart += nVPageView.getLeft();
                            }
                            int currentTitleEnd = titleTextView.getMeasuredWidth() + gap;
                            // Example: title 180 px plus gap 15 ends at 195. A neighbour title
                            // starting at 200 changes nothing, while one starting at 170 moves
                            // this title to 170 - 195 = -25.
                            if (currentTitleEnd > nextTitleStart) {
                                translationX = nextTitleStart - currentTitleEnd;
                            }
                        }
                    }
                }
            }
            titleTextView.setTranslationX(translationX);

            // A section named only by the page number is shown as empty text. Because the text
            // then differs from the section, the next call binds it again.
            if (String.valueOf(firstVisiblePage.index)
                      .equals(firstVisiblePage.section)) {
                titleTextView.setText("");
            }
        }
    }

    /**
     * Registers for configuration and memory callbacks; onDetachedFromWindow unregisters them, so
     * attach and detach must come in pairs.
     */
    @Override
    public final void onAttachedToWindow() {
        getContext().registerComponentCallbacks(configCallbacks);
        super.onAttachedToWindow();
    }

    /**
     * Marks the controller destroyed so loadDocument's loops stop. It drops pending loads,
     * disposes the subscription, closes the PDF controller and removes both adapters, after which
     * hasItems is false.
     */
    @Override
    public final void onDetachedFromWindow() {
        getContext().unregisterComponentCallbacks(configCallbacks);
        controller.destroyed = true;
        controller.pendingLoads.clear();
        controller.loadDisposables.clear();
        DisposalHelper.dispose(controller.subscription);
        controller.subscription = null;
        PdfDocumentController pdfController = controller.pageFilter;
        if (pdfController != null) {
            pdfController.close();
        }
        controller.pageFilter = null;
        activeScroller = null;
        sectionView.setAdapter(null);
        pageView.setAdapter(null);

        highlightedHolder = null;

        isDetached = true;
        newspaperViewListener = null;

        super.onDetachedFromWindow();
    }

    /** Redraws the slider's items where they are, without scrolling to the current page. */
    public final void refresh() {
        refresh(true, false);
    }

    /**
     * keepScroll decides who owns the resulting scroll: true clears activeScroller so neither list
     * follows, and false makes the strip active so the section list follows. forceScroll scrolls
     * only when the current item is outside the completely visible range.
     */
    public final void refresh(boolean keepScroll, boolean forceScroll) {
        if (!hasItems()) {
            return;
        }

        RecyclerView.Adapter sectionAdapter = sectionView.getAdapter();
        RecyclerView pageView = this.pageView;
        PageSliderAdapter pageAdapter = (PageSliderAdapter) pageView.getAdapter();

        // Both adapters are rebound on every call, even when no scroll follows.
        sectionAdapter.notifyDataSetChanged();
        pageAdapter.notifyDataSetChanged();

        if (forceScroll) {
            int currentPageIndex = pageAdapter.indexOfPage(getCurrentPage());
            // If the current page is not in any item, the method returns here, after the adapters
            // have already been notified.
            if (currentPageIndex == -1) {
                return;
            }

            PageSliderItem currentItem = pageAdapter.getItem(currentPageIndex);
            LinearLayoutManager layoutManager = ((LinearLayoutManager) pageView.getLayoutManager());
            int alreadyVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
            int completelyVisible = layoutManager.findLastCompletelyVisibleItemPosition();
            if (currentPageIndex < alreadyVisible || currentPageIndex > completelyVisible) {
                // Places the item so its left page ends at the strip's centre. Example: width 1000
                // and leftWidth 300 give offset 200, so the left page spans 200 to 500.
                int anchorOffset = (int) (getPagesWidth() / 2.0f) - currentItem.leftWidth;
                if (keepScroll) {
                    activeScroller = null;
                } else {
                    activeScroller = pageView;
                }

                ((LinearLayoutManager) pageView.getLayoutManager()).scrollToPositionWithOffset(currentPageIndex, anchorOffset);
                post(new TaskRunnable(this, 7));
            }
        }
    }
}
