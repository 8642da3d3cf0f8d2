/*
 * A single object implements three interfaces. Each method casts source to the type it needs, so
 * calling through an interface that does not match source throws at the cast. The timeline side
 * always has exactly one entry, at offset 0. The graph side maps each supertype through the
 * ClassMapper. The vector side forwards every call to the FiniteVectorSpec.
 */
package app.type.timeline

import app.animation.AnimationValues
import app.animation.FiniteVectorSpec
import app.animation.VectorSpec
import app.captions.CueTimeline
import androidx.media3.common.util.Assertions as Checks
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor as ClassInfo
import kotlin.reflect.jvm.internal.impl.utils.DFS as GraphSearch
import app.mapping.ClassMapper
import java.util.Collections

/**
 * Holds a cue list, a class mapper or a finite spec in [source], depending on which interface is used.
 */
class TimelineAdapter(var source: Any?) : CueTimeline, GraphSearch.Neighbors<ClassInfo>, VectorSpec {

    constructor() : this(null)

    /**
     * The cast only checks the type: a null source or one that is not a FiniteVectorSpec throws,
     * and any other source reports not empty.
     */
    override fun isEmpty(): Boolean {
        source as FiniteVectorSpec
        return false
    }

    /**
     * Negative times map to index 0 and all others to -1, e.g. -5 gives 0 and 0 gives -1.
     */
    override fun indexOfTime(time: Long): Int {
        return if (time < 0L) 0 else -1
    }

    /**
     * At time 0 or later the whole source list is returned; negative times get an empty list.
     */
    override fun getEntriesAt(time: Long): List<*> {
        return if (time >= 0L) source as List<*> else Collections.emptyList<Any>()
    }

    override fun combine(playTime: Long, initial: AnimationValues, target: AnimationValues, velocity: AnimationValues): AnimationValues =
        (source as FiniteVectorSpec).combine(playTime, initial, target, velocity)

    override fun getOffset(index: Int): Long {
        // Only index 0 exists, because size is 1; any other index throws IllegalArgumentException.
        Checks.checkArgument(index == 0)
        return 0L
    }

    override fun size() = 1

    override fun subtract(initial: AnimationValues, target: AnimationValues, velocity: AnimationValues): AnimationValues =
        (source as FiniteVectorSpec).subtract(initial, target, velocity)

    /**
     * Supertypes whose declaration is not a class are dropped by mapNotNull; for each remaining
     * class, the mapper's substitute replaces it when non-null.
     */
    override fun getNeighbors(current: ClassInfo): Iterable<ClassInfo> = current.typeConstructor.supertypes.mapNotNull {
        val declaration = it.constructor.declarationDescriptor?.original as? ClassInfo
        declaration?.let { classInfo -> (source as ClassMapper).substitute(classInfo) ?: classInfo }
    }

    override fun multiply(playTime: Long, initial: AnimationValues, target: AnimationValues, velocity: AnimationValues): AnimationValues =
        (source as FiniteVectorSpec).multiply(playTime, initial, target, velocity)

    override fun divide(initial: AnimationValues, target: AnimationValues, velocity: AnimationValues): Long =
        (source as FiniteVectorSpec).divide(initial, target, velocity)
}
