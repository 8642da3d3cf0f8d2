/*
 * Contract every feed entry meets: a numeric view type, a long id, and a title that may be null.
 */
package app.feed.items;

public interface FeedItem
{
	int getType();
	long getItemId();
	
	String getTitle2();
}
