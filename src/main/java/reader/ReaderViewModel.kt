package reader

import androidx.lifecycle.ViewModel

/**
 * The view model of the reader screen.
 */
class ReaderViewModel : ViewModel()
