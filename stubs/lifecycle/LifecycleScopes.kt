// Stands in for androidx lifecycle-runtime-ktx's LifecycleOwner.lifecycleScope under the compiled name the tree calls it by (LifecycleOwnerKt.getLifecycleScope); hands on to the served property.
package lifecycle

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

fun LifecycleOwner.getLifecycleScope(): LifecycleCoroutineScope = lifecycleScope
