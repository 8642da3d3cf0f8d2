package app.cache;

import channels.PublishChannel;
import channels.SerializedChannel;

import functions.ObservableDefaults;

import streams.ObservableMapper;
import streams.ResultSingle;

public class EventBus {
    public static final EventBus INSTANCE = new EventBus();
    public final SerializedChannel relay;

    public EventBus() {
        PublishChannel channel = new PublishChannel<>();
        // Wraps the publish channel so emits from several threads reach subscribers in sequence.
        relay = (Object) channel instanceof SerializedChannel ? (SerializedChannel) (Object) channel : new SerializedChannel<>(channel);
    }

    public final void accept(Object obj) {
        this.relay.emit(obj);
    }

    /**
     * Emits only events of the given class, cast to it; other types are dropped.
     */
    public final ResultSingle observe(Class cls) {
        SerializedChannel relay = this.relay;
        ObservableDefaults.ClassFilter filter = new ObservableDefaults.ClassFilter<>(cls);
        ObservableMapper mapper = new ObservableMapper<>(relay, filter);
        ObservableDefaults.ClassMapper cast = new ObservableDefaults.ClassMapper<>(cls);
        return new ResultSingle<>(mapper, cast);
    }
}
