/*
 * Wraps a dialog toolbar together with its back, close, confirm and title children. bind looks the
 * children up by id in a fixed order and stops at the first required one that is missing, naming
 * it in the exception. getRoot returns the toolbar itself.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import bindings.ViewBinderHelper;

import ch.laregione.app.R;

import androidx.viewbinding.ViewBinding;

public final class DialogToolbarBinding implements ViewBinding {
    public final ImageButton backButton;
    public final ImageButton closeButton;
    public final TextView confirmButton;
    public final TextView titleView;
    public final Toolbar toolbar;

    public DialogToolbarBinding(Toolbar toolbar, ImageButton imageButton, ImageButton imageButton2, TextView textView, TextView textView2) {
        this.toolbar = toolbar;
        this.backButton = imageButton;
        this.closeButton = imageButton2;
        this.confirmButton = textView;
        this.titleView = textView2;
    }

    /**
     * The view passed in must itself be a Toolbar, since it is cast directly once all four
     * required children have been found under it.
     */
    public static DialogToolbarBinding bind(View view) {
        // i always holds the id being looked up, so the exception below names the child that was
        // missing. For example, if dialog_close is absent, i still holds dialog_close when control
        // falls through.
        int i = R.id.dialog_back;
        ImageButton imageButton = (ImageButton) ViewBinderHelper.findChildViewById(i, view);
        if (imageButton != null) {
            i = R.id.dialog_close;
            ImageButton imageButton2 = (ImageButton) ViewBinderHelper.findChildViewById(i, view);
            if (imageButton2 != null) {
                i = R.id.dialog_confirm;
                TextView textView = (TextView) ViewBinderHelper.findChildViewById(i, view);
                if (textView != null) {
                    i = R.id.dialog_title;
                    TextView textView2 = (TextView) ViewBinderHelper.findChildViewById(i, view);
                    if (textView2 != null) {
                        ImageButton imageButton3 = (ImageButton) ViewBinderHelper.findChildViewById(R.id.dialog_toolbar_done, view);
                        Toolbar toolbar = (Toolbar) view;
                        return new DialogToolbarBinding(toolbar, imageButton, imageButton2, textView, textView2);
                    }
                }
            }
        }
        // Reached only when one of the four required lookups returns null. getResourceName turns
        // the numeric id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.toolbar;
    }
}
