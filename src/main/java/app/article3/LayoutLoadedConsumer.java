package app.article3;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.impl.na;
import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.pageslider.PageSliderView;

import java.util.Date;

import app.bridge.SwitchingHandler;
import app.catalog2.ServiceRequestCallable;
import app.core.NetworkUtils;
import app.download.Issue;
import app.errors.ErrorLogger;
import app.layout4.Article;
import app.layout4.IssueLayout;
import app.ui.UiHelper;
import radio.RadioIssueRepository;
import reactive.CompletableStream;
import reactive.ValueStream;
import reactive.android.MainThread;
import reactive.completable.CompletionWrapper;
import reactive.completable.StreamCompletion;
import reactive.disposables.DisposableBag;
import reactive.functions.ResultConsumer;
import reactive.internal.ObservableDefaults;
import reactive.observers.CompletionObserver;
import reactive.observers.ResultSubscriber;
import reactive.schedulers.SchedulerPool;
import reactive.single.CallableStream;
import reactive.single.HandlerStream;
import unnamed.EventDispatcher;

public final class LayoutLoadedConsumer implements ResultConsumer {
    public final boolean reload;
    public final NewspaperView view;

    public LayoutLoadedConsumer(NewspaperView newspaperView, boolean z) {
        this.view = newspaperView;
        this.reload = z;
    }

