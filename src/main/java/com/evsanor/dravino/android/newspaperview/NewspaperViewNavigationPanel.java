/*
 * Drives a side navigation panel for the newspaper reader that slides horizontally in and out of
 * view, holding a calendar of issue dates, a title, optional search, action buttons and page/text
 * view-mode tabs. setItem must run first: it inflates the layout, binds the view fields, stores
 * the issue and parks the panel off-screen, and later methods use those fields and the issue
 * without null checks. Position lives only in translationX; slideTo, moveBy, setDragProgress and
 * animateAutoScroll each cancel any running scrollAnimator before changing it, and animators write
 * through MyAnimation.setScrollX. The hidden side depends on the issue: +maxWidth when it is
 * downloaded, -maxWidth otherwise. loadIssue fills the calendar from the local library, then
 * applyIssueDates replaces those dates when the repository stream delivers a non-empty publication
 * list.
 */
package com.evsanor.dravino.android.newspaperview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.DraviNoApp;
import app.cache.EventBus;
import app.catalog3.LatestIssuesRepository;
import app.config.AppConfig;
import app.core.Resource;
import app.download.Issue;
import app.feed.FeedViewHolderFactory;
import app.homefeed.ActionClickListener2;
import app.listeners2.ViewClickListener;
import logging.ErrorLogger;
import app.toolbar.ToolbarActionEvent;

import ch.laregione.app.R;

import com.applovin.impl.t9_2;
import com.google.android.material.button.MaterialButton;
import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.IssueDateInfo;
import com.evsanor.dravino.android.core.catalog.Publication;
import com.evsanor.dravino.android.search.SearchView;
import com.evsanor.dravino.android.view.CalendarView;

import java.util.ArrayList;
import java.util.List;

public class NewspaperViewNavigationPanel extends LinearLayout {
    public Issue issue;
    public TextView titleView;
    public SearchView searchView;
    public View moreView, radioView, favoriteView, fontView, fontIncreaseView, fontDecreaseView;
    public View[] actionViews;
    public View textViewButton, pageViewButton, pageViewSelected, textViewSelected, bottomView;
    public ImageView pageViewIcon, textViewIcon;
    public TextView pageViewLabel, textViewLabel;
    public boolean autoScrollEnabled;
    public ObjectAnimator scrollAnimator;
    /**
     * Receives the observer subscribed in loadIssue; its d() is called before each new
     * subscription and again in onDetachedFromWindow.
     */
    public final s00.a_2 disposables = new s00.a_2();
    /**
     * Both colors are resolved once at construction; setViewMode paints the active tab white and
     * the other tab in colorOnSecondary.
     */
    public final int whiteColor = getContext().getColor(R.color.white);
    public final int onSecondaryColor = getContext().getColor(R.color.colorOnSecondary);
    // While set, drag offsets passed to moveBy are ignored.
    public boolean locked = true;
    /**
     * Target object for every ObjectAnimator here, so animating its "scrollX" moves this panel.
     */
    public final MyAnimation scrollHelper = new MyAnimation();
    public CalendarView calendarView;
    /**
     * Set by the first loadIssue call that has an issue, so the local-catalog fill of the calendar
     * runs only once per panel.
     */
    public boolean datesLoaded;
    /**
     * Read once when the class loads; used as the slide distance on large layouts.
     */
    public final static int tabletWidth = NewspaperView.navigationPanelWidth();
    /** No display flags set: the panel's default state, as PageViewToolbar.DEFAULT_FLAGS. */
    public static final int DEFAULT_FLAGS = 0;
    /**
     * While true, moveBy only follows the finger and does not start the auto-scroll snap.
     */
    public boolean dragging;

    public NewspaperViewNavigationPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarView getCalendarView() {
        return calendarView;
    }

    /**
     * Slide distance: the fixed panel width when isSdkAtLeastThree is true, otherwise the real
     * screen width, so on phones the panel travels a full screen width.
     */
    public int getMaxWidth() {
        return FeedViewHolderFactory.isSdkAtLeastThree() ? tabletWidth : FeedViewHolderFactory.getRealScreenSize(getContext()).x;
    }

