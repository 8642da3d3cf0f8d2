/*
 * Drives the trial offer for one FragmentActivity. After component injection, the constructor
 * subscribes to sign-in and profile-change events on the main thread. A tap on subscribe either
 * routes to the authorization page or starts an eligibility check. The check loads eligibility on
 * the IO scheduler, flat-maps it with the current service, shows a progress indicator while it
 * runs, and delivers the outcome on the main thread to a TrialEligibilityConsumer. Every
 * subscription lands in one CompositeDisposable, which disposeAll, dismiss, dispose and the dialog
 * listeners clear.
 */
package app.dialog;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.bridge.DispatchHandler;
import app.bridge.SwitchingHandler;
import app.layout.MultiHandler;
import app.api.TrialEligibilityLoader;
import app.bookmarks.collections.TrialEligibilityConsumer;
import app.cache.EventBus;
import app.navigation.Router;
import app.DraviNoApp;
import app.store.SubscriptionRepository;
import app.store.UserProfileRepository;

import di.EventRegistry;

import ch.laregione.app.R;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.analytics.customprofiles.ResultCallbackAdapter;
import com.evsanor.dravino.android.core.analytics.customprofiles.TaskCallbackAdapter;

import io.reactivex.internal.operators.single.SingleFlatMap;

import events.ManualSignInEvent;
import events.ProfileChanged;

import app.theme.ThemedContext;



import io.reactivex.Single;

import progress.ProgressTransformer;

import schedulers.Schedulers;

import io.reactivex.disposables.CompositeDisposable;

import observers.ResultSubscriber;

public final class TrialPresenter implements app.advertising.AdSubscription {
    /**
     * Emptied with clear() rather than dispose(), so it stays usable: a later showTrialOffer can
     * still add its check after disposeAll.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final Activity activity;
    /**
     * Set by inject(this); its client yields the current value that eligibility loading is run
     * against.
     */
    public TrialEligibilityLoader subscriptions;
    public UserProfileRepository tracker;
    public SubscriptionRepository analytics;
    public final Router router;

    public TrialPresenter(FragmentActivity fragmentActivity) {
        // the application instance has to exist before injection
        DraviNoApp.getExistingInstance();
        EventRegistry.component.inject(this);

        activity = fragmentActivity;
        router = DraviNoApp.getExistingInstance().getRouter();

        EventBus.Bus bus = EventBus.INSTANCE;

        // Both event subscriptions last only until the first disposeAll; nothing subscribes them
        // again.
        disposables.add(bus.observe(ManualSignInEvent.class)
                .observeOn(Schedulers.mainThread())
                .subscribe(new DispatchHandler(this, 19))
        );
        disposables.add(bus.observe(ProfileChanged.class)
                .observeOn(Schedulers.mainThread())
                .subscribe(new TaskCallbackAdapter(this, 14))
        );
    }

    public final void disposeAll() {
        disposables.clear();
    }

    /**
     * The hub's trial link answered: for the "premiumtrial-try" path a presenter replaces the hub's
     * current one and shows the offer (HubCallback kind 0 is that step).
     */
    public static void show(app.publications2.PublicationsFragment fragment,
                            com.evsanor.dravino.android.banners.model.TrialEligibilityResponse response,
                            String trialPath) {
        new app.publications2.HubCallback(0, trialPath, fragment).invoke(response);
    }

    /**
     * Shows the trial offer as a tap on subscribe would (the hub's trial banner): without a
     * signed-in account the user is sent to sign in first.
     */
    public final void show() {
        onSubscribeClicked();
    }

    /** Closes the offer: a check still in flight is cancelled. */
    @Override
    public final void dismiss() {
        disposeAll();
    }

    /** Releases the presenter with the screen's view. */
    @Override
    public final void dispose() {
        disposeAll();
    }

    public final void onSubscribeClicked() {
        Service service = MultiHandler.currentService();

        // A null service means no account is active. A device account takes the same route, so the
        // offer is shown only for a signed-in account that is not a device account.
        if (service == null) {
            router.openAuthorizationPage(Router.RouterResolver.findCurrentRouterFragment(activity), null, true);
        } else {
            if (service.isDeviceAccount()) {
                router.openAuthorizationPage(Router.RouterResolver.findCurrentRouterFragment(activity), null, true);
            } else {
                showTrialOffer(true);
            }
        }
    }

    public final void showTrialOffer(boolean interactive) {
        Service service = MultiHandler.currentService();
        // The chain is only assembled here; loading starts at the subscribe call below.
        // subscribeOn moves the load and flat-map onto IO, observeOn returns results to the main
        // thread, and the progress indicator uses the activity themed with Theme_Dravino.
        Single subscriber = new SingleFlatMap(TrialEligibilityLoader.loadEligibility(subscriptions.client.current()),
                        new ResultCallbackAdapter(4, this, service))
                .subscribeOn(Schedulers.IO)
                .observeOn(Schedulers.mainThread())
                .compose(new ProgressTransformer<>(new ThemedContext(activity, R.style.Theme_Dravino)));

        // interactive is passed through to the consumer; the subscribe tap uses true.
        TrialEligibilityConsumer consumer = new TrialEligibilityConsumer(interactive, 1, this);
        ResultSubscriber disposable = new ResultSubscriber<>(consumer, new SwitchingHandler(this, 15));

        subscriber.subscribe(disposable);
        // Adding the subscriber lets disposeAll cancel a check that is still running.
        disposables.add(disposable);
    }

}
