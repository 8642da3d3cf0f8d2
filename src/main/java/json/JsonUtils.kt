/*
 * Gathers static helpers for reading Gson trees by dotted key path, typed reads with fallbacks,
 * lower-casing keys and building arrays from lists, plus a Compose night-mode check, a
 * font-to-style mapping, Kotlin reflection descriptor lookups and list bounds checks. Every typed
 * getter goes through findElement, so they share its rules on missing keys, JSON null and
 * non-object steps. An instance carries only kind, which selects what zza supplies, and can build
 * a mapped async source for a country.
 */
package json

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import app.api.MediaUrls
import app.DraviNoApp
import app.bitmap.CallbackAdapter
import app.bitmap.CountryFlagLambda
import app.catalog2.Country
import collections.CollectionUtils
import com.google.android.gms.internal.measurement.pb_2
import com.google.android.gms.internal.measurement.vb_2
import com.google.android.gms.internal.measurement.wb_2
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.evsanor.dravino.android.core.Service
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation
import kotlin.reflect.jvm.internal.impl.name.FqName
import app.measurement.ConfigFlags
import app.measurement.Supplier as ValueSupplier
import operators.MappedAsyncSource
import java.util.Locale

/**
 * kind is fixed at construction; in zza only the value 7 takes its own branch.
 */
open class JsonUtils(@JvmField val kind: Int) : ValueSupplier {
    companion object {
        @JvmStatic
        fun toJsonArray(list: Iterable<Any?>): JsonArray {
            return JsonArray().apply {
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    addToJsonArray(this, iterator)
                }
            }
        }

        @JvmStatic
        @Composable
        fun isNightMode(): Boolean {
            // Reading LocalConfiguration ties the caller to configuration changes, so a switch
            // between day and night recomposes with the new answer.
            val newconf = LocalConfiguration.current
            // The mask keeps only the night bits of uiMode, so an undefined night mode yields
            // false.
            val currentNightMode = newconf.uiMode and Configuration.UI_MODE_NIGHT_MASK
            return currentNightMode == Configuration.UI_MODE_NIGHT_YES
        }

        @JvmStatic
        fun getBoolean(name: String, item: JsonElement?): Boolean {
            // A missing or JSON null value gives false; a present value is converted by Gson,
            // which throws for one it cannot read as a Boolean.
            val element = findElement(name, item)
            return element?.asBoolean ?: false
        }

        @JvmStatic
        fun getInt(item: JsonElement?, name: String, default: Int): Int {
            // Only an absent or null value falls back to default; a present value Gson cannot read
            // as an Int, such as a non-numeric string, throws instead.
            val element = findElement(name, item)
            return element?.asInt ?: default
        }

        @JvmStatic
        fun getLong(item: JsonElement?, name: String, default: Long): Long {
            // Same rule as getInt: a present value that is not a number throws rather than
            // yielding default.
            val element = findElement(name, item)
            return element?.asLong ?: default
        }

        /**
         * Kotlin picks this overload when default is null or nullable; a non-null default resolves
         * to getStringOrDefault, whose JVM signature would otherwise clash with this one.
         */
        @JvmStatic
        fun getString(item: JsonElement?, name: String, default: String?): String? {
            val element = findElement(name, item)
            return element?.asString ?: default
        }

        /** [getString] with a non-null default, so the answer is never null. */
        @JvmStatic
        @JvmName("getStringOrDefault")
        fun getString(item: JsonElement?, name: String, default: String): String {
            val element = findElement(name, item)
            return element?.asString ?: default
        }

        @JvmStatic
        fun getJsonObject(name: String, item: JsonElement?): JsonObject? {
            val element = findElement(name, item)
            // asJsonObject throws when the value exists but is not an object, unlike getJsonArray,
            // which answers null for a non-array.
            return element?.asJsonObject
        }

        /**
         * default doubles as the not-found marker, so a name whose value equals default is
         * skipped; e.g. names ("a", "b") with a = 0, b = 5 and default 0 return 5.
         */
        @JvmStatic
        fun getFirstInt(item: JsonElement?, default: Int, vararg names: String): Int {
            for (name in names) {
                val value = getInt(item, name, default)
                if (value != default) {
                    return value
                }
            }
            return default
        }

