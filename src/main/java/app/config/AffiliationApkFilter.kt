/*
 * A filename filter that fills an empty affiliation holder from a copy of this same app found as
 * an .apk file in the listed directory. For each matching archive it reads the string resource
 * "affiliation_postloaded" into the holder. It returns true only when reading that resource
 * throws.
 */
package app.config

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import app.core.ValueHolder
import java.io.File
import java.io.FilenameFilter
import timber.log.Timber

class AffiliationApkFilter(
    val savedAffiliation: ValueHolder<String>,
    val packageManager: PackageManager,
    val context: Context
) : FilenameFilter {

    override fun accept(dir: File, name: String): Boolean {
        var accepted = false
        // Once the holder has any non-empty value, every later name is skipped, so only the first
        // copy that is read fills it.
        if (name.endsWith(".apk") && TextUtils.isEmpty(savedAffiliation.value)) {

            val apk = File(dir, name).absolutePath
            val archive = packageManager.getPackageArchiveInfo(apk, 0)
            if (archive != null && archive.packageName == context.packageName) {
                try {
                    // read the affiliation string from the resources of the archived copy
                    archive.applicationInfo.sourceDir = File(dir, name).absolutePath;
                    archive.applicationInfo.publicSourceDir = archive.applicationInfo.sourceDir;
                    val res = packageManager.getResourcesForApplication(archive.applicationInfo)
                    savedAffiliation.value = res.getString(res.getIdentifier("affiliation_postloaded", "string", archive.packageName))
                } catch (e: Exception) {
                    Timber.d(e)
                    accepted = true
                }
            }
        }
        return accepted
    }

}
