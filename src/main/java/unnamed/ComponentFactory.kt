/*
 * Maps one interface call to one behaviour, chosen by the integer kind fixed at construction, so a
 * single class can be handed out in many listener and function roles. Each of apply,
 * createExtractors, accept and invoke branches on kind, and kinds not named in a branch fall to
 * its else case. create gathers every registered LibraryInfo component and pairs it with one
 * process-wide VersionRegistry, built lazily on first use. The companion functions are small
 * string and hash helpers that hold no state.
 */
package unnamed

import androidx.media3.exoplayer.source.p_2

import bidding.Bidder

import com.applovin.impl.u2_2
import com.applovin.impl.y4_2
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import components.ComponentCreator
import components.ComponentKey
import com.google.firebase.components.ComponentContainer as ComponentRegistry

import containerformat.ContainerExtractor

import extractor.ExtractorFactory
import extractor.MediaExtractor

import functions.Mapper

import handlers.ResultHandler

import legacylisteners.LegacyListenerGroup

import loading.Loader

import mappers.GroupConverter

import mediautil.FrameCallback
import mediautil.ListenerGroup

import playback.PlayerEngine

import rxfunctions.Transformer
import rxfunctions.ValueConsumer

import com.google.android.exoplayer2.trackselection.TrackSelectionArray as SelectionArray

import streamformat.StreamExtractor

import suppliers.ValueSupplier

import tags.TagDecoder

import tracks.TrackInfo

import transforms.ListMapping

import units.EmptyList

import useragent.LibraryInfo
import useragent.UserAgentPublisher
import useragent.VersionRegistry

/**
 * kind is the only state, and every branch reads it; passing an instance where its kind has no
 * matching branch runs that method's else case.
 */
class ComponentFactory(@JvmField val kind: Int) :
    ExtractorFactory,
    Mapper,
    ListenerGroup.Event,
    ValueConsumer,
    ComponentCreator,
    ResultHandler,
    ValueSupplier,
    Transformer,
    TagDecoder.FramePredicate,
    LegacyListenerGroup.Event,
    FrameCallback {
    /**
     * The secondary constructors ignore their arguments and only record kinds 4, 15 and 14.
     */
    constructor(listener: Loader.Listener) : this(4)

    constructor(eventTime: Bidder.EventTime, array: TrackGroupArray, selections: SelectionArray) : this(15)

    constructor(eventTime: Bidder.EventTime, z: Boolean) : this(14)

    override fun apply(p0: Any?): Any? {
        when(kind){
            2 -> {
                p0 as y4_2
                return u2_2.x(p0)
            }
            9 -> {
                p0 as PlayerEngine

                p0.checkThread()
                val tracks: TrackInfo =
                    p0.trackInfo
                // Each track group is converted by GroupConverter(10), and the result is copied
                // into an immutable list, so callers cannot change it.
                return com.google.common.collect.ImmutableList.copyOf(
                    ListMapping.map(
                        tracks.groups,
                        GroupConverter(10)))
            }
            11 ->{
                p0 as Throwable
                // Any throwable yields the shared empty list, so an error becomes an empty result.
                return EmptyList.instance
            }
            else -> {
                // Every kind other than 2, 9 and 11 lands here; the input must be a JSON object
                // holding all three keys, so {"Vote":5,"LikeItVotes":3,"HateItVotes":2} gives [5,
                // 3, 2], while a missing key or a non-object input throws.
                val response: JsonObject = (p0 as JsonElement).asJsonObject
                return intArrayOf(
                    response["Vote"].asInt,
                    response["LikeItVotes"].asInt,
                    response["HateItVotes"].asInt)
            }
        }
    }

    override fun createExtractors(): Array<MediaExtractor> {
        return when(kind){
            // Each call builds a fresh one-element array: kind 1 gets a stream extractor and every
            // other kind a container extractor.
            1 -> arrayOf<MediaExtractor>(StreamExtractor())
            else ->
                arrayOf<MediaExtractor>(ContainerExtractor())
        }
    }

    override fun evaluate(
        p0: Int,
        p1: Int,
        p2: Int,
        p3: Int,
        p4: Int
    ): Boolean {
        // && binds tighter than ||, so this is true when p1..p3 match either triple and, for that
        // triple, p4 matches its fourth value or p0 is 2.
        return p1 == 67 &&
                p2 == 79 &&
                p3 == 77 &&
                (p4 == 77 || p0 == 2) || p1 == 77 &&
                p2 == 76 &&
                p3 == 76 &&
                (p4 == 84 || p0 == 2)
    }


    override fun accept(p0: Any?) {
        when(kind) {
            6 -> {
                p0 as IntArray
            }
            else ->
                (p0 as p_2.b_2).b.release()
        }
    }

    override fun invoke(p0: Any?) {
        when(kind){
            4 ->{
                p0 as Loader
            }
            14 -> {
                p0 as Bidder
            }
            else -> {
                p0 as Bidder
            }
        }
    }

    override fun create(r: ComponentRegistry): Any {
        // Collects every registered LibraryInfo component for the publisher.
        val set = r.setOf(ComponentKey.of(LibraryInfo::class.java))
        // lazily create the shared registry with double-checked locking
        var registry = VersionRegistry.instance
        if (registry == null) {
            synchronized(VersionRegistry::class.java) {
                // Re-reading inside the lock means a registry created by another thread between
                // the first check and the lock is reused rather than replaced.
                registry = VersionRegistry.instance
                if (registry == null) {
                    registry = VersionRegistry()
                    VersionRegistry.instance = registry
                }
            }
        }
        // Each call returns a new publisher, but all of them share the one registry.
        return UserAgentPublisher(set, registry)
    }

    companion object {
        @JvmStatic
        fun wrapNumber(i: Int, s: String, s1: String): String {
            // wrapNumber(5, "a", "b") gives "a5b".
            return s + i + s1
        }

        @JvmStatic
        fun concatToBuilder(s: String, s1: String, s2: String): StringBuilder {
            return StringBuilder(s).append(s1).append(s2)
        }

        @JvmStatic
        fun concat(s: String, header: String): String {
            return s + header
        }

        @JvmStatic
        fun combineHash(i: Int, i1: Int, url: String): Int {
            // Int arithmetic wraps on overflow, so the result can be negative; for example a url
            // hashing to 10 with i=2 and i1=3 gives 36.
            return (url.hashCode() + i) * i1
        }
    }
}
