package model

/**
 * A link on a page that leads to another page of the issue.
 */
class PageNumberLink(@JvmField val page: Int)
