/*
 * Forwards the publications header's see-all click to the adapter's HubItemListener with the
 * header item's firstItem(). It reads the listener at click time and ignores the click when none
 * is set.
 */
package app.publications4;

import com.evsanor.dravino.android.publications.model.HubItemView;
import com.evsanor.dravino.android.publications.view.PublicationsHeaderView;

public final class PublicationsHeaderListener implements PublicationsHeaderView.HeaderListener {
  public final PublicationsAdapter owner;
  public final HubItemView<?> headerItem;

  public PublicationsHeaderListener(PublicationsAdapter owner, HubItemView.PublicationsHeader headerItem) {
    this.owner = owner;
    this.headerItem = headerItem;
  }

  @Override
  public final void onSeeAllClicked() {
    PublicationsAdapter.HubItemListener listener = owner.listener;
    if (listener != null) {
      listener.onSeeAllClicked(((HubItemView.PublicationsHeader) headerItem).firstItem());
    }
  }
}
