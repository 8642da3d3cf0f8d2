/*
 * Loading entry whose type is Integer.MAX_VALUE minus one, with no title and an identity-hash id.
 */
package app.feed.items;

public final class LoadingItem 
implements FeedItem
{
	@Override
	public final int getType()
	{
		return 2147483646;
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
