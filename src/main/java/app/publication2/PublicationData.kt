/*
 * Mutable holder for publication state: thumbnail, catalog filter, newspapers, issues, a
 * single-title flag and latest issues keyed by string. copyFrom overwrites every property from
 * another instance, and equals, hashCode and toString cover all six properties.
 */
package app.publication2

import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.model.HubItem

class PublicationData(
  var thumbnailUrl: String? = null,
  var filter: NewspaperFilter = CatalogFilters.createAllFilter(),
  var newspapers: List<HubItem.Newspaper> = emptyList(),
  var issues: List<HubItem.Newspaper> = emptyList()
) {
  var isSingleTitle: Boolean = false
  var latestIssues: HashMap<String, List<HubItem.Newspaper>> = hashMapOf()

  /**
   * Assigns references rather than copying contents, so afterwards both instances share the same
   * latestIssues map and list objects.
   */
  fun copyFrom(data: PublicationData) {
    isSingleTitle = data.isSingleTitle
    thumbnailUrl = data.thumbnailUrl
    filter = data.filter
    newspapers = data.newspapers
    issues = data.issues
    latestIssues = data.latestIssues
  }

  override fun equals(other: Any?): Boolean {
    return when {
      this === other -> true
      other !is PublicationData -> false
      isSingleTitle != other.isSingleTitle -> false
      thumbnailUrl != other.thumbnailUrl -> false
      filter != other.filter -> false
      newspapers != other.newspapers -> false
      issues != other.issues -> false
      latestIssues != other.latestIssues -> false
      else -> true
    }
  }

  /**
   * Combines the same six properties as equals with the usual 31 multiplier; a null thumbnailUrl
   * contributes 0.
   */
  override fun hashCode(): Int {
    var result = isSingleTitle.hashCode()
    result = 31 * result + (thumbnailUrl?.hashCode() ?: 0)
    result = 31 * result + filter.hashCode()
    result = 31 * result + newspapers.hashCode()
    result = 31 * result + issues.hashCode()
    result = 31 * result + latestIssues.hashCode()
    return result
  }

  override fun toString(): String {
    return "PublicationData(isSingleTitle=$isSingleTitle, thumbnailUrl=$thumbnailUrl, " +
        "filter=$filter, newspapers=$newspapers, issues=$issues, latestIssues=$latestIssues)"
  }

  companion object {
    /**
     * One shared instance whose properties are vars, so a write through DEFAULT is seen by every
     * holder of it.
     */
    val DEFAULT = PublicationData()
  }
}
