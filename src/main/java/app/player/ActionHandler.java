/*
 * Declares a single check, accept2, that returns true or false for an ArticleItem.
 */
package app.player;

import app.issue.ArticleItem;

public interface ActionHandler {

    boolean accept2(ArticleItem item);

}
