/*
 * Rule of type 301 that accepts any list holding three or more ArticleFeedItem entries, whatever
 * else the list contains.
 */
package app.feed.rules;

import java.util.LinkedList;

import app.feed.items.ArticleFeedItem;

import feed.items.ItemRule;

import kotlin.collections.CollectionsKt;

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
        // Equals the threshold used in matches, so three items that are all articles are enough to
        // pass.
        return 3;
    }

    @Override
    public final boolean matches(LinkedList items) 
    {
        // Counts only ArticleFeedItem entries; pictures and text are ignored.
        return (CollectionsKt.filterIsInstance(items, ArticleFeedItem.class).size() >= 3);
    }
    
    
}
