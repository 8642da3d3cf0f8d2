/*
 * Creates feed view holders. Type 1 gets a section header from SectionHeaderViewHolder2's factory,
 * and every other type comes from the parent factory. Type 2 and types 101 through 106 also get
 * applyDefaultCallback before being returned.
 */
package app.articles.preview;

import android.view.ViewGroup;

import app.feed.FeedViewHolderFactory;

public final class FeedAdapter extends FeedViewHolderFactory {
  @Override
  public final BaseFeedViewHolder<?> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    if (viewType == 1) {
      return SectionHeaderViewHolder2.SectionHeaderFactory.create(viewGroup);
    }
    BaseFeedViewHolder vh = super.onCreateViewHolder(viewGroup, viewType);
    // For example, type 103 matches a case, breaks out of the switch and reaches
    // applyDefaultCallback, while type 7 hits default and is returned unchanged.
    if (viewType != 2) {
      switch (viewType) {
        case 101:
        case 102:
        case 103:
        case 104:
        case 105:
        case 106:
          break;
        default:
          return vh;
      }
    }
    vh.applyDefaultCallback();
    return vh;
  }

  public FeedAdapter(int viewType) {
    super(viewType);
  }
}
