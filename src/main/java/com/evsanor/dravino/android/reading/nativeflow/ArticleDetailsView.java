/*
 * Builds a native article page in code and fills it from an Article. showArticle is the entry
 * point: it keeps its arguments, resets translation state, binds the article and its images, and
 * renders the header, body, images and footer in that order. It then subscribes once to event
 * streams and, when the article has no text lines yet, fetches the full text through contentState.
 * Full-text and translation fetches both go through requestArticle, which reads the first entry of
 * the server's article array. Reverting a translation rebinds shownArticle, and the popup subclass
 * can collapse the page to its header height.
 */
package com.evsanor.dravino.android.reading.nativeflow;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import app.DraviNoApp;
import app.api.SearchItemsApi;
import app.article.popup.ArticleDetailsClickListener;
import app.article.popup.ArticleImageListener;
import app.article.popup.ArticleRefreshObserver;
import app.article.popup.ArticleStateObserver;
import app.article.popup.ArticleUpdateConsumer;
import app.article.popup.GalleryDismissListener;
import app.article.popup.OpenSource;
import app.article.popup.TaggedClickListener;
import app.article.popup.TaggedObserver;
import app.article4.ArticleParser;
import app.cache.EventBus;
import app.config.AppConfig;
import app.core.AppDialogs;
import app.core.Resource;
import app.feed2.DetailsMode;
import app.gallery.GalleryPagerAdapter;
import app.layout4.Article;
import app.layout4.Article2;
import app.layout4.IssueLayout;
import app.layout4.RelatedLink;
import app.layout4.TextBlock;
import app.navigation.Router;
import com.evsanor.dravino.android.core.RouterFragment;
import app.profile.UserProfile;
import app.reading.ArticleScrollTarget;
import app.reading.layout.ArticleVoteController;
import app.reading.layout.TextStyler;
import app.resourcedownload.TranslationLanguages;
import app.runnables.DeferredTask;
import appevents.ProfileUpdate;
import ch.laregione.app.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.newspaperview.NavigationClickListener;
import com.evsanor.dravino.android.newspaperview.SwitchClickListener;
import com.evsanor.dravino.android.reading.nativeflow.comments.RawCommentsThreadView;
import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.dravino.android.reading.nativeflow.views.RelatedStoriesView;
import com.evsanor.dravino.android.reading.simple.ArticleGallery;
import com.evsanor.dravino.android.reading.simple.ArticleImages;
import com.evsanor.dravino.android.reading.simple.ArticleLayoutBase;
import com.evsanor.dravino.android.view.ParallaxOverScrollView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Pair;
import app.stats.ReadingStatistics;
import readingmap.ReadingMapHelper;

/**
 * The native article page: a scrolling column with the source line, title, translation badge,
 * lead image, byline, body text, further images, related links, votes, related stories and the
 * inline comment thread. It owns the translation state of the shown article and hands navigation
 * to its {@link ArticleDetailsListener}.
 */
public class ArticleDetailsView extends ArticleLayoutBase {

    /** Shown in image slots until the image itself has loaded. */
    public static final ColorDrawable PLACEHOLDER_DRAWABLE = new ColorDrawable(Color.rgb(0xE0, 0xE0, 0xE0));

    /**
     * May be null: the two-argument constructor passes null. Only a toolbar that is a ViewGroup
     * gets an ArticleScrollTarget, stored in colorizer.
     */
    public final View toolbar;
    /**
     * Slid down by Presenter.onAddCommentOpened and back up by Presenter.closeComments; when it is
     * null, both skip the animation.
     */
    public final View bottomToolbar;
    /**
     * When this is null, startObserving never observes contentState, so the TaggedObserver that
     * reacts to load states is not attached.
     */
    public final LifecycleOwner lifecycleOwner;
    /**
     * Every subscription made in startObserving, loadContent and applyTranslation is passed to c()
     * on this object, and the vote controller receives it too; recycle calls d() on it.
     */
    public final s00.a_2 disposables = new s00.a_2();
    /** Times the reading of the article shown: restarted when its page is selected, released when another page is. */
    public final ReadingMapHelper tracker = new ReadingMapHelper(null, new ReadingStatistics("Articles", 1));

    /**
     * Holds the actions that inner controls trigger; commentsListener forwards onAction to its
     * openComments.
     */
    public final Presenter presenter = new Presenter();
    public final State state = new State();
    /**
     * This is the very object inside state, so a flag set through config is seen through
     * state.config and the reverse.
     */
    public final Config config = state.config;
    /**
     * Used by code that changes the shown article; each change reaches the listener's
     * onArticleUpdated only while a listener is set.
     */
    public final StateNotifier stateNotifier = new StateNotifier();
    /**
     * Holds the latest translation Resource; every update also goes to the badge and, when a
     * listener is set, to the host.
     */
    public final TranslationState fetchTranslatedContentState = new TranslationState();
    /** Translation results by article key and language code, so a language is fetched once. */
    public final HashMap<Pair<String, String>, Resource<Boolean>> pendingTranslations = new HashMap<>();
    /**
     * The shared AppDialogs instance, exposed through getUserNotification.
     */
    public final AppDialogs userNotification = AppDialogs.INSTANCE;
    /**
     * Opens external links in a browser activity for the page.
     */
    public final LinkHandler linkHandler = new LinkHandler();
    /**
     * Tracks at most one popup over the page; recycle and onDetachedFromWindow both close it.
     */
    public final MenuController menuController = new MenuController();
    /** The article load state; observed by a TaggedObserver of kind 0. */
    public final MutableLiveData<Resource<Article>> contentState = new MutableLiveData<>();

