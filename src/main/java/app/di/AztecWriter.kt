package app.di

import android.content.Context
import android.content.res.Configuration
import app.ComponentImpl
import app.api.CollectionApi
import app.library.ui.JsonArrayConverter
import app.social.CollectionList
import com.google.gson.JsonElement
import com.evsanor.dravino.android.core.Service
import io.reactivex.Single
import inject.AppModules

/**
 * Small helpers the screens share: the application's view-model component, the night-mode and
 * tablet checks, and argument checks.
 */
object AztecWriter {

    /** The view-model component start-up built; null before start-up has run. */
    @JvmStatic
    val component: ComponentImpl?
        get() = AppModules.component

    /** Same as [component]. */
    @JvmStatic
    val instance: ComponentImpl?
        get() = AppModules.component

    /** Same as [component]. */
    @JvmStatic
    val appComponent: ComponentImpl?
        get() = AppModules.component

    /** The context shows the night (dark) theme. */
    @JvmStatic
    fun isNightMode(context: Context): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    /** Same as [isNightMode]. */
    @JvmStatic
    fun isDarkTheme(context: Context): Boolean = isNightMode(context)

    /** Same as [isNightMode]. */
    @JvmStatic
    fun isDarkMode(context: Context): Boolean = isNightMode(context)

    /** The screen is large or bigger, where the tablet layouts are used. */
    @JvmStatic
    fun isTablet(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

    /**
     * The collections listed under [filter] (sent where the default list sends its default query), mapped as the
     * collections screen maps a user's collections.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun getCollections(service: Service?, filter: String?): Single<CollectionList> =
        (CollectionApi.getUserCollections(service, filter) as Single<JsonElement>).map(JsonArrayConverter) as Single<CollectionList>

    /**
     * The social profile of the user [query] names (GET social/profiles/<query>, read as the current
     * user's profile is from social/profiles/current); its profileId then lists the user's collections.
     */
    @JvmStatic
    fun search(service: Service?, query: String): Single<app.profile.UserProfile> =
        com.evsanor.dravino.android.core.net.RestRequest(service, "social/profiles/" + android.net.Uri.encode(query)).get()
            .map { app.profile.UserProfile(it) }

    /** The collections of the title [cid] ([getCollections] with the cid as the query), fetched when subscribed. */
    @JvmStatic
    fun fetchByCid(service: Service?, cid: String?): q00.r_2<CollectionList> =
        e10.p_2 { getCollections(service, cid).blockingGet() }

    /** Throws IllegalArgumentException when [condition] is false. */
    @JvmStatic
    fun checkArgument(condition: Boolean) {
        require(condition)
    }
}
