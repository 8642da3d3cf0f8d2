/*
 * Carries just an optional filter and an anchor view as a FilterUiState.
 */
package filterpopup

import android.view.View
import com.evsanor.dravino.android.core.catalog.NewspaperFilter

public class SimpleFilterPopup(
    val filter: NewspaperFilter?,
    val anchor: View
) : FilterUiState()
