/*
 * Describes one catalog query as a mutable value object: its mode, sort, path, location and
 * category limits, services, and a set of display and supplement flags. A full constructor sets
 * every field and then forces the path for five modes. Shorter constructors fill in defaults and
 * delegate to it, and the one-argument form reads its title and sort from the running app. The
 * filter is passed between components as a Parcelable by writing the whole object as one Gson JSON
 * string. clone gives the copy its own list instances, and equals and hashCode compare field by
 * field, so filters built from the same values match.
 */
package com.evsanor.dravino.android.core.catalog

import android.os.Parcel
import android.os.Parcelable

import util.SingletonList

import app.DraviNoApp
import app.catalog2.Category
import app.catalog2.Country
import app.catalog2.Language

import arrayutils.ArrayUtils

import ch.laregione.app.R

import com.google.gson.Gson
import com.evsanor.dravino.android.core.Service

class NewspaperFilter: Parcelable, Cloneable
{
	// For Favorites, Free, Recently, Featured and FeaturedByHotSpot, the full constructor
	// overwrites path with a fixed value.
	var mode: FilterMode

	var title: String

	// The one-argument constructor sets FeaturedOrder for Featured mode and otherwise uses the
	// user's local store sort setting.
	var sortOrder: SortOrder

	// Empty from the short constructors unless the mode fixes it; setSourceId replaces it, and
	// equals and hashCode both include it.
	var path: String

	val maxCount: Int

	var type: Publication.PublicationType?

	var country: Country?
	var region: Category?

	var language: Language?
	var category: Category?

	val group: String?

	var groupData: Boolean

	// Read back through query; null unless the full constructor supplies it.
	var filterKeyword: String?

	/** The search text of a search filter (the keyword it was built with). */
	val query: String?
		get() = filterKeyword

	var cid: String?

	var parentItem: Publication?

	var skipSupplements: Boolean
	var filterSupplements: Boolean
	var skipSupplementsSelection: Boolean

	// Both index and expectedCount are 0 when built through the short constructors.
	val index: Int

	val expectedCount: Int

	var addSupplementCount: Boolean

	var titleCategory: String?
	var allowDisplayFilterPanel: Boolean

	var fillCountries: Boolean

	// Null means no value was given; the short constructors leave it null.
	val skipCount: Int?

	var cidList: List<String>
	// setColumns replaces it, and clone gives the clone its own mutable copy.
	var columns: List<String>
	// getServiceIds treats an empty list as no service limit, and serviceId reads only the first
	// entry.
	var services: List<Service>

	var featuredByHotSpotCidList: List<String>

	val section: Category?

	var parentForEditions: Publication?
	var booksFilter: BooksFilter?

	/** The category names a title must be filed under (any of them); empty for no category limit. */
	var categories: List<String> = emptyList()

	// The parcel holds only a string, so there are no special contents to report.
	override fun describeContents() = 0

	// Writes the entire filter as a single JSON string and ignores flags; CREATOR reads that
	// string back, so the parcel holds exactly what Gson writes for this class's fields.
	override fun writeToParcel(dest: Parcel, flags: Int) 
	{
		dest.writeString(Gson().toJson(this))
	}

	// Assigns every argument first and only then lets the mode override path. For example, mode
	// Free with path "abc" ends with path "free".
	constructor(
		mode: FilterMode,
		title: String,
		sort: SortOrder,
		path: String,
		maxCount: Int,
		type: Publication.PublicationType?,
		country: Country?,
		region: Category?,
		language: Language?,
		category: Category?,
		group: String?,
		groupData: Boolean,
		filterKeyword: String?,
		cid: String?,
		parentItem: Publication?,
		skipSupplements: Boolean,
		filterSupplements: Boolean,
		skipSupplementsSelection: Boolean,
		index: Int,
		expectedCount: Int,
		addSupplementCount: Boolean,
		titleCategory: String?,
		allowDisplayFilterPanel: Boolean,
		fillCountries: Boolean,
		skipCount: Int?,
		cidList: List<String>,
		columns: List<String>,
		services: List<Service>,
		featuredByHotSpotCidList: List<String>,
		section: Category?,
		parentForEditions: Publication?,
		booksFilter: BooksFilter?
	)
	{
		this.mode = mode
		this.title = title
		this.sortOrder = sort
		this.path = path
		this.maxCount = maxCount
		this.type = type
		this.country = country
		this.region = region
		this.language = language
		this.category = category
		this.group = group
		this.groupData = groupData
		this.filterKeyword = filterKeyword
		this.cid = cid
		this.parentItem = parentItem
		this.skipSupplements = skipSupplements
		this.filterSupplements = filterSupplements
		this.skipSupplementsSelection = skipSupplementsSelection
		this.index = index
		this.expectedCount = expectedCount
		this.addSupplementCount = addSupplementCount
		this.titleCategory = titleCategory
		this.allowDisplayFilterPanel = allowDisplayFilterPanel
		this.fillCountries = fillCountries
		this.skipCount = skipCount
		this.cidList = cidList
		this.columns = columns
		this.services = services
		this.featuredByHotSpotCidList = featuredByHotSpotCidList
		this.section = section
		this.parentForEditions = parentForEditions
		this.booksFilter = booksFilter

		// Some modes always use a fixed path
		when (mode) {
			// Only these five modes are listed; every other mode keeps the path it was given.
			NewspaperFilter.FilterMode.Favorites -> this.path = "favorites"
			NewspaperFilter.FilterMode.Free -> this.path = "free"
			NewspaperFilter.FilterMode.Recently -> this.path = "recently_read"
			NewspaperFilter.FilterMode.Featured -> this.path = "featured"
			NewspaperFilter.FilterMode.FeaturedByHotSpot -> this.path = "featured_by"
			else -> {
			}
		}
	}

