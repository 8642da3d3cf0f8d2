package app.playlist;

import android.graphics.Bitmap;

import app.DraviNoApp;
import app.callbacks.DispatchConsumer;
import app.catalog.CatalogResponseParser;
import errors.ErrorLogger;
import app.events.ArticleChangedEvent;
import app.issue.ArticleItem;
import app.issue.RouteHandler;
import app.issue.Section2;
import app.player.ActionHandler;
import app.reading.layout.PageChooser;

import io.reactivex.disposables.CompositeDisposable;

import mainthread.MainThreadSchedulers;

import observers.ResultSubscriber;

import io.reactivex.internal.operators.single.SingleFromCallable;

import io.reactivex.Single;

import schedulers.SchedulerPool;

import subjects.EventSubject;

import java.util.List;

/**
 * Base for thumbnail playlist presenters. Subclasses supply paging, sections and lifecycle; this
 * class runs thumbnail loads and owns their subscriptions.
 */
public abstract class BaseThumbnailPresenter {
    public ActionHandler cache = new CatalogResponseParser(16);
    public final EventSubject<RouteHandler> listeners = new EventSubject<>();
    public final EventSubject<ArticleChangedEvent> pageSubject = new EventSubject<>();
    public final EventSubject<Bitmap> bitmapSubject = new EventSubject<>();
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The page chooser comes from the application at construction, so the application instance
     * must already exist.
     */
    public final PageChooser pageCache = DraviNoApp.getExistingInstance().getPageChooser();

    /**
     * Starts a background thumbnail load for the event's item, then emits the event straight away
     * without waiting for the bitmap.
     */
    public final void loadPage(ArticleChangedEvent event) {
        ThumbnailTask task = new ThumbnailTask(this, event.getArticle());
        // The task blocks on network or disk, so it runs on the background scheduler and delivers
        // on the main thread.
        Single single = new SingleFromCallable<>(task).subscribeOn(SchedulerPool.background).observeOn(MainThreadSchedulers.mainThread());
        DispatchConsumer onSuccess = new DispatchConsumer(this, 22);
        ErrorLogger onError = new ErrorLogger(12);
        ResultSubscriber subscriber = new ResultSubscriber<>(onSuccess, onError);
        single.subscribe(subscriber);
        // Added to the bag so the pending load can be disposed together with the presenter's other
        // subscriptions.
        disposables.add(subscriber);
        pageSubject.emit(event);
    }

    public abstract void clear();

    public abstract int getColumnCount();

    public abstract List<ArticleItem> getItems(int page);

    public abstract int getPageCount();

    public abstract List<Section2> getSections();

    public abstract String getTitle();

    public abstract boolean isEmpty();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onStart();

    public abstract void onStop();

    public abstract void refresh();

    public abstract void release();

    public abstract void setPosition(int position);

    /**
     * The current article has been read to its end: the presenter moves on to the next one (at
     * the very end it posts the last article again with the reason that plays nothing).
     */
    public void onPlaybackCompleted() {
        onStart();
    }

    /**
     * The articles come with their own recorded audio, which the streaming player plays; an empty
     * presenter's articles are read out by the device voice instead.
     */
    public boolean isLocal() {
        return !isEmpty();
    }

    /** What a player is prepared with for this playlist: its title (see PlayerControl.setDataSource). */
    public String getSourceUrl() {
        return getTitle();
    }
}
