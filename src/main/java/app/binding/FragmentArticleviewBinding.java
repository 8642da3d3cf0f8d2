/*
 * Binds the article screen in two levels: first the outer FrameLayout, then the included article
 * section through ArticleBinding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import ch.laregione.app.R;

/**
 * Views of layout fragment_articleview (ArticleFragment).
 */
public final class FragmentArticleviewBinding implements ViewBinding {
    public final FrameLayout rootContainer;
    public final ArticleBinding articleContent;
    /** The article pager of the included article layout. */
    public final ViewPager2 pager;

    public FragmentArticleviewBinding(FrameLayout rootContainer, ArticleBinding articleContent) {
        this.rootContainer = rootContainer;
        this.articleContent = articleContent;
        // Copied once at construction, so pager always equals articleContent.viewPager for this
        // binding's lifetime.
        this.pager = articleContent.viewPager;
    }

    public static FragmentArticleviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_articleview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The article_content child is found first and handed to ArticleBinding.bind. That call
     * requires it to be a LinearLayout and throws if any of its own children is absent. view
     * itself must be a FrameLayout.
     */
    public static FragmentArticleviewBinding bind(View view) {
        View content = ArticleBinding.require(view, R.id.article_content);
        return new FragmentArticleviewBinding((FrameLayout) view, ArticleBinding.bind(content));
    }

    @Override
    public View getRoot() {
        return rootContainer;
    }
}
