/*
 * List adapter that shows storage items, each row with a checkable title and a count line, enabled
 * or disabled per item. Items start as an empty list; reassigning the public items field does not
 * refresh a list view by itself, so notifyDataSetChanged is needed.
 */
package app.storage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import ch.laregione.app.R;

import java.util.List;

import kotlin.collections.EmptyList;

import menu.StorageItem;

public final class StorageListAdapter extends BaseAdapter {
    public final Context context;
    public List<? extends StorageItem> items;

    public StorageListAdapter(FragmentActivity activity) {
        this.context = activity;
        this.items = EmptyList.INSTANCE;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public final long getItemId(int index) {
        // The row position is used as the ID, so IDs do not stay stable when the list changes.
        return index;
    }

    @Override
    public final View getView(int index, View view, ViewGroup parent) {
        // A recycled row is reused when given and a new row is inflated only otherwise; every
        // field is set again on each call so a recycled row shows no stale state.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.storage_list_item, parent, false);
        }
        StorageItem item = items.get(index);
        view.setEnabled(item.enabled);
        CheckedTextView titleView = (CheckedTextView) view.findViewById(R.id.title);
        titleView.setChecked(item.selected);
        titleView.setText(item.title);
        ((TextView) view.findViewById(R.id.count)).setText(item.subtitle);
        return view;
    }
}
