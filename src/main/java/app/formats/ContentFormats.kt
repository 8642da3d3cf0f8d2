package app.formats

import app.types.ContentFormat

/**
 * The format an ad unit is logged under: video when the unit takes video, else native when it
 * takes native, else display.
 */
fun Set<ContentFormat>.toContentFormat(): ContentFormat = when {
    contains(ContentFormat.VIDEO) -> ContentFormat.VIDEO
    contains(ContentFormat.NATIVE) -> ContentFormat.NATIVE
    else -> ContentFormat.DISPLAY
}
