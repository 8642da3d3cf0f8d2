/*
 * Gives the views of a device list row typed fields. bind fetches the name text, the last-active
 * text and the deauthorize control through ArticleBinding.require, which throws on any absent id.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ch.laregione.app.R;

/**
 * Views of one row of the device list (layout device_management_view_holder).
 */
public final class DeviceItemBinding implements ViewBinding {
    public final View root;
    public final TextView name;
    public final TextView lastActive;
    public final View deauthorize;

    public DeviceItemBinding(View root, TextView name, TextView lastActive, View deauthorize) {
        this.root = root;
        this.name = name;
        this.lastActive = lastActive;
        this.deauthorize = deauthorize;
    }

    /**
     * The row view is kept as root without a cast, so any View class works here. deauthorize is
     * typed only as View.
     */
    public static DeviceItemBinding bind(View view) {
        return new DeviceItemBinding(view,
                ArticleBinding.require(view, R.id.name),
                ArticleBinding.require(view, R.id.last_active),
                ArticleBinding.require(view, R.id.deauthorize));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
