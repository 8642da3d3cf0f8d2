package articles

/**
 * One auto-delivery (subscription) entry of a service: [id] identifies the entry, [title] and [date] are shown in the
 * subscription list ("date ⋅ publication"), [publication] is the title's cid and [serviceName] the service it
 * belongs to.
 */
data class ArticleItem(
    val id: String,
    val title: String,
    val date: String,
    val publication: String,
    val serviceName: String
)
