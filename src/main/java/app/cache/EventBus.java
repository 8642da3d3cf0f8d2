package app.cache;

import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

import functions.ObservableDefaults;


public class EventBus {
    public static final Bus INSTANCE = new Bus();
    public static final Bus instance = INSTANCE;
    public static final Bus shared = INSTANCE;
    public static final Bus events = INSTANCE;
    public static final FlowableProcessor<Object> relay;

    static {
        PublishProcessor<Object> channel = PublishProcessor.create();
        // Wraps the publish channel so emits from several threads reach subscribers in sequence.
        relay = channel.toSerialized();
    }

    public static void accept(Object obj) {
        relay.onNext(obj);
    }

    public static void publish(Object obj) {
        accept(obj);
    }

    public static <T> a10.s_2<Object, T> listen(Class<T> cls) {
        return observe(cls);
    }

    /**
     * Emits only events of the given class, cast to it; other types are dropped.
     */
    public static <T> a10.s_2<Object, T> observe(Class<T> cls) {
        FlowableProcessor<Object> relay = EventBus.relay;
        ObservableDefaults.ClassFilter<Object, T> filter = new ObservableDefaults.ClassFilter<>(cls);
        a10.k_2<Object> mapper = new a10.k_2<>(relay, filter);
        ObservableDefaults.ClassMapper<Object, T> cast = new ObservableDefaults.ClassMapper<>(cls);
        return new a10.s_2<>(mapper, cast);
    }

    /** The bus as an object, for callers that hold it: each call hands on to the bus. */
    public static final class Bus {
        /** The handlers registered on the bus; they subscribe themselves and are kept for the app's life. */
        private final java.util.List<Object> handlers = new java.util.concurrent.CopyOnWriteArrayList<>();

        /** Registers an object that handles bus events (it holds its own subscription); once only. */
        public void register(Object handler) {
            if (!handlers.contains(handler)) {
                handlers.add(handler);
            }
        }

        public void accept(Object obj) {
            EventBus.accept(obj);
        }

        public void post(Object obj) {
            EventBus.accept(obj);
        }

        public void publish(Object obj) {
            EventBus.accept(obj);
        }

        /** Same as accept, under the shrunk name some callers use. */
        public void b(Object obj) {
            EventBus.accept(obj);
        }

        public <T> a10.s_2<Object, T> observe(Class<T> cls) {
            return EventBus.observe(cls);
        }

        public <T> a10.s_2<Object, T> listen(Class<T> cls) {
            return EventBus.observe(cls);
        }
    }
}
