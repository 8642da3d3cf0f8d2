/*
 * Defines the events an article screen sends to its view model. PositionUpdate carries the page
 * index picked in the pager, and two updates count as equal whenever they hold the same index.
 */
package app.article;

import base.viewmodel.UiEvent;

public interface ArticleEvent extends UiEvent {


    final class PositionUpdate implements ArticleEvent {

        public final int position;

        public PositionUpdate(int position) {
            this.position = position;
        }

        @Override
        public String toString() {
            return "OnPositionUpdate(newPosition=" + position + ')';
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof PositionUpdate)) return false;

            PositionUpdate OnPositionUpdate = (PositionUpdate) obj;

            // Equality rests on the index alone: PositionUpdate(3) equals any other
            // PositionUpdate(3) and has the same hash.
            return position == OnPositionUpdate.position;
        }

        @Override
        public int hashCode() {
            return Integer.hashCode(position);
        }

    }
}
