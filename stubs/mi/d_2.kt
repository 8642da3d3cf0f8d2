// Stand-in for com.google.firebase.components.ComponentFactory (firebase-components 18.0.0) under its shrunk name: f = create; the served create hands on to it.
package mi

import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory

interface d_2<T> : ComponentFactory<T> {
    fun f(container: ComponentContainer): T

    override fun create(container: ComponentContainer): T = f(container)
}
