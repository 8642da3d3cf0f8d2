/*
 * Defines every deep-link destination as one sealed Parcelable hierarchy, so a parsed link can be
 * put into an Android Intent or Bundle and rebuilt on the other side as the same subtype.
 * Parcel.writeParcelable records the concrete class name before calling that subtype's
 * writeToParcel, and reading uses that name to find the matching CREATOR, whose createFromParcel
 * then reads the values back. The base class holds only isLocal. Each subtype sets it through its
 * superclass call, except MyPublications, which takes it as a constructor argument. Any change to
 * a subtype's fields has to be made to its writeToParcel and its createFromParcel together.
 */
package com.evsanor.dravino.android.deeplinking

import android.os.Parcel
import android.os.Parcelable
import com.evsanor.dravino.android.core.catalog.NewspaperFilter

/**
 * Each subtype is written and read by its own CREATOR, and each CREATOR must read fields in
 * exactly the order writeToParcel writes them. Parcel has no field names, so reordering one side
 * silently shifts every later value. isLocal is written to the parcel only by MyPublications; every
 * other subtype gets it back from its constructor instead.
 */
sealed class DeepLinkItem(val isLocal: Boolean) : Parcelable {
    /**
     * Any subtype built with this no-argument super call is non-local, because isLocal is false
     * here and no parcel data can change it afterwards.
     */
    constructor() : this(false)

    /**
     * The one nullable string round-trips as is: writeString(null) is read back as null by
     * readString.
     */
    data class StartTrial(val trialPath: String?) : DeepLinkItem() {
        companion object CREATOR : Parcelable.Creator<StartTrial> {
            override fun createFromParcel(parcel: Parcel) =
                    StartTrial(
                            trialPath = parcel.readString()
                    )

            override fun newArray(size: Int): Array<StartTrial?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        // The let block only scopes the call, so the parcel gets exactly one string.
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.let {
                it.writeString(trialPath)
            }
        }
    }

    /**
     * The three strings are written and read in the order cid, bookmarkId, campaignId. Swapping
     * two reads would swap their values without any error.
     */
    data class Gift(val cid: String?, val bookmarkId: String?, val campaignId: String?) : DeepLinkItem() {
        companion object CREATOR : Parcelable.Creator<Gift> {
            override fun createFromParcel(parcel: Parcel) =
                    Gift(
                            cid = parcel.readString(),
                            bookmarkId = parcel.readString(),
                            campaignId = parcel.readString()
                    )

            override fun newArray(size: Int): Array<Gift?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        /**
         * The with block returns the Unit of its last call, which is why this override can be
         * written as an expression body.
         */
        override fun writeToParcel(out: Parcel, flags: Int) =
                with(out) {
                    writeString(cid)
                    writeString(bookmarkId)
                    writeString(campaignId)
                }
    }

    /**
     * The single nullable string is written and read directly. A null token survives the round
     * trip as null.
     */
    data class HotSpot(val radiantAccessToken: String?) : DeepLinkItem() {
        companion object CREATOR : Parcelable.Creator<HotSpot> {
            override fun createFromParcel(parcel: Parcel): DeepLinkItem.HotSpot =
                    HotSpot(
                            radiantAccessToken = parcel.readString()
                    )

            override fun newArray(size: Int): Array<HotSpot?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(radiantAccessToken)
        }
    }

    /**
     * This subtype has the same one-string layout as HotSpot. Only the class name that Parcel
     * writes ahead of it tells the two apart.
     */
    data class CampaignLanding(val campaignId: String?) : DeepLinkItem() {
        companion object CREATOR : Parcelable.Creator<CampaignLanding> {
            override fun createFromParcel(parcel: Parcel) =
                    CampaignLanding(
                            campaignId = parcel.readString()
                    )

            override fun newArray(size: Int): Array<CampaignLanding?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(campaignId)
        }
    }

    /**
     * Both booleans are stored as ints. On reading, any nonzero int becomes true, so 1 and 0 are
     * the only values the writer produces.
     */
    data class NewOrder(val cid: String?, val date: String?, val forceDownload: Boolean, val reloadCatalog: Boolean) : DeepLinkItem() {
        companion object CREATOR : Parcelable.Creator<NewOrder> {
            override fun createFromParcel(parcel: Parcel) =
                    NewOrder(
                            cid = parcel.readString(),
                            date = parcel.readString(),
                            forceDownload = parcel.readInt() != 0,
                            reloadCatalog = parcel.readInt() != 0
                    )

            override fun newArray(size: Int): Array<NewOrder?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        /**
         * The layout is string, string, int, int. forceDownload must come before reloadCatalog on
         * both sides, because the two ints cannot be told apart.
         */
        override fun writeToParcel(out: Parcel, flags: Int) =
                with(out) {
                    writeString(cid)
                    writeString(date)
                    writeInt(if (forceDownload) 1 else 0)
                    writeInt(if (reloadCatalog) 1 else 0)
                }
    }

