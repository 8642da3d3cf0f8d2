/*
 * Turns an artifact into a displayable image whose size is clamped to the screen width and whose
 * URL asks for that size.
 */
package app.social

import app.layout4.Article2
import app.layout4.PageRect

class ImageAttachment : Article2 {
    lateinit var attachment: Artifact

    constructor() {}

    constructor(attachment: Artifact) : super() {
        this.attachment = attachment
        // Height is clamped to screenWidth too, so 2000x1500 with a screenWidth of 1080 gives
        // w1080-h1080.
        val width = attachment.width.coerceAtMost(Artifact.screenWidth)
        val height = attachment.height.coerceAtMost(Artifact.screenWidth)
        size = PageRect(0, 0, width, height)
        val previewUrl = attachment.previewUrl
        // put the clamped size into the "w<width>-h<height>" part of the preview URL
        url = previewUrl.replace(
            Regex("w[0-9]+-h[0-9]+"),
            String.format("w%s-h%s", size?.width, size?.height)
        )
    }
}
