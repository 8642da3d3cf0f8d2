package inject

import app.ComponentImpl

/**
 * The module of a screen component's view-model providers; [kind] selects the variant. The
 * application's view-model component is published here once start-up has built it.
 */
class AppModules(val kind: Int) {
    companion object {
        @JvmField
        var component: ComponentImpl? = null
    }
}
