// Stand-in for RxJava 2's ObservableOnSubscribe under the shrunk build's name: subscribe feeds one subscriber through its emitter.
package rxcore;

import rxstreams.CreateStream;

public interface StreamSource {
    void subscribe(CreateStream.Emitter emitter) throws Exception;
}
