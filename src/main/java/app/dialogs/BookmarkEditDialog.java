/*
 * A dialog for picking, creating and deleting bookmark collections. The five-argument constructor
 * installs a LocalCollectionsLoader as presenter; onCreate then inflates the layout, binds views
 * and listeners, starts loadLabels and sizes the window. Loads and deletes run as RxJava chains
 * that deliver on the main thread, and each observer joins subscriptions, which DismissListener
 * clears when the dialog closes. showViews toggles between the label list and the label editor,
 * and updateButtons keeps Done's text, colour and enabled state in step with the adapter's
 * selection. showProgress, dismissProgress and CancelListener share one progressDialog.
 */
package app.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.DraviNoApp;
import app.bookmarks.collections.BookmarkCollectionsAdapter;
import app.bridge.ChannelDispatcher;
import app.bridge.DispatchHandler;
import app.bridge.SuccessHandler;
import app.bridge.TaggedCallback;
import app.bridge.ViewEventHandler;
import app.events.BusEvent;
import app.cache.EventBus;
import app.callbacks2.ForwardingCallback;
import app.collections.api.CollectionRepository;
import app.collections.api.CollectionSyncTask;
import app.collections.loader.CollectionsLoader;
import app.collections.loader.LocalCollectionsLoader;
import app.core.AppDialogs;
import app.core.NetworkUtils;
import app.feed.FeedViewHolderFactory;
import app.homefeed.SettingsActionClickListener;
import app.homefeed.ViewActionClickListener;
import app.layout4.Article;
import app.media.EventCallbackHandler;
import injection.EventRegistry;
import app.theme.ThemedContext;

import ch.laregione.app.R;

import com.applovin.impl.bb_2;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.analytics.customprofiles.TaskCallbackAdapter;
import com.evsanor.dravino.android.core.net.RestRequest;
import com.evsanor.dravino.android.newspaperview.MultiViewClickListener;
import com.evsanor.dravino.android.reading.nativeflow.model.Collection;

import java.util.HashSet;
import java.util.Set;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;

public class BookmarkEditDialog extends ResizableDialog {
    /**
     * Cap on the dialog width, 450dp converted to pixels once when the class loads; the overriding
     * resize never goes past it.
     */
    public static final int MAX_WIDTH = FeedViewHolderFactory.dpToPx(450);
    public BookmarkCollectionsAdapter adapter;
    public LinearLayout bookmarksContainer;
    public RecyclerView bookmarkList;
    public View createLabelView;
    public Collection collection;
    public TextView createLabelButton;
    public TextView deleteLabelButton;
    public View deleteView;
    public View dialogBack;
    public TextView dialogDone;
    /**
     * True when the constructor got a non-empty set of collection ids; it puts updateButtons in
     * save-or-delete mode and lets showContent reveal deleteView.
     */
    public final boolean hasInitialLabels;
    public View labelListView;
    public TextInputLayout labelNameInput;
    public Set<String> labels;
    public CheckBox makePublicCheck;
    /**
     * Set only by the five-argument constructor; loadLabels, refreshLabels, loadBookmarks and
     * deleteCollection all dereference it, so it must be set before the dialog is shown.
     */
    public CollectionsLoader presenter;
    public final Service service;
    /**
     * Holds every observer and bus subscription this dialog starts; DismissListener clears it,
     * disposing whatever is still pending when the dialog closes.
     */
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    public TextView title;
    /**
     * Shared by showProgress, dismissProgress and CancelListener; volatile, and each method here
     * reads it into a local before testing it.
     */
    public volatile ProgressDialog progressDialog;

