/*
 * Lists every state the radio screen reacts to; being sealed, no other implementations exist
 * outside this module, so a when can cover each case. All but one are data classes compared by
 * their fields, so two states with equal values are equal; NoRadioAvailable is a single object
 * checked by equality.
 */
package app.player

import android.graphics.Bitmap
import app.download.Issue
import app.issue.ArticleItem
import app.issue.IssueBuyingRequest
import app.issue.RouteHandler
import app.issue.Section2
import app.issue.ViewMode
import app.pdfcache.PdfDocumentController

internal sealed interface RadioViewState {

    /**
     * radioData is used directly as the issue navigator when it is an IssueNavigator; the nullable
     * fields may be absent.
     */
    data class NewRadioData(
        val radioData: RouteHandler,
        val libraryItem: Issue?,
        val pdfController: PdfDocumentController?,
        val radioItem: ArticleItem?,
    ) : RadioViewState

    /**
     * A null bitmap hides the preview image.
     */
    data class ArticleImageChanged(
        val bitmap: Bitmap?,
    ) : RadioViewState

    data class SectionChanged(
        val section: Section2?,
    ) : RadioViewState

    data class ToolbarCurrentPositionLabel(
        val value: String,
    ) : RadioViewState

    data class RadioTypeDetected(
        val dataType: ViewMode,
    ) : RadioViewState

    object NoRadioAvailable : RadioViewState

    data class IssueBuyingRequired(
        val request: IssueBuyingRequest,
    ) : RadioViewState

    /** A station radio moved to another station. */
    data class StationChanged(
        val station: programs.RadioStation,
    ) : RadioViewState

    /** The line under the title of a station radio: the program's date and station. */
    data class Subtitle(
        val value: String,
    ) : RadioViewState
}
