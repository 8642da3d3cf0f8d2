/*
 * Fills the reading settings' watermark format template with the service's ids: StringTemplates
 * replaces {account_id} and {activation_id} with the values mapped below.
 */
package com.evsanor.dravino.android.newspaperview

import com.evsanor.dravino.android.core.Service
import app.config.AppConfig as AppConfiguration
import text.StringTemplates

class ServiceUrlBuilder(val readingSettings: AppConfiguration.ReadingSettings) {

    fun buildUrl(service: Service): String {
        val format = readingSettings.watermarkFormat
        // Falls back to the activation id when the service has no account number.
        val accountId = if (service.accountNumber != 0L) service.accountNumber.toString() else service.activationId
        // With account number 0, both placeholders get the activation id.
        val args = arrayOf<Pair<String, String>>(
            "{account_id}" to accountId,
            "{activation_id}" to service.activationId
        )

        return StringTemplates.replace(format, mapOf(*args))
    }
}
