package history

import app.DraviNoApp
import io.reactivex.schedulers.Schedulers

/**
 * The reader's tip history: which of its tips the user has not seen yet.
 */
class HistoryRepository {
    /**
     * The reader tips not shown yet for the title cid, read from the tips preferences off the
     * main thread. The tips are shown once for all titles, so cid does not narrow them.
     */
    fun loadHistory(cid: String?): q00.r_2<List<String>> = e10.p_2<List<String>> {
        val notShown = ArrayList<String>()
        DraviNoApp.getExistingInstance().userSettings.addNotShownIds(notShown, READER_TIPS)
        notShown
    }.o(Schedulers.io())

    companion object {
        @JvmField
        val READER_TIPS = arrayOf("newspaper_view_highlight_invisibility")
    }
}