    public View getMoreView() {
        return moreView;
    }

    public SearchView getSearchView() {
        return searchView;
    }

    /**
     * Hidden actions use GONE so they free their space; an action with no matching branch is
     * ignored.
     */
    public void setActionVisibility(ToolbarActionEvent.Action action, boolean visible) {

        int visibility = visible ? View.VISIBLE : View.GONE;

        if (ToolbarActionEvent.Action.Radio.equals(action)) {
            radioView.setVisibility(visibility);
        } else if (ToolbarActionEvent.Action.Font.equals(action)) {
            fontView.setVisibility(visibility);
        } else if (ToolbarActionEvent.Action.FontIncrease.equals(action)) {
            fontIncreaseView.setVisibility(visibility);
        } else if (ToolbarActionEvent.Action.FontDecrease.equals(action)) {
            fontDecreaseView.setVisibility(visibility);
        } else if (ToolbarActionEvent.Action.More.equals(action)) {
            moreView.setVisibility(visibility);
        } else if (ToolbarActionEvent.Action.PageView.equals(action)) {
            pageViewButton.setVisibility(visibility);
        } else if (ToolbarActionEvent.Action.TextView.equals(action)) {
            textViewButton.setVisibility(visibility);
        } else if (ToolbarActionEvent.Action.Favorites.equals(action)) {
            favoriteView.setVisibility(visibility);
        }
    }

    /**
     * Static so callers can post toolbar actions without a panel instance.
     */
    public static void postActionEvent(ToolbarActionEvent.Action action) {
        EventBus.INSTANCE.accept(new ToolbarActionEvent(action));
    }

    /**
     * Subscriber callback from loadIssue. Loading states are skipped, so the calendar keeps its
     * current dates while a fetch runs. Any other state with a non-empty list replaces the dates
     * with one entry per publication; a null or empty list falls back to the local library dates.
     * The issue's own date is passed as the selected date in either case.
     */
    public static void applyIssueDates(NewspaperViewNavigationPanel parent, Resource<List<Publication>> data) {
        if (data instanceof Resource.Loading) {
            return;
        }
        final List<Publication> issues = data.getData();
        final List<IssueDateInfo> dateInfos = new ArrayList<>();
        if (issues != null && issues.size() != 0) {
            for (Publication issue : issues) {
                dateInfos.add(new IssueDateInfo(issue));
            }
        } else {
            dateInfos.addAll(parent.getIssueCatalogDates());
        }
        parent.calendarView.setData(parent.issue.getIssueDate(), dateInfos, "", false);
        parent.calendarView.refresh();
    }

    private AppConfig getAppConfiguration() {
        return DraviNoApp.getExistingInstance().getAppConfiguration();
    }

    /**
     * Does nothing until setItem has stored an issue. The first call fills the calendar at once
     * from local library dates, so it has content before any remote result arrives. Each call then
     * subscribes to the repository stream keyed by the issue's service and cid, sending data to
     * applyIssueDates and errors to ErrorLogger.
     */
    public final void loadIssue(LatestIssuesRepository viewModel) {
        if (issue == null) return;
        if (!datesLoaded) {
            datesLoaded = true;
            List<IssueDateInfo> dateInfos = getIssueCatalogDates();
            calendarView.setData(issue.getIssueDate(), dateInfos, "", false);
            calendarView.refresh();
        }

        disposables.d();
        Service service = DraviNoApp.getExistingInstance().getServiceManager().getService(issue.getServiceName());
        // The pair of service and cid is the key for both the subject lookup and the observeIssues
        // call below.
        kotlin.Pair<Service, String> args = new kotlin.Pair<>(service, issue.getCid());
        io.reactivex.Observable<Resource<List<Publication>>> source = viewModel.getOrCreateSubject(args);
        viewModel.observeIssues(args, null);

        y00.k_2<Resource<List<Publication>>> observer =
                new y00.k_2<>(data -> applyIssueDates(this, data), new ErrorLogger(12), w00.a_2.c);
        source.subscribeOn(n10.a_2.c)
                .observeOn(r00.a_2.a())
                .subscribe(observer);
        // Registered so the next loadIssue or a detach can reach this observer.
        disposables.c(observer);
    }

