package app.components

/** A request for a component, answered from the components registered so far. */
interface ComponentRequest : ComponentScope
