/*
 * Holds a target and an argument for run(), which dispatches on kind: the fragment-and-article
 * constructor sets kind 0 and the catalog-and-service constructor sets kind 1.
 */
package app.collection

import app.layout4.Article
import com.evsanor.dravino.android.core.Service
import app.download.MyLibraryCatalog

class DeferredArticleAction : u00.a_2 {
    val kind: Int
    val target: Any?
    val argument: Any?

    constructor(block: CollectionFragment?, article: Article?) {
        // CollectionFragment.showMenu creates this with itself, so a successful read-later change
        // refreshes that article's row.
        this.kind = 0
        this.target = block
        this.argument = article
    }

    constructor(catalog: MyLibraryCatalog?, service: Service?, force: Boolean) {
        this.kind = 1
        this.target = catalog
        this.argument = service
    }

    // kind 0 refreshes the article in the fragment, kind 1 syncs the catalog with the service
    override fun run() {
        if (this.kind != 0) {
            (this.target as MyLibraryCatalog).sync(this.argument as Service?)
        } else {
            (this.target as CollectionFragment).refreshArticle(this.argument as Article)
        }
    }
}
