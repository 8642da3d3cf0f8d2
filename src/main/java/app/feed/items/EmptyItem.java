/*
 * A TypedFeedItem built with a null argument; only code in this package can create one.
 */
package app.feed.items;

public final class EmptyItem extends TypedFeedItem
{
	protected EmptyItem()
	{
		super(null);
	}
}
