/*
 * Exposes a page width and height; number and name are constructor arguments only, not stored
 * properties.
 */
package app.issue

internal class PageSize(number: String, name: String?, public val width: Int, public val height: Int) {
}
