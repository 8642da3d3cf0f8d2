package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import views.BindingState;

public final class LayoutBinding implements BindingState {
    public final ArticleBinding content;
    public final LinearLayout container;
    public final LinearLayout footer;

    public LayoutBinding(LinearLayout layout, ArticleBinding article, LinearLayout footerContainer) {
        this.container = layout;
        this.content = article;
        this.footer = footerContainer;
    }

    @Override // views.BindingState
    public final View getRoot() {
        // The outer linear layout is the root; footer and content sit inside it.
        return this.container;
    }
}
