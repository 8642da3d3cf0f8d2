/*
 * Decides where automatic translation is offered or applied, using the saved language pairs in
 * UserPreferences, two boolean preferences and the per-mode flags in typeEnabled. FeedPresenter
 * rewrites typeEnabled whenever availability changes, so these checks follow its latest result.
 * SortPopup and AutoTranslateSwitchListener read these checks, and they call savePair or remove
 * pairs when the switch moves.
 */
package app.feed2

import app.analytics.CompositeAnalyticsTracker
import app.config.AppConfig
import app.config.UserPreferences
import app.prefs.putBooleanAndApply as setBoolean
import app.resourcedownload.TranslationLanguages.Language
import java.util.Locale

class AccountManager(
    val appConfiguration: AppConfig,
    val userSettings: UserPreferences,
    val analyticsService: CompositeAnalyticsTracker
) {
    /**
     * Both modes start off. Each read treats a missing or false entry as disabled, except
     * findTargetLanguage, which rejects only an explicit false.
     */
    val typeEnabled = linkedMapOf(
        DetailsMode.ARTICLE_DETAILS to false,
        DetailsMode.TEXT_VIEW to false
    )

    fun shouldOfferTranslation(
        from: Language?,
        to: Language?,
        type: DetailsMode
    ): Boolean {
        var result = false
        if (from != null && from != to) {
            val pairs = userSettings.autoTranslationPairs
            // An empty pair list offers at once; otherwise an offer needs no saved pair from this
            // source to exactly this target. With de-fr saved, de to fr is not offered but de to
            // en is.
            result = if (pairs.isEmpty()) true else {
                pairs.find { t -> t.from == from.code && t.to == to?.code } == null
            }
            if (result) {
                result = userSettings.statePrefs.getBoolean("auto_translation_in_settings", true) &&
                        userSettings.statePrefs.getBoolean("can_offer_auto_translation", true) &&
                        typeEnabled[type] == true
            }
        }
        return result
    }

    fun setCanOfferAutoTranslation(value: Boolean) {
        analyticsService.setNotificationsEnabled(value)
        userSettings.statePrefs.setBoolean("can_offer_auto_translation", value)
    }

    fun findTargetLanguage(from: String?, type: DetailsMode): Language? {
        return if (from == null || from.isEmpty()) null else {
            val autoTranslationInSettings = userSettings.statePrefs.getBoolean("auto_translation_in_settings", true)
            if (autoTranslationInSettings && typeEnabled[type] != false) {
                // Only the first saved pair with this source code is used. Its target code becomes
                // a Language named through Locale, so "fr" gives French under an English default
                // locale.
                userSettings.autoTranslationPairs.find { p ->
                    p.from == from
                }?.let { pair ->
                    Language(pair.to, Locale(pair.to).displayName, emptyArray())
                }
            } else {
                null
            }
        }
    }

    fun isEnabled(type: DetailsMode): Boolean = typeEnabled[type] == true

    fun hasAnyTypeEnabled(): Boolean {
        return typeEnabled.values.any {
            it
        }
    }

    // true when the pair limit is reached and the language has no pair yet
    fun canAddPair(original: Language): Boolean {
        // With a limit of 3 and the pairs de-fr, it-en and es-fr, a source of pt returns true and
        // a source of de returns false.
        val isAtMaxCount = userSettings.autoTranslationPairs.size >=
                appConfiguration.featureFlags.autoTranslationLimit
        val alreadyAutoTranslated = userSettings.autoTranslationPairs.find {
            p -> p.from == original.code
        } != null
        return isAtMaxCount && !alreadyAutoTranslated
    }

    fun savePair(original: Language, translation: Language) {
        // Pairs that start from the same source are removed first, so each source keeps at most
        // one target.
        userSettings.autoTranslationPairs.let {
                pairs ->
            for (p in pairs) {
                if (p.from == original.code) {
                    userSettings.removeAutoTranslationPair(p)
                }
            }
        }
        // Saving a pair turns the overall auto-translation setting back on, and
        // shouldOfferTranslation and findTargetLanguage both read that setting.
        userSettings.statePrefs.edit().putBoolean(
            "auto_translation_in_settings",
            true
        )
            .apply()
            val pair = AutoTranslationLanguagePair(original.code, translation.code)
        val maxPairs = appConfiguration.featureFlags.autoTranslationLimit

        userSettings.autoTranslationPairs.let { pairs ->
            if (pairs.size <= maxPairs) {
                pairs.add(pair)
                // The whole list is written under auto_translation_pairs as a set of "from-to"
                // strings from AutoTranslationLanguagePair.toString.
                val set = HashSet<String>().also { targetCollection ->
                    for (pair in pairs) {
                        targetCollection.add(pair.toString())
                    }
                }

                userSettings.statePrefs.edit().putStringSet(
                    "auto_translation_pairs", set
                ).apply()
            }
        }
    }
}