    /**
     * Builds one calendar entry per library issue sharing the current issue's cid; duplicate dates
     * are kept as they are. Requires issue to be set.
     */
    private List<IssueDateInfo> getIssueCatalogDates() {
        final ArrayList<IssueDateInfo> dateInfos = new ArrayList<>();
        DraviNoApp app = DraviNoApp.getExistingInstance();
        ArrayList<Issue> issuesList = app.getMyLibraryCatalog().getItemsByCid(issue.getCid());
        for (Issue item : issuesList) {
            dateInfos.add(new IssueDateInfo(item.getIssueDate()));
        }
        return dateInfos;
    }

    /**
     * Must be called before the other methods: it inflates the layout into this panel and binds
     * the fields. It ends with every action hidden, the page tab selected, favorite shown as off
     * and the panel placed off-screen without animation.
     */
    public void setItem(Issue issue) {
        this.issue = issue;
        LayoutInflater inflater = LayoutInflater.from(getContext());

        inflater.inflate(R.layout.newspaper_view_navigation_panel, this);
        bottomView = findViewById(R.id.bottomView);
        View statusDummy = findViewById(R.id.statusDummy);
        // Sized to the status bar so content below starts under it; shown only on large layouts
        // whose user settings ask for a translucent status bar.
        statusDummy.getLayoutParams().height = FeedViewHolderFactory.getStatusBarHeight(getContext());
        statusDummy.setVisibility(FeedViewHolderFactory.isSdkAtLeastThree() && DraviNoApp.getExistingInstance().getUserSettings().translucentStatusBar ? VISIBLE : GONE);
        findViewById(R.id.topTablet).setVisibility(FeedViewHolderFactory.isSdkAtLeastThree() ? VISIBLE : GONE);
        if (FeedViewHolderFactory.isSdkAtLeastThree()) {
            // A downloaded issue hides to the right (+maxWidth), so its back arrow comes from the
            // right-hand slot of the layout.
            ImageView backTablet = findViewById(issue.isDownloaded() ? R.id.backRight : R.id.back);
            backTablet.setOnClickListener(new NavigationClickListener(this, 0));
        }
        // searchView stays null on phones; slideTo checks for that before clearing focus.
        if (FeedViewHolderFactory.isSdkAtLeastThree()) {
            searchView = (SearchView) findViewById(R.id.search);
            searchView.inflateView();
        }
        calendarView = (CalendarView) findViewById(R.id.calendarView);

        if (FeedViewHolderFactory.isSdkAtLeastThree()) {
            titleView = findViewById(R.id.txtTitle);
            titleView.setVisibility(VISIBLE);
        } else {
            titleView = findViewById(R.id.txtTitlePhone);
            View title = findViewById(R.id.titlePhone);
            title.setVisibility(VISIBLE);
            title.setOnClickListener(new t9_2(this, 1));
        }
        radioView = findViewById(R.id.radio);
        radioView.setOnClickListener(new DialogClickListener(this, 0));
        favoriteView = findViewById(R.id.favorite);
        fontView = findViewById(R.id.font);
        fontView.setOnClickListener(new FavoriteClickListener(this, 0));
        fontIncreaseView = findViewById(R.id.font_increase);
        fontView.setOnClickListener(new PurchaseClickListener(this, 0));
        fontDecreaseView = findViewById(R.id.font_decrease);
        fontView.setOnClickListener(new com.braze.ui.inappmessage.views.c_2(this, 1));
        moreView = findViewById(R.id.more);
        moreView.setOnClickListener(new ToolbarClickListener(this, 0));
        // Groups the five toolbar actions so they can be hidden together below; favorite and the
        // view-mode buttons are not part of it.
        actionViews = new View[]{radioView, fontView, fontDecreaseView, fontIncreaseView, moreView};

        pageViewButton = findViewById(R.id.page_view_button);

        textViewButton = findViewById(R.id.text_view_button);
        textViewButton.setContentDescription(getContext().getString(R.string.text_view_desc));
        pageViewSelected = findViewById(R.id.page_view_selected);
        textViewSelected = findViewById(R.id.text_view_selected);
        pageViewIcon = findViewById(R.id.icPageView);
        textViewIcon = findViewById(R.id.icTextView);
        pageViewLabel = findViewById(R.id.txtPageView);
        textViewLabel = findViewById(R.id.txtTextView);
        View exit = findViewById(R.id.exit_pr);
        exit.setVisibility(GONE);
        exit.setOnClickListener(new NavigationEventClickListener());
        ((TextView) exit.findViewById(R.id.exit_pr_text)).setText(getAppConfiguration().sdkModeOptions.exitButtonText);
        // Every grouped action starts hidden; setActionVisibility reveals them one at a time.
        for (View actionView : actionViews) {
            actionView.setVisibility(GONE);
        }
        setViewMode(true);
        pageViewButton.setOnClickListener(new ActionClickListener2(this, 1));
        textViewButton.setOnClickListener(new ViewClickListener(this, 2));
        favoriteView.setOnClickListener(new ActionClickListener(this, 0));
        setIsFavorite(false);
        // Pads the bottom by the navigation bar height; onLayout reapplies this on each layout
        // change.
        bottomView.getLayoutParams().height = FeedViewHolderFactory.getNavigationBarHeight(getContext());
        // Duration 0 with show false puts the panel straight at its hidden position, +maxWidth or
        // -maxWidth.
        slideTo(0, false);

    }

