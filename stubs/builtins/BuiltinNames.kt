// Stands in for kotlin-reflect's built-in names (kotlin.reflect.jvm.internal.impl.builtins.StandardNames, served), which it hands on to.
package builtins

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.name.FqName

object BuiltinNames {

    /** kotlin.Result: the inline class whose uses are not told apart by name. */
    @JvmField
    val exemptClassName: FqName = StandardNames.RESULT_FQ_NAME
}
