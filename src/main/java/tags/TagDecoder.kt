package tags

/** Decodes the ID3 tags of a stream. */
class TagDecoder {
    /** Chooses which frames to decode, by tag version and the four letters of the frame id. */
    interface FramePredicate {
        fun evaluate(majorVersion: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean
    }
}
