package app.avatar

import android.view.View
import app.core.CoverUrlBuilder

/** Shows the page thumbnails of an issue in [pagesView], their URLs built by [urlBuilder]. */
class PagesPresenter(val pagesView: View, val urlBuilder: CoverUrlBuilder)
