package app.components

/** Answers a request for a component. */
interface Resolver {
    fun resolveComponent(request: ComponentRequest): Any?
}
