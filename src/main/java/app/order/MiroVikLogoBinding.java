package app.order;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ch.laregione.app.R;

/**
 * Views of layout order_mirovik_logo (included in the order screen): the "brought to you by"
 * line and the sponsor's name shown while the user is at a hotzone.
 */
public final class MiroVikLogoBinding implements ViewBinding {
    public final View root;
    public final TextView title;
    public final TextView sponsorText;

    public MiroVikLogoBinding(View root, TextView title, TextView sponsorText) {
        this.root = root;
        this.title = title;
        this.sponsorText = sponsorText;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static MiroVikLogoBinding bind(View view) {
        return new MiroVikLogoBinding(view,
                view.findViewById(R.id.mirovik_title),
                view.findViewById(R.id.mirovik_sponsor_text));
    }
}
