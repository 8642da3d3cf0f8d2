/*
 * Holds a link's target, text and continuation relation, plus optional type and title.
 */
package app.layout4

data class RelatedLink(
    val href: String,
    val text: String,
    val rel: ContinuationType,
    val type: String?,
    val title: String?
)
