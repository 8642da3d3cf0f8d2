/*
 * When a books row's first row is shown and the books item reports more to load, asks the
 * adapter's HubItemListener to open the section with the item's continuation token. The listener
 * is read at call time, so with none set nothing happens.
 */
package app.publications4;

import com.evsanor.dravino.android.publications.model.HubItemView;
import com.evsanor.dravino.android.publications.view.BooksRowView;

public final class BooksRowListener implements BooksRowView.Listener {
  public final HubItemView<?> booksItem;
  public final PublicationsAdapter owner;

  public BooksRowListener(HubItemView.Books booksItem, PublicationsAdapter owner) {
    this.booksItem = booksItem;
    this.owner = owner;
  }

  @Override
  public final void onFirstRowShown() {
    HubItemView item;
    HubItemView view = item = this.booksItem;
    if (((HubItemView.Books) item).getHasToLoadMore()) {
      PublicationsAdapter.HubItemListener listener = owner.listener;
      if (listener != null) {
        listener.onSectionClicked(((HubItemView.Books) view).getContinuationToken());
      }
    }
  }
}