	// Defaults: path "", maxCount, index and expectedCount 0, every location field null, and
	// allowDisplayFilterPanel true. A null cidList or services becomes an empty list, so neither
	// field is ever null.
	constructor(
		mode: FilterMode,
		title: String,
		sort: SortOrder,
		type: Publication.PublicationType? = null,
		cid: String? = null,
		skipSupplements: Boolean = false,
		fillCountries: Boolean = false,
		cidList: List<String>? = emptyList(),
		services: List<Service>? = emptyList()
	) : this(
		mode,
		title,
		sort,
		"",
		0,
		type,
		null,
		null,
		null,
		null,
		null,
		false,
		null,
		cid,
		null,
		skipSupplements,
		false,
		false,
		0,
		0,
		false,
		null,
		true,
		fillCountries,
		null,
		cidList ?: emptyList(),
		emptyList(),
		services ?: emptyList(),
		emptyList(),
		null,
		null,
		null
	)

	// The titles of the given services filed under any of the given categories (names).
	constructor(
		mode: FilterMode,
		title: String,
		sort: SortOrder,
		service: List<Service>,
		categories: List<String>
	) : this(mode, title, sort, services = service) {
		// Set after delegation, because the constructor chain leaves categories at its empty
		// default.
		this.categories = categories
	}

	// Needs an existing app instance. Favorites, Free and Recently get their own title string and
	// every other mode gets the "all" string; the sort is FeaturedOrder for Featured and the
	// user's local store sort otherwise.
	constructor(mode: FilterMode) : this(
		mode = mode,
		title = when (mode) {
			NewspaperFilter.FilterMode.Favorites -> DraviNoApp.getExistingInstance().appContext.getString(R.string.my_publications)
			NewspaperFilter.FilterMode.Free -> DraviNoApp.getExistingInstance().appContext.getString(R.string.top_free)
			NewspaperFilter.FilterMode.Recently -> DraviNoApp.getExistingInstance().appContext.getString(R.string.recently_read)
			else -> DraviNoApp.getExistingInstance().appContext.getString(R.string.all)
		},
		sort = if (mode == FilterMode.Featured) SortOrder.FeaturedOrder else DraviNoApp.getExistingInstance().userSettings.localStoreSort
	)

	// super.clone copies field references, so each of the four lists is replaced with a fresh
	// mutable copy. categories, booksFilter, parentItem and the other objects stay shared with the
	// original.
	public override fun clone(): NewspaperFilter {
		val clone = super.clone() as NewspaperFilter
		clone.services = clone.services.toMutableList()
		clone.cidList = clone.cidList.toMutableList()
		clone.columns = clone.columns.toMutableList()
		clone.featuredByHotSpotCidList = clone.featuredByHotSpotCidList.toMutableList()
		return clone
	}

	// Keeps the service order: services with ids 4 and 9 give [4, 9]. With no services it returns
	// null, not an empty array.
	fun getServiceIds(): Array<Long>? 
	{
		if (!services.isEmpty()) {
			return services.map { it.id }.toTypedArray()
		} else {
			return null
		}
	}

	fun setColumns(array: Array<String>) 
	{
		columns = ArrayUtils.asList(array)
	}

	// Replaces any existing services, so afterwards the filter has exactly one.
	fun setServices(service: Service) 
	{
		this.services = SingletonList.of<Service>(service)
	}

