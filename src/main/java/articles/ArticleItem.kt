package articles

/**
 * One auto-delivery (subscription) entry of a service: [id] identifies the entry, [title] and [date] are shown in the
 * subscription list ("date ⋅ publication"), [publication] is the title's cid and [serviceName] the service it
 * belongs to.
 */
data class ArticleItem(
    @JvmField val id: String,
    @JvmField val title: String,
    @JvmField val date: String,
    @JvmField val publication: String,
    @JvmField val serviceName: String
)
