package app.catalog2

/**
 * A language of a search's aggregates: [title] as the answer names it, [isoCode] its code and
 * [count] the number of results in that language.
 */
fun Language(title: String, isoCode: String, count: Int): Language =
    Language(title, isoCode).also { it.count = count }
