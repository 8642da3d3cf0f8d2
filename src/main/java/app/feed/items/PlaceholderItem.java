/*
 * Placeholder entry of type 5; every instance shares id 0 and has no title.
 */
package app.feed.items;

public final class PlaceholderItem 
implements FeedItem
{
	@Override
	public final int getType()
	{
		return 5;
	}
	
	@Override
	public final long getItemId()
	{
		return 0;
	}

	@Override
	public final String getTitle2()
	{
		return null;
	}
}
