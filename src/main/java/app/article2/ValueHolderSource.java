/*
 * Interface whose one nested implementation wraps a SimilarStoriesFeed value that is set once at
 * construction.
 */
package app.article2;

import app.homefeed2.SimilarStoriesFeed;

public interface ValueHolderSource {

    final class ValueHolder implements ValueHolderSource {
        public final SimilarStoriesFeed value;

        public ValueHolder(final SimilarStoriesFeed value) {
            this.value = value;
        }
    }
}