    /**
     * The secondary constructor resolves defaults from the bit mask. For example, defaults = 5
     * with ("Live", "a1", "b1") sets bits 1 and 4, giving mode "TopNews", articleId "a1" and
     * bookmarkId null. A null mode also falls back to "TopNews" whatever the mask says, which
     * keeps the mode property non-null.
     */
    data class Newsfeed(val mode: String = "TopNews", val articleId: String? = null, val bookmarkId: String? = null) : DeepLinkItem() {
        /**
         * The form the link parser builds it in: [defaults] has a bit set for each argument left
         * at its default (1 mode, 2 articleId, 4 bookmarkId).
         */
        constructor(defaults: Int, mode: String?, articleId: String?, bookmarkId: String?) : this(
            if (defaults and 1 != 0 || mode == null) "TopNews" else mode,
            if (defaults and 2 != 0) null else articleId,
            if (defaults and 4 != 0) null else bookmarkId
        )

        companion object CREATOR : Parcelable.Creator<Newsfeed> {
            // The !! holds for parcels written by writeToParcel below, since mode is non-null
            // there. A parcel carrying a null at this position throws a NullPointerException.
            override fun createFromParcel(parcel: Parcel) =
                    Newsfeed(
                            mode = parcel.readString()!!,
                            articleId = parcel.readString(),
                            bookmarkId = parcel.readString()
                    )

            override fun newArray(size: Int): Array<Newsfeed?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(mode)
            out.writeString(articleId)
            out.writeString(bookmarkId)
        }
    }

