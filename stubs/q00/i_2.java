// Stand-in for io.reactivex.FlowableOnSubscribe (io.reactivex.rxjava2:rxjava 2.2.21): the shrunk name; a(emitter) is its subscribe, the emitter being a10.b_2.b_3 (FlowableCreate's).
package q00;

public interface i_2 {
    void a(a10.b_2.b_3 emitter) throws Exception;
}
