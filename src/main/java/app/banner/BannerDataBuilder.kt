/*
 * Builds the filter entries shown in a catalog banner. It makes one entry per publication type, an
 * optional book entry, an optional free-titles entry, and one entry per country that has matching
 * titles. Each entry holds a clone of the given NewspaperFilter, narrowed by type, mode or
 * country, with a title, a path, and a position that holds its title count. Country codes are
 * collected in order of preference: the hotspot status country, then each service's registered
 * user country, then countries that have favorites titles, and finally the network or locale
 * country. The call blocks while it waits on each profile fetch.
 */
package app.banner

import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import app.DraviNoApp
import app.catalog2.Country
import app.db.tables.CatalogDbBase
import app.db.tables.CountryComparator
import app.db.tables.NewspaperDao
import app.db.tables.SortEntryComparator
import app.store.UserProfileRepository
import app.core.UserSocialProfile
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.NewspaperFilter.FilterMode
import com.evsanor.dravino.android.core.catalog.Publication.PublicationType
import ch.laregione.app.R
import java.text.Collator
import java.util.Collections
import java.util.Locale

object BannerDataBuilder {
  @JvmStatic
  fun buildFilters(
    noCountry: Boolean,
    filter: NewspaperFilter,
    accountRepository: UserProfileRepository,
    noBooks: Boolean,
  ): ArrayList<FilterItem> {
    // The capacity of 3 is only a starting size; the list grows as type and country entries are
    // added.
    val result = ArrayList<FilterItem>(3)
    // This clears the keyword on the caller's own filter before any clone is made, so no entry
    // inherits a keyword search.
    filter.filterKeyword = null
    // Type entries are built only when the filter is not already restricted to one type.
    if (filter.type == null) {
      val dao = DraviNoApp.getExistingInstance().newspaperDao
      val typeEntries = ArrayList<NewspaperDao.SortEntry>()

      // The WHERE clause starts with the service id restriction. appendFilterClauses then adds its
      // conditions to builder and their bind values to sqlArgs, so placeholders and arguments stay
      // in the same order.
      val sqlfragment: String = NewspaperDao.buildServiceIdClause(filter.getServiceIds(), "newspapers.service_id")
      val builder = StringBuilder(sqlfragment)

      val sqlArgs = ArrayList<String>()
      dao.appendFilterClauses(filter, builder, sqlArgs)
      // The query returns one row per type with a count of distinct cid values, so a title that
      // appears in several rows is counted once.
      CatalogDbBase.rawQuery(
        "SELECT newspapers.type, count(DISTINCT newspapers.cid) FROM newspapers WHERE " + builder + " GROUP BY newspapers.type",
        sqlArgs.toTypedArray<String?>()
      )?.use { cursor ->
        while (true) {
          while (cursor.moveToNext()) {
            try {
              val sortEntry = NewspaperDao.SortEntry()
              // Column 0 is used as an ordinal into PublicationType.values(). An ordinal past the
              // last constant throws, and the catch skips only that row.
              sortEntry.type = PublicationType.values()[cursor.getInt(0)]
              sortEntry.position = cursor.getInt(1)
              typeEntries.add(sortEntry)
            } catch (e: Exception) {
              t80.a_2.a(e)
            }
          }
          // The outer loop runs exactly once; this break leaves it after the cursor is exhausted.
          break
        }
      }

      // PRIMARY strength makes the comparison ignore case and accents when SortEntryComparator
      // orders the types.
      val collator = Collator.getInstance()
      collator.strength = Collator.PRIMARY
      Collections.sort<NewspaperDao.SortEntry>(typeEntries, SortEntryComparator(collator))

      for (sort in typeEntries) {
        val localizedName = sort.type.getLocalizedName()
        // Type and free entries are created with 1 as the first argument, and country entries with
        // 2.
        val item = FilterItem(1, localizedName)
        // Each entry gets its own clone, so narrowing the type changes neither the caller's filter
        // nor the other entries.
        item.newspaperFilter = filter.clone()
        item.newspaperFilter.type = sort.type
        // The position is the distinct title count from the query. For example, a Newspaper row
        // counting 12 gives position 12.
        item.position = sort.position
        item.newspaperFilter.title = localizedName
        // Every type other than Newspaper gets the path "magazines".
        item.newspaperFilter.path = if (sort.type === PublicationType.Newspaper) "newspapers" else "magazines"
        result.add(item)
      }

      // When noBooks is true, a Book entry is appended after the sorted types. No count is queried
      // for it, so its position is 0.
      if (noBooks) {
        val bookType = PublicationType.Book
        val bookTitle = bookType.getLocalizedName()
        val item = FilterItem(1, bookTitle)
        item.newspaperFilter = filter.clone()
        item.newspaperFilter.type = bookType
        item.position = 0
        item.newspaperFilter.title = bookTitle
        item.newspaperFilter.path = "books"
        result.add(item)
      }
    }

    if (!noCountry) {
      val freeFilter = filter.clone()
      freeFilter.mode = FilterMode.Free
      // The free count uses a clone in Free mode, and the entry is added only when that count is
      // above 0.
      val freeCount = DraviNoApp.getExistingInstance().newspaperDao.countNewspapers(freeFilter)
      if (freeCount > 0) {
        val freeTitle = DraviNoApp.getExistingInstance().appContext.getString(R.string.free_titles_20char_max)
        val item = FilterItem(1, freeTitle)
        item.newspaperFilter = freeFilter
        item.position = freeCount
        item.newspaperFilter.title = freeTitle
        item.newspaperFilter.path = "free"
        result.add(item)
      }
    }

    // The set keeps first-insertion order and drops duplicates. For example, hotspot "ch" followed
    // by profile "ch" leaves a single "ch" in first place.
    val countries = LinkedHashSet<String?>()

    if (Country.isCountryCode(DraviNoApp.getExistingInstance().hotspotController.currentStatus.country)) {
      countries.add(DraviNoApp.getExistingInstance().hotspotController.currentStatus.country.lowercase(Locale.getDefault()))
    }

    // A failed profile fetch for one service is caught, so the remaining services are still
    // checked.
    for (service in DraviNoApp.getExistingInstance().serviceManager.getServices(false)) {
      try {
        val userProfile = accountRepository.fetchUserProfile(service, false, false).blockingGet() as UserSocialProfile?
        if (userProfile != null && Country.isCountryCode(userProfile.userRegisteredCountry)) {
          countries.add(userProfile.userRegisteredCountry?.lowercase(Locale.getDefault()))
        }
      } catch (e: Exception) {
        t80.a_2.a.n("BannerDataBuilder")
        t80.a_2.a.e(e, "Error getting user social profile: ")
      }
    }

    var countryList  = ArrayList<Country>()
    // Country counts come from a Favorites-mode filter, not from the caller's filter.
    var favoritesFilter = NewspaperFilter(FilterMode.Favorites)
    var clause = StringBuilder(NewspaperDao.buildServiceIdClause(favoritesFilter.getServiceIds(), "newspapers.service_id"))
    var sqlParams = ArrayList<String>()

    DraviNoApp.getExistingInstance().newspaperDao.appendFilterClauses(favoritesFilter, clause, sqlParams)
    try {
      // The join counts distinct favorites titles for each country ISO code that has any.
      CatalogDbBase.rawQuery(
        " SELECT iso_code, name, count(distinct newspapers.cid) counter " +
            " FROM countries C " +
            " INNER JOIN newspapers ON newspapers.country_iso_code=C.iso_code WHERE " +
            clause +
            " GROUP BY iso_code",
        sqlParams.toTypedArray<String?>()
      )?.use { query ->
        val colNumberIsocode = query.getColumnIndex("iso_code")
        val colNumberName = query.getColumnIndex("name")
        val colNumberCounter = query.getColumnIndex("counter")
        while (query.moveToNext()) {
          val isoCode = query.getString(colNumberIsocode)
          val name = query.getString(colNumberName)
          val newspapers = query.getInt(colNumberCounter)
          val country = Country(newspapers.toLong(), isoCode, name)
          countryList.add(country)
        }
        // This CountryComparator order is replaced by the IssueDateComparator sort below. Because
        // Collections.sort is stable, it still settles ties left by that later sort.
        val collator = Collator.getInstance()
        collator.strength = Collator.PRIMARY
        countryList.sortWith(CountryComparator(collator))
      }
    } catch (e: Exception) {
      t80.a_2.a(e)
    }

    Collections.sort<Country>(countryList, IssueDateComparator())
    // Favorites countries come after the hotspot and profile codes, and any repeats are dropped by
    // the set.
    countryList.mapTo(countries) { it.isoCode.lowercase(Locale.getDefault()) }

    // The fallback runs only when no code was collected at all.
    if (countries.isEmpty()) {
      // Fall back to the network operator's country, then to the locale's country.
      val tm = DraviNoApp.getExistingInstance().appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
      val iso = tm?.networkCountryIso ?: ""
      // The network country ISO is preferred. The locale country is used when the TelephonyManager
      // is null or the ISO is empty.
      val country = if (TextUtils.isEmpty(iso)) DraviNoApp.getExistingInstance().appContext.resources.configuration.locale.country else iso
      val fallbackCountry = if (!TextUtils.isEmpty(country)) Country(0L, "Unknown", country.lowercase(Locale.getDefault())) else null
      if (fallbackCountry != null) {
        countries.add(fallbackCountry.isoCode.lowercase(Locale.getDefault()))
      }
    }

    for (isoCode in countries) {
      if (!TextUtils.isEmpty(isoCode)) {
        // Each code is rebuilt as a Country with no name. The entry is kept only if Country
        // supplies a non-empty name and the count is above 0.
        val country = Country(0, isoCode, null)
        if (!TextUtils.isEmpty(country.name)) {
          val countryName = country.name
          val countryItem = FilterItem(2, countryName)
          countryItem.newspaperFilter = filter.clone()
          countryItem.newspaperFilter.country = country
          countryItem.newspaperFilter.title = countryName
          countryItem.newspaperFilter.path = "country." + country.isoCode
          countryItem.newspaperFilter.services = filter.services
          // The count uses the country-narrowed clone, so it also respects the caller's type and
          // mode.
          val countryCount = DraviNoApp.getExistingInstance().newspaperDao
            .countNewspapers(countryItem.newspaperFilter)
          countryItem.position = countryCount
          if (countryCount > 0) {
            result.add(countryItem)
          }
        }
      }
    }

    // The result order is type entries, then the book entry, then the free entry, then country
    // entries in set order.
    return result

  }

}
