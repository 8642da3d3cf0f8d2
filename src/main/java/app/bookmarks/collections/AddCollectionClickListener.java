/*
 * Posts BusEvent(1) on EventBus on each click and keeps no state.
 */
package app.bookmarks.collections;

import android.view.View;

import app.cache.EventBus;

import app.events.BusEvent;

public final class AddCollectionClickListener implements View.OnClickListener {


    @Override
    public void onClick(View v) {
        EventBus.INSTANCE.accept(new BusEvent(1));
    }
}
