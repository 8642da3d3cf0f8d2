// Stand-in for ExoPlayer's MediaCodecUtil.ScoreProvider (exoplayer-core 2.19.1 is served, but there the interface is package-private; the first commit names it MediaCodecUtil.e_2): ranks a decoder, a higher score sorting it first.
package com.google.android.exoplayer2.mediacodec;

public final class MediaCodecRanking {
    private MediaCodecRanking() {
    }

    /** Gives a decoder (a MediaCodecInfo) its score. */
    public interface e_2<T> {
        int c(T t);
    }
}
