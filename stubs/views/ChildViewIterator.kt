// Stands in for core-ktx's iterator over a ViewGroup's children (androidx.core.view.ViewGroupKt.iterator, served), which it hands on to.
package views

import android.view.View
import android.view.ViewGroup
import androidx.core.view.iterator

/** Iterates over the children of [group] in order. */
class ChildViewIterator(group: ViewGroup) : MutableIterator<View> by group.iterator()
