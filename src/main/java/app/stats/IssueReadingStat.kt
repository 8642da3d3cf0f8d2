package app.stats

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * One stretch of reading in the page reader: the issue (or document) read and, for each moment
 * the view settled, which part of which page was on screen and at what zoom.
 */
class IssueReadingStat(@JvmField val issueId: String?, @JvmField val isDocument: Boolean) : ReadingStat() {
    @JvmField
    val items = ArrayList<PageReading>()

    override fun toJson(): JsonObject {
        val json = JsonObject()
        json.addProperty(if (isDocument) "documentId" else "issueId", issueId)
        json.addProperty("startTime", startTime)
        json.addProperty("duration", duration)
        json.addProperty("readingDuration", readingDuration)
        val pages = JsonArray()
        for (item in items) {
            // Pages that were off screen are left out as null entries by the render views.
            @Suppress("SENSELESS_COMPARISON")
            if (item != null) {
                pages.add(item.toJson())
            }
        }
        json.add("pages", pages)
        return json
    }

    /**
     * The part of one page that was on screen: left, top, width and height as shares of the page,
     * the zoom in percent and relative to the fitted page, how much of the view the page filled,
     * and the page index.
     */
    class PageReading(
        @JvmField val x: Float,
        @JvmField val y: Float,
        @JvmField val width: Float,
        @JvmField val height: Float,
        @JvmField val zoomPercent: Float,
        @JvmField val zoomRatio: Float,
        @JvmField val visibilityRate: Float,
        @JvmField val pageIndex: Int
    ) {
        fun toJson(): JsonObject {
            val json = JsonObject()
            json.addProperty("page", pageIndex)
            json.addProperty("x", x)
            json.addProperty("y", y)
            json.addProperty("width", width)
            json.addProperty("height", height)
            json.addProperty("zoom", zoomPercent)
            json.addProperty("zoomRatio", zoomRatio)
            json.addProperty("visibility", visibilityRate)
            return json
        }
    }
}
