/*
 * Maps received masthead info to an image loader request and records that info on the publication
 * as a side effect.
 */
package app.catalog4

import com.evsanor.dravino.android.core.catalog.MastheadInfo
import com.evsanor.dravino.android.core.catalog.Publication

internal class MastheadInfoMapper(
    private val newspaper: Publication,
    private val useWhite: Boolean,
    private val size: Int,
) : Function1<MastheadInfo, e10.r_2<Any, String>> {

    override fun invoke(p: MastheadInfo): e10.r_2<Any, String> {

        val publication: Publication = newspaper
        // This mutates the shared publication passed in at construction, not a copy of it.
        publication.masthead = p

        val image = if (useWhite) {
            p.whiteImageId
        } else {
            p.colorImageId
        }

        return MastheadInfo.Loader.create(size, image)
    }
}
