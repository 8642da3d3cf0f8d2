/*
 * The variant, set once at construction, chooses between two layouts. Variant 0 gives type 309 and
 * a minimum of two items, and it matches when there are at least two articles and the first has a
 * layout. Any other value gives type 207 and a minimum of four, and it matches when at least four
 * articles exist and the first three have layouts. Each method switches on the same field, which
 * keeps the type, the minimum and the test consistent.
 */
package app.feed.rules;

import java.util.ArrayList;
import java.util.LinkedList;

import app.feed.items.ArticleFeedItem;

import feed.items.ItemRule;

import kotlin.collections.CollectionsKt;

public final class TwoOrThreeItemRule 
implements ItemRule {
    
    // 0 selects the two-item layout, any other value the four-item one
    public final int variant;
    
    public TwoOrThreeItemRule(int variant) {
        this.variant = variant;
    }
    
    @Override
    public final int getType() 
    {
        switch (variant) 
        {
            case (0):
                return 309;
               
            default:
                // Negative variants also take this branch.
                return 207;
        }
    }
    
    @Override
    public final int getMinItems() 
    {
        switch (variant) 
        {
            case (0):
                return 2;
               
            default:
                // Kept equal to the article count that the default branch of matches requires.
                return 4;
        }
    }
    
    @Override
    public final boolean matches(LinkedList items) 
    {
        
        ArrayList<ArticleFeedItem> articles;
        boolean result;
        
        switch (variant) 
        {
            case (0):
                articles = CollectionsKt.filterIsInstanceTo(items, new ArrayList<ArticleFeedItem>(), ArticleFeedItem.class);
                // Two articles, with a picture on the first only.
                result = articles.size() >= 2
                        && articles.get(0).article.layout != null;
                break;
               
            default:
                articles = CollectionsKt.filterIsInstanceTo(items, new ArrayList<ArticleFeedItem>(), ArticleFeedItem.class);
                // Four articles are required, but only the first three are checked for pictures.
                result = articles.size() >= 4
                        && articles.get(0).article.layout != null
                        && articles.get(1).article.layout != null
                        && articles.get(2).article.layout != null;
        }
        
        return result;
    }
}
