/*
 * Rule of type 313 that requires six items and accepts them only when at least six are articles
 * and each of the first six articles has a non-null layout.
 */
package app.feed.rules;

import java.util.ArrayList;
import java.util.LinkedList;

import app.feed.items.ArticleFeedItem;

import feed.items.ItemRule;

import kotlin.collections.CollectionsKt;

public final class SixItemRule
implements ItemRule
{
    @Override
	public final int getType()
    {
        return 313;
    }

    @Override
	public final int getMinItems()
    {
        return 6;
    }

    @Override
	public final boolean matches(LinkedList items)
    {
        // filterIsInstanceTo keeps only ArticleFeedItem entries, so six items that include one
        // non-article fail the size check even though getMinItems is met.
        ArrayList<ArticleFeedItem> articles = CollectionsKt.filterIsInstanceTo(items, new ArrayList<ArticleFeedItem>(), ArticleFeedItem.class);
        
		// All of the first six articles need a picture; articles after the sixth are not checked.
		return articles.size() >= 6
                && (articles.get(0)).article.layout != null
                && (articles.get(1)).article.layout != null
                && (articles.get(2)).article.layout != null
                && (articles.get(3)).article.layout != null
                && (articles.get(4)).article.layout != null
                && (articles.get(5)).article.layout != null;
    }
}
