/*
 * Receives a ValueHolder wrapping a Publication, stores it as the NewspaperView's catalogItem and
 * refreshes the toolbars. When the favourite button exists, it also sets the button's icon,
 * enabled state, tint and click handler.
 */
package app.article3;

import ch.laregione.app.R;

import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.core.catalog.Publication;

import app.core.ValueHolder;
import io.reactivex.functions.Consumer;

public final class CatalogLoadedConsumer implements Consumer<Object> {
    public final NewspaperView view;

    public CatalogLoadedConsumer(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override // reactive.functions.ResultConsumer
    public final void accept(Object obj) throws Exception {
        // A ClassCastException is thrown if obj is not a ValueHolder or its value is not a
        // Publication.
        Publication publication = (Publication) ((ValueHolder) obj).value;
        NewspaperView newspaperView = this.view;
        newspaperView.catalogItem = publication;
        newspaperView.updateToolbars();
        if (newspaperView.favouriteButton != null) {
            // The icon follows isSupplementOnly: a white icon when true, an empty one when false.
            newspaperView.favouriteButton.setImageResource(newspaperView.catalogItem.isSupplementOnly ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty);
            // The button is enabled only when the service manager reports no external services.
            // The same flag picks the tint and is handed to FavoriteClickListener, which acts only
            // when it is true.
            boolean empty = newspaperView.serviceManager.getExternalServices().isEmpty();
            newspaperView.favouriteButton.setEnabled(empty);
            newspaperView.favouriteButton.setColorFilter(newspaperView.getColor(empty ? R.color.colorOnSecondary : R.color.colorControlNormal));
            newspaperView.favouriteButton.setOnClickListener(new FavoriteClickListener(this, empty));
        }
    }
}