    /**
     * Must run after setContentView, since every lookup reads the inflated edit_bookmark_layout.
     */
    public void bindViews() {
        this.labelListView = findViewById(R.id.label_list);
        this.createLabelView = findViewById(R.id.create_label);
        this.createLabelButton = (TextView) findViewById(R.id.create_label_button);
        this.deleteLabelButton = (TextView) findViewById(R.id.delete_label_button);
        this.dialogBack = findViewById(R.id.dialog_back);
        this.dialogDone = (TextView) findViewById(R.id.dialog_done);
        this.title = (TextView) findViewById(R.id.title);
        this.deleteView = findViewById(R.id.bookmark_deletetion_view);
        this.deleteView.setOnClickListener(new com.braze.ui.inappmessage.d_2(this, 4));
        this.labelNameInput = (TextInputLayout) findViewById(R.id.label_name);
        this.makePublicCheck = (CheckBox) findViewById(R.id.label_make_public);
        this.bookmarkList = (RecyclerView) findViewById(R.id.bookmarks);
        this.bookmarksContainer = (LinearLayout) findViewById(R.id.bookmarks_container);
        // Orientation 1 is RecyclerView.VERTICAL, and the list is not reversed.
        this.bookmarkList.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        this.createLabelButton.setText(DraviNoApp.getExistingInstance().appContext.getString(R.string.collection_save).toUpperCase());
        this.deleteLabelButton.setText(DraviNoApp.getExistingInstance().appContext.getString(R.string.btn_delete).toUpperCase());
        this.dialogBack.setOnClickListener(new ViewActionClickListener(this, 4));
        this.dialogDone.setOnClickListener(new MultiViewClickListener(this, 7));
        this.createLabelButton.setOnClickListener(new SettingsActionClickListener(this, 10));
        this.deleteLabelButton.setOnClickListener(new bb_2(this, 9));
        // Both bus subscriptions go into subscriptions, so they end when the dialog is dismissed
        // rather than outliving it.
        Disposable collectionEvents = EventBus.INSTANCE.observe(BusEvent.class).subscribe(new ChannelDispatcher(this, 16));
        CompositeDisposable subscriptions2 = this.subscriptions;
        subscriptions2.add(collectionEvents);
        subscriptions2.add(EventBus.INSTANCE.observe(BusEvent.class).subscribe(new TaskCallbackAdapter(this, 17)));
    }

    /**
     * Shows a simple alert titled with the connection-error string and carrying the throwable's
     * message as its text.
     */
    public final void showError(Throwable error) {
        DraviNoApp existingInstance = DraviNoApp.getExistingInstance();
        Context context = getContext();
        existingInstance.getAppDialogs().getClass();
        AppDialogs.INSTANCE.createSimpleAlert(context, DraviNoApp.getExistingInstance().appContext.getResources().getString(R.string.error_connection), error.getMessage()).show();
    }