        // Walks a dot-separated path of object keys; null when any step is missing or not an object.
        @JvmStatic
        fun findElement(path: String, item: JsonElement?): JsonElement? {
            var current = item ?: return null

            if (current.isJsonNull) return null
            // Keys are split on literal dots, so "a.b" reads item["a"]["b"] and a key that itself
            // contains a dot cannot be reached.
            for (part in "\\.".toPattern().split(path)) {
                if (current.isJsonObject) {
                    current = current.asJsonObject
                        .get(part)
                        ?: return null

                    // An explicit JSON null at any step counts as absent, the same as a missing
                    // key.
                    if (current.isJsonNull) return null
                } else {
                    // Arrays and primitives cannot be stepped into, e.g. "a.b" where a is an array
                    // gives null.
                    return null
                }
            }

            return current
        }

        /** The element at [path] (see findElement), which the caller's data is known to hold. */
        @JvmStatic
        fun getElement(path: String, item: JsonElement?): JsonElement = findElement(path, item)
            ?: throw com.google.gson.JsonParseException("No element at $path")

        /**
         * Lower-cases every key of [json] in place, in nested objects and arrays too, so lookups
         * can use lower-case keys whatever the server's spelling; null is left as it is.
         */
        @JvmStatic
        fun normalize(json: JsonElement?) {
            if (json == null) return
            if (json.isJsonObject) {
                val obj = json.asJsonObject
                // The entries are copied first because the object itself is rebuilt below.
                val entries = obj.entrySet().map { it.key to it.value }
                // All old keys are removed before any lower-cased key is added, so a later removal
                // cannot delete a key just written; when two keys differ only in case, the one
                // later in the object's order wins.
                entries.forEach { obj.remove(it.first) }
                entries.forEach { (key, value) ->
                    normalize(value)
                    obj.add(key.lowercase(java.util.Locale.ROOT), value)
                }
            } else if (json.isJsonArray) {
                json.asJsonArray.forEach { normalize(it) }
            }
        }

        // Maps a font weight and style to an Android Typeface style (0 normal, 1 bold, 2 italic, 3 bold italic).
        @JvmStatic
        fun compareWithFlag(title: FontWeight, pvm: Int): Int {
            // SemiBold and heavier count as bold, e.g. weight 600 with italic gives 3 and weight
            // 500 with a normal style gives 0.
            val sizeResult = title.weight >= FontWeight.SemiBold.weight
            val excl: Boolean = pvm == FontStyle.Italic.value
            return if (sizeResult && excl) 3 else if (sizeResult) 1 else if (excl) 2 else 0
        }

        @JvmStatic
        fun lowercaseKeys(item: JsonElement) {
            if (item.isJsonArray) {
                for (child in item.asJsonArray) {
                    lowercaseKeys(child)
                }
            } else if (item.isJsonObject) {
                val jsonObject = item.asJsonObject
                // A copy of the key set is iterated so entries can be removed and re-added during
                // the loop; keys that differ only in case collapse into one entry.
                for (key in HashSet(jsonObject.keySet())) {
                    val child = jsonObject.remove(key)
                    jsonObject.add(key.lowercase(Locale.ROOT), child)
                    // Only objects and arrays can hold keys, so primitives and JSON null are not
                    // descended into.
                    if (child.isJsonObject || child.isJsonArray) {
                        lowercaseKeys(child)
                    }
                }
            }
        }

        @JvmStatic
        fun getJsonArray(name: String, item: JsonElement?): JsonArray? {
            val element = findElement(name, item)
            // Returns null both when the path is absent and when the value found there is not an
            // array.
            return if (element != null && element.isJsonArray) element.asJsonArray else null
        }

        @JvmStatic
        fun getFirstJsonObject(item: JsonElement?, vararg names: String): JsonObject? {
            // Names are tried in order; a name whose value exists but is not an object makes
            // getJsonObject throw rather than being skipped.
            for (name in names) {
                val value = getJsonObject(name, item)
                if (value != null) {
                    return value
                }
            }
            return null
        }

        @JvmStatic
        fun getFirstString(item: JsonElement?, default: String?, vararg names: String): String? {
            // Unlike getFirstInt, any present string counts as a match, even one equal to default;
            // default is used only when no name resolves.
            for (name in names) {
                val value = getString(item, name, null)
                if (value != null) {
                    return value
                }
            }
            return default
        }

