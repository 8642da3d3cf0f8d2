package app.feed.items;

public final class EmptyItem extends BaseFeedItem
{
	/**
	 * Passes null to the base item; only this package and subclasses can create one.
	 */
	protected EmptyItem()
	{
		super(null);
	}
}
