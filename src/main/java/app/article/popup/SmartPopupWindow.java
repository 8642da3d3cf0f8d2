/*
 * Builds and shows a popup of article actions. Each entry is gated by a SmartPopupActionsConfig
 * flag, the call's arguments and network state, and the entries appear either in a
 * CreatePageSetContextView or in a plain ListView. Saving to a collection and sharing first check
 * whether the user may act. If not, the action is queued in PendingActions and the user is sent to
 * the library or to sign-in with request code 20004; onActivityResult drops the queued entry when
 * sign-in is cancelled. Collection, social and read-later subscriptions are kept in the shared
 * disposables container. cacheStore, viewerConfig and featureFlags are assigned from outside and
 * read without null checks.
 */
package app.article.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import app.DraviNoApp;
import app.bridge.CallbackDispatcher;
import app.collections.api.CollectionRepository;
import app.collections.loader.PageSetLoader;
import app.config.AppConfig;
import app.core.NetworkUtils;
import app.core.ServiceReachability;
import app.dialogs.BookmarkEditDialog;
import app.feed.FeedViewHolderFactory;
import app.homefeed.CommentsOpener;
import app.lambdas.LayoutListener;
import app.lambdas.SettingsLauncher;
import app.layout4.Article;
import app.layout4.Issue;
import app.media.EventCallbackHandler;
import app.navigation.Router;
import app.navigation.RouterHost;
import app.share2.ShareArticleAcceptor;
import app.share2.ShareHelper;
import app.social.Category;
import app.social.IssueFilter;
import app.social.ReadLaterKt;
import app.storage2.DownloadPolicy;
import app.ui.article.ArticleActionCallback;
import app.ui3.FixedPopupWindow;

import appevents.SessionChanged;

import operators.MappedObservable;

import ch.laregione.app.R;

import com.applovin.impl.TranslateItemListener;
import com.applovin.impl.adview.y_2;
import com.google.android.material.badge.BadgeDrawable;
import com.google.firebase.messaging.g0_2;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.analytics.customprofiles.ResultCallbackAdapter;
import com.evsanor.dravino.android.core.analytics.customprofiles.TaskCallbackAdapter;
import com.evsanor.dravino.android.core.net.RestRequest;
import com.evsanor.dravino.android.newspaperview.ServiceCallbackAdapter;
import com.evsanor.dravino.android.reading.nativeflow.comments.BaseCommentsThreadView;
import com.evsanor.dravino.android.reading.nativeflow.comments.CommentsThreadView;
import com.evsanor.dravino.android.view.CreatePageSetContextView;

import consent.PendingActions;

import defaults.ObservableDefaults;

import unnamed.ComponentFactory;
import unnamed.DispatchCallback;
import unnamed.EventDispatcher;


import app.cache.EventBus;

import handlers.ViewInflater;

import injection.EventRegistry;

import logging.ErrorLogger;

import mappers.ResponseMapper;

import menu.BookmarkMenuItem;
import menu.MenuAdapter;
import menu.StorageItem;

import popup.SmartPopupActionsConfig;
import popup.SmartPopupController;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import requests.ShareRequest;


import completables.ObservableSource;


