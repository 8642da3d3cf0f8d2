// Stands in for androidx appcompat's PopupMenu under the name the tree gives it, with the fields the tree reads (its menu, item listener and popup helper are package-private in the served PopupMenu): a menu popup anchored to a view.
package popupmenu;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;

public final class AnchoredPopupMenu {
    /** The menu the popup shows. */
    public final MenuBuilder menu;
    /** Told the item the user picks; null for none. */
    public PopupMenu.OnMenuItemClickListener itemClickListener;
    /** Shows the menu anchored to the view. */
    public final MenuPopupHelper helper;

    public AnchoredPopupMenu(Context context, View anchor) {
        this.menu = new MenuBuilder(context);
        this.menu.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(@NonNull MenuBuilder builder, @NonNull MenuItem item) {
                return itemClickListener != null && itemClickListener.onMenuItemClick(item);
            }

            @Override
            public void onMenuModeChange(@NonNull MenuBuilder builder) {
            }
        });
        this.helper = new MenuPopupHelper(context, menu, anchor);
    }
}
