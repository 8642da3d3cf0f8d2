package app.feed.items;

import java.util.Random;

import app.social.FilterState;

public final class ArticleItem 
implements FeedItem
{
	public FilterState article;
	public String title;
	private long randomId = -1;
	
	@Override
	public final int getType()
	{
		return 8;
	}
	
	@Override
    public final long getItemId()
	{
        // With a key, equal keys give equal ids; article must be non-null here.
        String key = article.key;
		if (key != null)
        {
            return key.hashCode();
        }
		
		// Without a key the id is random
		if (randomId < 0)
		{
			Random random = new Random();
			// The result is in 0 to Integer.MAX_VALUE minus one and stays the same for this item.
			randomId = random.nextInt(Integer.MAX_VALUE);
		}
		return randomId;
	}

	@Override
    public final String getTitle2()
	{
		return title;
	}
}
