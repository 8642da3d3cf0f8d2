// Stand-in for a shrunk library interface (of.n1_2) that app.feed.ImageUrlBuilder implements; its one member is the value supplier zza(), the member ImageUrlBuilder overrides.
package of;

public interface n1_2 {
    Object zza();
}
