package app.search;

import android.widget.BaseAdapter;
import android.widget.Filterable;

/**
 * Filterable list adapter base whose notifyChanged hook does nothing unless overridden.
 */
public abstract class BaseSearchAdapter extends BaseAdapter implements Filterable {
    public void notifyChanged() {
    }
}
