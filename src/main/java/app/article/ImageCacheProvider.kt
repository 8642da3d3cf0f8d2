/*
 * Returns the binding's page preview view each time it is invoked.
 */
package app.article

import app.binding.FragmentArticleviewBinding as LayoutBinding

class ImageCacheProvider(val owner: LayoutBinding): () -> Any? {

    override fun invoke(): Any? {
        return owner.articleContent.pagePreview
    }
}
