package app.homefeed

import android.app.Dialog

/**
 * A screen where the reader picks an interest from a list shown in a dialog: it tells which
 * interest it is about and which dialog is open now.
 */
interface InterestPickerFragment {
    fun getInterestInfo(): InterestInfo

    fun currentDialog(): Dialog

    /** The interest the picker is about. */
    class InterestInfo(val interestId: Int)
}
