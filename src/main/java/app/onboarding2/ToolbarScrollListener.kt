/*
 * Fades the app bar with scrolling of the catalog grid: while the catalog screen is shown, each
 * scroll passes the grid's scrollProgress, measured with the toolbar's height, to
 * updateAppBarForScroll.
 */
package app.onboarding2

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.bundles.scrollProgress
import app.onboarding3.SearchMode

class ToolbarScrollListener(
    val host: OemOnboardingFragment,
    val toolbar: Toolbar
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (host.viewModel.screen.value == SearchMode.Publications) {
            host.updateAppBarForScroll(
                recyclerView.scrollProgress(toolbar.height))
        }
    }
}
