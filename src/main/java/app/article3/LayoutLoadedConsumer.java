/*
 * Handles a freshly loaded IssueLayout for the NewspaperView reader. It first decides the
 * double-page mode from page proportions. For an issue whose download state is above zero, it then
 * finishes opening the reader: it applies the intent's page or article, sets up the smart flow
 * depending on whether the layout has articles, starts the service and radio loads held in the
 * view's disposables, wires both page sliders, and schedules tooltip and toolbar timing. An issue
 * that exists without its download flag leaves the reader waiting; any other case closes it with
 * an error. The reload flag is passed to initSmartFlow and also forces a redraw.
 */
package app.article3;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.impl.OpenArticleTask;
import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.pageslider.PageSliderView;

import java.util.Date;

import app.bridge.SwitchingHandler;
import app.catalog2.ServiceRequestCallable;
import app.core.NetworkUtils;
import app.download.Issue;
import errors.ErrorLogger;
import app.layout4.Article;
import app.layout4.IssueLayout;
import app.analytics2.UiHelper;
import radio.RadioIssueRepository;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.internal.operators.completable.CompletableHide;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.schedulers.Schedulers;
import unnamed.EventDispatcher;

public final class LayoutLoadedConsumer implements Consumer<Object> {
    public final boolean reload;
    public final NewspaperView view;

