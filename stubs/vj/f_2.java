// Stand-in for a shrunk library interface (vj.f_2) that app.feed.ImageUrlBuilder implements; its one member is the value supplier zza(), the member ImageUrlBuilder overrides.
package vj;

public interface f_2 {
    Object zza();
}
