// Stand-in for a shrunk library interface (z5.g0_2) that app.feed.ImageUrlBuilder implements; its one member is the value supplier zza(), the member ImageUrlBuilder overrides.
package z5;

public interface g0_2 {
    Object zza();
}
