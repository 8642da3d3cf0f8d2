/*
 * A two-argument callback whose switchCase chooses the work. Case 0 sets the masthead icon of a
 * PublicationDetailsFragment owner from the URL in first, using the title of the Publication in
 * data. Any other case treats first as a Compose Composer and second as flags, and either skips
 * the group or calls k0.o1_2.a with that composer.
 */
package app.publications2

import app.publications.ui.TextViewHelper
import com.evsanor.dravino.android.core.catalog.Publication
import kotlin.jvm.internal.Lambda

class ViewStateLambda(private val owner: Any,
                      private val data: Cloneable,
                      private val switchCase: Int) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {

    override fun invoke(first: Any?, second: Any?) {
        when(switchCase) {
            0 -> {
                (owner as PublicationDetailsFragment).mastheadText?.let {
                    TextViewHelper.setIconFromUrl(it, first as String, (data as Publication).title)
                }
            }

            else -> {
                val compose = first as androidx.compose.runtime.Composer

                // Flags 2 and 6 both mask to 2 with 0xB, so the group is skipped when the composer
                // is skipping; flags 1 masks to 1 and always goes on to the call.
                if (((second as Number).toInt() and 0xB) == 2 && compose.skipping) {
                    compose.skipToGroupEnd()
                } else {
                    k0.o1_2.a(
                        m2.b_2.a_6,
                        m2.r_2(owner as o0.c1_2, data as Array<Any?>),
                        null,
                        null,
                        null,
                        null,
                        0L,
                        0L,
                        null,
                        compose,
                        6,
                        508
                    )
                }
            }
        }
    }
}
