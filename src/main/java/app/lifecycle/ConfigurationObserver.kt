package app.lifecycle

import android.content.ComponentCallbacks2

/**
 * Told of configuration changes and memory pressure once registered with a context.
 */
interface ConfigurationObserver : ComponentCallbacks2
