/*
 * Passes a category and filter chosen in CategoriesView to the adapter's HubItemListener through
 * onFilterSelected. The listener is read on each selection, and the choice is dropped when none is
 * set.
 */
package app.publications4;

import app.catalog2.Category;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.publications.view.CategoriesView;

public final class CategoriesFilterListener implements CategoriesView.Listener {
  public final PublicationsAdapter owner;

  public CategoriesFilterListener(PublicationsAdapter owner) {
    this.owner = owner;
  }

  @Override
  public final void onCategorySelected(Category category, NewspaperFilter filter) {
    PublicationsAdapter.HubItemListener listener = owner.listener;
    if (listener != null) {
      listener.onFilterSelected(category, filter);
    }
  }
}
