/*
 * Builds the reader's toolbar: a top bar with title or masthead image, page position, search and
 * mode buttons, and a bottom bar of tools with a compact page slider. The constructor inflates the
 * layout and wires click listeners, checking most views for null so layouts without them still
 * work. setItem must then run before updateTitle: it stores the issue, picks a masthead image
 * matching the dark or light theme and formats the date label that prefixes the page position.
 * postAction and switchMode send toolbar actions out as ToolbarActionEvent objects on the shared
 * EventBus.
 */
package com.evsanor.dravino.android.newspaperview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cache.EventBus;
import app.callbacks.ClickListener;
import app.di.AztecWriter;
import app.download.Issue;
import app.feed.FeedViewHolderFactory;
import app.homefeed.DialogActionClickListener;
import app.homefeed.SettingsActionClickListener;
import app.homefeed.ViewActionClickListener;
import app.layout4.PageItem;
import app.listeners2.ViewClickListener;
import logging.Logger;
import app.toolbar.ToolbarActionEvent;

import ch.laregione.app.R;

import com.applovin.impl.bb_2;
import com.evsanor.dravino.android.pageslider.PageSliderCompact;
import com.evsanor.dravino.android.search.SearchView;

import java.io.File;
import java.util.Locale;

public class PageViewToolbar extends RelativeLayout {
    public final View topView, bottomView;
    public final SearchView searchView;
    public Issue issue;
    public String dateLabel;
    public final TextView titleView, currentPositionView;
    public final ImageView mastheadView, pageModeButton, switchToSfButton, listenButton, shareButton, bookmarkButton;
    public final View switchToSfBlankSpaceView;
    public final PageSliderCompact pageSlider;

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Binds all final view fields here, so they are ready right after construction. topView and
     * pageModeButton are used without null checks, so the inflated layout must contain them.
     */
    public PageViewToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);

        inflater.inflate(R.layout.page_view_toolbar, this);

        topView = findViewById(R.id.pageViewToolbarTop);

        searchView = findViewById(R.id.searchView);
        if (searchView != null)
            searchView.setIconifiedByDefault(true);

        titleView = findViewById(R.id.title);
        mastheadView = findViewById(R.id.title_masthead);
        currentPositionView = findViewById(R.id.title_current_position);
        pageSlider = findViewById(R.id.pageSliderCompact);

        pageModeButton = findViewById(R.id.icPageMode);
        pageModeButton.setOnClickListener(new SwitchClickListener(this, 0));

        ImageView more = findViewById(R.id.icMore);
        if (more != null)
            more.setOnClickListener(new ViewClickListener(this, 3));

        // Large layouts get home and page-slider buttons; phones get a back button instead.
        if (FeedViewHolderFactory.isSdkAtLeastThree()) {
            ImageView icHome = findViewById(R.id.icHome);
            if (icHome != null)
                icHome.setOnClickListener(new DialogActionClickListener(this, 2));

            if (findViewById(R.id.icPageSlider) != null)
                findViewById(R.id.icPageSlider).setOnClickListener(new ViewActionClickListener(this, 2));

        } else {
            ImageView backButton = findViewById(R.id.back);
            if (backButton != null)
                backButton.setOnClickListener(new com.braze.ui.inappmessage.d_2(this, 1));
        }

        bottomView = findViewById(R.id.bottom);

        View toc = findViewById(R.id.tools_toc);
        if (toc != null)
            toc.setOnClickListener(new MultiViewClickListener(this, 0));

        listenButton = findViewById(R.id.iv_tools_listen);
        if (listenButton != null)
            listenButton.setOnClickListener(new SettingsActionClickListener(this, 1));

        switchToSfButton = findViewById(R.id.tools_switch_to_sf);
        if (switchToSfButton != null)
            switchToSfButton.setOnClickListener(new bb_2(this, 1));

        switchToSfBlankSpaceView = findViewById(R.id.tools_switch_to_sf_blank_space);

        ImageView more2 = findViewById(R.id.tools_more);
        if (more2 != null)
            more2.setOnClickListener(new ClickListener(this, 2));

        shareButton = findViewById(R.id.tools_share);
        if (shareButton != null)
            shareButton.setOnClickListener(new com.braze.ui.inappmessage.factories.b_2(this, 1));

        bookmarkButton = findViewById(R.id.tools_bookmark);
        if (bookmarkButton != null)
            bookmarkButton.setOnClickListener(new MultiActionClickListener(this, 0));

        // Sets the initial single-page icon.
        setDoublePage(false);
    }

    /**
     * Sets the state of the bottom bar as a bottom sheet state: 3 (expanded) shows it, 5 (hidden)
     * hides it; other states leave it as it is.
     */
    public void setMode(int mode) {
        if (mode == 3) {
            setBottomVisibility(true);
        } else if (mode == 5) {
            setBottomVisibility(false);
        }
    }

    /**
     * Shows or hides the tool bar and the page slider together.
     */
    public void setBottomVisibility(boolean visible) {
        setBottomVisibility(visible, visible);
    }

    /**
     * bottomView and pageSlider may be absent; each flag acts only on the view that exists, and
     * hidden views use GONE.
     */
    public void setBottomVisibility(boolean button, boolean slider) {
        if (bottomView != null)
            bottomView.setVisibility(button ? VISIBLE : GONE);
        if (pageSlider != null)
            pageSlider.setVisibility(slider ? VISIBLE : GONE);
    }

    /**
     * INVISIBLE keeps the top bar's space, so content below does not jump, unlike the bottom bar,
     * which uses GONE.
     */
    public void setTopVisibility(boolean visible) {
        topView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The source view travels with the action in the event.
     */
    public static void postAction(ToolbarActionEvent.Action action, View source) {
        EventBus.INSTANCE.accept(new ToolbarActionEvent(action, source));
    }

    /** Asks the reader to switch to the given mode; anchor is the view it came from (may be null). */
    public void switchMode(ToolbarActionEvent.Action mode, View anchor) {
        postAction(mode, anchor);
    }

    /**
     * Turns the home button into a back arrow, replacing the listener set in the constructor and
     * its accessibility description; no-op when the layout has no icHome.
     */
    public final void showBackButton() {
        ImageView back = findViewById(R.id.icHome);
        if (back != null) {
            back.setImageDrawable(getContext().getDrawable(R.drawable.ic_arrow_back_black_24dp));
            back.setOnClickListener(new NavigationClickListener(this, 1));
            back.setContentDescription(getContext().getString(R.string.back_desc));
        }
    }

    /**
     * Hides the button that opens the navigation panel, for readers without one.
     */
    public void hideNavigation() {
        View home = findViewById(R.id.icHome);
        if (home != null) {
            home.setVisibility(GONE);
        }
    }

    public SearchView getSearchView() {
        return searchView;
    }

    public void setDoublePage(boolean doublePage) {
        // Switches between two icon resources for double and single page; no-op when the button is
        // missing.
        if (pageModeButton != null)
            pageModeButton.setImageResource(doublePage ? 2131231155 : 2131231143);
    }

    public void setDoublePageVisibility(boolean visible) {
        if (pageModeButton != null)
            pageModeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * On large layouts, aligns one view to the parent's right edge: icHome for downloaded issues,
     * the top-right group otherwise. The masthead is the white one in dark theme and the color one
     * in light theme; when the matching file is missing nothing changes and the text title stays.
     */
    public void setItem(Issue issue) {
        this.issue = issue;

        if (FeedViewHolderFactory.isSdkAtLeastThree()) {
            View searchContainer = findViewById(issue.isDownloaded() ? R.id.icHome : R.id.pageViewToolbarTopRight);
            if (searchContainer != null) {
                ((RelativeLayout.LayoutParams) searchContainer.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        }
        boolean isDarkTheme = AztecWriter.isDarkTheme(getContext());

        if (issue.getWhiteMastheadDir().exists() && isDarkTheme) {
            setMastHead(issue.getWhiteMastheadDir());
        } else if (issue.getColorMastheadDir().exists() && !isDarkTheme) {
            setMastHead(issue.getColorMastheadDir());
        }

        // Formatted with the device's default locale; updateTitle shows it alone when no pages are
        // known and as a prefix otherwise.
        dateLabel = issue.getIssueIdentity().formatDate(getResources().getString(R.string.date_format_1), Locale.getDefault());
        updateTitle(false);
    }

    /**
     * A null bitmap from decodeFile is thrown and caught in the same block, so an undecodable file
     * takes the same path as any other error: it is logged, the image is hidden and the text title
     * is shown. Does nothing when the layout has no masthead view.
     */
    public void setMastHead(File f) {
        View title = titleView;
        if (mastheadView != null) {
            try {
                final Bitmap myBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                if (myBitmap == null)
                    throw new IllegalStateException("Masthead could not be decoded: " + f.getAbsolutePath());
                mastheadView.setImageBitmap(myBitmap);
                mastheadView.setVisibility(VISIBLE);
                title.setVisibility(GONE);
            } catch (Throwable err) {
                Logger.logError(err);
                mastheadView.setVisibility(GONE);
                title.setVisibility(VISIBLE);
            }
        }
    }

    // Shows the current page (or spread) and page count, prefixed by the issue date.
    public final void updateTitle(boolean showSwipe) {
        if (currentPositionView != null) {
            currentPositionView.setVisibility(View.VISIBLE);

            // With no layout holder or an empty ordered page list, only the date is shown and the
            // slider is left as it is.
            if (issue.layoutHolder == null ||
                    issue.layoutHolder.getOrderedPages(false) == null ||
                    issue.layoutHolder.getOrderedPages(false).size() <= 0) {
                currentPositionView.setText(dateLabel);
                return;
            }

            // currentPage is 1-based, so page 1 reads index 0 of the ordered list.
            PageItem page = issue.layoutHolder.getOrderedPages(false).get(issue.currentPage - 1);
            String position;
            // A single page number is shown unless swiping is on and the page is neither leading
            // nor trailing; then two numbers form the spread. For index 4, a downloaded issue
            // shows 5 then 4 and any other shows 4 then 5; the download state is passed to the
            // format as a further argument.
            if (!showSwipe || page.isTrailing() || page.isLeading()) {
                position = String.format(getContext().getString(R.string.title_page), page.index, issue.getDownloadState());
            } else {
                if (issue.isDownloaded()) {
                    position = String.format(getContext().getString(R.string.title_page_spread), page.index + 1, page.index, issue.getDownloadState());
                } else {
                    position = String.format(getContext().getString(R.string.title_page_spread), page.index, page.index + 1, issue.getDownloadState());
                }
            }

            if (!TextUtils.isEmpty(dateLabel)) {
                // Joins date and position with a middle dot, giving "date · position".
                position = String.format("%1$s \u00b7 %2$s", dateLabel, position);
            }

            currentPositionView.setText(position);

            // The slider is shown only once a real page position is known.
            if (pageSlider != null) {
                pageSlider.showSlider();
            }
        }
    }

    public void setTitle(String title) {
        if (titleView != null)
            titleView.setText(title);
    }
}
