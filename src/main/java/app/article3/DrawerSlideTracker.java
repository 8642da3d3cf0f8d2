/*
 * Tracks whether the drawer has been pulled open past 30 percent; dragged stays true until the
 * drawer fully closes.
 */
package app.article3;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerSlideTracker extends DrawerLayout.SimpleDrawerListener {
    public boolean dragged;
    public float slideOffset;

    @Override // androidx.drawerlayout.widget.DrawerLayout.DrawerListener
    public final void onDrawerSlide(View drawerView, float f) {
        // This is set only on an opening movement beyond 0.3. For example, 0.25 then 0.35 sets it,
        // but 0.5 then 0.4 does not, because the offset fell.
        if (!this.dragged && ((double) f) > 0.3d && f > this.slideOffset) {
            this.dragged = true;
        }
        this.slideOffset = f;
    }

    @Override // androidx.drawerlayout.widget.DrawerLayout.DrawerListener
    public final void onDrawerClosed(View drawerView) {
        this.dragged = false;
    }
}