    /**
     * May be null; every call on it in this file checks for null first.
     */
    public ArticleDetailsListener listener;
    public Callbacks callbacks;
    public CommentsListener commentsListener;
    public Service service;
    /**
     * setMode maps null to OpenSource.None, so this field holds a value after any setMode call.
     */
    public OpenSource mode = OpenSource.None;
    /**
     * Derived from mode in setMode and never set on its own here.
     */
    public DetailsMode detailsMode = DetailsMode.ARTICLE_DETAILS;
    /**
     * A value of 1 gives the text column the wide side padding in updateLayout.
     */
    public int displayMode;
    public AppConfig appConfig;
    public AppConfig.ReadingSettings readingSettings;
    /**
     * When true, updateLayout uses the wide side padding whatever displayMode is.
     */
    public boolean isNewspaperMode;
    public String explicitHashtag;
    /**
     * Set true when loadContent starts. It is cleared on a failed load or in notifyLoaded, not by
     * a successful response alone.
     */
    public boolean loading;
    /**
     * Set by showArticle when the article already has text, or by notifyLoaded after a fetch;
     * isContentReady also needs an article.
     */
    public boolean contentReady;
    /**
     * When null, refreshHeader hides the avatar and clears the author name; updateFollowState does
     * nothing.
     */
    public UserProfile profile;
    /**
     * Read by onResourceLoaded and updateViews, which act on whether it is Loading, Failure or
     * carries an Article.
     */
    public Resource<?> resource;
    public Object details;

    /**
     * The image shown at the head of the page; null hides the header image and its caption.
     */
    public Article2 selectedItem;
    /**
     * Rebuilt from article.collectImages() on each bindArticle. layoutImages and
     * onArticleItemClick pass copies, so the grid and the gallery do not hold this list.
     */
    public List<Article2> articleItems = new ArrayList<>();
    /**
     * A snapshot of the article's images taken at the first translation request. showArticle sets
     * it back to null, so each new article takes a fresh snapshot.
     */
    public List<Article2> originalItems;
    /** The language the article is shown in when translated, else null. */
    public TranslationLanguages.Language translationOptions;
    /**
     * Non-null while a translated version is shown or requested; refreshControls shows the badge
     * only then.
     */
    public String translatedLanguageIso;
    /**
     * The farthest bottom edge reached so far, in scroll coordinates. For example, with a viewport
     * of 1200 px scrolled to 800 it becomes 2000, and scrolling back to 0 keeps 2000.
     */
    public int maxVisibleBottom;

    /**
     * Together with the fields below, these are the exact arguments of the last showArticle call.
     * applyTranslation rebinds shownArticle when it goes back to the original text.
     */
    public Article shownArticle;
    public Service shownService;
    public Object shownOptions;
    public Article2 shownExtras;
    public OpenSource shownMode;
    public TranslationLanguages.Language shownState;

    public final ParallaxOverScrollView scrollView;
    public final LinearLayout content;
    public final LinearLayout headerView;
    public final TextView sourceTitleView;
    public final TextView sourceLogoView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TranslationBadgeView translationBadge;
    public final View translatedInfo;
    public final TextView translatedIntoText;
    public final ImageView headerImage;
    public final TextView captionText;
    public final TextView bylineText;
    public final ImageView authorAvatar;
    public final TextView authorName;
    public final LinearLayout bodyView;
    /**
     * The image grid below the body text; layoutImages fills it for a given width.
     */
    public final ArticleImages adapter;
    public final LinearLayout linksView;
    public final View voteView;
    public final RelatedStoriesView relatedStoriesView;
    public final LinearLayout commentsContainer;
    public final ProgressBar progressBar;
    /**
     * Rebuilt by updateFooter whenever the shown article is a different object from the one it was
     * made for.
     */
    public ArticleVoteController voteController;
    /**
     * Created lazily by updateCommentsLayout. clearViews and recycle release it and set it to
     * null, so the next footer update builds a new thread.
     */
    public RawCommentsThreadView commentsView;
    /**
     * Set only when the toolbar is a ViewGroup. While it is set, refreshHeader leaves the source
     * title alone and scroll changes are forwarded to it.
     */
    public ArticleScrollTarget colorizer;

    /**
     * Without a toolbar or lifecycle owner, this view gets no colorizer and never observes
     * contentState.
     */
    public ArticleDetailsView(Context context, AttributeSet attrs) {
        this(context, attrs, null, null, null);
    }