	// The id of the filter's first service; setting it makes the app's service with that id the
	// filter's only service (none when the app has no such service).
	var serviceId: Long?
		get() = services.firstOrNull()?.id
		set(value)
		{
			val service = DraviNoApp.getExistingInstance().serviceManager.findById(value)
			this.services = if (service != null) SingletonList.of<Service>(service) else emptyList()
		}

	// Sets the path that tells this filter apart from others of the same mode (used in equals).
	fun setSourceId(sourceId: String)
	{
		this.path = sourceId
	}

	// Checks every field in declaration order, with categories last, and returns false at the
	// first difference. Because the fields are mutable, changing a filter changes whether it
	// equals another one.
	override fun equals(other: Any?): Boolean 
	{
		if (this === other) return true
		if (other !is NewspaperFilter) return false

		if (mode != other.mode) return false
		if (title != other.title) return false
		if (sortOrder != other.sortOrder) return false
		if (path != other.path) return false
		if (maxCount != other.maxCount) return false
		if (type != other.type) return false
		if (country != other.country) return false
		if (region != other.region) return false
		if (language != other.language) return false
		if (category != other.category) return false
		if (group != other.group) return false
		if (groupData != other.groupData) return false
		if (filterKeyword != other.filterKeyword) return false
		if (cid != other.cid) return false
		if (parentItem != other.parentItem) return false
		if (skipSupplements != other.skipSupplements) return false
		if (filterSupplements != other.filterSupplements) return false
		if (skipSupplementsSelection != other.skipSupplementsSelection) return false
		if (index != other.index) return false
		if (expectedCount != other.expectedCount) return false
		if (addSupplementCount != other.addSupplementCount) return false
		if (titleCategory != other.titleCategory) return false
		if (allowDisplayFilterPanel != other.allowDisplayFilterPanel) return false
		if (fillCountries != other.fillCountries) return false
		if (skipCount != other.skipCount) return false
		if (cidList != other.cidList) return false
		if (columns != other.columns) return false
		if (services != other.services) return false
		if (featuredByHotSpotCidList != other.featuredByHotSpotCidList) return false
		if (section != other.section) return false
		if (parentForEditions != other.parentForEditions) return false
		if (booksFilter != other.booksFilter) return false
		if (categories != other.categories) return false

		return true
	}

	// Folds each field as 31 * previous + field hash, and a null field adds 0; for example, with
	// mode hash h and title hash t the running value is 31*h + t. For country and language only
	// the isoCode is hashed.
	override fun hashCode(): Int 
	{
		var result = mode.hashCode()
		result = 31 * result + title.hashCode()
		result = 31 * result + sortOrder.hashCode()
		result = 31 * result + path.hashCode()
		result = 31 * result + maxCount
		result = 31 * result + (type?.hashCode() ?: 0)
		result = 31 * result + (country?.isoCode?.hashCode() ?: 0)
		result = 31 * result + (region?.hashCode() ?: 0)
		result = 31 * result + (language?.isoCode?.hashCode() ?: 0)
		result = 31 * result + (category?.hashCode() ?: 0)
		result = 31 * result + (group?.hashCode() ?: 0)
		result = 31 * result + groupData.hashCode()
		result = 31 * result + (filterKeyword?.hashCode() ?: 0)
		result = 31 * result + (cid?.hashCode() ?: 0)
		result = 31 * result + (parentItem?.hashCode() ?: 0)
		result = 31 * result + skipSupplements.hashCode()
		result = 31 * result + filterSupplements.hashCode()
		result = 31 * result + skipSupplementsSelection.hashCode()
		result = 31 * result + index
		result = 31 * result + expectedCount
		result = 31 * result + addSupplementCount.hashCode()
		result = 31 * result + (titleCategory?.hashCode() ?: 0)
		result = 31 * result + allowDisplayFilterPanel.hashCode()
		result = 31 * result + fillCountries.hashCode()
		result = 31 * result + (skipCount?.hashCode() ?: 0)
		result = 31 * result + cidList.hashCode()
		result = 31 * result + columns.hashCode()
		result = 31 * result + services.hashCode()
		result = 31 * result + featuredByHotSpotCidList.hashCode()
		result = 31 * result + (section?.hashCode() ?: 0)
		result = 31 * result + (parentForEditions?.hashCode() ?: 0)
		result = 31 * result + (booksFilter?.hashCode() ?: 0)
		result = 31 * result + categories.hashCode()
		return result
	}

