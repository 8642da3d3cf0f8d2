/*
 * Defines a second catalog thumbnail with the same behaviour as CatalogThumbnail: constructor
 * arguments pass straight to RoundedThumbnail, and only the bitmap step is overridden.
 */
package app.downloadstate

import android.graphics.Bitmap

import com.evsanor.dravino.android.core.catalog.NewspaperFilter

import app.core.Newspaper as NewspaperItem

import app.thumbnail.RoundedThumbnail as BaseThumbnail

class CatalogThumbnailAlt(
    newspaper: NewspaperItem,
    subscription: s00.a_2,
    baseUrl: String,
    width: Int, height: Int,
    downloadable: Boolean = false, hidden: Boolean = false,
    enableSmart: Boolean = true,
    filterMode: NewspaperFilter.FilterMode = NewspaperFilter.FilterMode.Downloaded
) : BaseThumbnail(
    newspaper, subscription, baseUrl, width, height, downloadable, hidden,
    enableSmart, filterMode
) {

    override fun transformBitmap(bitmap: Bitmap): Bitmap {
        // Taking the full width and height from the origin keeps every pixel and the original size
        // before roundCorners is applied.
        val scaledBitmap =
            Bitmap.createBitmap(
                bitmap,
                0, 0, bitmap.width, bitmap.height
            )
        return roundCorners(scaledBitmap)
    }
}