        @JvmStatic
        fun addToJsonArray(jsonArray: JsonArray, iterator: Iterator<Any?>) {
            // A null item matches no type test and falls to the else branch as well.
            when (val nextItem = iterator.next()) {
                is Int -> jsonArray.add(nextItem)
                is String -> jsonArray.add(nextItem)
                is Char -> jsonArray.add(nextItem)
                is Boolean -> jsonArray.add(nextItem)
                is JsonElement -> jsonArray.add(nextItem)
                else -> throw RuntimeException("Invalid json array type")
            }
        }

        @JvmStatic
        fun findOuterClass(descriptor: DeclarationDescriptor): ClassifierDescriptor? {
            // Climbs the containing chain to the declaration sitting directly in a package and
            // returns it if it is a classifier; e.g. a function inside Inner inside Outer gives
            // Outer, while a declaration inside a top-level function gives null.
            val containingDeclaration = descriptor.getContainingDeclaration()
            // A top-level class recurses once with its package fragment as descriptor and stops
            // here with null.
            if (containingDeclaration == null || descriptor is PackageFragmentDescriptor) return null
            if (containingDeclaration.getContainingDeclaration() is PackageFragmentDescriptor) {
                if (containingDeclaration is ClassifierDescriptor) {
                    return containingDeclaration
                }
                return null
            } else {
                return findOuterClass(containingDeclaration)
            }
        }

        @JvmStatic
        fun findClassByFqName(module: ModuleDescriptor, fqName: FqName, lookupLocation: LookupLocation): ClassDescriptor? {
            // The root has no parent or short name, and reaching it ends the recursion below.
            if (fqName.isRoot) return null

            // First tries fqName as a top-level class of its parent package, e.g. a.b.C.D is
            // looked up as D in package a.b.C.
            val result = module.getPackage(fqName.parent()).memberScope
                .getContributedClassifier(fqName.shortName(), lookupLocation) as? ClassDescriptor
            if (result != null) return result

            // Not a top-level class: look it up as an inner class of its parent.
            val scopeClass = findClassByFqName(module, fqName.parent(), lookupLocation)

            // For a.b.C.D this resolves a.b.C the same way and then looks for D among C's inner
            // classes, handling one level of nesting per call.
            return if (scopeClass == null) null
            else {
                val scope = scopeClass.getUnsubstitutedInnerClassesScope()
                scope.getContributedClassifier(fqName.shortName(), lookupLocation) as? ClassDescriptor
            }
        }

        @JvmStatic
        fun checkRangeBounds(startIndex: Int, endIndex: Int, list: List<*>) {
            val size = list.size
            // The checks run in this order, so (5, 3) on a two-element list reports the order
            // error, not the size. The range is half-open: endIndex may equal size, and equal
            // indices give an empty range.
            if (startIndex > endIndex) throw IllegalArgumentException("Indices are out of order. fromIndex ($startIndex) is greater than toIndex ($endIndex).")
            if (startIndex < 0) throw IndexOutOfBoundsException("fromIndex ($startIndex) is less than 0.")
            if (endIndex > size) throw IndexOutOfBoundsException("toIndex ($endIndex) is more than than the list size ($size)")
        }

        @JvmStatic
        fun checkIndex(index: Int, list: List<*>) {
            val size = list.size
            // Valid indices run from 0 to size minus 1, so every index fails on an empty list.
            if (index < 0 || index >= size) throw IndexOutOfBoundsException("Index $index is out of bounds. The list has $size elements.")
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getCountryObservable(country: Country): MappedAsyncSource<String> {
        // The URL source is built from the first entry returned by the app's service manager; the
        // cast is to Service?, so a null result is passed on as null.
        val availabilityCheckObservable =
            MediaUrls.imageUrls(
                CollectionUtils.firstItem(DraviNoApp.getExistingInstance().serviceManager.getServices(true)) as Service?
            )
        val f0 = CountryFlagLambda(0, this, country)
        // The flag lambda, holding this instance and the country, is wrapped in a CallbackAdapter
        // and then passed with the URL source to MappedAsyncSource.
        val f1 = CallbackAdapter(0, f0)
        // The flag lambda answers the flag image's URL.
        return MappedAsyncSource(availabilityCheckObservable, f1) as MappedAsyncSource<String>
    }

    override fun zza(): Any? {
        // Only kind 7 takes the first branch; every other kind reads through the second chain.
        return when (kind) {
            7 -> {
                (vb_2.c.b.b as wb_2).zzc()
            }
            else -> {
                // Touches the flag registry before reading the value.
                val flags: List<*> = ConfigFlags.flags
                pb_2.c.get().zzy()
            }
        }
    }
}
