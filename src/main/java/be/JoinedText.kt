package be

/**
 * A stretch of text as the speech player reads it: its words, with the pause markers
 * ("<paragraph_pause>", "<article_pause>") kept as words of their own. Callers join word lists
 * with ", ", so the text is split at whitespace and commas.
 */
class JoinedText(text: String) {
    val words: List<String> = text.split(' ', '\n', '\t', ',').filter { it.isNotEmpty() }

    /** Paragraph ends in the text. */
    val paragraphs: Int = words.count { it == "<paragraph_pause>" }

    /** Article starts in the text. */
    val articles: Int = words.count { it == "<article_pause>" }

    /** Titles: the words between an article start and the next paragraph end. */
    val headings: Int = countHeadings(words)

    private fun countHeadings(words: List<String>): Int {
        var count = 0
        var inTitle = false
        var titleHasWords = false
        for (word in words) {
            when (word) {
                "<article_pause>" -> {
                    inTitle = true
                    titleHasWords = false
                }
                "<paragraph_pause>" -> {
                    if (inTitle && titleHasWords) count++
                    inTitle = false
                }
                else -> if (inTitle) titleHasWords = true
            }
        }
        return count
    }
}
