/*
 * Carries a non-null filter, language list and anchor view as a FilterUiState.
 */
package filterpopup

import android.view.View
import app.catalog2.Language
import com.evsanor.dravino.android.core.catalog.NewspaperFilter

class LanguageFilterPopup(
    val filter: NewspaperFilter,
    val languages: List<Language>,
    val anchor: View
) : FilterUiState()
