/*
 * Inflates the local store toolbar layout into this RelativeLayout, finds its child views once in
 * the constructor, and then changes their visibility and the title margin through setState. Which
 * back and more views are bound, whether the home icon shows, and whether the root background is
 * cleared each depend on a separate call to FeedViewHolderFactory.isSdkAtLeastThree(). The
 * constructor ends in the home state by calling setState(true, false), so callers move to another
 * state later with setState(false, ...).
 */
package com.evsanor.dravino.android.localstore;

import app.feed.FeedViewHolderFactory;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.laregione.app.R;

import app.bookmarks.collections.SwitchClickListener;

import com.evsanor.dravino.android.newspaperview.ActionClickListener;

public class LocalStoreToolBar extends RelativeLayout {
    public static final int VISIBLE = 0;
    public final ImageView backButton;
    public final View moreButton;
    public final TextView titleText;
    public final View titleParent;
    public final View toolbarLine;
    public final ImageView editButton;
    public final ViewGroup titleContainer;

    public LocalStoreToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.local_store_toolbar, this);

        toolbarLine = findViewById(R.id.toolbar_line);
        titleContainer = (ViewGroup) findViewById(R.id.toolbar_title);
        titleText = (TextView) findViewById(R.id.titleCenter);
        // When isSdkAtLeastThree() is true, the tablet-named back and more views are bound instead
        // of the phone ones, and every later visibility change applies to those views.
        backButton = (ImageView) findViewById(FeedViewHolderFactory.isSdkAtLeastThree() ? R.id.toolbar_back_tablet : R.id.toolbar_back);
        moreButton = findViewById(FeedViewHolderFactory.isSdkAtLeastThree() ? R.id.moreTablet : R.id.morePhoneParent);

        ImageView homeButton = (ImageView) findViewById(R.id.toolbar_home_tablet);
        editButton = (ImageView) findViewById(R.id.editTablet);
        editButton.setImageResource(2131231147);

        homeButton.setVisibility(FeedViewHolderFactory.isSdkAtLeastThree() ? View.VISIBLE : View.GONE);

        backButton.setOnClickListener(new SwitchClickListener(this, 2));

        ImageView titleBigIcon = (ImageView) findViewById(R.id.titleCenterIcon);
        titleBigIcon.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_ATOP);

        titleParent = findViewById(R.id.titleCenterParent);

        // This must run after titleParent is assigned, because setState reads its layout params;
        // calling it earlier would read a null field.
        setState(true, false);

        if (FeedViewHolderFactory.isSdkAtLeastThree()) {
            findViewById(R.id.localStoreToolbarRoot).setBackgroundColor(Color.TRANSPARENT);
        }

        findViewById(R.id.backParent).setOnClickListener(new ActionClickListener(this,4));
    }

    public void setCenterTitle(String title) {
        titleText.setText(title);
    }

    public void setEditEnabled(boolean enabled) {
        // When disabled, the icon is tinted with the menu's disabled text color instead of white;
        // SRC_ATOP tints only where the icon has pixels.
        int color = enabled ? Color.WHITE : getResources().getColor(R.color.menu_list_item_text_disabled);
        editButton.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * home clears the title container and text and hides the more button; showBack shows the back
     * button and widens the title's left margin. Example: setState(false, true) shows back and
     * more, and the margin becomes dpToPx(61) instead of dpToPx(14).
     */
    public void setState(boolean home, boolean showBack) {
        // The divider line shows only outside the home state, and only when isSdkAtLeastThree() is
        // true.
        toolbarLine.setVisibility(home || !FeedViewHolderFactory.isSdkAtLeastThree() ? View.INVISIBLE : View.VISIBLE);

        backButton.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
        if (home) {
            titleContainer.removeAllViews();
            titleText.setText("");
        }
        moreButton.setVisibility(home ? View.GONE : View.VISIBLE);

        // The margin is written into the existing params object and no setLayoutParams call
        // follows, so the new value applies when the view is next laid out.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) titleParent.getLayoutParams();
        lp.leftMargin = FeedViewHolderFactory.dpToPx(showBack ? 61 : 14);
    }
}
