package app.components

/** Builds one component from the components it depends on. */
interface ComponentBuilder {
    fun createComponent(container: ComponentScope): Any
}
