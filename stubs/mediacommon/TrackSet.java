// Stand-in for media3's TrackGroup under the shrunk build's name: a group of alternative tracks; length is their count.
package mediacommon;

public final class TrackSet {
    public final int length;

    public TrackSet(int length) {
        this.length = length;
    }
}
