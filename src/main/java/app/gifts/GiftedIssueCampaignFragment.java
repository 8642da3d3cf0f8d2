/*
 * Shows a gift campaign screen. onCreateView inflates and binds the views, keeps the open button
 * disabled at half opacity, subscribes to an event stream and then starts loadCampaign.
 * loadCampaign gets the campaign either locally after a delay or from a REST promoblock endpoint,
 * and hands the result to callbacks built around this fragment on the main thread. loadGiftedIssue
 * allocates the gift for mIssue behind a progress indicator, and the loading flag lets only one
 * allocation start. Both loads store their subscriber in request, which onDestroyView disposes
 * together with the event subscription.
 */
package app.gifts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.SwitchingConsumer;

import app.api.CampaignCallable;
import app.api.GiftAllocationApi;
import app.bridge.SwitchingListener;
import app.core.NetworkUtils;
import app.layout.MultiHandler;
import app.listeners.DispatchingListener;
import app.listeners2.ViewClickListener;
import app.publications.search.DeferredTask;
import app.social.GiftCampaign;
import app.tasks.TaskCallback;
import app.webviewer.BaseController;

import ch.laregione.app.R;

import com.evsanor.dravino.android.core.net.RestRequest;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import events.EventSubscriptions;

import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import observers.DisposableSlot;
import observers.CallbackObserver;
import observers.ResultSubscriber;

import openbook.NewspaperOpener;

import progress.ProgressTransformer;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;

import schedulers.Schedulers;

import e10.v_2;
import io.reactivex.internal.operators.single.SingleFromCallable;
import singles.DelayedObservable;
import io.reactivex.internal.operators.single.SingleMap;

import z00.a_2;

public class GiftedIssueCampaignFragment extends BaseController {
    public static final int INITIAL_STATE = 0;
    /**
     * Set before an allocation starts, so later calls to loadGiftedIssue return at once; volatile
     * makes a write from another thread visible.
     */
    public volatile boolean loading = false;
    public final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Read by loadGiftedIssue for campaignId and issueInfo.title, so it must be set before that
     * call or the call throws a NullPointerException.
     */
    public GiftCampaign mIssue;
    public Button openButton;
    public ImageView prLogo;
    public View progress;
    /**
     * Holds the subscriber of the most recent load; a new load overwrites it, so onDestroyView
     * disposes only the latest one.
     */
    public AtomicReference request;
    public View rootView;
    /**
     * Event subscription made in onCreateView, released in onDestroyView.
     */
    public DisposableSlot subscription;
    public View userCustomLayer;
    public ImageView userCustomLogo;
    public TextView userCustomText1;
    public TextView userCustomText2;
    public TextView userCustomText3;

    public final void loadCampaign() {
        this.progress.setVisibility(View.VISIBLE);
        // The arguments must carry an id string; a missing id makes the equals call below throw.
        String id = getArgs().getString("id");
        Single single;
        if (id.equals("-1")) {
            // For id -1 the campaign comes from a local callable and is delivered after a delay.
            CampaignCallable campaignCallable = new CampaignCallable();
            SingleFromCallable callableSingle = new SingleFromCallable<>(campaignCallable);
            TimeUnit unit = TimeUnit.SECONDS;
            Scheduler scheduler = Schedulers.COMPUTATION;
            ObjectHelper.requireNonNull(unit, "unit is null");
            ObjectHelper.requireNonNull(scheduler, "scheduler is null");
            // Subscribing on the computation scheduler runs the callable off the main thread.
            single = new DelayedObservable<>(callableSingle, unit, scheduler).subscribeOn(scheduler);
        } else {
            // Any other id is fetched from the current service, so id 42 requests
            // v1/gifts/campaigns/42/promoblock, and the response is then mapped by a MultiHandler.
            v_2 apiCall = new RestRequest(NetworkUtils.currentService(),
                    "v1/gifts/campaigns/" + id + "/promoblock").execute();
            MultiHandler multiHandler = new MultiHandler(13);
            single = new SingleMap<>(apiCall, multiHandler);
        }
        // Both branches meet here, so the success and error callbacks always run on the main
        // thread.
        Single observedSingle = single.observeOn(AndroidSchedulers.mainThread());
        TaskCallback taskCallback = new TaskCallback(this, 20);
        SwitchingConsumer switchingConsumer = new SwitchingConsumer(this, 13);
        ResultSubscriber resultSubscriber = new ResultSubscriber<>(taskCallback, switchingConsumer);
        // Subscribing starts the load; keeping the subscriber in request lets onDestroyView cancel
        // a load that is still pending.
        observedSingle.subscribe(resultSubscriber);
        this.request = resultSubscriber;
    }

