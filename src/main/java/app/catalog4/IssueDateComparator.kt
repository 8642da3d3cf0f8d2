/*
 * Orders publications by version, highest first. The arguments are swapped in compareValues, so
 * version 5 sorts before 3 and null versions go last. Arguments that are not publications throw on
 * the cast.
 */
package app.catalog4

import com.evsanor.dravino.android.core.catalog.Publication
import kotlin.jvm.internal.Lambda

class IssueDateComparator(arity: Int) : Lambda<Any>(arity), Function2<Any?, Any?, Any> {

    override fun invoke(left: Any?, right: Any?): Any {
        val l = left as Publication
        val r = right as Publication
        return compareValues(r.version, l.version)
    }

    companion object {
        @JvmField
        val INSTANCE = IssueDateComparator(2)
    }

}
