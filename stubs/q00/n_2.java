// Stand-in for io.reactivex.ObservableOnSubscribe (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk name; f(emitter) is its subscribe, the emitter being d10.c_2.a_2 (ObservableCreate's).
package q00;

public interface n_2 {
    void f(d10.c_2.a_2 emitter) throws Exception;
}
