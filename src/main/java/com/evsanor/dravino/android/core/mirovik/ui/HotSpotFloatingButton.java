/*
 * Floating action button that reflects hotspot state. On attach it registers activity lifecycle
 * callbacks, draws the current status at once through updateHotSpotIcon, and subscribes to network
 * and hotspot status changes. On detach it drops those subscriptions, cancels pending hotspot work
 * and unregisters the callbacks, so each attach is matched by a detach.
 */
package com.evsanor.dravino.android.core.mirovik.ui;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;

import app.DraviNoApp;
import app.config.AppConfig;
import app.core.NetworkUtils;
import app.homefeed.ViewActionClickListener;
import app.hotspot.HotspotManager;
import app.mirovik.HotSpotLifecycleCallbacks;
import app.media.CallbackDispatcher;

import ch.laregione.app.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import mirovik.MirovikInfo;

import io.reactivex.disposables.CompositeDisposable;

import unnamed.EventDispatcher;

public class HotSpotFloatingButton extends FloatingActionButton {
    /**
     * Holds the network and status subscriptions of the current attachment.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public CallbackDispatcher updateCallback;
    public HotSpotLifecycleCallbacks lifecycleCallbacks;
    /**
     * Status value that means no hotspot; a status equal to it hides the button.
     */
    public static final int DEFAULT_VALUE = 0;


    public HotSpotFloatingButton(Context context) {
        super(context);
        init(context);
    }

    public HotSpotFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotSpotFloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from every constructor. The lifecycle callbacks are registered on the application in
     * onAttachedToWindow and unregistered in onDetachedFromWindow.
     */
    public final void init(Context context) {
        setOnClickListener(new ViewActionClickListener(this, 3));
        // Created once per view and reused on every attach, so observeStatus receives the same
        // callback object each time.
        updateCallback = new CallbackDispatcher(this, 19);
        lifecycleCallbacks = new HotSpotLifecycleCallbacks(this);
    }


    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        Application application = (Application) getContext().getApplicationContext();
        // Registering on the application means lifecycle events from every activity reach the
        // callbacks until detach unregisters them.
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        final MirovikInfo status = DraviNoApp.getExistingInstance().getHotspotController().getCurrentStatus();
        // updateHotSpotIcon never reads the Boolean in the pair; only the status in first matters.
        updateHotSpotIcon(new Pair(status, false));
        // The network and status observers are added on every attach, after the immediate update
        // above.
        disposables.add(NetworkUtils.subscribe(new EventDispatcher(this, 19)));
        disposables.add(DraviNoApp.getExistingInstance().getHotspotController().observeStatus(updateCallback));
    }

    @Override
    public final void onDetachedFromWindow() {
        // Clearing drops the network and status subscriptions while keeping the container usable
        // for the next attach.
        disposables.clear();
        DraviNoApp.getExistingInstance().getHotspotController().cancelPending();
        Application application = (Application) getContext().getApplicationContext();
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        super.onDetachedFromWindow();
    }

    public final void updateHotSpotIcon(Pair<MirovikInfo, Boolean> result) {
        final AppConfig.AppMode mode = DraviNoApp.getExistingInstance().getAppConfiguration().appMode;
        // The button stays hidden in SDK mode or the smart edition, with no result, with a status
        // equal to DEFAULT_VALUE, or with no network connection.
        boolean invalid = mode.isSdkMode || mode.isSmartEdition;
        invalid = invalid || result == null || result.first.getStatus() == DEFAULT_VALUE;
        if (invalid || !NetworkUtils.isConnected()) {
            hide(null);
            return;
        }
        final HotspotManager manager = DraviNoApp.getExistingInstance().getHotspotController();
        MirovikInfo entry = result.first;
        Context context = manager.getContext();
        // Inactive is the default tint, so any status other than 1, 4 or 5, such as 2, keeps it.
        int iconColor = context.getResources().getColor(R.color.hotspot_inactive);
        int status = entry.getStatus();
        // Statuses 4 and 5 mark a restricted hotspot, 1 an active one
        if (status != 4 && status != 5) {
            if (status == 1) {
                iconColor = context.getResources().getColor(R.color.hotspot_active);
            }
        } else {
            iconColor = context.getResources().getColor(R.color.hotspot_restricted);
        }
        // mutate gives this button its own drawable state, so the tint does not change the shared
        // icon used elsewhere.
        Drawable icon = context.getResources().getDrawable(R.drawable.i_hotspot).mutate();
        icon.setTint(iconColor);
        setImageDrawable(icon);
        show(null);
    }
}
