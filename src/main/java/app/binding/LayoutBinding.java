/*
 * Groups a container layout, a nested article binding and a footer layout for one screen. getRoot
 * returns the container, which the constructor takes as its first argument.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class LayoutBinding implements ViewBinding {
    public final ArticleBinding content;
    public final LinearLayout container;
    public final LinearLayout footer;

    public LayoutBinding(LinearLayout layout, ArticleBinding article, LinearLayout footerContainer) {
        this.container = layout;
        this.content = article;
        this.footer = footerContainer;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.container;
    }
}