    /**
     * Runs in two passes: with confirmed false it only asks, and DeleteConfirmListener calls back
     * with confirmed true to delete. Online it sends DELETE to collections/<id>/; offline it wraps
     * CollectionSyncTask in SingleFromCallable. On success TaskContinuation removes the collection
     * from the adapter and runs runnable, which may be null.
     */
    public final void deleteCollection(Collection collection2, Runnable runnable, boolean confirmed) {
        if (!confirmed) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_Dravino_Info_Dialog_Alert);
            builder.setTitle(R.string.btn_delete);
            builder.setMessage(R.string.dialogs_dlg_confirm_delete_collection);
            builder.setPositiveButton(R.string.btn_delete, new DeleteConfirmListener(this, collection2, runnable)).setNegativeButton(R.string.btn_cancel, new DismissOnClickListener()).create().show();
            return;
        }
        // The progress dialog stays up until TaskContinuation dismisses it on success.
        showProgress();
        CollectionsLoader collectionsLoader = this.presenter;
        CollectionRepository collectionRepository = collectionsLoader.manager;
        Service service2 = collectionsLoader.service;
        collectionRepository.getClass();
        Single request;
        if (NetworkUtils.isConnected()) {
            String collectionId = collection2.collectionId;
            RestRequest restRequest = new RestRequest(service2, "collections/" + collectionId + "/");
            restRequest.method = "DELETE";
            request = restRequest.execute();
        } else {
            // Neither branch gets a subscribeOn, so the offline callable runs on the thread that
            // subscribes, which is the caller's.
            request = new SingleFromCallable<>(new CollectionSyncTask(collectionRepository, collection2));
        }
        Single observed = request.observeOn(AndroidSchedulers.mainThread());
        TaskContinuation onSuccess = new TaskContinuation(this, collection2, runnable);
        EventCallbackHandler onError = new EventCallbackHandler(this, 16);
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
        observed.subscribe(observer);
        // Keeping the observer lets a dismiss dispose the request before its callbacks reach the
        // views.
        this.subscriptions.add(observer);
    }

    /**
     * Does nothing when no dialog exists; clearing the field after dismissing lets the next
     * showProgress build a new one.
     */
    public final void dismissProgress() {
        ProgressDialog current = this.progressDialog;
        if (current != null) {
            if (current.isShowing()) {
                this.progressDialog.dismiss();
            }
            this.progressDialog = null;
        }
    }

    /**
     * Returns from the editor to the list: keyboard hidden, label list and Done visible (0 is
     * View.VISIBLE), editor gone (8 is View.GONE), title reset to the bookmark string.
     */
    public void hideKeyboard() {
        ((InputMethodManager) DraviNoApp.getExistingInstance().appContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.bookmarkList.getWindowToken(), 0);
        showViews(0, 8, 0, R.string.bookmark);
    }

    /** The label editor: while it shows, the back button returns to the list (ViewActionClickListener 4). */
    public View getContentView() {
        return this.createLabelView;
    }

    /** The reverse of hideKeyboard: switches to the label editor and opens the keyboard on the name input. */
    public void showKeyboard() {
        showViews(8, 0, 8, R.string.collection_options);
        // Focuses the inner EditText when the layout has one, else the layout itself, so
        // showSoftInput targets the focused view.
        View input = this.labelNameInput.getEditText() != null ? this.labelNameInput.getEditText() : this.labelNameInput;
        input.requestFocus();
        ((InputMethodManager) DraviNoApp.getExistingInstance().appContext.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(input, 0);
    }

    /**
     * The fetch runs on the io scheduler and completes on the main thread, where DelayedAction
     * kind 0 dismisses the progress dialog and then this dialog.
     */
    public final void loadBookmarks(HashSet hashSet) {
        Completable completion = this.presenter.fetchRemote(hashSet).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        DelayedAction onComplete = new DelayedAction(this, 0);
        TaggedCallback onError = new TaggedCallback(this, 16);
        CallbackCompletableObserver observer = new CallbackCompletableObserver(onError, onComplete);
        completion.subscribe(observer);
        this.subscriptions.add(observer);
    }

    /**
     * First load, started from onCreate: the loader's result is flat-mapped through
     * ViewEventHandler before SuccessHandler gets it on the main thread.
     */
    public void loadLabels() {
        CollectionsLoader collectionsLoader = this.presenter;
        Single source = collectionsLoader.load(false);
        ViewEventHandler mapper = new ViewEventHandler(collectionsLoader, 15);
        Single result = new SingleFlatMap<>(source, (io.reactivex.functions.Function) mapper).observeOn(AndroidSchedulers.mainThread());
        SuccessHandler onSuccess = new SuccessHandler(this, 14);
        DispatchHandler onError = new DispatchHandler(this, 24);
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
        result.subscribe(observer);
        this.subscriptions.add(observer);
    }

    /**
     * Same load as loadLabels without the flat-map step, delivering straight to
     * ForwardingCallback; both use the same DispatchHandler error path.
     */
    public void refreshLabels() {
        Single result = this.presenter.load(false).observeOn(AndroidSchedulers.mainThread());
        ForwardingCallback onSuccess = new ForwardingCallback(this, 18);
        DispatchHandler onError = new DispatchHandler(this, 24);
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
        result.subscribe(observer);
        this.subscriptions.add(observer);
    }

    /**
     * Swaps the progress message for the bookmarks container, shows the delete row only when
     * initial labels exist, then syncs the Done button.
     */
    public void showContent() {
        findViewById(R.id.progressMessage).setVisibility(View.GONE);
        this.bookmarksContainer.setVisibility(View.VISIBLE);
        if (this.hasInitialLabels) {
            this.deleteView.setVisibility(View.VISIBLE);
        }
        updateButtons();
    }

    /**
     * Shows the adapter's collections in the list: the adapter is attached on the first call and
     * redrawn on later ones.
     */
    public void refreshList() {
        if (this.bookmarkList.getAdapter() != this.adapter) {
            this.bookmarkList.setAdapter(this.adapter);
        } else if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a progress dialog only when none is showing, so repeated calls leave one on screen. A
     * touch outside cancels it and CancelListener then forgets it; that cancel does not dispose
     * the running request.
     */
    public final void showProgress() {
        ProgressDialog current = this.progressDialog;
        if (current == null || !current.isShowing()) {
            DraviNoApp existingInstance = DraviNoApp.getExistingInstance();
            Context context = getContext();
            existingInstance.getAppDialogs().getClass();
            this.progressDialog = AppDialogs.INSTANCE.showProgressDialog(context, DraviNoApp.getExistingInstance().appContext.getResources().getString(R.string.dlg_processing), true, null);
            this.progressDialog.setCanceledOnTouchOutside(true);
            this.progressDialog.setOnCancelListener(new CancelListener(this));
        }
    }

    /**
     * The three ints are View visibility constants for the label list, editor and Done button,
     * then a title string resource; every switch also clears collection.
     */
    public void showViews(int labelListVisibility, int createLabelVisibility, int doneVisibility, int titleRes) {
        this.collection = null;
        this.labelListView.setVisibility(labelListVisibility);
        this.createLabelView.setVisibility(createLabelVisibility);
        this.dialogDone.setVisibility(doneVisibility);
        this.title.setText(titleRes);
    }

    /**
     * Without initial labels Done reads Save and is enabled, in green, only while something is
     * selected. With them it reads Save, or Delete when nothing is selected; it is grey and
     * disabled when matchesIds accepts the selection or the loader is not cacheable, else green
     * for Save, red for Delete. Example: initial ids {a}, all boxes cleared, matchesIds false,
     * cacheable: an enabled red Delete.
     */
    public final void updateButtons() {
        boolean enabled = true;
        // A null adapter counts as an empty selection.
        boolean hasSelection = (this.adapter != null ? this.adapter.selectedCollections : new HashSet()).size() > 0;
        if (!this.hasInitialLabels) {
            this.dialogDone.setText(R.string.collection_save);
            this.dialogDone.setEnabled(hasSelection);
            this.dialogDone.setTextColor(getContext().getResources().getColor(hasSelection ? R.color.dravino_main_green : R.color.grey_1));
            return;
        }
        HashSet selected = this.adapter != null ? this.adapter.selectedCollections : new HashSet();
        CollectionsLoader collectionsLoader = this.presenter;
        boolean matchesIds = collectionsLoader.matchesIds(selected);
        this.dialogDone.setText(hasSelection ? R.string.collection_save : R.string.btn_delete);
        TextView textView = this.dialogDone;
        if (matchesIds || !collectionsLoader.isCacheable()) {
            enabled = false;
        }
        textView.setEnabled(enabled);
        this.dialogDone.setTextColor(getContext().getResources().getColor((matchesIds || !collectionsLoader.isCacheable()) ? R.color.grey_1 : hasSelection ? R.color.dravino_main_green : R.color.red));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE, which Android accepts only before setContentView.
        requestWindowFeature(1);
        // This goes through ResizableDialog's setContentView, which attaches the
        // LayoutChangeListener that calls resize again on later layout changes.
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.edit_bookmark_layout, null));
        bindViews();
        // Depends on presenter from the constructor; sizing comes last.
        loadLabels();
        resize();
    }

    /**
     * Replaces the base sizing: width is 90% of the screen width capped at MAX_WIDTH, height keeps
     * the window's current value. Example: if MAX_WIDTH is 900px, a 1080px screen gives 972, cut
     * to 900, while a 720px screen gives 648, kept.
     */
    @Override
    public void resize() {
        Point screenSize = FeedViewHolderFactory.getScreenSize(getContext());
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        int width = (int) (((double) screenSize.x) * 0.9d);
        int maxWidth = MAX_WIDTH;
        if (width > maxWidth) {
            width = maxWidth;
        }
        layoutParams.width = width;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Wraps context in the alert dialog theme. hasInitialLabels is false for a null or empty set,
     * and presenter is left unset here.
     */
    public BookmarkEditDialog(Context context, Service service2, HashSet hashSet) {
        super(new ThemedContext(context, R.style.Theme_Dravino_Info_Dialog_Alert));
        this.service = service2;
        this.hasInitialLabels = hashSet != null && hashSet.size() > 0;
        setOnDismissListener(new DismissListener(this));
    }

    public BookmarkEditDialog(Context context, Service service2, JsonElement jsonElement, HashSet hashSet, Article article) {
        this(context, service2, hashSet);
        LocalCollectionsLoader localCollectionsLoader = new LocalCollectionsLoader();
        DraviNoApp.getExistingInstance().getClass();
        EventRegistry.INSTANCE.registerLoader(localCollectionsLoader);
        localCollectionsLoader.service = service2;
        localCollectionsLoader.store = article;
        localCollectionsLoader.cachedJson = jsonElement;
        // The loader keeps the very set the caller passed, not a copy, so the caller's later
        // changes to it show through.
        localCollectionsLoader.selectedIds = hashSet;
        this.presenter = localCollectionsLoader;
    }
}
