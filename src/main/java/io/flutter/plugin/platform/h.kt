package io.flutter.plugin.platform

/**
 * The issue a table-of-contents or page-slider popup works on: the toolbar's TOC button and the
 * page viewer's slider both wrap the issue on screen, and the popup reads it back from [a].
 */
class h(
    /** The wrapped issue (an app.download.Issue at both callers). */
    @JvmField val a: Any
)