import app.theme.ThemedContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class SmartPopupWindow extends FixedPopupWindow
        implements SmartPopupController, ServiceReachability.ReachabilityListener {

    /**
     * Zero literal used for default gravity, coordinates and page index in the menu code.
     */
    public static final int ZERO = 0;
    /**
     * Container for the collection, social and read-later subscriptions started by showMenu and
     * saveToCollection.
     */
    public final s00.a_2 disposables;
    /**
     * Never null: the constructor builds a default from the service when none is given, and each
     * menu entry checks one of its flags.
     */
    public final SmartPopupActionsConfig config;
    /**
     * Actions held back until the session changes; shareArticle and saveToCollection enqueue into
     * it, and onActivityResult removes the SessionChanged entry.
     */
    public final PendingActions dataStore;
    public final OpenSource host;
    public final SimpleDateFormat dateFormat;
    public final ThemedContext context;
    /**
     * Issue used when a shared article has no article, and as the parent issue for page sets and
     * the page-set view.
     */
    public final Issue fallbackSource;
    /**
     * Bookmark categories filled by updateCollections or showCollections; their kinds preselect
     * entries in the bookmark dialog when no filter categories exist.
     */
    public ArrayList<Category> collections;
    /**
     * The bookmark entry from the most recent showMenu that had bookmarks enabled and an article.
     */
    public BookmarkMenuItem bookmarkItem;
    /**
     * JSON handed unchanged to the bookmark dialog for an article, and to the page-set loader as
     * its cached JSON.
     */
    public JsonElement jsonData;
    /**
     * Must be set before showMenu gets an article while online or while the collections cache is
     * fresh, since it is dereferenced there.
     */
    public CollectionRepository cacheStore;
    /**
     * Its featureFlags choose between the page-set view and the list, and decide whether saving
     * opens the bookmarks dialog.
     */
    public AppConfig viewerConfig;
    public Service service;
    /**
     * Opens settings directly when the built menu holds only the settings entry; getListener
     * exposes it as a LayoutListener.
     */
    public SettingsLauncher featureFlags;
    /**
     * When bindView has set it, popups open at this view's screen position instead of the given
     * coordinates.
     */
    public View anchorView;

    /** The screen's listener for what the menu opens (article, text view, payment, settings); the menu holds it as its featureFlags. */
    public LayoutListener getListener() {
        // Returns null both when nothing is set and when the held SettingsLauncher is not a
        // LayoutListener.
        return featureFlags instanceof LayoutListener ? (LayoutListener) featureFlags : null;
    }

    public void setListener(LayoutListener listener) {
        featureFlags = listener;
    }

    public SmartPopupWindow(Context context, OpenSource host, Issue issue, Service service, SmartPopupActionsConfig config) {
        // The superclass and the context field each receive their own ThemedContext with the same
        // base theme.
        super(new ThemedContext(context, R.style.Theme_Dravino_Base_DayNight));
        this.dataStore = new PendingActions();
        DraviNoApp.getExistingInstance().getClass();
        EventRegistry.INSTANCE.register(this);
        this.config = config == null ? new SmartPopupActionsConfig(service) : config;
        this.service = service;
        this.context = new ThemedContext(context, R.style.Theme_Dravino_Base_DayNight);
        this.fallbackSource = issue;
        dateFormat = new SimpleDateFormat(this.context.getString(R.string.date_format_2), Locale.getDefault());
        this.host = host;
        this.disposables = new s00.a_2();
        // Outside touches close this focusable popup; PopupDismissListener is told when it closes.
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        setOnDismissListener(new PopupDismissListener(this));
        // Session changes are observed on the main thread and passed to an EventCallbackHandler
        // bound to this popup.
        EventBus.INSTANCE.observe(SessionChanged.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventCallbackHandler(this,4));
    }

    @Override
    public final void setVisible(boolean visible) {
        // Shows a menu with no article. Only translate (when visible is true and enabled) and font
        // size can be added, plus the page-set view when page-set bookmarks are on. It opens at
        // 0,0 unless an anchor is bound.
        showMenu(null, null, false, false, false, ZERO, ZERO, ZERO, false,
                true, visible);
    }

    @Override
    public final void accept(List accept) throws Exception {
    }

    @Override
    public final SmartPopupActionsConfig getConfig() {
        return this.config;
    }


    @Override
    public final void bindView(View view) {
        // Read by each later showMenu to place the popup.
        anchorView = view;
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 20004 is the request code saveToCollection passes when it opens sign-in.
        if (requestCode == 20004) {
            // Sign-in was cancelled: drop the action waiting for the session change.
            if (resultCode == 0) {
                // Removing the SessionChanged key from the pending map discards whatever was
                // waiting for the session to change.
                PendingActions endpointProvider = this.dataStore;
                endpointProvider.getClass();
                ((HashMap) endpointProvider.pending).remove(SessionChanged.class);
            }
        } else if (requestCode == 30001 && intent != null && intent.getData() != null && (getContentView() instanceof CommentsThreadView)) {
            BaseCommentsThreadView threadView = (CommentsThreadView) getContentView();
            Uri data = intent.getData();
            threadView.addCommentView.uploadAttachment(data);
        }
    }

    public final void updateCollections(JsonArray jsonArray, JsonElement jsonElement) {
        // The second argument is an array of objects with id and name, turned into an id-to-name
        // map; a repeated id keeps the last name.
        JsonArray jsonArray2 = jsonElement.getAsJsonArray();
        HashMap hashMap = new HashMap();
        for (int i = ZERO; i < jsonArray2.size(); i++) {
            JsonObject asJsonObject = jsonArray2.get(i).getAsJsonObject();
            hashMap.put(asJsonObject.get("id").getAsString(), asJsonObject.get("name").getAsString());
        }
        // The existing list object is reused and emptied, so anything holding it sees the new
        // contents.
        ArrayList<Category> arrayList = this.collections;
        if (arrayList == null) {
            this.collections = new ArrayList<>();
        } else {
            arrayList.clear();
        }
        for (int i2 = ZERO; i2 < jsonArray.size(); i2 += 1) {
            // Each category takes its name from the map by its kind, and a kind with no matching
            // id gets null. Example: an entry with id "a" and name "Sport" labels a category of
            // kind "a" as Sport.
            Category category = new Category(jsonArray.get(i2).getAsJsonObject());
            category.displayName = (String) hashMap.get(category.kind);
            this.collections.add(category);
        }
    }

    /**
     * Shows the bookmark collections loaded without an article: they become the popup's
     * collections and the page set is saved through the bookmark dialog.
     */
    public final void showCollections(Object collections, Set<Integer> ids, IssueFilter filter) {
        // Anything other than a List leaves the current collections as they are; a List is copied
        // into a new ArrayList.
        if (collections instanceof List) {
            this.collections = new ArrayList<>((List<Category>) collections);
        }
        // With no article this takes the page-set path. FALSE means no sign-in prompt if saving is
        // not yet allowed, so the save is only queued.
        saveToCollection(null, ids, filter, Boolean.FALSE);
    }

    public final void shareArticle(ShareRequest shareRequest) {
        IssueFilter issueFilter = (IssueFilter) shareRequest.issue;
        Set<Integer> set = (Set<Integer>) shareRequest.ids;
        ThemedContext context = this.context;
        // A registered user on the filter's service shares the page set directly; everyone else
        // shares the article once downloads are allowed.
        if (issueFilter == null || issueFilter.service == null || !issueFilter.service.isRegisteredUser()) {
            if (DownloadPolicy.isDownloadAllowed(this.service)) {
                Article article = (Article) shareRequest.article;
                // A null article falls back to the popup's issue, while a present article uses its
                // issueRef as it is, even when that is null.
                Issue issue = article != null ? article.issueRef : this.fallbackSource;
                Activity resolve = Router.RouterResolver.findActivity(context);
                Single singleOf = ShareHelper.loadArticle(resolve, this.service, article, issue, null, set);
                ShareArticleAcceptor acceptor = new ShareArticleAcceptor(resolve, article, issue);
                ObservableDefaults.MainScheduler mainScheduler = ObservableDefaults.MAIN;
                // ConsumerSingleObserver takes the success consumer first and the error consumer
                // second.
                singleOf.subscribe(new ConsumerSingleObserver<>(acceptor, mainScheduler));
            } else {
                // If downloads are not allowed, the share request is queued for a later session
                // change and the library screen opens.
                y_2 deferredAction = new y_2(5, this, shareRequest);
                this.dataStore.enqueue(deferredAction);
                Router router = DraviNoApp.getExistingInstance().getRouter();
                router.getClass();
                Router.Companion.openLibrary(router, context);
            }
        } else {
            ShareHelper.openPageSet(Router.RouterResolver.findActivity(context), issueFilter);
        }
    }

    public final void showPopup(Article article, IssueFilter issueFilter, int x, int y, int pageIndex) {
        // Article menus allow listening, sharing and multi-select, but never settings. Font size
        // needs an article, and translate needs one with an issueRef.
        showMenu(article, issueFilter, true, false, true, x, y, pageIndex, true, article != null, article != null && article.issueRef != null);
    }

    /**
     * Builds the entries in a fixed order, shows them, and starts background loads; the boolean
     * arguments can only narrow what config allows.
     */
    public final void showMenu(Article article,  IssueFilter issueFilter, boolean allowListen, boolean showSettings, boolean allowShare, int x, int y, int pageIndex, boolean multiSelect, boolean allowFontSize, boolean allowTranslate) {
        ThemedContext themedContext = this.context;
        Activity activity = Router.RouterResolver.findActivity(themedContext);
        // Without a live activity, nothing is built, shown or loaded.
        if (activity != null && !activity.isFinishing()) {
            Resources resources = themedContext.getResources();
            ArrayList<StorageItem> arrayList = new ArrayList<>();
            s00.a_2 compositeDisposable = this.disposables;
            if (article != null) {
                // Online, the article's collections and the cached collections are fetched
                // together and combined. SavePagesTask then runs on the main thread with the same
                // list the menu displays.
                if (NetworkUtils.isOnline()) {
                    Completable collections = new ObservableSource(Single.zip(CollectionRepository.fetchArticleCollections(this.service, article.getRootDisplayName()),
                            this.cacheStore.loadCollections(this.service), new DispatchCallback(this, 4))).observeOn(AndroidSchedulers.mainThread());
                    SavePagesTask savePagesTask = new SavePagesTask(this, article, arrayList, resources);
                    CallbackCompletableObserver collectionsSubscriber = new CallbackCompletableObserver(savePagesTask);
                    collections.subscribe(collectionsSubscriber);
                    compositeDisposable.add(collectionsSubscriber);
                } else if (CollectionRepository.isCacheFresh(0L, "collections_cache")) {
                    Single cachedCollections = this.cacheStore.loadCollections(this.service);
                    TaskCallbackAdapter cacheAdapter = new TaskCallbackAdapter(this, 2);
                    ObservableDefaults.MainScheduler mainScheduler = ObservableDefaults.MAIN;
                    ConsumerSingleObserver cacheSubscriber = new ConsumerSingleObserver<>(cacheAdapter, mainScheduler);
                    cachedCollections.subscribe(cacheSubscriber);
                    compositeDisposable.add(cacheSubscriber);
                }
            }
            if (this.config.pageViewing && article != null) {
                String string = resources.getString(R.string.page_view);
                ResultCallbackAdapter adapter = new ResultCallbackAdapter(2, this, article);
                StorageItem menuItem = new StorageItem(0, R.drawable.ic_pageview, string, null, adapter);
                // Page view stays usable offline only when the article's issue is found in the
                // local library catalog.
                menuItem.enabled = NetworkUtils.isOnline() || (article.issueRef != null && DraviNoApp.getExistingInstance().getMyLibraryCatalog().findIssue(article.issueRef.getIssueId()) != null);
                arrayList.add(menuItem);
            }
            if (this.config.textViewing && article != null) {
                String string3 = resources.getString(R.string.text_view);
                g0_2 action = new g0_2(1, this, article);
                arrayList.add(new StorageItem(0, R.drawable.ic_textview, string3, null, action));
            }
            Log.v("SmartPopupWindow", "Translate config: " + this.config.translation + ", allow translate:" + allowTranslate);
            // Unlike most entries this one does not require an article, so setVisible can give its
            // listener a null article.
            if (this.config.translation && allowTranslate) {
                String string6 = themedContext.getString(R.string.translate);
                TranslateItemListener translateAction = new TranslateItemListener(this, article);
                StorageItem menuItem3 = new StorageItem(ZERO, R.drawable.ic_translate_black_24dp, string6, null, translateAction);
                menuItem3.closeOnTap = true;
                menuItem3.enabled = NetworkUtils.isOnline();
                arrayList.add(menuItem3);
            }
            if (this.config.commenting && article != null) {
                String string5 = resources.getString(R.string.comments);
                CommentsOpener opener = new CommentsOpener(5, this, article);
                StorageItem menuItem2 = new StorageItem(ZERO, R.drawable.ic_comment, string5, null, opener);
                menuItem2.closeOnTap = true;
                // Enabled only for an article whose isPremiumLocked is true, and only while
                // online.
                menuItem2.enabled = article.isPremiumLocked() && NetworkUtils.isOnline();
                arrayList.add(menuItem2);
            }
            if (this.config.bookmarksEnabled && article != null) {
                String string2 = resources.getString(R.string.save_to_collection);
                CollectionIdSet collectionIds = new CollectionIdSet();
                // The tapped page index is the one id the save starts with.
                collectionIds.add(pageIndex);
                ShareRequest bookmarkRequest = new ShareRequest(article, issueFilter, collectionIds) {
                    @Override
                    public final void perform() {
                        SmartPopupWindow popup = SmartPopupWindow.this;
                        popup.dismiss();
                        Set<Integer> ids = (Set) this.ids;
                        // TRUE lets saveToCollection open sign-in when saving is not allowed; the
                        // popup is already dismissed by then.
                        popup.saveToCollection((Article) this.article, ids, (IssueFilter) this.issue, Boolean.TRUE);
                    }
                };
                BookmarkMenuItem bookmarkItem = new BookmarkMenuItem(string2, "", bookmarkRequest);
                this.bookmarkItem = bookmarkItem;
                // Drawn as bookmarked when the article has a selection.
                bookmarkItem.setBookmarked(article.hasSelection());
                bookmarkItem.closeOnTap = true;
                bookmarkItem.enabled = NetworkUtils.isOnline();
                arrayList.add(bookmarkItem);
            }
            if (this.config.listening && allowListen) {
                String string8 = resources.getString(R.string.btn_listen);
                ArticleActionCallback listener = new ArticleActionCallback(this, article);
                StorageItem menuItem5 = new StorageItem(0, R.drawable.ic_volume_up_black_24dp, string8, null, listener);
                // Signed-in users keep the menu open after tapping listen, and may listen offline.
                menuItem5.closeOnTap = !DraviNoApp.getExistingInstance().getUserSettings().isSignedIn();
                menuItem5.enabled = NetworkUtils.isOnline() || DraviNoApp.getExistingInstance().getUserSettings().isSignedIn();
                arrayList.add(menuItem5);
            }
            // Without an article, share appears only when page-set bookmarks are enabled;
            // viewerConfig is read only in that case.
            if (this.config.generalSharing && allowShare && (article != null || this.viewerConfig.featureFlags.isBookmarksPageSetsEnabled)) {
                String string7 = resources.getString(R.string.btn_share);
                ShareIdSet ids = new ShareIdSet();
                ids.add(pageIndex);
                ShareRequest shareRequest = new ShareRequest(article, issueFilter, ids) {
                    @Override
                    public final void perform() {
                        SmartPopupWindow shareSheetPopup = SmartPopupWindow.this;
                        shareSheetPopup.dismiss();
                        // Permission and download checks happen inside shareArticle, after the
                        // popup has closed.
                        shareSheetPopup.shareArticle(this);
                    }
                };
                StorageItem menuItem4 = new StorageItem(R.drawable.ic_share_black_24dp, string7, shareRequest);
                menuItem4.closeOnTap = true;
                menuItem4.enabled = NetworkUtils.isOnline();
                arrayList.add(menuItem4);
            }
            if (this.config.copyingEnabled && article != null) {
                String string9 = resources.getString(R.string.menu_copy);
                ServiceCallbackAdapter adapter2 = new ServiceCallbackAdapter(this, article);
                arrayList.add(new StorageItem(0, R.drawable.ic_copy, string9, null, adapter2));
            }
            if (this.config.managePost && allowFontSize) {
                String string10 = resources.getString(R.string.btn_font_size);
                CallbackDispatcher dispatcher = new CallbackDispatcher(this, 8);
                arrayList.add(new StorageItem(0, 2131230836, string10, null, dispatcher));
            }
            if (article != null && this.config.voteEnabled) {
                arrayList.add(new VoteControlItem(article));
            }
            if (showSettings) {
                String string11 = resources.getString(R.string.main_settings);
                EventDispatcher dispatcher2 = new EventDispatcher(this, 6);
                arrayList.add(new StorageItem(0, R.drawable.ic_settings_black_24dp, string11, null, dispatcher2));
            }
            Activity currentActivity = Router.RouterResolver.findActivity(themedContext);
            // The activity is checked again before showing. An empty list still shows, as the
            // page-set view, when bookmarks and page-set bookmarks are both enabled.
            if (currentActivity != null && !currentActivity.isFinishing() && (!arrayList.isEmpty() || (this.config.bookmarksEnabled && this.viewerConfig.featureFlags.isBookmarksPageSetsEnabled))) {
                // A menu holding only the settings entry opens the settings directly.
                if (arrayList.size() == 1 && arrayList.get(0).iconRes == R.drawable.ic_settings_black_24dp) {
                    // featureFlags must be set here; in this case the popup itself is not shown.
                    this.featureFlags.openSettings();
                } else {
                    if (this.config.bookmarksEnabled && this.viewerConfig.featureFlags.isBookmarksPageSetsEnabled) {
                        // The page-set view gets the entries, the popup's issue, the page index
                        // and a listener; multi-select needs both the argument and the
                        // bookmarks-dialog flag.
                        setContentView(new CreatePageSetContextView(this.context, arrayList, this.fallbackSource, pageIndex, issueFilter, new CreatePageSetListener(this), this.service, multiSelect && this.viewerConfig.featureFlags.isBookmarksDialogEnabled));
                    } else {
                        ListView listView = new ListView(themedContext);
                        listView.setContentDescription(themedContext.getString(R.string.text_view_feed_tools_more_list_view_content_description));
                        listView.setAdapter(new MenuAdapter(themedContext, arrayList));
                        setContentView(listView);
                    }
                    int dpToPx = FeedViewHolderFactory.dpToPx(320);
                    setWidth(dpToPx);
                    // Width is fixed at 320dp; height -2 is WRAP_CONTENT.
                    setHeight(-2);
                    if (anchorView != null) {
                        int[] iArr = new int[2];
                        anchorView.getLocationOnScreen(iArr);
                        // With an anchor, the popup's top-start sits at the anchor's on-screen
                        // origin, and x and y are ignored.
                        showAtLocation(anchorView, BadgeDrawable.TOP_START, iArr[0], iArr[1]);
                    } else {
                        // Otherwise the popup is centred horizontally on x inside the activity's
                        // content view. Example: x 500 with a width of 640px gives a left edge at
                        // 180.
                        showAtLocation(Router.RouterResolver.findActivity(themedContext).<View>findViewById(android.R.id.content), ZERO, x - (dpToPx / 2), y);
                    }
                }
            }
            // This social lookup runs for any online article, whether or not a popup was shown
            // above.
            if (article != null && NetworkUtils.isOnline()) {
                Service svc = this.service;
                String articleId = article.getRootDisplayName();
                RestRequest request = new RestRequest(svc, "social/get");
                request.addQueryParam("id", articleId);
                Single call = request.get();
                ResponseMapper mapper = new ResponseMapper(9);
                MappedObservable categories = new MappedObservable<>(call, mapper);
                TaskCallbackAdapter socialAdapter = new TaskCallbackAdapter(articleId, 22);
                // The response is mapped twice, the second time with the article id.
                // ComponentFactory receives the result and ViewInflater any error.
                Single comments = new MappedObservable<>(categories, socialAdapter);
                ComponentFactory menuBuilder = new ComponentFactory(6);
                ViewInflater inflater = new ViewInflater(7);
                ConsumerSingleObserver<List<String>> socialSubscriber = new ConsumerSingleObserver<>(menuBuilder, inflater);
                comments.subscribe(socialSubscriber);
                compositeDisposable.add(socialSubscriber);
            }
        }
    }

    /**
     * Opens the bookmark dialog or saves to read-later when the user may save, and queues the save
     * otherwise. dismissOnActionOutput must be non-null, since it is unboxed on the queued path.
     */
    public final void saveToCollection(Article article, Set<Integer> ids, IssueFilter issue, Boolean dismissOnActionOutput) {
        HashSet<String> selectedIds = null;
        // Saving is allowed for a registered user on the filter's service, or when read-later or
        // downloads are available for this popup's service.
        if ((issue != null && issue.service != null && issue.service.isRegisteredUser()) || ReadLaterKt.isReadLaterAvailable(this.service) || DownloadPolicy.isDownloadAllowed(this.service)) {
            if (this.viewerConfig.featureFlags.isBookmarksDialogEnabled) {
                // Preselected ids are the kinds of the filter's categories, else those of the
                // popup's collections, else null.
                if (issue == null || issue.categories == null) {
                    if (this.collections != null) {
                        selectedIds = new HashSet<>(this.collections.size());
                        Iterator<Category> it = this.collections.iterator();
                        while (it.hasNext()) {
                            selectedIds.add(it.next().kind);
                        }
                    }
                } else {
                    selectedIds = new HashSet<>(issue.categories.size());
                    Iterator<Category> it2 = issue.categories.iterator();
                    while (it2.hasNext()) {
                        selectedIds.add(it2.next().kind);
                    }
                }
                if (this.context != null) {
                    BookmarkEditDialog dialog;
                    if (article != null) {
                        // With an article, the dialog works from the article's own selection and
                        // the cached JSON.
                        dialog = new BookmarkEditDialog(this.context, this.service, this.jsonData, article.selected, article);
                    } else {
                        dialog = new BookmarkEditDialog(this.context, this.service, selectedIds);
                        // Without an article, a PageSetLoader presenter saves the given page ids.
                        // pages holds this copy itself, while selectedIds2 gets a further copy, so
                        // changes to one do not reach the other.
                        HashSet<Integer> selected = new HashSet<>(ids);
                        PageSetLoader loader = new PageSetLoader();
                        DraviNoApp.getExistingInstance().getClass();
                        // The loader is registered with the EventRegistry before it is configured
                        // and attached to the dialog.
                        EventRegistry.INSTANCE.registerLoader(loader);
                        loader.service = this.service;
                        loader.parent = this.fallbackSource;
                        loader.selectedIds2 = new HashSet<>(selected);
                        loader.pages = selected;
                        loader.pageSet = issue;
                        loader.cachedJson = this.jsonData;
                        loader.selectedIds = selectedIds;
                        dialog.presenter = loader;
                    }
                    dialog.show();
                }
            } else if (article != null) {
                Completable articleObservable = ReadLaterKt.createReadLaterObservable(this.service, article,
                        new PostBookmarkEventAction(article));
                ReadStateAction action = new ReadStateAction();
                ErrorLogger errorLogger = new ErrorLogger(12);
                // ErrorLogger receives failures and ReadStateAction runs on completion; the
                // subscription is kept in disposables.
                CallbackCompletableObserver readLaterSubscriber = new CallbackCompletableObserver(errorLogger, action);
                articleObservable.subscribe(readLaterSubscriber);
                this.disposables.add(readLaterSubscriber);
            }
        } else {
            // Not allowed yet: keep the action until the session changes, optionally asking for sign-in.
            PostBookmarkArticle postBookmark = new PostBookmarkArticle(this, article, ids, issue, ZERO);
            // Queued with the same arguments, so the save can run again after the session changes.
            this.dataStore.enqueue(postBookmark);
            if (dismissOnActionOutput) {
                Router router = DraviNoApp.getExistingInstance().getRouter();
                router.getClass();
                RouterHost routerHost = Router.RouterResolver.findRouterHost(this.context);
                // Request code 20004 matches onActivityResult, which drops this queued save if
                // sign-in is cancelled.
                router.openAuthorizationFragment(routerHost != null ? routerHost.getParentRouterFragment() : null, null, 20004);
            }
        }
    }

    /**
     * A menu entry that shows the article_vote_control layout tinted with the secondary colour;
     * being an inner class ties it to this popup.
     */
    public final class VoteControlItem extends StorageItem {
        /** The popup this item shows in (its vote requests end with the popup). */
        public final SmartPopupWindow popupWindow = SmartPopupWindow.this;

        public VoteControlItem(final Article article) {
            kind = 0;
            layoutRes = R.layout.article_vote_control;
            tint = R.color.colorSecondary;
            // Its loadingState is a CallbackAdapter bound to this item and the given article.
            loadingState = new CallbackAdapter(this, article);
        }
    }
}
