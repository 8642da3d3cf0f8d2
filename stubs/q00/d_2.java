// Stand-in for io.reactivex.CompletableOnSubscribe (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk name; b(emitter) is its subscribe, the emitter being z00.c_2.a_2.
package q00;

public interface d_2 {
    void b(z00.c_2.a_2 emitter) throws Exception;
}