    /**
     * The active tab gets white icon and label and a visible underline; the other tab uses
     * colorOnSecondary and an INVISIBLE underline, which keeps its space so the tabs do not shift.
     */
    public final void setViewMode(boolean pageView) {
        if (pageView) {
            pageViewIcon.setColorFilter(whiteColor);
            textViewIcon.setColorFilter(onSecondaryColor);
            pageViewLabel.setTextColor(whiteColor);
            textViewLabel.setTextColor(onSecondaryColor);
        } else {
            pageViewIcon.setColorFilter(onSecondaryColor);
            textViewIcon.setColorFilter(whiteColor);
            pageViewLabel.setTextColor(onSecondaryColor);
            textViewLabel.setTextColor(whiteColor);
        }
        pageViewSelected.setVisibility(pageView ? View.VISIBLE : View.INVISIBLE);
        textViewSelected.setVisibility(!pageView ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public final void onDetachedFromWindow() {
        disposables.d();
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (changed) {
            bottomView.getLayoutParams().height = FeedViewHolderFactory.getNavigationBarHeight(getContext());
        }

        if (changed) {
            if (!FeedViewHolderFactory.isSdkAtLeastThree() && getTranslationX() != 0) {
                slideTo(0, false);
            }
        }
    }

    /**
     * Settles the panel after a step outside a drag. It returns early when auto-scroll is off,
     * when a downloaded issue's panel already sits at maxWidth, or when another issue's panel sits
     * at 0. Otherwise it animates toward the hidden side, maxWidth or -maxWidth, over 200 ms after
     * a 200 ms delay.
     */
    public final void animateAutoScroll() {
        final int maxWidth = getMaxWidth();

        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }

        if (!autoScrollEnabled) return;

        if (issue.isDownloaded() && getTranslationX() == maxWidth ||
                !issue.isDownloaded() && getTranslationX() == 0) {
            return;
        }

        float startX = getTranslationX();
        float endX = issue.isDownloaded() ? maxWidth : -maxWidth;
        scrollAnimator = ObjectAnimator.ofFloat(scrollHelper, "scrollX", startX, endX);
        scrollAnimator.setDuration(200)
                .setInterpolator(new DecelerateInterpolator());
        scrollAnimator.setStartDelay(200);
        scrollAnimator.start();
    }

    /**
     * Places the panel for a drag fraction clamped to 0..1, where 1 means fully shown. value runs
     * from -maxWidth to 0, and the offset passed to moveBy is chosen so the panel lands exactly
     * there: with maxWidth 1000 and weight 0.25, value is -750; a non-downloaded panel at -1000
     * gets offset 250 and lands at -750, and a downloaded panel at 1000 gets offset 250 and lands
     * at 750.
     */
    public final void setDragProgress(float weight) {
        weight = Math.max(0, Math.min(1, weight));

        // Made visible first so a panel hidden with setVisibility appears as the drag starts.
        NewspaperViewNavigationPanel.this.setVisibility(VISIBLE);

        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }

        final int maxWidth = getMaxWidth();
        float value = maxWidth * weight + -maxWidth;

        if (issue.isDownloaded()) {
            moveBy(getTranslationX() + value);
        } else {
            moveBy(value - getTranslationX());
        }
    }

