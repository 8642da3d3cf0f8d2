/*
 * Feed separator whose type and id are both the constant 6, with no title.
 */
package app.feed.items;

public final class DividerItem 
implements FeedItem
{
	@Override
	public final int getType()
	{
		return 6;
	}
	
	@Override
	public final long getItemId()
	{
		return 6;
	}

	@Override
    public final String getTitle2()
	{
		return null;
	}
}
