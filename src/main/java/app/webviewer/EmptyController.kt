/*
 * Screen that shows only the fragment_empty layout, inflated without attaching it to the
 * container.
 */
package app.webviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ch.laregione.app.R

class EmptyController : BaseController() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_empty, container, false)
    }
}
