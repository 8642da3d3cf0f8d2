/*
 * Holds typed references to the premium confirmation views: the action and not-now buttons, the
 * order image in its card, the top container, and the title and subtitle texts.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.evsanor.dravino.android.view.OrderImageView;
import com.google.android.material.button.MaterialButton;

/**
 * Views of layout premium_confirmation, built by app.prilelor.BindingInflater.
 */
public final class PrileLorBinding implements ViewBinding {
    public final LinearLayout root;
    public final MaterialButton btnAction;
    public final CardView cvImageContainer;
    public final FrameLayout flTopContainer;
    public final OrderImageView ivOrder;
    public final TextView tvNotNowButton;
    public final TextView tvSubtitle;
    public final TextView tvSubtitleWarning;
    public final TextView tvTitle;

    /**
     * This class has no bind method, so the caller must look the views up itself and pass them in
     * this parameter order. Nothing here checks them for null.
     */
    public PrileLorBinding(LinearLayout root, MaterialButton btnAction, CardView cvImageContainer, FrameLayout flTopContainer,
                           OrderImageView ivOrder, TextView tvNotNowButton, TextView tvSubtitle, TextView tvSubtitleWarning, TextView tvTitle) {
        this.root = root;
        this.btnAction = btnAction;
        this.cvImageContainer = cvImageContainer;
        this.flTopContainer = flTopContainer;
        this.ivOrder = ivOrder;
        this.tvNotNowButton = tvNotNowButton;
        this.tvSubtitle = tvSubtitle;
        this.tvSubtitleWarning = tvSubtitleWarning;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the LinearLayout given to the constructor.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
