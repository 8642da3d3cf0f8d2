// Stands in for androidx.window's reflection helper (ReflectionUtils.doesReturn; androidx.window is not served) under the name the tree gives it.
package app.reflect

import java.lang.reflect.Method
import kotlin.reflect.KClass

object ReflectUtils {

    /** True when [method] returns exactly [type] (Int::class is the primitive int). */
    fun returnsType(method: Method, type: KClass<*>): Boolean = method.returnType == type.java
}
