package parallax

import app.ui3.ToolbarColorizer
import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.dravino.android.view.ParallaxScrollView

/**
 * The scroll listener of a ParallaxScrollView: the article view whose header moves with the
 * scroll, the scroll view itself, and the colorizer of the article's tool bar.
 */
class ParallaxBinding(
    @JvmField val articleView: ArticleDetailsView,
    @JvmField val scrollView: ParallaxScrollView,
    @JvmField val colorizer: ToolbarColorizer,
) : ParallaxScrollView.ScrollListener
