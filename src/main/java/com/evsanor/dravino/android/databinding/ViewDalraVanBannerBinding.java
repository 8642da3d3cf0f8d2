/*
 * Binds the banner's logo and text. A merge layout places these straight into its host group, so
 * bind takes that host group instead of a root of the layout's own. Each lookup must succeed or
 * bind throws, naming the missing id.
 */
package com.evsanor.dravino.android.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import ch.laregione.app.R;

/**
 * The views of layout view_co_branding_banner (a merge layout): the partner logo and the banner text, found in the
 * group the layout was inflated into.
 */
public final class ViewDalraVanBannerBinding implements ViewBinding {
    private final ViewGroup rootView;
    public final AppCompatImageView logoImageView;
    public final TextView mainText;

    private ViewDalraVanBannerBinding(ViewGroup rootView, AppCompatImageView logoImageView, TextView mainText) {
        this.rootView = rootView;
        this.logoImageView = logoImageView;
        this.mainText = mainText;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    /**
     * rootView must be the group the merge layout was inflated into, and it must be a ViewGroup,
     * or the final cast throws ClassCastException. findViewById also checks rootView itself.
     */
    public static ViewDalraVanBannerBinding bind(View rootView) {
        AppCompatImageView logoImageView = rootView.findViewById(R.id.logo_image_view);
        if (logoImageView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.logo_image_view));
        }
        TextView mainText = rootView.findViewById(R.id.main_text);
        // The text is checked only after the logo, so when both are absent the error names the
        // logo id.
        if (mainText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.main_text));
        }
        return new ViewDalraVanBannerBinding((ViewGroup) rootView, logoImageView, mainText);
    }
}
