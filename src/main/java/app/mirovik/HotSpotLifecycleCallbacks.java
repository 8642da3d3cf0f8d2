/*
 * Pauses and resumes the hotspot button's subscriptions with the lifecycle of the activity that
 * hosts the button, and ignores every other activity. On pause it clears the button's disposables
 * and cancels pending hotspot controller work. On the next resume it adds back a network
 * subscription dispatching to the button and a hotspot status observer using the button's update
 * callback. subscriptionPaused makes the two steps alternate, and a null or disposed container
 * stops both. The remaining lifecycle callbacks do nothing.
 */
package app.mirovik;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.DraviNoApp;
import app.core.NetworkUtils;
import app.navigation.Router;
import com.evsanor.dravino.android.core.mirovik.ui.HotSpotFloatingButton;
import unnamed.EventDispatcher;

public final class HotSpotLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public final HotSpotFloatingButton hotSpotButton;

    /**
     * Starts false, so a resume with no pause before it adds nothing; pause sets it and resume
     * clears it.
     */
    private boolean subscriptionPaused;

    public HotSpotLifecycleCallbacks(HotSpotFloatingButton hotSpotButton) {
        this.hotSpotButton = hotSpotButton;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The hosting activity is found through the button's context and compared by identity.
        if (activity == Router.RouterResolver.findActivity(hotSpotButton.getContext())) {
            // Subscribes again only after a pause has cleared the disposables and skips otherwise,
            // so a resume never adds a second subscription.
            if (hotSpotButton.disposables != null && !hotSpotButton.disposables.isDisposed() && subscriptionPaused) {
                hotSpotButton.disposables.add(NetworkUtils.subscribe(new EventDispatcher(hotSpotButton, 19)));
                hotSpotButton.disposables.add(DraviNoApp.getExistingInstance().getHotspotController().observeStatus(hotSpotButton.updateCallback));
                subscriptionPaused = false;
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == Router.RouterResolver.findActivity(hotSpotButton.getContext())) {
            if (hotSpotButton.disposables != null && !hotSpotButton.disposables.isDisposed() && !subscriptionPaused) {
                hotSpotButton.disposables.clear();
                DraviNoApp.getExistingInstance().getHotspotController().cancelPending();
                subscriptionPaused = true;
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
