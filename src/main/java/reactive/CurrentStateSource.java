package reactive;

import emitters.CreateSource;

/** Hands its current state to an emitter when subscribed. */
public interface CurrentStateSource {
    void deliverCurrentState(CreateSource.Emitter<Object> emitter);
}