    public LayoutLoadedConsumer(NewspaperView newspaperView, boolean z) {
        this.view = newspaperView;
        this.reload = z;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        IssueLayout issueLayout = (IssueLayout) obj;
        NewspaperView newspaperView = this.view;
        String str2 = "On layout loaded : " + issueLayout.toString();
        Log.v(newspaperView.tag, str2);
        // Stops all work for an activity that is already finishing.
        if (newspaperView.isFinishing()) {
            return;
        }
        // The double-page check runs only when the download state exceeds 2, and it reads the
        // bounds of layout pages 2 and 3.
        if (newspaperView.item != null && newspaperView.item.getDownloadState() > 2) {
            int height = newspaperView.renderView.getHeight();
            NewspaperView newspaperView2 = this.view;
            // After this branch, height holds the longer side of the render view.
            if (height > newspaperView2.renderView.getWidth()) {
                height = newspaperView2.renderView.getHeight();
            } else {
                height = newspaperView2.renderView.getWidth();
            }
            int height2 = newspaperView2.renderView.getHeight();
            NewspaperView newspaperView3 = this.view;
            // After this branch, height2 holds the shorter side of the render view.
            if (height2 < newspaperView3.renderView.getWidth()) {
                height2 = newspaperView3.renderView.getHeight();
            } else {
                height2 = newspaperView3.renderView.getWidth();
            }
            NewspaperView newspaperView4 = this.view;
            // Pages 2 and 3 scaled to the short side must cover most of the long side
            newspaperView4.forceDoublePage = (int) (height2 * 1.0f / newspaperView4.item.layoutHolder.getPage(2).bounds.height * (this.view.item.layoutHolder.getPage(2).bounds.width + this.view.item.layoutHolder.getPage(3).bounds.width)) > height * 0.7;
        }
        Issue issue = this.view.item;
        // A missing issue, or a downloaded one at download state 0, falls through to showErrorAndFinish.
        if (issue != null && issue.getDownloadState() > 0) {
            this.view.preloadLayout();
            // The flag is read and then cleared, so applyPageMode below runs only for the first
            // layout after it was set.
            boolean z = this.view.initialLayoutPending;
            this.view.initialLayoutPending = false;
            this.view.progressView.setVisibility(8);
            Bundle extras = this.view.getIntent().getExtras();
            if (extras != null) {
                boolean containsKey = extras.containsKey("page_number");
                if (containsKey) {
                    // A page_number extra wins; the article's own page is used only when it is
                    // absent.
                    this.view.currentPage = extras.getInt("page_number");
                }
                if (extras.containsKey("article_id")) {
                    Article findArticle = this.view.item.layoutHolder.findArticle(extras.getString("article_id"));
                    if (findArticle != null) {
                        if (!containsKey) {
                            this.view.currentPage = findArticle.page.index;
                        }
                        UiHelper.ensureMainHandler();
                        // The article opens 100 ms later through the main handler;
                        // ensureMainHandler must run before mainHandler is used.
                        UiHelper.mainHandler.postDelayed(new OpenArticleTask(this.view, false, findArticle), 100L);
                    }
                }
            }
            if (z) {
                this.view.applyPageMode();
            }
            IssueLayout issueLayout2 = this.view.item.layoutHolder;
            boolean z2 = this.reload;
            // Without articles, the action menu is disabled and the smart flow is set up without
            // the service or radio loads.
            if (issueLayout2 == null || !issueLayout2.hasArticlesLegacy()) {
                this.view.actionMenu.config.enabled = false;
                this.view.initSmartFlow(z2);
            } else {
                boolean connected = NetworkUtils.isConnected();
                s00.a_2 loadSubscriptions = this.view.disposables;
                // The service request runs only while online and while the feature checker is not
                // active. It executes on an io thread and is delivered on the main thread to
                // EventDispatcher kind 18, and errors go to RxJava's default error consumer.
                if (connected && !this.view.getFeatureChecker().isActive()) {
                    ServiceRequestCallable serviceRequestCallable = new ServiceRequestCallable(this.view, 1);
                    Single request = new SingleFromCallable<>(serviceRequestCallable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    EventDispatcher eventDispatcher = new EventDispatcher(this.view, 18);
                    Consumer<Throwable> errorHandler = Functions.ERROR_CONSUMER;
                    ConsumerSingleObserver subscriber = new ConsumerSingleObserver<>(eventDispatcher, errorHandler);
                    request.subscribe(subscriber);
                    // The subscriber goes into the view's disposables, the same container that
                    // holds the radio load.
                    loadSubscriptions.add(subscriber);
                }
                // The radio load needs the issue to support radio and the settings not to disable
                // it.
                if (this.view.item.isRadioSupported() && !this.view.settings.isRadioDisabled()) {
                    RadioIssueRepository radioIssueRepository = this.view.getContentCache();
                    String cid = this.view.item.getCid();
                    Date issueDate = this.view.item.getIssueDate();
                    String serviceName = this.view.item.getServiceName();
                    Single radioIssue = radioIssueRepository.loadIssue(this.view.serviceManager.getService(serviceName), this.view.item);
                    SwitchingHandler switchingHandler = new SwitchingHandler(this.view, 14);
                    // The loaded radio issue is mapped through SwitchingHandler kind 14, and the
                    // mapped value is then discarded by converting the stream to a Completable.
                    SingleMap handlerStream = new SingleMap<>(radioIssue, switchingHandler);
                    CompletableFromSingle streamCompletion = new CompletableFromSingle<>(handlerStream);
                    Completable completion = new CompletableHide(streamCompletion);
                    DeferredTask deferredTask = new DeferredTask(0);
                    ErrorLogger errorLogger = new ErrorLogger(12);
                    // The constructor takes the error callback first, so failures reach
                    // ErrorLogger kind 12 and completion runs DeferredTask(0), which does nothing.
                    CallbackCompletableObserver completionObserver = new CallbackCompletableObserver(errorLogger, deferredTask);
                    completion.subscribe(completionObserver);
                    loadSubscriptions.add(completionObserver);
                }
                String s2 = this.view.item.getIssueId();
                // If the repository holds a record for this issue id, it is given the same loaded
                // layout.
                Issue findIssue = this.view.issueRepository.findIssue(s2);
                if (findIssue != null) {
                    findIssue.layoutHolder = this.view.item.layoutHolder;
                }
                this.view.initSmartFlow(z2);
                // The action menu is enabled only after initSmartFlow has run for a layout with
                // articles.
                this.view.actionMenu.config.enabled = true;
            }
            // The sliders are wired only when the main slider exists; the compact slider is
            // optional and handled only when present.
            if (this.view.pageSlider != null) {
                PageSliderView pageSliderView = this.view.pageSliderCompact;
                if (pageSliderView != null) {
                    pageSliderView.loadDocument(this.view.item);
                    pageSliderView.setSliderVisible(true);
                }
                this.view.pageSlider.loadDocument(this.view.item);
                NewspaperView.PageSliderListener sliderListener = new NewspaperView.PageSliderListener(this.view);
                // An initialArticleId opens immediately, unlike the intent's article_id, which is
                // opened after a delay.
                if (!TextUtils.isEmpty(this.view.initialArticleId)) {
                    Article findArticle2 = this.view.item.layoutHolder.findArticle(this.view.initialArticleId);
                    if (findArticle2 != null) {
                        this.view.openArticle(findArticle2);
                    }
                }
                // The slider listener is attached only after the documents are loaded and any
                // initial article is opened.
                this.view.pageSlider.newspaperViewListener = sliderListener;
                PageSliderView pageSliderView2 = this.view.pageSliderCompact;
                if (pageSliderView2 != null) {
                    pageSliderView2.newspaperViewListener = sliderListener;
                }
            }
            // This is checked again so no tooltip or toolbar callbacks are posted for an activity
            // that is finishing.
            if (this.view.isFinishing()) {
                return;
            }
            this.view.tooltip.schedule(0L);
            UiHelper.ensureMainHandler();
            // Any pending hide-toolbar callback is cancelled, the auto-hide is posted for 2000 ms,
            // and the tooltip is scheduled both now and again at 4000 ms.
            UiHelper.mainHandler.removeCallbacks(this.view.hideToolbarRunnable);
            UiHelper.ensureMainHandler();
            UiHelper.mainHandler.postDelayed(this.view.autoHideRunnable, 2000L);
            this.view.tooltip.schedule(4000L);
            // Only a reload forces a redraw of the render view here.
            if (z2) {
                this.view.renderView.postInvalidate();
            }
            this.view.updateToolbars();
            return;
        }
        if (issue != null && !issue.hasDownloadFlag()) {
            // The issue's files have not come yet: the reader waits, its progress shown, until the layout part's
            // event (kind 13, flag 8) loads the layout again.
            return;
        }
        // This is reached for a null issue, or for an issue at download state 0 whose download
        // flag is set.
        this.view.showErrorAndClose();
    }
}