    /**
     * Builds the whole view tree in code; the order of the addView calls is the top-to-bottom
     * order on screen. It reads the configuration from an app instance that must already exist.
     */
    public ArticleDetailsView(Context context, AttributeSet attrs, View toolbar, View bottomToolbar, LifecycleOwner lifecycleOwner) {
        super(context, attrs);
        this.toolbar = toolbar;
        this.bottomToolbar = bottomToolbar;
        this.lifecycleOwner = lifecycleOwner;
        this.appConfig = DraviNoApp.getExistingInstance().getAppConfiguration();
        this.readingSettings = appConfig.readingSettings;
        // Standard side padding; at a density of 2.0 this is 32 px.
        int pad = dp(16);

        scrollView = new ParallaxOverScrollView(context);
        // Scroll positions feed maxVisibleBottom and the colorizer; overscroll goes to callbacks.
        scrollView.listener = new ArticleDetailsScrollListener(this);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Content height wraps its children, so the scroll view can scroll past the screen.
        scrollView.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setPadding(pad, pad, pad, 0);
        content.addView(headerView);

        LinearLayout sourceLine = new LinearLayout(context);
        sourceLine.setOrientation(LinearLayout.HORIZONTAL);
        sourceLine.setGravity(Gravity.CENTER_VERTICAL);
        sourceLogoView = new TextView(context);
        sourceTitleView = new TextView(context);
        sourceTitleView.setCompoundDrawablePadding(dp(6));
        sourceLine.addView(sourceLogoView);
        sourceLine.addView(sourceTitleView);
        headerView.addView(sourceLine);

        titleText = new TextView(context);
        titleText.setOnClickListener(new NavigationClickListener(this, 3));
        // A long press asks the host for the article popup anchored on the title, at position 0,0.
        titleText.setOnLongClickListener(v -> {
            onActionClick(this);
            return true;
        });
        headerView.addView(titleText);
        subtitleText = new TextView(context);
        headerView.addView(subtitleText);

        translationBadge = new TranslationBadgeView(context);
        // Stays hidden until refreshControls finds a translation language set.
        translationBadge.setVisibility(GONE);
        translationBadge.setOnClickListener(new app.listeners2.ViewClickListener(this, 5));
        headerView.addView(translationBadge);
        LinearLayout translatedRow = new LinearLayout(context);
        translatedRow.setOrientation(LinearLayout.HORIZONTAL);
        translatedRow.setGravity(Gravity.CENTER_VERTICAL);
        translatedIntoText = new TextView(context);
        translatedIntoText.setId(R.id.tv_translated_into);
        ImageView infoIcon = new ImageView(context);
        infoIcon.setId(R.id.iv_translated_info);
        infoIcon.setImageResource(R.drawable.ic_translate_black_24dp);
        infoIcon.setContentDescription(context.getString(R.string.translation_disclaimer));
        infoIcon.setOnClickListener(new ArticleDetailsClickListener(this, 1));
        translatedRow.addView(translatedIntoText);
        translatedRow.addView(infoIcon);
        // The whole row is shown or hidden as one: applyTranslation shows it when a translation
        // arrives and hides it on revert.
        translatedInfo = translatedRow;
        translatedInfo.setVisibility(GONE);
        headerView.addView(translatedRow);

        headerImage = new ImageView(context);
        headerImage.setAdjustViewBounds(true);
        headerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A tap on the lead image opens the full-screen gallery at the selected image; with
        // nothing selected the tap does nothing.
        headerImage.setOnClickListener(v -> {
            if (selectedItem != null) {
                onArticleItemClick(selectedItem);
            }
        });
        content.addView(headerImage, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        captionText = new TextView(context);
        captionText.setPadding(pad, dp(4), pad, 0);
        content.addView(captionText);

        LinearLayout authorLine = new LinearLayout(context);
        authorLine.setOrientation(LinearLayout.HORIZONTAL);
        authorLine.setGravity(Gravity.CENTER_VERTICAL);
        authorLine.setPadding(pad, dp(8), pad, 0);
        authorAvatar = new ImageView(context);
        authorLine.addView(authorAvatar, new LinearLayout.LayoutParams(dp(32), dp(32)));
        authorName = new TextView(context);
        authorName.setPadding(dp(8), 0, 0, 0);
        authorLine.addView(authorName);
        bylineText = new TextView(context);
        bylineText.setPadding(dp(8), 0, 0, 0);
        authorLine.addView(bylineText);
        content.addView(authorLine);

        // Starts hidden; updateViews shows it only while resource is a Loading state.
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        content.addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        bodyView = new LinearLayout(context);
        bodyView.setOrientation(LinearLayout.VERTICAL);
        bodyView.setPadding(pad, dp(8), pad, 0);
        content.addView(bodyView);

        adapter = new ArticleImages(context, null);
        adapter.setListener(new ArticleImageListener(this));
        content.addView(adapter, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        linksView = new LinearLayout(context);
        linksView.setOrientation(LinearLayout.VERTICAL);
        linksView.setPadding(pad, dp(8), pad, 0);
        content.addView(linksView);

        // Inflated without attaching, so the XML layout params apply when it is added just below;
        // it stays hidden unless votes are enabled.
        voteView = LayoutInflater.from(context).inflate(R.layout.article_vote_control, content, false);
        voteView.setVisibility(GONE);
        content.addView(voteView);

        relatedStoriesView = new RelatedStoriesView(context);
        relatedStoriesView.setVisibility(GONE);
        content.addView(relatedStoriesView);

        commentsContainer = new LinearLayout(context);
        commentsContainer.setOrientation(LinearLayout.VERTICAL);
        commentsContainer.setOnClickListener(new app.homefeed.ToolbarBackListener(this, 6));
        content.addView(commentsContainer);
        // Any comments action goes to the full comments screen through the presenter.
        commentsListener = () -> presenter.openComments();

        // A null toolbar fails the instanceof test, so no colorizer is made.
        if (toolbar instanceof ViewGroup) {
            colorizer = new ArticleScrollTarget(this, (ViewGroup) toolbar);
        }
    }

    /**
     * The popup variant. It can collapse, opens collapsed, and toggles on a tap of the whole view.
     */
    public static final class PopupArticleDetailsView extends ArticleDetailsView {

        public PopupArticleDetailsView(Context context, AttributeSet attrs, View toolbar, View bottomToolbar, LifecycleOwner lifecycleOwner) {
            super(context, attrs, toolbar, bottomToolbar, lifecycleOwner);
            config.isEnabled = true;
            config.expandOnTap = true;
            // Only the flag is cleared here: the height changes only when toggleExpanded runs.
            state.expanded = false;
            setOnClickListener(new SwitchClickListener(this, 2));
        }
    }

    // ---------------------------------------------------------------------------------------
    // Binding

    public void setListener(ArticleDetailsListener listener) {
        this.listener = listener;
    }

    public void setMode(OpenSource mode) {
        // null becomes None. Only TextView mode gives DetailsMode.TEXT_VIEW; every other mode
        // gives ARTICLE_DETAILS.
        this.mode = mode == null ? OpenSource.None : mode;
        detailsMode = this.mode == OpenSource.TextView ? DetailsMode.TEXT_VIEW : DetailsMode.ARTICLE_DETAILS;
    }

    /**
     * Shows an article. The options and extras are kept so that the same state can be shown
     * again; a translation, when given, is requested at once.
     */
    public void showArticle(Article article, Service service, Object options, Article2 extras, OpenSource mode, TranslationLanguages.Language translation) {
        // Kept so applyTranslation can rebind the untranslated article later.
        shownArticle = article;
        shownService = service;
        shownOptions = options;
        shownExtras = extras;
        shownMode = mode;
        shownState = translation;
        // Falls back to the app's default service when none is given, so loading and comments
        // still have a service.
        this.service = service != null ? service : DraviNoApp.getExistingInstance().getServiceManager().getDefaultService();
        setMode(mode);
        this.article = article;
        // Clears any translation left from the previous article before anything is drawn.
        this.translationOptions = null;
        translatedLanguageIso = null;
        originalItems = null;
        translatedInfo.setVisibility(GONE);
        translationBadge.setVisibility(GONE);
        // A null lead image makes bindArticle pick the first collected image instead.
        Article2 lead = article.leadImage;
        bindArticle(article, lead);
        render();
        // Subscribes only on the first call; later calls return at once.
        startObserving();
        // An article without text lines is fetched in full; one with text is marked ready at once.
        if (article.textLines == null || article.textLines.isEmpty()) {
            loadContent();
        } else {
            contentReady = true;
        }
        // The translation is requested after the original has been rendered, so the original stays
        // on screen until the translated text arrives.
        if (translation != null) {
            applyTranslation(translation);
        }
        if (colorizer != null) {
            colorizer.updateContent(true);
        }
    }

    /**
     * Same as showArticle, under another name.
     */
    public void bind(Article article, Service service, Object options, Article2 extras, OpenSource mode, TranslationLanguages.Language translation) {
        showArticle(article, service, options, extras, mode, translation);
    }

    /** Takes the article and its selected image; the image list is taken from the article. */
    public void bindArticle(Article article, Article2 selected) {
        this.article = article;
        articleItems = article.collectImages();
        // Uses the given image when there is one, else the first collected image, else null when
        // the article has no images.
        selectedItem = selected != null ? selected : (articleItems.isEmpty() ? null : articleItems.get(0));
        image = selectedItem;
        caption = selectedItem != null && selectedItem.caption != null ? selectedItem.caption.text : null;
    }

    /**
     * Runs header, body, images and footer in this order; refreshHeader already calls
     * refreshImages, so images are refreshed twice.
     */
    public void render() {
        refreshHeader();
        refreshBody();
        refreshImages();
        updateFooter();
    }

    /**
     * Does nothing until an article has been bound.
     */
    public void reloadContent() {
        if (article != null) {
            render();
        }
    }

    /** Drops the views built for the body, links and comments before they are built again. */
    public void clearViews() {
        // The comment thread is released as well as removed, so it must be built again by
        // updateCommentsLayout.
        bodyView.removeAllViews();
        linksView.removeAllViews();
        commentsContainer.removeAllViews();
        if (commentsView != null) {
            commentsView.releaseResources();
            commentsView = null;
        }
    }

    public void refreshTitleText() {
        TextBlock title = article.getTitle(false);
        // Uses the article's display name when it has no title block.
        titleText.setText(title != null ? title.text : article.getDisplayName());
        TextBlock subtitle = article.subtitle;
        subtitleText.setText(subtitle != null ? subtitle.text : null);
        // Hidden for both a missing subtitle and an empty one.
        subtitleText.setVisibility(subtitle == null || TextUtils.isEmpty(subtitle.text) ? GONE : VISIBLE);
        TextStyler.applyHeadlineStyles(titleText, subtitleText, null);
    }

    public void refreshHeader() {
        if (article == null) {
            return;
        }
        refreshTitleText();
        // With a colorizer present, or in SmartFlow mode, the source title is not set here.
        if (colorizer == null && canShowSource()) {
            sourceTitleView.setText(article.source.getCreatorName());
        }
        TextBlock byline = article.byline;
        bylineText.setText(byline != null ? byline.text : null);
        TextStyler.applyByline(bylineText);
        if (profile != null) {
            authorName.setText(profile.nickname);
            // An empty photo URL hides the avatar instead of showing the placeholder.
            if (!TextUtils.isEmpty(profile.photoUrl)) {
                Glide.with(getContext()).load(profile.photoUrl).placeholder(PLACEHOLDER_DRAWABLE).into(authorAvatar);
                authorAvatar.setVisibility(VISIBLE);
            } else {
                authorAvatar.setVisibility(GONE);
            }
            if (profile.profileId != null) {
                // Only a profile with an id gets a click listener on the author name.
                authorName.setOnClickListener(new com.braze.ui.inappmessage.views.a_2(1, this, profile.profileId));
            }
        } else {
            authorAvatar.setVisibility(GONE);
            authorName.setText(null);
        }
        // The header image is refreshed together with the header text.
        refreshImages();
    }

    public void refreshBody() {
        // Cleared first, so repeated calls never stack paragraphs.
        bodyView.removeAllViews();
        if (article == null) {
            return;
        }
        // The summary, when it has text, goes first in bold above the paragraphs.
        TextBlock summary = article.getSummary();
        if (summary != null && !TextUtils.isEmpty(summary.text)) {
            TextView summaryView = new TextView(getContext());
            summaryView.setText(summary.text);
            TextStyler.applyBoldStyle(summaryView);
            bodyView.addView(summaryView);
        }
        // Uses wrappedTextLines when it has entries, else the lines collected from the article.
        List<TextBlock> lines = article.wrappedTextLines != null && !article.wrappedTextLines.isEmpty()
                ? article.wrappedTextLines : article.collectTextLines();
        for (TextBlock line : lines) {
            // Null and empty lines add no view, so blank blocks leave no gaps.
            if (line == null || TextUtils.isEmpty(line.text)) {
                continue;
            }
            TextView paragraph = new TextView(getContext());
            paragraph.setText(line.text);
            // Paragraphs can be selected for copying; each has 8 dp of space below it.
            paragraph.setTextIsSelectable(true);
            paragraph.setPadding(0, 0, 0, dp(8));
            TextStyler.applyBodyStyle(paragraph);
            bodyView.addView(paragraph);
        }
    }

    public void refreshImages() {
        if (selectedItem != null) {
            headerImage.setVisibility(VISIBLE);
            // The placeholder color fills the slot until the image loads.
            Glide.with(getContext()).load(selectedItem.getUrl()).placeholder(PLACEHOLDER_DRAWABLE).into(headerImage);
            String text = selectedItem.caption != null ? selectedItem.caption.text : null;
            captionText.setText(text);
            captionText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        } else {
            headerImage.setVisibility(GONE);
            captionText.setVisibility(GONE);
        }
        // Posted to the view's message queue rather than run at once.
        post(new DeferredTask(this, 6));
    }

    /** Lays the image grid out for the given width; the selected image heads the page. */
    public void layoutImages(int maxWidth) {
        // A width of 0 or less leaves the grid unchanged.
        if (maxWidth <= 0) {
            return;
        }
        // The grid gets a copy of the list, with the selected image and the available width.
        adapter.setImages(new ArrayList<>(articleItems), selectedItem, pdfController, maxWidth);
    }

    public int getImageMaxWidth() {
        // Before the view has a width this falls back to the screen width. For example, a 1080 px
        // view with 32 px of padding on each side gives 1016, while an unmeasured view gives
        // displayMetrics.widthPixels.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        return width > 0 ? width : getResources().getDisplayMetrics().widthPixels;
    }

    /** Related links, votes, related stories and comments, from the current article. */
    public void updateFooter() {
        // Links are cleared first, so each update rebuilds the list from article.extras.
        linksView.removeAllViews();
        if (article == null) {
            return;
        }
        for (RelatedLink link : article.extras) {
            TextView linkView = new TextView(getContext());
            // Shows the link's title, else its text, else its href.
            linkView.setText(!TextUtils.isEmpty(link.getTitle()) ? link.getTitle() : !TextUtils.isEmpty(link.getText()) ? link.getText() : link.getHref());
            linkView.setTextColor(getContext().getColor(R.color.colorSecondary));
            linkView.setPadding(0, dp(6), 0, dp(6));
            linkView.setOnClickListener(new TaggedClickListener(0, this, link));
            linksView.addView(linkView);
        }
        if (appConfig.featureFlags.isVoteEnabled) {
            voteView.setVisibility(VISIBLE);
            // The controller is kept for the same article object and only refreshed; a different
            // article gets a new controller.
            if (voteController == null || voteController.getArticle() != article) {
                voteController = new ArticleVoteController(article, voteView, disposables);
            } else {
                voteController.refreshVotes();
            }
        } else {
            voteView.setVisibility(GONE);
        }
        // A missing or empty media list hides the related-stories block.
        if (article.mediaItems != null && !article.mediaItems.isEmpty()) {
            relatedStoriesView.setVisibility(VISIBLE);
            relatedStoriesView.showStories(article.mediaItems, getImageMaxWidth(), new RelatedStoriesListener(this));
        } else {
            relatedStoriesView.setVisibility(GONE);
        }
        updateCommentsLayout();
    }

    /** Builds the inline comment thread once and sizes its container to what it shows. */
    public void updateCommentsLayout() {
        // Hidden whenever there is no article, comments are switched off, or there is no service.
        if (article == null || !appConfig.featureFlags.isCommentsEnabled || service == null) {
            commentsContainer.setVisibility(GONE);
            return;
        }
        commentsContainer.setVisibility(VISIBLE);
        // The thread is built and loaded only once per commentsView. Later footer updates just
        // re-layout the container; Presenter.refreshSortOrder reloads it.
        if (commentsView == null) {
            commentsView = new RawCommentsThreadView(getContext(), null, new CommentsThreadListener(this), service);
            commentsContainer.addView(commentsView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            commentsView.loadComments(service, article, article.getRootDisplayName());
        }
        commentsContainer.requestLayout();
    }

    public void applyLayout(int layoutMode) {
        // Stores the mode, then recomputes padding with the current enabled flag.
        displayMode = layoutMode;
        updateLayout(config.isEnabled);
    }

    /** Newspaper mode and the display mode decide the side padding of the text column. */
    public void updateLayout(boolean enabled) {
        // Either newspaper mode or display mode 1 gives 32 dp of side padding, and an enabled
        // config adds 24 dp at the bottom. For example, at density 3.0 that is 96 px per side and
        // 72 px below.
        int side = isNewspaperMode || displayMode == 1 ? dp(32) : 0;
        content.setPadding(side, 0, side, enabled ? dp(24) : 0);
        relayout();
    }

    public boolean isContentReady() {
        return contentReady && article != null;
    }

    public void relayout() {
        requestLayout();
        // Lays the image grid out again for the new width.
        layoutImages(getImageMaxWidth());
    }

    public void invalidateContent() {
        // Redraws header and body without touching the footer.
        refreshHeader();
        refreshBody();
        invalidate();
    }

    public void refreshControls() {
        if (colorizer != null) {
            colorizer.updateContent(true);
        }
        // The badge follows translatedLanguageIso alone, whatever the translation request state
        // is.
        translationBadge.setVisibility(translatedLanguageIso != null ? VISIBLE : GONE);
    }

    public void updateFollowState() {
        if (profile != null) {
            // Authors the user follows are drawn fully opaque; others are drawn at 0.7.
            authorName.setAlpha(profile.followedByCurrentUser ? 1f : 0.7f);
        }
    }

    public boolean canShowSource() {
        // Needs an article with a source, and no source is shown in SmartFlow mode.
        return article != null && article.source != null && mode != OpenSource.SmartFlow;
    }

    public void recycle() {
        // Ends subscriptions, releases the comment thread, closes any popup and stops pending
        // Glide loads into the two image views.
        disposables.d();
        if (commentsView != null) {
            commentsView.releaseResources();
            commentsView = null;
        }
        commentsContainer.removeAllViews();
        menuController.close();
        Glide.with(getContext()).clear(headerImage);
        Glide.with(getContext()).clear(authorAvatar);
    }

    // ---------------------------------------------------------------------------------------
    // Loading

    private boolean observing;

    private void startObserving() {
        if (observing) {
            return;
        }
        observing = true;
        // Load states reach the tagged observer only when there is a lifecycle owner to scope
        // them.
        if (lifecycleOwner != null) {
            contentState.observe(lifecycleOwner, new TaggedObserver(this, 0));
        }
        final ArticleRefreshObserver refreshObserver = new ArticleRefreshObserver(this);
        // Each event stream is delivered on the main thread, and each has an error handler so an
        // error does not crash the subscription.
        disposables.c(EventBus.observe(TextStyler.EmptyStub.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(refreshObserver::onChanged, e -> t80.a_2.a(e)));
        final ArticleStateObserver profileObserver = new ArticleStateObserver(this);
        disposables.c(EventBus.observe(ProfileUpdate.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profileObserver::onChanged, e -> t80.a_2.a(e)));
        disposables.c(EventBus.observe(events.DisplayModeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> new app.bridge.ViewEventHandler(this, 1).accept(event), e -> t80.a_2.a(e)));
    }

    /** Loads the full text of a feed article (REST articles/GetItems). */
    public void loadContent() {
        // Needs both a service and an article; otherwise nothing is requested and loading stays as
        // it was.
        if (service == null || article == null) {
            return;
        }
        loading = true;
        // Loading is posted before the request starts, so observers can show progress at once.
        contentState.setValue(new Resource.Loading<>(null, false));
        HashSet<String> ids = new HashSet<>();
        // The article's display name is the only id sent.
        ids.add(article.getDisplayName());
        disposables.c(requestArticle(ids, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loaded -> contentState.setValue(new Resource.Success<>(loaded, false)),
                        e -> {
                            loading = false;
                            // A null error message becomes the text "null" through String.valueOf.
                            contentState.setValue(new Resource.Failure<>(String.valueOf(e.getMessage()), true, null, false));
                        }));
    }

    /**
     * Runs the request on the IO scheduler; the map below runs there too, before callers switch to
     * the main thread. Params may be null, as for a full-text load, or carry a language for a
     * translation.
     */
    private io.reactivex.Single<Article> requestArticle(HashSet<String> ids, HashMap<String, String> params) {
        io.reactivex.Single<JsonElement> request = SearchItemsApi.getItems(service, ids, "", params);
        return request.subscribeOn(Schedulers.io()).map(json -> {
            JsonObject root = json.getAsJsonObject();
            // Accepts either casing of the array key. A missing, non-array or empty list raises an
            // error, which reaches the subscriber's error handler.
            JsonElement list = root.has("Articles") ? root.get("Articles") : root.get("articles");
            if (list == null || !list.isJsonArray() || ((JsonArray) list).size() == 0) {
                throw new IllegalStateException("Article not found");
            }
            JsonObject first = ((JsonArray) list).get(0).getAsJsonObject();
            // Entries may wrap the article in a Data object or be the article itself.
            JsonElement data = first.has("Data") ? first.get("Data") : first;
            return ArticleParser.parseArticle(data.getAsJsonObject());
        });
    }

    public boolean isLoading() {
        return loading;
    }

    /** A loaded article is merged into the shown one. */
    public void onResourceLoaded() {
        // Only an Article payload is merged; any other data, or no resource at all, is ignored.
        Object data = resource != null ? resource.getData() : null;
        if (data instanceof Article) {
            new ArticleUpdateConsumer(this, true).accept(data);
        }
    }

    public void updateViews() {
        boolean busy = resource instanceof Resource.Loading;
        progressBar.setVisibility(busy ? VISIBLE : GONE);
        // The connection error is added only when the body is empty, so text already shown stays.
        if (resource instanceof Resource.Failure && bodyView.getChildCount() == 0) {
            TextView error = new TextView(getContext());
            error.setText(R.string.error_problem_internet_connection);
            bodyView.addView(error);
        }
    }

    /** Called once loaded content has been merged and shown. */
    public void notifyLoaded() {
        // Ends the load started by loadContent and rebuilds the body from the merged text.
        loading = false;
        contentReady = true;
        progressBar.setVisibility(GONE);
        refreshBody();
    }

    // ---------------------------------------------------------------------------------------
    // Images

    public void showImage(Article2 image) {
        // Also sets the base class image so both agree on the shown image.
        selectedItem = image;
        this.image = image;
        refreshImages();
    }

    /** Opens the article's images full screen, starting at the tapped one. */
    public void onArticleItemClick(Article2 image) {
        // Copied so the gallery does not share the view's list; with no images the gallery is not
        // opened.
        List<Article2> items = new ArrayList<>(articleItems);
        if (items.isEmpty()) {
            return;
        }
        Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ArticleGallery gallery = new ArticleGallery(getContext(), null);
        gallery.setAdapter(new GalleryPagerAdapter(gallery, items, pdfController));
        // An image not in the list gives index -1, which opens the gallery at the first image.
        int index = items.indexOf(image);
        gallery.setCurrentItem(Math.max(index, 0));
        dialog.setContentView(gallery);
        // The dismiss listener is given the gallery when the dialog closes.
        dialog.setOnDismissListener(new GalleryDismissListener(gallery));
        dialog.show();
    }

    // ---------------------------------------------------------------------------------------
    // Translation

    public String getTranslatedLanguageIso() {
        return translatedLanguageIso;
    }

    /**
     * Same as applyTranslation.
     */
    public void setLanguage(TranslationLanguages.Language language) {
        applyTranslation(language);
    }

    /**
     * Shows the article in the given language: null or the article's own language goes back to
     * the original, any other language is fetched from the server once and then kept.
     */
    public void applyTranslation(TranslationLanguages.Language language) {
        if (article == null) {
            return;
        }
        // A null language or an empty code leads to the original text. A rebind only happens when
        // a translation is active and the original article is known; otherwise only the row and
        // the state are reset.
        if (language == null || TextUtils.isEmpty(language.code) || language.code.equals(article.thumbnailUrl)) {
            if (translatedLanguageIso != null && shownArticle != null) {
                translatedLanguageIso = null;
                translationOptions = null;
                bindArticle(shownArticle, selectedItem);
                render();
            }
            translatedInfo.setVisibility(GONE);
            // The host and the badge are told that no translation is active.
            fetchTranslatedContentState.update(new Resource.Empty<>(false), article);
            return;
        }
        // The key is the article's display name plus the language code, for example ("abc", "fr").
        Pair<String, String> key = new Pair<>(article.getDisplayName(), language.code);
        Resource<Boolean> pending = pendingTranslations.get(key);
        // A request still marked Loading for the same key is not sent again.
        if (pending instanceof Resource.Loading) {
            return;
        }
        // Set before the response arrives, so the badge shows the target language while loading.
        translationOptions = language;
        translatedLanguageIso = language.code;
        Resource<Boolean> loadingState = new Resource.Loading<>(null, false);
        pendingTranslations.put(key, loadingState);
        fetchTranslatedContentState.update(loadingState, article);
        // Taken only on the first translation of this article, so switching between languages
        // keeps the untranslated image list.
        if (originalItems == null) {
            originalItems = new ArrayList<>(article.collectImages());
        }
        HashSet<String> ids = new HashSet<>();
        ids.add(article.getDisplayName());
        HashMap<String, String> params = new HashMap<>();
        // The same request as the full-text load, with the target language added as a parameter.
        params.put("language", language.code);
        final app.homefeed.ActionHandler onTranslated = new app.homefeed.ActionHandler(1, this, language);
        final app.ui.article.ArticleActionCallback onFailed = new app.ui.article.ArticleActionCallback(this, language);
        // Results come back on the main thread. Success shows the translated row, then passes the
        // article to onTranslated; errors go to onFailed.
        disposables.c(requestArticle(ids, params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(translated -> {
                    translatedInfo.setVisibility(VISIBLE);
                    onTranslated.accept(translated);
                }, onFailed::accept));
    }

    /** Puts a translation state on the badge. */
    public void setTranslationBadge(Resource<Boolean> state) {
        translationBadge.updateTranslationState(state);
    }

    // ---------------------------------------------------------------------------------------
    // Expansion (the popup variant collapses to its header)

    /**
     * Puts the page under the screen's coordinator: its scrolling is reported as nested scrolling,
     * so the bars the coordinator manages follow it.
     */
    public void setupCoordinator(CoordinatorLayout coordinator) {
        // A null coordinator turns nested scrolling off.
        scrollView.setNestedScrollingEnabled(coordinator != null);
    }

    public boolean isExpanded() {
        return state.expanded;
    }

    public boolean isCollapsed() {
        return !state.expanded;
    }

    /**
     * Collapsing needs an enabled config and no toggle animation in progress.
     */
    public boolean canCollapse() {
        return config.isEnabled && !state.animating;
    }

    public boolean isAnimating() {
        return state.animating;
    }

    /**
     * Flips the flag at once and marks the view as animating until the 200 ms fade ends. Only then
     * does the height change: to MATCH_PARENT when expanding, or to the header's height at the
     * time of the call, for example 300 px, when collapsing. Collapsed pages fade to 0.9 alpha.
     */
    public void toggleExpanded() {
        state.expanded = !state.expanded;
        state.animating = true;
        final int target = state.expanded ? LayoutParams.MATCH_PARENT : headerView.getHeight();
        animate().alpha(state.expanded ? 1f : 0.9f).setDuration(200).withEndAction(() -> {
            ViewGroup.LayoutParams params = getLayoutParams();
            // With no layout params there is nothing to resize, but animating is still cleared.
            if (params != null) {
                params.height = target;
                setLayoutParams(params);
            }
            state.animating = false;
        }).start();
    }

    // ---------------------------------------------------------------------------------------
    // Static helpers used by the view's listeners

    public static void onActionClick(ArticleDetailsView view) {
        // Needs both a listener and an article; the popup position is 0,0, anchored on the title.
        if (view.listener != null && view.article != null) {
            view.listener.onPopupRequested(view.article, 0, 0, view.titleText);
        }
    }

    /** Asks the reader to sign in: writing a comment needs an account the service accepts. */
    public void showSignIn() {
        Router.Companion.openSignIn(routerOf(this), getContext());
    }

    public static Router routerOf(ArticleDetailsView view) {
        // Returns the app-wide router.
        return DraviNoApp.getExistingInstance().getRouter();
    }

    public static RouterFragment fragmentOf(ArticleDetailsView view) {
        // Looks up the router fragment from the view's context.
        return Router.RouterResolver.INSTANCE.findParentRouterFragment(view.getContext());
    }

    public static void refreshTitle(ArticleDetailsView view) {
        // Makes the title visible again and asks for a new layout.
        view.titleText.setVisibility(VISIBLE);
        view.requestLayout();
    }

    public AppDialogs getUserNotification() {
        return userNotification;
    }

    private int dp(int value) {
        // Converts density-independent pixels to pixels and truncates the result. For example, 16
        // dp at density 2.625 is 42.0, which gives 42.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Closes any open popup before detaching, so it is not left over a view that has gone.
        menuController.close();
        super.onDetachedFromWindow();
    }

    // ---------------------------------------------------------------------------------------
    // Nested types

    /** Navigation and actions the details view hands to its host. */
    public interface ArticleDetailsListener {
        void onPopupRequested(Article article, int x, int y, View anchor);

        void onOpenInReader(Article article);

        void onOpenCurrentInReader();

        void onBack();

        void onArticleUpdated(Article article);

        void onClose();

        void onShowTranslationInfo();

        void openSection(HomeFeedSection section);

        void openArticleInDialog(Article article);

        void updateTranslation(Resource<Boolean> resource, Article article);

        /**
         * Unless a host overrides it, a selected article opens in a dialog.
         */
        default void onArticleSelected(Article article) {
            openArticleInDialog(article);
        }
    }

    /** Overscroll at the ends of the page. */
    public interface Callbacks {
        void onOverScrollStart();

        void onOverScrollEnd();
    }

    public interface CommentsListener {
        void onAction();
    }

    /** A host that shows one details view. */
    public interface DetailsHost {
        ArticleDetailsView getDetailsView();
    }

    /**
     * isEnabled allows collapsing and adds bottom padding; expandOnTap is set by the popup
     * variant.
     */
    public static final class Config {
        public boolean isEnabled;
        public boolean expandOnTap;
    }

    /**
     * Pages start expanded; only the popup variant starts collapsed.
     */
    public static final class State {
        public final Config config = new Config();
        public boolean expanded = true;
        public boolean animating;
    }

    /** Tells the listener that the shown article changed. */
    public final class StateNotifier {
        /**
         * Does nothing while no listener is set.
         */
        public void notifyChanged(Article changed) {
            if (listener != null) {
                listener.onArticleUpdated(changed);
            }
        }
    }

    /** The translation state of the shown article, shown on the badge and passed to the host. */
    public final class TranslationState {
        public Resource<Boolean> current = new Resource.Empty<>(false);

        /**
         * Stores the state, then updates the badge. The host is told only when there is both a
         * listener and a target article.
         */
        public void update(Resource<Boolean> state, Article target) {
            current = state;
            setTranslationBadge(state);
            if (listener != null && target != null) {
                listener.updateTranslation(state, target);
            }
        }
    }

    public final class LinkHandler {
        /**
         * Empty or null URLs are ignored. The new-task flag lets the activity start from a context
         * that is not an activity.
         */
        public void openUrl(Context context, String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** The popup menu currently open over the article, if any. */
    public static final class MenuController {
        public PopupWindow popup;

        /**
         * Closes and forgets the previous popup first, so at most one is tracked. The new popup is
         * only stored here, not shown.
         */
        public void show(PopupWindow popup) {
            close();
            this.popup = popup;
        }

        public void close() {
            // Dismisses only a popup that is still showing; the reference is dropped either way.
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
            popup = null;
        }
    }

    /** Scroll reports of the page's scroll view; overscroll goes to the view's callbacks. */
    public static final class ArticleDetailsScrollListener implements ParallaxOverScrollView.ScrollListener {
        public final ArticleDetailsView this$0;

        public ArticleDetailsScrollListener(ArticleDetailsView view) {
            this.this$0 = view;
        }

        @Override
        public void onScrollChanged(int left, int top, int oldLeft, int dy) {
            ArticleDetailsView view = this$0;
            // The bottom edge of the visible area is the scroll top plus the viewport height; the
            // maximum is kept.
            view.maxVisibleBottom = Math.max(view.maxVisibleBottom, view.scrollView.getHeight() + top);
            if (view.colorizer != null) {
                view.colorizer.onScroll(top, dy);
            }
        }

        @Override
        public void onOverScroll(float translation) {
            Callbacks callbacks = this$0.callbacks;
            if (callbacks == null) {
                return;
            }
            // Any non-zero translation counts as overscroll starting; a return to 0 ends it.
            if (translation != 0f) {
                callbacks.onOverScrollStart();
            } else {
                callbacks.onOverScrollEnd();
            }
        }
    }

    /** What the view's inner controls ask of the host. */
    public final class Presenter {

        /** The comment order changed: the thread is loaded again. */
        public void refreshSortOrder() {
            // Reloads only a thread that already exists, and only with a service and an article.
            if (commentsView != null && service != null && article != null) {
                commentsView.loadComments(service, article, article.getRootDisplayName());
            }
        }

        /** The add-comment screen covers the page: the tool bars go out of its way. */
        public void onAddCommentOpened() {
            if (bottomToolbar != null) {
                // Slides the bottom bar down by its own height, taking it off screen.
                bottomToolbar.animate().translationY(bottomToolbar.getHeight()).setDuration(200).start();
            }
        }

        public void openRelatedStory(Article story) {
            if (listener != null) {
                listener.openArticleInDialog(story);
            }
        }

        public void showStoryPopup(Article story, int x, int y, View anchor) {
            if (listener != null) {
                listener.onPopupRequested(story, x, y, anchor);
            }
        }

        /** Opens the full comments screen of the shown article. */
        public void openComments() {
            if (article != null) {
                // Needs an article; otherwise the tap does nothing.
                DraviNoApp.getExistingInstance().getRouter().openCommentsDialog(getContext(), article, null, false, null);
            }
        }

        /** Leaves the full comments screen: the inline thread is loaded again. */
        public void closeComments(Article closed) {
            if (bottomToolbar != null) {
                // Brings the bottom bar back to its resting place before the thread reloads.
                bottomToolbar.animate().translationY(0).setDuration(200).start();
            }
            refreshSortOrder();
        }
    }
}
