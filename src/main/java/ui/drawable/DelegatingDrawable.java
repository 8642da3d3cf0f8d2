/*
 * Drawable wrapper that forwards drawing, sizing, state, tint, alpha, filter, dither and hotspot
 * calls to delegate. It implements Drawable.Callback, so when set as the delegate's callback it
 * turns the delegate's invalidate and schedule requests into requests on itself. delegate must be
 * set before any forwarded call, since every forwarding method dereferences it. Bounds and level
 * reach the delegate through onBoundsChange and onLevelChange, so setBounds and setLevel on the
 * wrapper keep both in step.
 */
package ui.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

/**
 * draw, setHotspot, setHotspotBounds and setVisible are the only methods here that a subclass can
 * override.
 */
public class DelegatingDrawable extends Drawable implements Drawable.Callback {
    /**
     * Assigning a new delegate copies nothing over: bounds, level and state stay as the new
     * drawable had them until the next call on the wrapper.
     */
    public Drawable delegate;

    @Override 
    public void draw(Canvas canvas) {
        this.delegate.draw(canvas);
    }

    @Override
    public final int getChangingConfigurations() {
        return this.delegate.getChangingConfigurations();
    }

    @Override
    public final Drawable getCurrent() {
        // For a delegate that doesn't override getCurrent, Drawable's default returns the delegate
        // itself, not this wrapper.
        return this.delegate.getCurrent();
    }

    @Override
    public final int getIntrinsicHeight() {
        return this.delegate.getIntrinsicHeight();
    }

    @Override
    public final int getIntrinsicWidth() {
        return this.delegate.getIntrinsicWidth();
    }

    @Override
    public final int getMinimumHeight() {
        return this.delegate.getMinimumHeight();
    }

    @Override
    public final int getMinimumWidth() {
        return this.delegate.getMinimumWidth();
    }

    @Override
    public final int getOpacity() {
        return this.delegate.getOpacity();
    }

    @Override
    public final boolean getPadding(Rect rect) {
        // Fills rect with the delegate's padding; the return value says whether the delegate has
        // any.
        return this.delegate.getPadding(rect);
    }

    @Override
    public final int[] getState() {
        return this.delegate.getState();
    }

    @Override
    public final Region getTransparentRegion() {
        return this.delegate.getTransparentRegion();
    }

    @Override // android.graphics.drawable.Drawable.Callback
    public final void invalidateDrawable(Drawable drawable) {
        // Any invalidation from the delegate, whichever drawable is passed, becomes an
        // invalidation of this wrapper, which goes on to the wrapper's own callback.
        invalidateSelf();
    }

    @Override
    public final boolean isAutoMirrored() {
        return this.delegate.isAutoMirrored();
    }

    @Override
    public final boolean isStateful() {
        return this.delegate.isStateful();
    }

    @Override
    public final void jumpToCurrentState() {
        this.delegate.jumpToCurrentState();
    }

    @Override
    public final void onBoundsChange(Rect rect) {
        // Runs after Drawable.setBounds has stored the new bounds on the wrapper, so the delegate
        // gets the same rect.
        this.delegate.setBounds(rect);
    }

    @Override
    public final boolean onLevelChange(int i) {
        // The delegate's setLevel result is what Drawable.setLevel returns, telling the caller
        // whether the level change altered its appearance.
        return this.delegate.setLevel(i);
    }

    @Override
    public final void scheduleDrawable(Drawable drawable, Runnable runnable, long j) {
        // The drawable argument is ignored; the runnable is scheduled under this wrapper through
        // scheduleSelf.
        scheduleSelf(runnable, j);
    }

    @Override
    public final void setAlpha(int i) {
        this.delegate.setAlpha(i);
    }

    @Override
    public final void setAutoMirrored(boolean z) {
        this.delegate.setAutoMirrored(z);
    }

    @Override
    public final void setChangingConfigurations(int i) {
        this.delegate.setChangingConfigurations(i);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.delegate.setColorFilter(colorFilter);
    }

    @Override
    public final void setDither(boolean z) {
        this.delegate.setDither(z);
    }

    @Override
    public final void setFilterBitmap(boolean z) {
        this.delegate.setFilterBitmap(z);
    }

    @Override
    public void setHotspot(float f, float f2) {
        this.delegate.setHotspot(f, f2);
    }

    @Override
    public void setHotspotBounds(int i, int i2, int i3, int i4) {
        this.delegate.setHotspotBounds(i, i2, i3, i4);
    }

    @Override
    public final void setTint(int i) {
        this.delegate.setTint(i);
    }

    @Override
    public final void setTintList(ColorStateList colorStateList) {
        this.delegate.setTintList(colorStateList);
    }

    @Override
    public final void setTintMode(PorterDuff.Mode mode) {
        this.delegate.setTintMode(mode);
    }

    @Override
    public boolean setVisible(boolean z, boolean z2) {
        // super always runs first. Because | does not short-circuit, delegate is always told as
        // well.
        return super.setVisible(z, z2) | this.delegate.setVisible(z, z2);
    }

    @Override
    public final void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        // Mirrors scheduleDrawable by removing the runnable through unscheduleSelf, whichever
        // drawable asked.
        unscheduleSelf(runnable);
    }
}
