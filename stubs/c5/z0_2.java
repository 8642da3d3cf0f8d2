// Stand-in for a media3 ExoPlayer internal callback interface (private in the served jar) under its shrunk name, with the member DispatchHandler gives it.
package c5;

public final class z0_2 {
    private z0_2() {
    }

    public interface a_2 {
        Object c(Object first, Object second, Object third);
    }
}
