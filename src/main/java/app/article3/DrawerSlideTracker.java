package app.article3;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Marks a drawer drag once the slide passes 0.3 while still opening.
 */
public final class DrawerSlideTracker implements DrawerLayout.e_2 {
    public boolean dragged;
    public float slideOffset;

    @Override // androidx.drawerlayout.widget.DrawerLayout.e_2
    public final void a(float f) {
        // Only increasing offsets count, so closing past 0.3 never sets dragged.
        if (!this.dragged && ((double) f) > 0.3d && f > this.slideOffset) {
            this.dragged = true;
        }
        this.slideOffset = f;
    }

    @Override // androidx.drawerlayout.widget.DrawerLayout.e_2
    public final void b() {
        // Reset so the next gesture is tracked fresh.
        this.dragged = false;
    }
}
