package app.components

import javax.inject.Provider

/** The components a component is built from. */
interface ComponentScope {
    fun <T> get(type: Class<T>): T

    fun <T> getAll(key: ComponentKey<T>): Set<T>

    fun <T> getProvider(type: Class<T>): Provider<T>

    fun getQualified(key: ComponentKey<*>): Any?
}
