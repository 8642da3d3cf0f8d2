package compat

import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import com.evsanor.dravino.android.devicemanagement.model.AccountDevice

/** Typed reads of screen arguments. */
object BundleExtensions {

    /** The device list of the device management arguments ("devices"), read with its type. */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    fun parcelableArrayList(bundle: Bundle): ArrayList<AccountDevice>? =
        bundle.getParcelableArrayList("devices", AccountDevice::class.java)
}