    /**
     * A positive offset always moves the panel toward being shown: a downloaded issue subtracts it
     * and clamps to 0..maxWidth, any other issue adds it and clamps to -maxWidth..0. With maxWidth
     * 1000, a downloaded panel at 600 and offset 200 goes to 400; a non-downloaded panel at -600
     * goes to -400. Any running animation is cancelled even when locked.
     */
    public final void moveBy(float offset) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }

        if (locked) return;
        final int maxWidth = getMaxWidth();
        float x = issue.isDownloaded() ?
                Math.min(maxWidth, Math.max(0, getTranslationX() - offset)) :
                Math.max(-maxWidth, Math.min(0, getTranslationX() + offset));

        setTranslationX(x);

        // Outside a drag, each step hands off to animateAutoScroll so the panel snaps back.
        if (!dragging) {
            animateAutoScroll();
        }
    }

    public void setAutoScrollEnabled(boolean autoScrollEnabled) {
        this.autoScrollEnabled = autoScrollEnabled;
    }

    /**
     * Supports the two view types the layout may supply for favorite; any other type is left
     * unchanged.
     */
    public void setIsFavorite(boolean isFavorite) {
        if (favoriteView instanceof ImageView) {
            ((ImageView) favoriteView).setImageResource(isFavorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty);
        } else if (favoriteView instanceof MaterialButton) {
            MaterialButton button = (MaterialButton) favoriteView;
            if (isFavorite) {
                button.setText(getResources().getString(R.string.following));
                button.setTextColor(getResources().getColor(R.color.colorOnSecondary));
            } else {
                button.setText(getResources().getString(R.string.follow));
                button.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    // Moves the panel fully in (show) or out of view, animated when duration > 0.
    public void slideTo(int duration, boolean show) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }

        final int maxWidth = getMaxWidth();
        // Shown means translation 0; hidden means one full slide width off to the side given by
        // the download state.
        float value = show ? 0 : (issue.isDownloaded() ? maxWidth : -maxWidth);
        // When the panel is already at the target, nothing is animated and scrollAnimator stays
        // null after the cancel above.
        if (getTranslationX() != value) {
            if (duration > 0) {
                scrollAnimator = ObjectAnimator.ofFloat(scrollHelper, "scrollX", getTranslationX(), value);
                scrollAnimator.setDuration(duration)
                        .setInterpolator(new DecelerateInterpolator());
                scrollAnimator.start();
            } else {
                setTranslationX(value);
            }
        }

        // Hiding also clears search focus so the off-screen field stops holding focus; phones have
        // no searchView.
        if (!show && searchView != null) {
            searchView.clearFocus();
        }
    }

    public void hide() {
        // Animated hide over 200 ms.
        slideTo(200, false);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    // Target of the "scrollX" property animation; shifts the panel horizontally.
    @Keep
    public class MyAnimation {
        private MyAnimation() {}

        public void setScrollX(float x) {
            setTranslationX(x);
        }
    }
}
