package app.article4

import android.sax.StartElementListener
import com.evsanor.dravino.android.devicemanagement.model.AccountDevice
import org.xml.sax.Attributes

/**
 * `<activation>` of a get-activations answer: each device of the account (attributes
 * activation-number, client-number, client-name, last-active, created) is added to [devices].
 * [kind] 1 is the only form the requests use.
 */
class ActivationListener(private val devices: MutableList<AccountDevice>, private val kind: Int) : StartElementListener {
    override fun start(attributes: Attributes) {
        devices.add(
            AccountDevice(
                attributes.getValue("activation-number") ?: "",
                attributes.getValue("client-number") ?: "",
                attributes.getValue("client-name") ?: "",
                time(attributes.getValue("last-active")),
                time(attributes.getValue("created"))
            )
        )
    }

    private fun time(value: String?): Long = value?.trim()?.toLongOrNull() ?: 0L
}
