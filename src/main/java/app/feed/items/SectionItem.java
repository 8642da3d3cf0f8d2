/*
 * Groups article items under a type chosen by the caller; its id and title are those of the
 * ArticleFeedItem that t_2.n0 returns for the list.
 */
package app.feed.items;

import java.util.ArrayList;
import java.util.List;

import s10.t_2;

public final class SectionItem 
implements FeedItem
{
	public final List<ArticleFeedItem> items;

	public final int type;
	
	public SectionItem(ArrayList<ArticleFeedItem> items, int type)
	{
		this.type = type;
		// The list reference is stored as given, so later changes to that list show up in this
		// section.
		this.items = items;
	}
	
	@Override
	public final int getType()
	{
		return type;
	}
	
	@Override
	public final long getItemId()
	{
		return t_2.n0(items).getItemId();
	}

	@Override
    public final String getTitle2()
	{
		return t_2.n0(items).getTitle2();
	}
}