    @Override // reactive.functions.ResultConsumer
    public final void accept(Object obj) {
        IssueLayout issueLayout = (IssueLayout) obj;
        String str = NewspaperView.pendingArticleId;
        NewspaperView newspaperView = this.view;
        String str2 = "On layout loaded : " + issueLayout.toString();
        Log.v(newspaperView.logTag, str2);
        // A finishing activity must not be touched with layout results.
        if (newspaperView.isFinishing()) {
            return;
        }
        // Only when the download state is past 2 is page 2 and 3 layout assumed present for the
        // double-page check.
        if (newspaperView.issueItem.getDownloadState() > 2) {
            int height = newspaperView.renderView.getHeight();
            NewspaperView newspaperView2 = this.view;
            if (height > newspaperView2.renderView.getWidth()) {
                height = newspaperView2.renderView.getHeight();
            } else {
                height = newspaperView2.renderView.getWidth();
            }
            // height now holds the long side of the render view, height2 the short side.
            int height2 = newspaperView2.renderView.getHeight();
            NewspaperView newspaperView3 = this.view;
            if (height2 < newspaperView3.renderView.getWidth()) {
                height2 = newspaperView3.renderView.getHeight();
            } else {
                height2 = newspaperView3.renderView.getWidth();
            }
            // Example: short side 1000, page 2 height 1400, widths 1000 and 1000 give 1428,
            // compared with 0.7 of the long side.
            NewspaperView newspaperView4 = this.view;
            // Pages 2 and 3 scaled to the short side must cover most of the long side
            newspaperView4.forceDoublePage = (int) (height2 * 1.0f / newspaperView4.issueItem.layoutHolder.getPage(2).size.height * (this.view.issueItem.layoutHolder.getPage(2).size.width + this.view.issueItem.layoutHolder.getPage(3).size.width)) > height * 0.7;
        }
        Issue issue = this.view.issueItem;
        // A missing issue or download state 0 falls through to showErrorAndFinish.
        if (issue != null && issue.getDownloadState() > 0) {
            this.view.observeArticles();
            // pendingStart is read and cleared before any layout work so orientation layout runs
            // at most once per start.
            boolean z = this.view.pendingStart;
            this.view.pendingStart = false;
            this.view.progressView.setVisibility(8);
            Bundle extras = this.view.getIntent().getExtras();
            if (extras != null) {
                boolean containsKey = extras.containsKey("page_number");
                // An explicit page_number wins over the page of the article_id article.
                if (containsKey) {
                    this.view.currentPage = extras.getInt("page_number");
                }
                if (extras.containsKey("article_id")) {
                    Article findArticle = this.view.issueItem.layoutHolder.findArticle(extras.getString("article_id"));
                    if (findArticle != null) {
                        if (!containsKey) {
                            this.view.currentPage = findArticle.bundleRef.page;
                        }
                        UiHelper.prepare();
                        // Opening the article is posted 100 ms later rather than run inline.
                        UiHelper.handler.postDelayed(new na(this.view, false, findArticle), 100L);
                    }
                }
            }
            if (z) {
                this.view.applyOrientationLayout();
            }
            IssueLayout issueLayout2 = this.view.issueItem.layoutHolder;
            boolean z2 = this.reload;
            // Without legacy articles the action controller stays disabled and smart flow starts
            // directly.
            if (issueLayout2 == null || !issueLayout2.hasArticlesLegacy()) {
                this.view.actionController.config.enabled = false;
                this.view.startSmartFlow(z2);
            } else {
                boolean connected = NetworkUtils.isConnected();
                DisposableBag loadSubscriptions = this.view.loadSubscriptions;
                // The service request runs on the background pool and delivers on the main thread;
                // its subscriber goes into loadSubscriptions.
                if (connected && !this.view.featureChecker.isActive()) {
                    ServiceRequestCallable serviceRequestCallable = new ServiceRequestCallable(this.view, 1);
                    ValueStream request = new CallableStream<>(serviceRequestCallable).subscribeOn(SchedulerPool.background).observeOn(MainThread.scheduler());
                    EventDispatcher eventDispatcher = new EventDispatcher(this.view, 18);
                    ObservableDefaults.ErrorHandler errorHandler = ObservableDefaults.defaultErrorHandler;
                    ResultSubscriber subscriber = new ResultSubscriber<>(eventDispatcher, errorHandler);
                    request.subscribe(subscriber);
                    loadSubscriptions.add(subscriber);
                }
                // Radio loading needs both issue support and the preference not disabling it.
                if (this.view.issueItem.isRadioSupported() && !this.view.preferences.isRadioDisabled()) {
                    RadioIssueRepository radioIssueRepository = this.view.contentCache;
                    String cid = this.view.issueItem.getCid();
                    Date issueDate = this.view.issueItem.getIssueDate();
                    String serviceName = this.view.issueItem.getServiceName();
                    ValueStream radioIssue = radioIssueRepository.loadRadioIssue(cid, issueDate, this.view.serviceRepository.getService(serviceName));
                    SwitchingHandler switchingHandler = new SwitchingHandler(this.view, 14);
                    HandlerStream handlerStream = new HandlerStream<>(radioIssue, switchingHandler);
                    StreamCompletion streamCompletion = new StreamCompletion<>(handlerStream);
                    CompletableStream completion = new CompletionWrapper(streamCompletion);
                    DeferredTask deferredTask = new DeferredTask(0);
                    ErrorLogger errorLogger = new ErrorLogger(12);
                    CompletionObserver completionObserver = new CompletionObserver(deferredTask, errorLogger);
                    completion.subscribe(completionObserver);
                    loadSubscriptions.add(completionObserver);
                }
                String s2 = this.view.issueItem.getIssueId();
                // The stored copy of the issue shares this layout so later lookups need not reload
                // it.
                Issue findIssue = this.view.issueStore.findIssue(s2);
                if (findIssue != null) {
                    findIssue.layoutHolder = this.view.issueItem.layoutHolder;
                }
                this.view.startSmartFlow(z2);
                // Enabled only after smart flow has started.
                this.view.actionController.config.enabled = true;
            }
            if (this.view.pageSlider != null) {
                PageSliderView pageSliderView = this.view.pageSliderCompact;
                if (pageSliderView != null) {
                    pageSliderView.loadDocument(this.view.issueItem);
                    pageSliderView.setSliderVisible(true);
                }
                this.view.pageSlider.loadDocument(this.view.issueItem);
                // One listener instance is shared by the full and compact sliders.
                NewspaperView.PageSliderListener sliderListener = new NewspaperView.PageSliderListener(this.view);
                // The initial article opens before the slider listeners are attached.
                if (!TextUtils.isEmpty(this.view.initialArticleId)) {
                    Article findArticle2 = this.view.issueItem.layoutHolder.findArticle(this.view.initialArticleId);
                    if (findArticle2 != null) {
                        this.view.openArticle(findArticle2);
                    }
                }
                this.view.pageSlider.newspaperViewListener = sliderListener;
                PageSliderView pageSliderView2 = this.view.pageSliderCompact;
                if (pageSliderView2 != null) {
                    pageSliderView2.newspaperViewListener = sliderListener;
                }
            }
            // Checked again because the steps above can finish the activity.
            if (this.view.isFinishing()) {
                return;
            }
            this.view.tooltipHelper.schedule(0L);
            UiHelper.prepare();
            // A pending toolbar hide is cancelled before auto-hide is rescheduled for 2000 ms.
            UiHelper.handler.removeCallbacks(this.view.hideToolbarTask);
            UiHelper.prepare();
            UiHelper.handler.postDelayed(this.view.autoHideRunnable, 2000L);
            this.view.tooltipHelper.schedule(4000L);
            // On reload the render view is redrawn with the new layout.
            if (z2) {
                this.view.renderView.postInvalidate();
            }
            this.view.refreshToolbars();
            return;
        }
        this.view.showErrorAndFinish();
    }
}
