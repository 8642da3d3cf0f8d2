/*
 * Carries a view's saved state, plus a SparseArray of child states, through a Parcel.
 * writeToParcel writes the base state first and childStates after it. Both CREATOR methods rebuild
 * the base state through the matching constructor, then read the array in the same order, using
 * this class's loader for its entries.
 */
package com.evsanor.dravino.android.accounts.payment.view

import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import android.view.View

class CustomSavedState : View.BaseSavedState {
    @JvmField
    var childStates: SparseArray<Parcelable>? = null

    @Suppress("UNCHECKED_CAST")
    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeSparseArray(childStates as SparseArray<Any>)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.ClassLoaderCreator<CustomSavedState> =
            object : Parcelable.ClassLoaderCreator<CustomSavedState> {
                override fun createFromParcel(source: Parcel): CustomSavedState {
                    val customSavedState = CustomSavedState(source)
                    customSavedState.childStates =
                        source.readSparseArray(CustomSavedState::class.java.classLoader)
                    return customSavedState
                }

                override fun createFromParcel(source: Parcel, loader: ClassLoader): CustomSavedState {
                    val customSavedState = CustomSavedState(source, loader)
                    customSavedState.childStates =
                        source.readSparseArray(CustomSavedState::class.java.classLoader)
                    return customSavedState
                }

                override fun newArray(size: Int): Array<CustomSavedState?> = arrayOfNulls(size)
            }
    }

    constructor(parcel: Parcel) : super(parcel)
    constructor(parcel: Parcel, loader: ClassLoader?) : super(parcel, loader)
    constructor(parcelable: Parcelable) : super(parcelable)
}
