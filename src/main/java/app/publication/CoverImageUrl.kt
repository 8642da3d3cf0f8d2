/*
 * Builds a PNG cover image URL from configKey, then the publication's path, then
 * ?encoding=png&width= and the width.
 */
package app.publication

import app.social.ConfigLoader

class CoverImageUrl(
    val publication: Interest,
    val width: Int
) : (ConfigLoader) -> String {
    override fun invoke(smartFlowConfig: ConfigLoader): String {
        return smartFlowConfig.configKey + publication.path + "?encoding=png&width=" + width
    }
}
