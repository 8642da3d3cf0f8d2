/*
 * Header entry of type 25 with no title, identified by its own identity hash code.
 */
package app.feed.items;

public final class HeaderItem 
implements FeedItem
{
	@Override
	public final int getType()
	{
		return 25;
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
