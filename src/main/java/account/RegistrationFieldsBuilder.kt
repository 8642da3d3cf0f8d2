/*
 * Builds the registration field table keyed by view id from two raw configs, a base one and one
 * looked up by name, and then fills each field's default value from the catalog node. Defaults are
 * set in layers: first from child elements matching each field's xmlId, then from account-status
 * attributes for name and email, and finally a country code is appended to the credit-card
 * country.
 */
package account

import android.util.SparseArray
import app.DraviNoApp
import app.registration2.RegistrationField
import app.registration2.loadRegistrationConfig
import ch.laregione.app.R
import xml.CatalogNode

/**
 * Creates a map of registration fields built from local and remote settings.
 */
class RegistrationFieldsBuilder : ItemFactory<SparseArray<RegistrationField>> {
    override fun create(xmlNode: CatalogNode): SparseArray<RegistrationField> {
        val fields = SparseArray<RegistrationField>()

        fields.loadRegistrationConfig(R.raw.registration_config_base)
        val context = DraviNoApp.getExistingInstance().appContext

        // The resource is resolved by name at runtime, and getIdentifier returns 0 when no such
        // raw resource exists.
        fields.loadRegistrationConfig(context.resources.getIdentifier("registration_config", "raw", context.packageName))

        for (i in 0 until fields.size()) {
            val field = fields.valueAt(i)
            xmlNode.findChild(field.xmlId)?.let { field.defaultValue = it.text }
        }

        val accountStatus = xmlNode.findChild("account-status")
        // These run after the xmlId loop, so account-status attributes replace any child-element
        // default for these three fields.
        fields[R.id.user_first_name]?.let { it.defaultValue = accountStatus.attributes["first-name"] }
        fields[R.id.user_last_name]?.let { it.defaultValue = accountStatus.attributes["last-name"] }
        fields[R.id.user_email]?.let { it.defaultValue = accountStatus.attributes["user-name"] }

        val groupCardNode = xmlNode.findChild("personal-country-code")
        val groupCardCountryCode = groupCardNode?.text
        val cardNode = xmlNode.findChild("country-code")
        val cardCountryCode = if (cardNode != null) cardNode.text else null

        // The field changes only when it already has a non-empty default: for example "CH" with
        // country-code text "IT" becomes "CH;IT", and personal-country-code text is used when
        // country-code is missing or empty.
        fields[R.id.user_credit_card_country]?.let {
            if (it.defaultValue != null && it.defaultValue!!.isNotEmpty()) {
                it.defaultValue = it.defaultValue + ';' + (if (cardCountryCode != null && cardCountryCode.isNotEmpty()) cardCountryCode else groupCardCountryCode)
            }
        }

        return fields
    }
}
