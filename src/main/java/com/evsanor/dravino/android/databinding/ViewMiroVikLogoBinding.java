/*
 * Binds the logo layout: bind finds the single image view by id and wraps it with its FrameLayout
 * root, throwing when the image is absent.
 */
package com.evsanor.dravino.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import ch.laregione.app.R;

/**
 * The views of layout view_hot_zone_logo: the hotspot partner's logo.
 */
public final class ViewMiroVikLogoBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageView hotZoneLogo;

    private ViewMiroVikLogoBinding(FrameLayout rootView, ImageView hotZoneLogo) {
        this.rootView = rootView;
        this.hotZoneLogo = hotZoneLogo;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The passed view must be the layout's FrameLayout root, or the cast in the return throws
     * ClassCastException. findViewById searches that root and everything below it.
     */
    public static ViewMiroVikLogoBinding bind(View rootView) {
        ImageView hotZoneLogo = rootView.findViewById(R.id.hot_zone_logo);
        if (hotZoneLogo == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.hot_zone_logo));
        }
        return new ViewMiroVikLogoBinding((FrameLayout) rootView, hotZoneLogo);
    }
}
