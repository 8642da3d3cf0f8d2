/*
 * A two-slot holder whose slots, keys and values, are typed only by how each method casts them, so
 * the constructor chosen decides which methods can be called. The subtitle methods read values as
 * a sorted LongArray of event times and keys as a parallel Array<Cue>. findClassData reads keys as
 * a KotlinClassFinder and values as a DeserializedDescriptorResolver. containsEntry, collectPrefix
 * and removePrefix read both slots as ImmutableSortedSets of DocumentReference, keys ordered by
 * key and values by target. Calling a method whose reading does not match the stored objects fails
 * with ClassCastException.
 */
package app.cache.index

import androidx.media3.common.util.Util
import cj.ImmutableSortedSet
import com.android.billingclient.api.BillingResult
import kotlin.jvm.functions.Function1
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassData
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDataFinder
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.jvm.internal.impl.load.kotlin.DeserializedDescriptorResolver
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinClassFinder
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinClassFinderKt
import androidx.media3.common.text.Cue
import od.Subtitle
import pj.DocumentReference
import qj.DocumentKey
import kotlin.reflect.jvm.internal.impl.name.ClassId

/**
 * Two-slot holder shared by several unrelated users; what the slots hold depends on the constructor used.
 */
class RangeIndex : ClassDataFinder, Subtitle {
	@JvmField
	var keys: Any? = null

	@JvmField
	var values: Any? = null

	constructor(mode: Int) {
		when (mode) {
			// Only mode 3 fills the slots, with two empty sorted sets over the same references in
			// two orders; any other mode leaves both slots null.
			3 -> {
				keys = ImmutableSortedSet(Collections.emptyList<DocumentReference>(), DocumentReference.BY_KEY)
				values = ImmutableSortedSet(Collections.emptyList<DocumentReference>(), DocumentReference.BY_TARGET)
			}
		}
	}

	constructor(result: BillingResult, list: ArrayList<*>) {
		this.keys = list
		this.values = result
	}

	constructor(keys: Any?, values: Any?) {
		this.keys = keys
		this.values = values
	}

	/**
	 * Delegating to mode 2 sets nothing, so both slots come only from the two assignments below.
	 */
	constructor(node: Function1<*, *>) : this(2) {
		this.keys = node
		this.values = ConcurrentHashMap<Any, Any>()
	}

	override fun findClassData(classId: ClassId): ClassData? {
		// The resolver supplies the metadata version used in the lookup, and it also reads the
		// class data once a binary class is found; an unknown class id gives null.
		val resolver = this.values as DeserializedDescriptorResolver
		val metadataVersion = resolver.components.configuration.metadataVersion
		val binaryClass =
			KotlinClassFinderKt.findKotlinClass(this.keys as KotlinClassFinder, classId, metadataVersion) ?: return null
		binaryClass.classId == classId
		return resolver.`readClassData$descriptors_jvm`(binaryClass)
	}

	override fun getNextEventTimeIndex(timeUs: Long): Int {
		val arr = this.values as LongArray
		// With inclusive false this finds the first time strictly after timeUs and may return
		// arr.size; for times [0, 100, 200], timeUs 100 gives 2 and timeUs 200 gives 3, which
		// becomes -1 for no further event.
		val index = Util.binarySearchCeil(arr, timeUs, false, false)
		return if (index >= arr.size) -1 else index
	}

	override fun getCues(timeUs: Long): List<Cue> {
		// Floor search, inclusive: the last time at or before timeUs, or -1 if every time is
		// later; for [0, 100, 200], timeUs 150 gives index 1 and so keys[1].
		val index = Util.binarySearchFloor(this.values as LongArray, timeUs, true, false)
		if (index != -1) {
			val cue = (this.keys as Array<Cue>)[index]
			// Cue.EMPTY in the array marks a stretch with no cue, so it yields an empty list
			// rather than a singleton.
			if (cue !== Cue.EMPTY) {
				return Collections.singletonList(cue)
			}
		}
		return Collections.emptyList()
	}

	fun containsEntry(query: DocumentKey): Boolean {
		val probe = DocumentReference(query, 0)
		// Because the keys set is ordered by key, iterating from the probe starts at the first
		// reference at or after it; query is present only if that reference carries the same key.
		val node = (this.keys as ImmutableSortedSet<DocumentReference>).iteratorFrom(probe)
		if (!node.iterator.hasNext()) {
			return false
		}
		return node.next().key == query
	}

	override fun getEventTime(index: Int): Long {
		// Both checks throw IllegalArgumentException, so an index outside 0 until the array size
		// never reaches the array read.
		require(index >= 0)
		val arr = this.values as LongArray
		require(index < arr.size)
		return arr[index]
	}

	override fun getEventTimeCount(): Int {
		return (this.values as LongArray).size
	}

	val valuesNode: Function1<*, *>
		get() = this.values as Function1<*, *>

	val keysNode: Function1<*, *>
		get() = this.keys as Function1<*, *>

	fun collectPrefix(id: Int): ImmutableSortedSet<DocumentKey> {
		val key = DocumentKey.empty()
		val start = DocumentReference(key, id)
		// The values set is ordered by target, so starting from a probe with the empty key and
		// this id reaches the references for id in a contiguous run.
		val iter = (this.values as ImmutableSortedSet<DocumentReference>).iteratorFrom(start)
		var out = DocumentKey.EMPTY_KEY_SET
		while (iter.iterator.hasNext()) {
			val h = iter.next()
			// The walk stops at the first reference with another id, because after the run no
			// later entry can match.
			if (h.targetOrBatchId != id) {
				break
			}
			out = out.insert(h.key)
		}
		return out
	}

	fun removePrefix(id: Int): ImmutableSortedSet<DocumentKey> {
		val key = DocumentKey.empty()
		val start = DocumentReference(key, id)
		// The sets are reassigned on each removal, but iter keeps walking the set it was created
		// from, so removals do not disturb the walk.
		val iter = (this.values as ImmutableSortedSet<DocumentReference>).iteratorFrom(start)
		var out = DocumentKey.EMPTY_KEY_SET
		while (iter.iterator.hasNext()) {
			val h = iter.next()
			if (h.targetOrBatchId != id) {
				break
			}
			out = out.insert(h.key)
			// Each reference is removed from both sets so the two orderings keep holding the same
			// references.
			this.keys = (this.keys as ImmutableSortedSet<DocumentReference>).remove(h)
			this.values = (this.values as ImmutableSortedSet<DocumentReference>).remove(h)
		}
		return out
	}
}