    public final void loadGiftedIssue() {
        // A second tap while an allocation is in flight is ignored here.
        if (!this.loading) {
            this.loading = true;
            GiftCampaign campaign = this.mIssue;
            // Throws if mIssue or its issueInfo is null.
            a_2 source = GiftAllocationApi.allocateGift(campaign.campaignId, campaign.issueInfo.title);
            // Wraps the call so that progress is shown against the hosting activity.
            // The result is handled on the main thread (the error's toast, the opening of the issue).
            Completable completable = new ProgressTransformer<>(getActivity()).transform(source).observeOn(AndroidSchedulers.mainThread());
            DeferredTask deferredTask = new DeferredTask(this, 1);
            DispatchingListener dispatchingListener = new DispatchingListener(this, 20);
            CallbackObserver resultObserver = new CallbackObserver(deferredTask, dispatchingListener);
            completable.subscribe(resultObserver);
            // Overwrites any campaign-load subscriber, so only this allocation is disposed if the
            // view is destroyed.
            this.request = resultObserver;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_gifted_issue_campaign, viewGroup, false);
        // Giving the root a click listener makes it clickable, so taps on empty areas are consumed
        // and do not reach views underneath.
        this.rootView.setOnClickListener(new NoOpClickListener());
        this.progress = this.rootView.findViewById(R.id.progress);
        this.prLogo = (ImageView) this.rootView.findViewById(R.id.customLogo);
        this.openButton = (Button) this.rootView.findViewById(R.id.open_button);
        // Opening needs the campaign, so the button stays dimmed and disabled until
        // onCampaignLoaded.
        this.openButton.setOnClickListener(new ViewClickListener(this, 11));
        this.openButton.setEnabled(false);
        this.openButton.setAlpha(0.5f);
        this.userCustomLayer = this.rootView.findViewById(R.id.customShadow);
        this.userCustomLogo = (ImageView) this.rootView.findViewById(R.id.imageBackground);
        this.userCustomText1 = (TextView) this.rootView.findViewById(R.id.userCustom1);
        this.userCustomText2 = (TextView) this.rootView.findViewById(R.id.userCustom2);
        this.userCustomText3 = (TextView) this.rootView.findViewById(R.id.disclaimer);
        // The returned slot is stored so that onDestroyView can dispose the event subscription.
        this.subscription = EventSubscriptions.subscribe(new SwitchingListener(this, 16));
        // Must run after the views are bound, because loadCampaign shows the progress view at
        // once.
        loadCampaign();
        return this.rootView;
    }

    /** The campaign has loaded: the open button, disabled and half transparent till now, can be used. */
    public final void onCampaignLoaded() {
        this.openButton.setEnabled(true);
        this.openButton.setAlpha(1f);
    }

    @Override
    public final void onDestroyView() {
        NewspaperOpener.clearSubscriptions();
        // Disposing cancels a pending load, so its callbacks do not touch this fragment's views
        // after they are gone.
        AtomicReference disposable = this.request;
        if (disposable != null) {
            ((Disposable) disposable).dispose();
        }
        DisposableSlot disposableSlot = this.subscription;
        if (disposableSlot != null) {
            DisposableHelper.dispose(disposableSlot);
        }
        // The superclass teardown runs last, after both subscriptions are released.
        super.onDestroyView();
    }
}
