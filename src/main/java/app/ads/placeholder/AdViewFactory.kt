package app.ads.placeholder

import android.content.Context
import android.view.View
import ads.AdUnit

class AdViewFactory : ViewFactory {
    override fun createView(
        context: Context,
        item: AdUnit,
        onAdSize: (Int, Int) -> Unit,
        onPreLoadAction: () -> Unit,
        onReadyAction: () -> Unit,
        onFailAction: () -> Unit
    ): View {
        // Returns a blank view, so no callbacks are ever invoked and no ad content appears.
        return View(context)
    }
}
