package app.events

/** A part ([flag]) of the download of [publication] finished; [error] is null on success. */
class DownloadPartEvent(
    @JvmField val publication: Any?,
    @JvmField val flag: Int,
    @JvmField val error: Throwable?,
)