	// Lists the fields for logging; categories is not printed.
	override fun toString(): String
	{
		return "NewspaperFilter(mode=$mode, title=$title, sort=$sortOrder, path=$path, maxCount=$maxCount, " +
			   "type=$type, country=$country, region=$region, language=$language, category=$category, group=$group, groupData=$groupData, " +
				"filterKeyword=$filterKeyword, cid=$cid, parentItem=$parentItem, skipSupplements=$skipSupplements, filterSupplements=$filterSupplements, skipSupplementsSelection=$skipSupplementsSelection, " +
				"index=$index, expectedCount=$expectedCount, addSupplementCount=$addSupplementCount, titleCategory=$titleCategory, allowDisplayFilterPanel=$allowDisplayFilterPanel, " +
				"fillCountries=$fillCountries, skipCount=$skipCount, cidList=$cidList, columns=$columns, services=$services, featuredByHotSpotCidList=$featuredByHotSpotCidList, " +
				"section=$section, parentForEditions=$parentForEditions, booksFilter=$booksFilter)"
	}

	// The five modes from Favorites to FeaturedByHotSpot get a fixed path; LinkedService,
	// LatestIssueDates, Downloaded and All keep the path they were given.
	enum class FilterMode 
	{
		All,
		Favorites,
		Free,
		Recently,
		Featured,
		FeaturedByHotSpot,
		LinkedService,
		LatestIssueDates,
		Downloaded
	}

	enum class SortOrder 
	{
		Title,
		Rate,
		Date,
		FeaturedOrder,
		FeaturedByHotSpotOrder,
		Order
	}

	// Criteria for a book listing: a required type plus optional ids and a contributor role, all
	// read-only.
	class BooksFilter(
			val type: BooksFilterType,
			val categoryId: Int? = null,
			val contributorRole: String? = null,
			val contributorId: Int? = null,
			val seriesId: Int? = null,
			val publisherId: Int? = null
	)
	{
		enum class BooksFilterType 
		{
			FEATURED,
			NEWS_RELEASES,
			JUST_ADDED,
			ALL;

			companion object
		}

		/**
		 * Built once at construction from the read-only fields; nulls print as "null". For
		 * example, type FEATURED with seriesId 5 gives
		 * type=FEATURED.contributionRole=null.contributionId=null.seriesId=5.categoryId=null.publisherId=null.
		 */
		val label = "type=${type.name}" +
					".contributionRole=$contributorRole" +
					".contributionId=$contributorId" +
					".seriesId=$seriesId" +
					".categoryId=$categoryId" +
					".publisherId=$publisherId"

		/**
		 * Value equality over all six criteria, so NewspaperFilter.equals matches two filters
		 * whose BooksFilter instances hold the same values.
		 */
		override fun equals(other: Any?): Boolean
		{
			if (this === other) return true
			if (other !is BooksFilter) return false

			if (type != other.type) return false
			if (categoryId != other.categoryId) return false
			if (contributorRole != other.contributorRole) return false
			if (contributorId != other.contributorId) return false
			if (seriesId != other.seriesId) return false
			if (publisherId != other.publisherId) return false

			return true
		}

		/**
		 * Folds the same six criteria with the 31 multiplier, keeping it consistent with equals.
		 */
		override fun hashCode(): Int
		{
			var result = type.hashCode()
			result = 31 * result + (categoryId?.hashCode() ?: 0)
			result = 31 * result + (contributorRole?.hashCode() ?: 0)
			result = 31 * result + (contributorId?.hashCode() ?: 0)
			result = 31 * result + (seriesId?.hashCode() ?: 0)
			result = 31 * result + (publisherId?.hashCode() ?: 0)
			return result
		}

		override fun toString(): String
		{
			return "BooksFilter(type=$type, " +
				   "categoryId=$categoryId, " +
				   "contributorRole=$contributorRole, " +
				   "contributorId=$contributorId, " +
				   "seriesId=$seriesId, " +
				   "publisherId=$publisherId)"
		}
	}

	companion object 
	{
		// @JvmField exposes CREATOR as the static field that Android looks up when it rebuilds a
		// Parcelable.
		@JvmField
		val CREATOR: Parcelable.Creator<NewspaperFilter> = object : Parcelable.Creator<NewspaperFilter> 
		{
			override fun createFromParcel(parcel: Parcel): NewspaperFilter 
			{
				// Expects the single JSON string written by writeToParcel; !! throws if Gson
				// returns null, as it does for a null string.
				return Gson().fromJson<NewspaperFilter?>(
					parcel.readString(),
					NewspaperFilter::class.java
				)!!
			}

			override fun newArray(size: Int): Array<NewspaperFilter?> 
			{
				return arrayOfNulls<NewspaperFilter>(size)
			}
		}
	}
}
