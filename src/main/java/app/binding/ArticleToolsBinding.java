/*
 * Collects the six tool icons of the article tools row, together with their LinearLayout root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.laregione.app.R;

/**
 * Views of layout article_tools_block: the row of article tool buttons.
 */
public final class ArticleToolsBinding implements ViewBinding {
    public final LinearLayout toolsRoot;
    public final ImageView toolsBookmarkIcon;
    public final ImageView toolsCommentIcon;
    public final ImageView toolsFontIcon;
    public final ImageView toolsListenIcon;
    public final ImageView toolsMoreIcon;
    public final ImageView toolsShareIcon;

    public ArticleToolsBinding(LinearLayout toolsRoot, ImageView bookmark, ImageView comment, ImageView font,
                               ImageView listen, ImageView more, ImageView share) {
        this.toolsRoot = toolsRoot;
        this.toolsBookmarkIcon = bookmark;
        this.toolsCommentIcon = comment;
        this.toolsFontIcon = font;
        this.toolsListenIcon = listen;
        this.toolsMoreIcon = more;
        this.toolsShareIcon = share;
    }

    /**
     * Looks the icons up in a loop over one id table instead of six separate lookups. The table
     * order (bookmark, comment, font, listen, more, share) must match the constructor's parameter
     * order, because views[0] to views[5] are passed by position. The first id not found throws
     * NullPointerException naming that resource, so no binding is ever made from a partial row.
     */
    public static ArticleToolsBinding bind(View view) {
        int[] ids = {R.id.tools_bookmark_icon, R.id.tools_comment_icon, R.id.tools_font_icon,
                R.id.tools_listen_icon, R.id.tools_more_icon, R.id.tools_share_icon};
        ImageView[] views = new ImageView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // view itself is the root and must be a LinearLayout, or the cast throws.
        return new ArticleToolsBinding((LinearLayout) view, views[0], views[1], views[2], views[3], views[4], views[5]);
    }

    @Override
    public View getRoot() {
        return toolsRoot;
    }
}
