/*
 * Holds one immutable snapshot of catalog screen state as a data class implementing UiState, and
 * it stores values without computing anything. Callers change it by reading the current value from
 * a view model's state flow and passing a copy with a few fields replaced to setState, as the
 * masthead handlers in this package do. Any field left out of such a copy keeps its prior value.
 */
package app.catalog4

import app.branding.DalraVanConfigurationItem
import app.branding.NotificationTitlesItem
import app.api.SubscriptionStatus
import preview.IssuePreview
import app.catalog.item.CatalogState.Section2
import app.core.Period
import app.core.SubscriptionState
import base.viewmodel.UiState
import com.evsanor.dravino.android.core.catalog.IssueDateInfo
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.thumbnail.NewspaperDownloadProgress
import java.util.Date
import openbook.LibraryItemWrapper

/**
 * The defaults describe a screen with no publication loaded, online, with no sections and no
 * download running, and the order button visible but disabled with the Read label; nullable fields
 * stay null until loaded.
 */
data class CatalogState(
    val newspaper: Publication? = null,
    val isOffline: Boolean = false,
    val showFullDate: Boolean = false,
    val mastHeadUrl: String? = null,
    val mastheadTitle: String? = null,
    val subItems: List<Section2> = emptyList(),
    val calendarDate: Date? = null,
    val calendarIssueDate: List<IssueDateInfo>? = null,
    val calendarPeriod: Period? = null,
    val openOnSelectedDate: Boolean = false,
    val isSubscriptionsChecked: Boolean = false,
    val isSupplementVisible: Boolean = false,
    val isSupplementChecked: Boolean = false,
    val isSupplementEnabled: Boolean = false,
    val orderButtonText: OrderButtonState = OrderButtonState.Read,
    val orderButtonTag: String? = null,
    val isOrderButtonVisible: Boolean = true,
    val isOrderButtonEnabled: Boolean = false,
    val isRemainingVisible: Boolean = false,
    val remainingStatus: SubscriptionState? = null,
    val sourceState: SourceState? = null,
    val myLibraryGroup: LibraryItemWrapper? = null,
    val downloadState: NewspaperDownloadProgress.DownloadState = NewspaperDownloadProgress.DownloadState.None,
    val isFavoriteCheck: Boolean = false,
    val isFavoriteVisible: Boolean = false,
    val isRadioEnabled: Boolean = false,
    val recent: List<Publication>? = null,
    val isAllPaymentOptionsVisible: Boolean = false,
    val isPaymentsLoading: Boolean = false,
    val hasValidIssueBalance: Boolean = false,
    val issueBalance: Int = 0,
    val dalraVanConfigurationItem: DalraVanConfigurationItem? = null,
    val notificationTitlesItem: NotificationTitlesItem? = null,
    val subscription: SubscriptionStatus.ExternalProvider? = null,
    val previewItem: IssuePreview? = null,
) : UiState
