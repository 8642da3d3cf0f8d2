/*
 * Inflates a logo-with-progress layout and keeps its logo image and two progress bars. All four
 * constructors funnel into initViews, so every creation path gets the same children. The getters
 * and setters expose those children directly.
 */
package com.evsanor.dravino.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import ch.laregione.app.R;

public class LogoLoaderLayout extends LinearLayout {
    public ImageView logoImage;
    public ProgressBar progressBar;
    public ProgressBar progressBar2;

    public LogoLoaderLayout(Context context) {
        super(context);
        initViews(context);
    }

    public LogoLoaderLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    public LogoLoaderLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews(context);
    }

    public LogoLoaderLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pr_logoloader, this);
        this.logoImage = (ImageView) findViewById(R.id.logoImage);
        this.progressBar = (ProgressBar) findViewById(R.id.logoProgress);
        this.progressBar2 = (ProgressBar) findViewById(R.id.logoProgress2);
    }

    public int getLogoWidth() {
        // Returns the layout params width, which can be MATCH_PARENT (-1) or WRAP_CONTENT (-2)
        // rather than pixels.
        return this.logoImage.getLayoutParams().width;
    }

    public ProgressBar getProgressBar() {
        return this.progressBar;
    }

    public ProgressBar getProgressBar2() {
        return this.progressBar2;
    }

    public void setLogoProgressVisibility(int visibility) {
        // Affects only the first progress bar; the second is reachable only through
        // getProgressBar2.
        this.progressBar.setVisibility(visibility);
    }

    public void setLogoVisibility(int visibility) {
        this.logoImage.setVisibility(visibility);
    }
}
