package app.feed.rules;

import java.util.LinkedList;

import app.feed.items.ArticleFeedItem;

import feed.items.ItemRule;

import s10.r_2;

public final class ThreeItemCountRule 
implements ItemRule 
{

    @Override
    public final int getType() 
    {
        return 301;
    }

    @Override
    public final int getMinItems()
    {
        return 3;
    }

    @Override
    public final boolean matches(LinkedList items) 
    {
        // Counts only ArticleFeedItem entries; subtitles and text are ignored.
        return (r_2.S(items, ArticleFeedItem.class).size() >= 3);
    }
    
    
}
