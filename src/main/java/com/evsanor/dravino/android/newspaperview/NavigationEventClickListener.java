/*
 * Posts a new NavigationClickEvent to the shared event bus on every click, whatever view was
 * clicked.
 */
package com.evsanor.dravino.android.newspaperview;

import android.view.View;

import app.cache.EventBus;
import navigation.NavigationEvent;

public final class NavigationEventClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        EventBus.instance.accept(new NavigationEvent.NavigationClickEvent());
    }
}
