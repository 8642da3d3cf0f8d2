/*
 * Wraps an ad unit as a feed entry of type 26 with no title; the id is the ad unit's own hashCode,
 * so snapshot must not be null.
 */
package app.feed.items;

import ads.AdUnit;

public final class SnapshotItem 
implements FeedItem
{
	public final AdUnit snapshot;
	
	public SnapshotItem(AdUnit snapshot)
	{
		this.snapshot = snapshot;
	}
	
	@Override
	public final int getType()
	{
		return 26;
	}
	
	@Override
	public final long getItemId()
	{
		return snapshot.hashCode();
	}
	
	@Override
    public final String getTitle2()
	{
		return null;
	}
}
