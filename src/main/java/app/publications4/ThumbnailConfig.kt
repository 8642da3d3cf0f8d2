package app.publications4

import app.core.Newspaper
import app.thumbnail.RoundedThumbnail

/**
 * A cell of a publications row (PublicationsAdapter's PublicationsRow): a rounded thumbnail of
 * [newspaper], [width] x [height] px, whose flags come in the row's order: the service name is
 * shown for a linked service ([showServiceName]), the auto-download prompt ([showAutoDownloadPrompt])
 * and opening the issue at once when the row has issues ([autoDownloadAllowed]), as the carousels'
 * isHighlighted / isCompact set them.
 */
class ThumbnailConfig(
    newspaper: Newspaper,
    subscription: s00.a_2,
    baseUrl: String,
    width: Int,
    height: Int,
    showServiceName: Boolean,
    showAutoDownloadPrompt: Boolean,
    autoDownloadAllowed: Boolean
) : RoundedThumbnail(newspaper, subscription, baseUrl, width, height, autoDownloadAllowed, showAutoDownloadPrompt, showServiceName)
