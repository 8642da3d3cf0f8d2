/*
 * Defers one action to a later run, chosen by type. Type 0 applies the PorterDuff filter held in
 * kind to the compound drawable at index of an ActionMenuItemView target. Any other type casts
 * target to androidx.profileinstaller.b_2 and passes index and kind on.
 */
package app.ui3;

import android.graphics.PorterDuffColorFilter;
import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;

public final class ColorFilterRunnable implements Runnable {
    public final int index;
    public final Object kind;
    public final Object target;
    public final int type;

    public ColorFilterRunnable(Object obj, int index, int type, Object obj2) {
        this.type = type;
        this.target = obj;
        this.index = index;
        this.kind = obj2;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                ((ActionMenuItemView) (View) target).getCompoundDrawables()[index].mutate().setColorFilter((PorterDuffColorFilter) kind);
                break;
            }
            default: {
                ((androidx.profileinstaller.b_2) target).b.b(index, kind);
                break;
            }
        }
    }
}
