package components

import com.google.firebase.components.ComponentFactory

/** Builds a component from the container of the components it depends on. */
interface ComponentCreator : ComponentFactory<Any>
