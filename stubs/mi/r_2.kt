// Stand-in for com.google.firebase.components.ComponentContainer (firebase-components 18.0.0) under its shrunk name: the served interface itself.
package mi

typealias r_2 = com.google.firebase.components.ComponentContainer
