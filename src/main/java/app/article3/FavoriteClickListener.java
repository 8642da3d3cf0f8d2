/*
 * Click handler that CatalogLoadedConsumer gives the favourite button. When built with
 * fromEmptyState true, a click flips the catalog item's isSupplementOnly, publishes the new value
 * to favoritesSubject, refreshes the toolbars and sets the matching icon; otherwise clicks do
 * nothing.
 */
package app.article3;

import android.view.View;

import ch.laregione.app.R;


public final class FavoriteClickListener implements View.OnClickListener {
    public final boolean fromEmptyState;
    public final CatalogLoadedConsumer owner;

    public FavoriteClickListener(CatalogLoadedConsumer catalogLoadedConsumer, boolean z) {
        this.owner = catalogLoadedConsumer;
        this.fromEmptyState = z;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.fromEmptyState) {
            if (this.owner.view.catalogItem != null) {
                this.owner.view.catalogItem.isSupplementOnly = !this.owner.view.catalogItem.isSupplementOnly;
                this.owner.view.favoritesSubject.publish(Boolean.valueOf(this.owner.view.catalogItem.isSupplementOnly));
                this.owner.view.updateToolbars();
            }
            // The icon mirrors the flag after the flip, using a white icon for true and an empty
            // one for false.
            this.owner.view.favouriteButton.setImageResource(this.owner.view.catalogItem.isSupplementOnly ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty);
        }
    }
}
