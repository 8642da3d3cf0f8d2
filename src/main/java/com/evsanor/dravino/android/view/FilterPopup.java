/*
 * A filter popup that inflates its layout, starts GONE, and slides up from the bottom of the
 * screen or back down by animating translationY over the display height. Clicks on the title row
 * and on the popup itself go to their own listeners, and the list inside uses a vertical
 * LinearLayoutManager.
 */
package com.evsanor.dravino.android.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui3.FilterClickListener;

import ch.laregione.app.R;

import com.evsanor.dravino.android.newspaperview.MultiActionClickListener;

public class FilterPopup extends RelativeLayout {
    public static final int initialValue = 0;
    public ObjectAnimator animator;
    public final ListLayoutRecyclerView listView;
    public final TextView titleView;

    public FilterPopup(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.local_store_filter_popup, this);
        setVisibility(GONE);
        this.titleView = (TextView) findViewById(R.id.txtTitle);
        this.listView = (ListLayoutRecyclerView) findViewById(R.id.list);
        this.listView.getCurrentList().setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        findViewById(R.id.titleLayout).setOnClickListener(new MultiActionClickListener(this, 3));
        setOnClickListener(new FilterClickListener());
    }

    public ListLayoutRecyclerView getList() {
        return this.listView;
    }

    /**
     * z true slides the popup in and false slides it out; each call replaces any animation still
     * running.
     */
    public void setShowPopup(boolean z) {
        if (this.animator != null) {
            // Cancel runs before setVisibility(VISIBLE). A cancelled hide animation still fires
            // onAnimationEnd, which sets GONE, so a show that interrupts a hide still ends
            // visible.
            this.animator.cancel();
            this.animator = null;
        }
        Display defaultDisplay = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // heightPixels is the full display height, so the off-screen position puts the popup just
        // below the screen bottom.
        defaultDisplay.getMetrics(displayMetrics);
        if (z) {
            // Made visible before animating, so the slide from the bottom edge to 0 can be seen.
            setVisibility(VISIBLE);
            this.animator = ObjectAnimator.ofFloat(this, "translationY", new float[]{(float) displayMetrics.heightPixels, (float) 0});
        } else {
            // Starts from the current translationY, so a hide that interrupts a show continues
            // from where the popup is.
            this.animator = ObjectAnimator.ofFloat(this, "translationY", new float[]{getTranslationY(), (float) displayMetrics.heightPixels});
            this.animator.addListener(new Animator.AnimatorListener() {
                @Override
                public final void onAnimationCancel(Animator animator) {
                }

                @Override
                public final void onAnimationEnd(Animator animator) {
                    // Hiding at the end keeps the off-screen popup from taking touches.
                    FilterPopup.this.setVisibility(GONE);
                }

                @Override
                public final void onAnimationRepeat(Animator animator) {
                }

                @Override
                public final void onAnimationStart(Animator animator) {
                }
            });
        }
        this.animator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.animator.setDuration(300);
        this.animator.start();
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }
}
