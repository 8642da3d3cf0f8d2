/*
 * The variant passed at construction fixes the rule's behaviour. Variant 0 is type 307, needs two
 * items and accepts any two articles. Every other value is type 202, needs one item and accepts
 * when the first article has a layout and a score of at least 3.0. All three methods switch on the
 * same field, so the type, the minimum and the match test stay in step.
 */
package app.feed.rules;

import java.util.ArrayList;
import java.util.LinkedList;

import app.feed.items.ArticleFeedItem;

import feed.items.ItemRule;

import kotlin.collections.CollectionsKt;

public final class TwoOrOneItemRule 
implements ItemRule {
    
    // 0 selects the two-item layout, any other value the one-item one
    public final int variant;
    
    public TwoOrOneItemRule(int variant) {
        this.variant = variant;
    }
    
    @Override
    public final int getType() {
        switch (variant) 
        {
            case (0):
                return 307;
                
            default:
                // Any nonzero variant takes this branch, including negative values.
                return 202;
        }
    }
    
    @Override
    public final int getMinItems() {
        switch (variant) 
        {
            case (0):
                return 2;
                
            default:
                return 1;
        }
    }
    
    @Override
    public final boolean matches(LinkedList items) {
        
        ArrayList<ArticleFeedItem> articles;
        boolean result;
        
        switch (variant) 
        {
            case (0):
                articles = CollectionsKt.filterIsInstanceTo(items, new ArrayList<ArticleFeedItem>(), ArticleFeedItem.class);
                // Only the count matters here; pictures are not checked.
                result = articles.size() >= 2;
                break;
                
            default:
                // The comparison is inclusive, so a score of exactly 3.0 passes; the layout is
                // checked first and a null layout short-circuits the score check.
                articles = CollectionsKt.filterIsInstanceTo(items, new ArrayList<ArticleFeedItem>(), ArticleFeedItem.class);
                // The first article needs a picture and a cid of at least 3.0.
                result = articles.size() >= 1
                        && articles.get(0).article.layout != null
                        && articles.get(0).article.score >= 3.0;
        }
        
        return result;
    }
}
