/*
 * Returns the binding's article tools block each time it is invoked.
 */
package app.article

import app.binding.FragmentArticleviewBinding as LayoutBinding

class PageCacheProvider(val owner: LayoutBinding): () -> Any? {

    override fun invoke(): Any? {
        return owner.articleContent.articleToolsBlock;
    }
}
