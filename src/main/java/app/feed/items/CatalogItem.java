/*
 * Feed entry of type 9 that carries a catalog publication and a list of sub-items; its id and
 * title are whatever the public fields hold at the time they are read.
 */
package app.feed.items;

import java.util.ArrayList;

import com.evsanor.dravino.android.core.catalog.Publication;

public final class CatalogItem 
implements FeedItem
{
    public long itemId;
    public String title;

    public Publication catalogEntry;
	public ArrayList subItems;

    @Override
	public final int getType()
	{
		return 9;
	}
	
	@Override
	public final long getItemId()
	{
		return itemId;
	}
	
	@Override
    public final String getTitle2()
	{
		return title;
	}
}
