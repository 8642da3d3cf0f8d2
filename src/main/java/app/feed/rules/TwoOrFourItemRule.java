package app.feed.rules;

import java.util.ArrayList;
import java.util.LinkedList;

import app.feed.items.ArticleFeedItem;

import feed.items.ItemRule;

import kotlin.collections.CollectionsKt;

public final class TwoOrFourItemRule 
implements ItemRule
{
    // 0 selects the two-item layout, any other value the four-item one
    public final int variant;

    public TwoOrFourItemRule(int variant) 
    {
        this.variant = variant;
    }

    @Override
    public final int getType()
    {
        // Type, minimum count and match check all branch on variant the same way, so they must be
        // kept in step.
        switch (variant)
        {
        case 0:
            return 310;

        default:
            return 205;
        }
    }
    
    @Override
    public final int getMinItems() 
    {
        switch (variant)
        {
        case 0:
            return 2;

        default:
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
        case 0:
            articles = CollectionsKt.filterIsInstanceTo(items, new ArrayList<ArticleFeedItem>(), ArticleFeedItem.class);
            // Two articles are needed, but only the first needs a picture.
            result = articles.size() >= 2
                    && (articles.get(0)).article.layout != null;
            break;

        default:
            articles = CollectionsKt.filterIsInstanceTo(items, new ArrayList<ArticleFeedItem>(), ArticleFeedItem.class);
            // The first, second and fourth articles need pictures; the third is not checked.
            result = articles.size() >= 4
                    && (articles.get(0)).article.layout != null
                    && (articles.get(1)).article.layout != null
                    && (articles.get(3)).article.layout != null;
        }

        return result;
    }
}
