package media

import androidx.lifecycle.ViewModel

/**
 * The view model of the media (audio and video) screens.
 */
class MediaViewModel : ViewModel()
