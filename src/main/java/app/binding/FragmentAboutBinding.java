/*
 * Inflates or wraps the about screen layout and exposes its logo, version text and link rows as
 * fields. inflate creates the view tree and then calls bind. bind looks up all nine children
 * through ArticleBinding.require and fails with NullPointerException on the first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import ch.laregione.app.R;

/**
 * Views of layout fragment_about: logo, version and the link buttons.
 */
public final class FragmentAboutBinding implements ViewBinding {
    public final View root;
    public final ImageView ivLogo;
    public final TextView tvVersion;
    public final View llButtonFacebook;
    public final View llButtonTwitter;
    public final View llButtonInstagram;
    public final View llButtonYoutube;
    public final View llButtonPrivacyPolicy;
    public final View llButtonLegal;
    public final View llButtonOnlineView;

    public FragmentAboutBinding(View root, ImageView ivLogo, TextView tvVersion, View llButtonFacebook, View llButtonTwitter,
                                View llButtonInstagram, View llButtonYoutube, View llButtonPrivacyPolicy, View llButtonLegal,
                                View llButtonOnlineView) {
        this.root = root;
        this.ivLogo = ivLogo;
        this.tvVersion = tvVersion;
        this.llButtonFacebook = llButtonFacebook;
        this.llButtonTwitter = llButtonTwitter;
        this.llButtonInstagram = llButtonInstagram;
        this.llButtonYoutube = llButtonYoutube;
        this.llButtonPrivacyPolicy = llButtonPrivacyPolicy;
        this.llButtonLegal = llButtonLegal;
        this.llButtonOnlineView = llButtonOnlineView;
    }

    /**
     * Inflates with attachToRoot false and then adds the view by hand. Inflating with true would
     * return parent rather than the new root, and bind would then search the wrong tree. Passing
     * parent still lets the inflater build layout params for the new root. parent may be null only
     * when attachToParent is false; otherwise addView throws NullPointerException.
     */
    public static FragmentAboutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The link rows are typed as plain View, so any container class satisfies require for them.
     */
    public static FragmentAboutBinding bind(View view) {
        return new FragmentAboutBinding(view,
                ArticleBinding.require(view, R.id.iv_logo),
                ArticleBinding.require(view, R.id.tv_version),
                ArticleBinding.require(view, R.id.ll_button_facebook),
                ArticleBinding.require(view, R.id.ll_button_twitter),
                ArticleBinding.require(view, R.id.ll_button_instagram),
                ArticleBinding.require(view, R.id.ll_button_youtube),
                ArticleBinding.require(view, R.id.ll_button_privacy_policy),
                ArticleBinding.require(view, R.id.ll_button_legal),
                ArticleBinding.require(view, R.id.ll_button_online_view));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
