/*
 * Parcelable titled group of parcelable items, with value equality over title and items.
 * writeToParcel and createFromParcel must keep the same order: title, item count, then each item.
 */
package com.evsanor.dravino.android.view.expandablerecyclerview.models

import android.os.Parcel
import android.os.Parcelable

class ExpandableGroup<T : Parcelable>(val title: String, val items: List<T>) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExpandableGroup<*>) return false

        if (title != other.title) return false
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + items.hashCode()
        return result
    }

    override fun toString(): String {
        return "ExpandableGroup(title=$title, items=$items)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A group "A" with two items writes "A", 2, item0, item1; the count tells the reader how many
     * items follow.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeInt(items.size)
        items.forEach { out.writeParcelable(it, flags) }
    }

    /**
     * Named CREATOR so Android's Parcelable machinery can find it on the class.
     */
    companion object CREATOR : Parcelable.Creator<ExpandableGroup<*>> {
        override fun createFromParcel(parcel: Parcel): ExpandableGroup<*> {
            // Throws if the parcel holds a null title.
            val title = parcel.readString()!!
            val itemsQty = parcel.readInt()
            val itemList = ArrayList<Parcelable?>(itemsQty).apply {
                // Items are read with this class's class loader so that their concrete Parcelable
                // types can be found.
                for (i in 0 until itemsQty) add(parcel.readParcelable<Parcelable>(ExpandableGroup::class.java.classLoader))
            }
            @Suppress("UNCHECKED_CAST")
            return ExpandableGroup<Parcelable>(title, itemList as List<Parcelable>)
        }

        override fun newArray(size: Int): Array<ExpandableGroup<*>?> {
            return arrayOfNulls(size)
        }
    }

}
