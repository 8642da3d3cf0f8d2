/*
 * Wraps promotional publication data as a feed entry of type 16 with no title; the id is this
 * wrapper's identity hash, not derived from the data.
 */
package app.feed.items;

import app.publication2.PublicationData;

public final class PromoItem
implements FeedItem
{
    public final PublicationData promo;

    public PromoItem(PublicationData promo)
    {
        this.promo = promo;
    }

    @Override
	public final int getType()
    {
        return 16;
    }

    @Override
	public final long getItemId()
    {
        return hashCode();
    }

	@Override
    public final String getTitle2()
	{
		return null;
	}
}