    /**
     * Every field has a default, so an item can be built with no arguments: all filters null,
     * reloadCatalog false and an empty filterSequence.
     */
    data class PublicationsCatalog(
            val country: String? = null,
            val region: String? = null,
            val type: String? = null,
            val language: String? = null,
            val category: String? = null,
            val reloadCatalog: Boolean = false,
            val filterSequence: List<String> = emptyList()
    ) : DeepLinkItem() {
        companion object CREATOR : Parcelable.Creator<PublicationsCatalog> {
            /**
             * createStringArrayList returns null only when a null list was written.
             * writeStringList is always given the non-null filterSequence, so the !! holds, and an
             * empty list comes back empty.
             */
            override fun createFromParcel(parcel: Parcel) =
                    PublicationsCatalog(
                            country = parcel.readString(),
                            region = parcel.readString(),
                            type = parcel.readString(),
                            language = parcel.readString(),
                            category = parcel.readString(),
                            reloadCatalog = parcel.readInt() != 0,
                            filterSequence = parcel.createStringArrayList()!!
                    )

            override fun newArray(size: Int): Array<PublicationsCatalog?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        /**
         * There are five strings, then one int, then the list. createFromParcel above must keep
         * this exact sequence.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(country)
            out.writeString(region)
            out.writeString(type)
            out.writeString(language)
            out.writeString(category)
            out.writeInt(if (reloadCatalog) 1 else 0)
            out.writeStringList(filterSequence)
        }
    }

    /**
     * documentId is non-null, so the read side asserts with !! rather than accepting a missing
     * value.
     */
    data class PublicationsWithDocument(val documentId: String) : DeepLinkItem() {
        companion object CREATOR : Parcelable.Creator<PublicationsWithDocument> {
            override fun createFromParcel(parcel: Parcel) =
                    PublicationsWithDocument(
                            documentId = parcel.readString()!!
                    )

            override fun newArray(size: Int): Array<PublicationsWithDocument?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.run {
                writeString(documentId)
            }
        }
    }

    /**
     * isLocal is fixed to true here. The filter is nested as a Parcelable, so writeParcelable
     * stores its class name, and the read uses this class's loader to find NewspaperFilter's
     * CREATOR.
     */
    data class PublicationsList(val newspaperFilter: NewspaperFilter) : DeepLinkItem(isLocal = true) {
        companion object CREATOR : Parcelable.Creator<PublicationsList> {
            override fun createFromParcel(parcel: Parcel): PublicationsList =
                    PublicationsList(parcel.readParcelable(PublicationsList::class.java.classLoader)!!)

            override fun newArray(size: Int): Array<PublicationsList?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The incoming flags are passed on unchanged, so the nested filter is written under
            // the same write flags as this item.
            out.writeParcelable(newspaperFilter, flags)
        }
    }

    /**
     * As a data object, this singleton gets an equals that matches by type and a toString of its
     * name. The parcel carries only a placeholder int.
     */
    data object FindHotspot : DeepLinkItem() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FindHotspot> {
            // apply reads and discards the placeholder, then returns the same singleton. The read
            // is kept so the parcel position moves past the int that writeToParcel wrote.
            override fun createFromParcel(parcel: Parcel): FindHotspot = FindHotspot.apply { parcel.readInt() }
            override fun newArray(size: Int): Array<FindHotspot?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, type: Int) {
            // The value 1 is never checked on the read side; only the fact that one int is present
            // matters.
            out.writeInt(1)
        }
    }

    /**
     * This is not a data class, so equals and hashCode are identity-based. Two instances with the
     * same isLocal are not equal.
     */
    class MyPublications(isLocal: Boolean) : DeepLinkItem(isLocal) {
        companion object CREATOR : Parcelable.Creator<MyPublications> {
            /**
             * isLocal is stored in the parcel as an int, so a MyPublications rebuilt from a parcel
             * keeps the value it was created with.
             */
            override fun createFromParcel(parcel: Parcel): MyPublications {
                // This reads the int that writeToParcel writes for isLocal, keeping the parcel
                // position consistent with the write side.
                return MyPublications(parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<MyPublications?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        /**
         * isLocal is written as 1 or 0 so that createFromParcel can read it back.
         */
        override fun writeToParcel(out: Parcel, type: Int) {
            out.writeInt(if (isLocal) 1 else 0)
        }
    }


    /**
     * The primary constructor is internal, so code outside this module builds the item through the
     * masked constructor or from a parcel. The masked form always sets forceDownload to false. For
     * example, ("c1", 10, "d", true) sets bits 2 and 8, giving cid "c1", date null, forceDownload
     * false and reloadCatalog false.
     */
    data class MyLibrary
    internal constructor(val cid: String? = null,
                val date: String? = null,
                val forceDownload: Boolean = false,
                val reloadCatalog: Boolean = false) : DeepLinkItem() {
        /**
         * The form the link parser builds it in: [defaults] has a bit set for each argument left
         * at its default (1 cid, 2 date, 4 forceDownload, 8 reloadCatalog).
         */
        constructor(cid: String?, defaults: Int, date: String?, reloadCatalog: Boolean) : this(
            if (defaults and 1 != 0) null else cid,
            if (defaults and 2 != 0) null else date,
            false,
            if (defaults and 8 != 0) false else reloadCatalog
        )

        // The CREATOR can call the internal primary constructor because it is in the same class,
        // and it restores forceDownload from the parcel as written.
        companion object CREATOR : Parcelable.Creator<MyLibrary> {
            override fun createFromParcel(parcel: Parcel) =
                    MyLibrary(
                            cid = parcel.readString(),
                            date = parcel.readString(),
                            forceDownload = parcel.readInt() != 0,
                            reloadCatalog = parcel.readInt() != 0)

            override fun newArray(size: Int): Array<MyLibrary?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        // The layout is string, string, int, int, the same as NewOrder. The two boolean ints are
        // only told apart by their order.
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.run {
                writeString(cid)
                writeString(date)
                writeInt(if (forceDownload) 1 else 0)
                writeInt(if (reloadCatalog) 1 else 0)
            }
        }
    }

    /**
     * The id is written with writeLong and read with readLong. Reading it with readInt would take
     * only four of the eight bytes and misplace anything read after it.
     */
    data class Reader
    constructor(val myLibraryItemId: Long) : DeepLinkItem() {
        companion object CREATOR : Parcelable.Creator<Reader> {
            override fun createFromParcel(parcel: Parcel) = Reader(parcel.readLong())

            override fun newArray(size: Int): Array<Reader?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeLong(myLibraryItemId)
        }
    }

    /**
     * initialQuery is non-null, so a null string at this position of the parcel fails the !! when
     * the item is read.
     */
    data class Search(val initialQuery: String) : DeepLinkItem() {
        companion object CREATOR : Parcelable.Creator<Search> {
            override fun createFromParcel(parcel: Parcel) =
                    Search(initialQuery = parcel.readString()!!)

            override fun newArray(size: Int): Array<Search?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.run {
                writeString(initialQuery)
            }
        }
    }


    /**
     * A plain object, not a data object, so its toString is the default class-and-hash form. It
     * uses the same placeholder-int pattern as FindHotspot, and isLocal is true.
     */
    object BooksList : DeepLinkItem(isLocal = true) {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BooksList> {
            // The returned value is always the one BooksList instance; the int is read only to
            // advance past it.
            override fun createFromParcel(parcel: Parcel): BooksList = BooksList.apply { parcel.readInt() }
            override fun newArray(size: Int): Array<BooksList?> = arrayOfNulls(size)
        }


        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, type: Int) {
            out.writeInt(1)
        }
    }

    /**
     * isLocal is true, and the non-null bookId is asserted with !! on reading, as in Search.
     */
    data class BookDetails(val bookId: String) : DeepLinkItem(isLocal = true) {
        companion object CREATOR : Parcelable.Creator<BookDetails> {
            override fun createFromParcel(parcel: Parcel) =
                    BookDetails(
                            bookId = parcel.readString()!!
                    )

            override fun newArray(size: Int): Array<BookDetails?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, type: Int) {
            out.writeString(bookId)
        }
    }

    /**
     * The search text and four coordinates stay strings and are neither parsed nor range-checked
     * here. The order is search, north latitude, north longitude, south latitude, south longitude.
     */
    data class HotSpotMap(val search: String?, val northLatitude: String?, val northLongitude: String?, val southLatitude: String?, val southLongitude: String?) : DeepLinkItem() {
        companion object CREATOR : Parcelable.Creator<HotSpotMap> {
            override fun createFromParcel(parcel: Parcel) =
                    HotSpotMap(
                            search = parcel.readString(),
                            northLatitude = parcel.readString(),
                            northLongitude = parcel.readString(),
                            southLatitude = parcel.readString(),
                            southLongitude = parcel.readString()
                    )

            override fun newArray(size: Int): Array<HotSpotMap?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.run {
                writeString(search)
                writeString(northLatitude)
                writeString(northLongitude)
                writeString(southLatitude)
                writeString(southLongitude)
            }
        }
    }

    /**
     * The url is passed through as a nullable string without parsing or validation.
     */
    data class WebPage(val url: String?) : DeepLinkItem() {
        companion object CREATOR : Parcelable.Creator<WebPage> {
            override fun createFromParcel(parcel: Parcel) = WebPage(url = parcel.readString())

            override fun newArray(size: Int): Array<WebPage?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.run {
                writeString(url)
            }
        }
    }

    /**
     * This subtype has the same single nullable string layout as StartTrial. Only the class name
     * written by Parcel distinguishes them.
     */
    data class IapPurchase(val productId: String?) : DeepLinkItem() {
        companion object CREATOR : Parcelable.Creator<IapPurchase> {
            override fun createFromParcel(parcel: Parcel) =
                    IapPurchase(
                            productId = parcel.readString()
                    )

            override fun newArray(size: Int): Array<IapPurchase?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.let {
                it.writeString(productId)
            }
        }
    }

    /**
     * A plain class with an internal constructor, whose equals, hashCode and toString are written
     * out by hand over the four constructor fields.
     */
    class Authorization
    internal constructor(val username: String?,
                val password: String?,
                val server: String?,
                val signInProvider: String?) : DeepLinkItem() {
        companion object CREATOR : Parcelable.Creator<Authorization> {
            override fun createFromParcel(parcel: Parcel) =
                    Authorization(
                            username = parcel.readString(),
                            password = parcel.readString(),
                            server = parcel.readString(),
                            signInProvider = parcel.readString())

            override fun newArray(size: Int): Array<Authorization?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.run {
                writeString(username)
                writeString(password)
                writeString(server)
                writeString(signInProvider)
            }
        }

        // Fields are compared by value, and any field may be null: two nulls match, while null
        // against a value does not.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Authorization) return false

            if (username != other.username) return false
            if (password != other.password) return false
            if (server != other.server) return false
            if (signInProvider != other.signInProvider) return false

            return true
        }

        // A null field contributes 0. For example, with only signInProvider set to "x", the result
        // stays 0 through the first three steps and ends as 31 * 0 + "x".hashCode().
        override fun hashCode(): Int {
            var result = username?.hashCode() ?: 0
            result = 31 * result + (password?.hashCode() ?: 0)
            result = 31 * result + (server?.hashCode() ?: 0)
            result = 31 * result + (signInProvider?.hashCode() ?: 0)
            return result
        }

        // Every field appears in the result, a null one as the text "null".
        override fun toString(): String {
            return "Authorization(username=$username, password=$password, server=$server, signInProvider=$signInProvider)"
        }


    }
}
