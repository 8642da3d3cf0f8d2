/*
 * Turns a tap on the featured-publications header into onSeeAllClicked on the adapter's
 * HubItemListener, passing the header item's firstItem(). The listener is looked up at tap time,
 * and without one the tap does nothing.
 */
package app.publications4;

import com.evsanor.dravino.android.publications.model.HubItemView;
import com.evsanor.dravino.android.publications.view.FeaturedPublicationsHeaderView;

public final class FeaturedHeaderListener implements FeaturedPublicationsHeaderView.Listener {
  public final PublicationsAdapter owner;
  public final HubItemView<?> headerItem;

  public FeaturedHeaderListener(PublicationsAdapter owner, HubItemView.FeaturedPublicationsHeader headerItem) {
    this.owner = owner;
    this.headerItem = headerItem;
  }

  @Override
  public final void onHeaderTapped() {
    PublicationsAdapter.HubItemListener listener = owner.listener;
    if (listener != null) {
      listener.onSeeAllClicked(((HubItemView.FeaturedPublicationsHeader) headerItem).firstItem());
    }
  }
}
