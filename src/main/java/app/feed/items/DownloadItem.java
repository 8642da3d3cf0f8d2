/*
 * Feed entry of type 14 that holds a download status and a title; its id is this object's identity
 * hash widened to long, so two instances with equal fields still get different ids.
 */
package app.feed.items;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public final class DownloadItem 
implements FeedItem
{
	public DownloadStatus status;
	public String title;
	
	@Override
	public final int getType()
	{
		return 14;
	}
	
	@Override
    public final long getItemId()
	{
		return hashCode();
	}

	@Override
    public final String getTitle2()
	{
		return title;
	}

	public enum DownloadStatus 
	{
	    NotCompleted,
	    Completed,
        Canceled
        ;

		public static EnumEntries<DownloadStatus> getEntries()
		{
			return entries;
		}

		/**
		 * Built from values(), so entries lists the three statuses in declaration order.
		 */
		private static final EnumEntries<DownloadStatus> entries = EnumEntriesKt.enumEntries(values());
	}
}
