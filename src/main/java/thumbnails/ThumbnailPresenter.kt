package thumbnails

import com.evsanor.dravino.android.onboarding.PublicationCell

/**
 * Shows a title's loaded thumbnail: the loaded bitmap goes into [imageTarget] (ViewEventHandler
 * kind 22 hands it on; an empty load keeps the current image).
 */
class ThumbnailPresenter(val imageTarget: PublicationCell)
