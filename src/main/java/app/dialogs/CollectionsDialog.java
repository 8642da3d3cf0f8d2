/*
 * Reuses the bookmark-label dialog layout to show collections. Loading and refreshing both take
 * the presenter's load(true) result, map it and deliver it on the Android main thread to handlers
 * bound to this dialog. showViews and bindViews both keep the done button invisible after the base
 * class has laid things out, and the title is always the collections string. filterCollections is
 * a static helper that drops the "all" entry from a collection list and keeps the order of the
 * rest.
 */
package app.dialogs;

import android.graphics.Point;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import app.DraviNoApp;

import io.reactivex.Single;

import app.bridge.SwitchingCallback;
import app.bridge.SwitchingHandler;
import app.bridge.ViewEventHandler;

import ch.laregione.app.R;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.nativeflow.model.Collection;

import app.feed.FeedViewHolderFactory;

import functions.IndexedFunction;

import observers.CallbackObserver;

import operators.MappedObservable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.theme.ThemedContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CollectionsDialog extends BookmarkEditDialog {
    public final String userId;
    public final Collection collection;
    public CollectionsDialogListener listener;

    public interface CollectionsDialogListener {
    }

    /**
     * Passes null for the base dialog's other three arguments. userId and collection are kept for
     * CollectionsFilter, which uses them to decide editing rights and the selected row.
     */
    public CollectionsDialog(ThemedContext context, Service service, String userId, Collection collection) {
        super(context, service, null, null, null);
        this.userId = userId;
        this.collection = collection;
    }

    @Override
    public final void showViews(int listVisibility, int editorVisibility, int actionVisibility, int titleRes) {
        super.showViews(listVisibility, editorVisibility, actionVisibility, titleRes);
        // Runs after the base call, so whatever visibility the base set for the done button, it
        // ends up INVISIBLE (4), which still keeps its layout space.
        this.dialogDone.setVisibility(4);
    }

    @Override
    public final void loadLabels() {
        MappedObservable collections = this.presenter.load(true);
        IndexedFunction mapper = new IndexedFunction(12);
        Single result = new MappedObservable<>(collections, mapper).observeOn(AndroidSchedulers.mainThread());
        // Differs from refreshLabels only in the success handler. The observer is kept in
        // subscriptions along with the dialog's other observers.
        CallbackObserver observer = new CallbackObserver<>(new SwitchingHandler(this, 18), new SwitchingCallback(this, 16));
        result.subscribe(observer);
        this.subscriptions.add(observer);
    }

    @Override
    public final void bindViews() {
        super.bindViews();
        this.dialogDone.setVisibility(4);
        this.title.setText(R.string.collections);
    }

    @Override
    public final void showContent() {
        // 8 is GONE, so the progress message stops taking space, while 0 (VISIBLE) shows the list
        // container before it is refilled.
        findViewById(R.id.progressMessage).setVisibility(8);
        this.bookmarksContainer.setVisibility(0);
        refreshList();
    }

    @Override
    public final void refreshLabels() {
        MappedObservable collections = this.presenter.load(true);
        IndexedFunction mapper = new IndexedFunction(12);
        Single result = new MappedObservable<>(collections, mapper).observeOn(AndroidSchedulers.mainThread());
        CallbackObserver observer = new CallbackObserver<>(new ViewEventHandler(this, 17), new SwitchingCallback(this, 16));
        result.subscribe(observer);
        this.subscriptions.add(observer);
    }

    @Override
    public final void hideKeyboard() {
        ((InputMethodManager) DraviNoApp.getExistingInstance().appContext.getSystemService("input_method"))
                .hideSoftInputFromWindow(this.labelNameInput.getWindowToken(), 0);
        // Once the keyboard is hidden, the list and action views become visible and the editor
        // becomes GONE (8). The showViews override still hides the done button.
        showViews(0, 8, 0, R.string.collections);
    }

    @Override
    public final void resize() {
        Point screenSize = FeedViewHolderFactory.getScreenSize(getContext());
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        // Takes 90% of the screen width, capped at MAX_WIDTH: a 1080 px wide screen gives 972 px
        // unless MAX_WIDTH is lower. Height and the other attributes are copied unchanged from the
        // current window.
        int width = (int) (screenSize.x * 0.9d);
        int maxWidth = BookmarkEditDialog.MAX_WIDTH;
        if (width > maxWidth) {
            width = maxWidth;
        }
        layoutParams.width = width;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public final void close() {
        dismiss();
    }

    // Leaves out the "all" pseudo collection
    public static ArrayList filterCollections(List list) {
        // Builds a new list and leaves the input untouched. An empty input gives an empty list,
        // and each element's collectionId must be non-null because equals is called on it.
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Collection collection = (Collection) it.next();
            if (!collection.collectionId.equals("all")) {
                arrayList.add(collection);
            }
        }
        return arrayList;
    }
}
