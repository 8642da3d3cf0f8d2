/*
 * Exposes the device management screen's tool bar, device list and loading status view. inflate
 * creates the tree, and bind looks up each child with ArticleBinding.require.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ch.laregione.app.R;

import com.evsanor.dravino.android.view.LoadingStatusView;

/**
 * Views of layout fragment_device_management: the devices of the account.
 */
public final class FragmentDeviceManagementBinding implements ViewBinding {
    public final View root;
    public final Toolbar toolbar;
    public final RecyclerView recyclerView;
    public final LoadingStatusView dataStatusView;

    public FragmentDeviceManagementBinding(View root, Toolbar toolbar, RecyclerView recyclerView, LoadingStatusView dataStatusView) {
        this.root = root;
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
        this.dataStatusView = dataStatusView;
    }

    /**
     * Follows the same pattern as the other inflate methods here. The new root is added by hand so
     * that bind receives it rather than parent. A null parent is allowed only when attachToParent
     * is false.
     */
    public static FragmentDeviceManagementBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_device_management, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * root is stored without a cast, so the layout's outer view may be of any class.
     */
    public static FragmentDeviceManagementBinding bind(View view) {
        return new FragmentDeviceManagementBinding(view,
                ArticleBinding.require(view, R.id.toolbar),
                ArticleBinding.require(view, R.id.recycler_view),
                ArticleBinding.require(view, R.id.data_status_view));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
