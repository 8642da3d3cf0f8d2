package issues

import androidx.lifecycle.ViewModel
import app.download.MyLibraryCatalog

/**
 * The view model of the issues of the library.
 */
class IssuesViewModel(val library: MyLibraryCatalog) : ViewModel()
