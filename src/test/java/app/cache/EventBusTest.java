package app.cache;

import io.reactivex.subscribers.TestSubscriber;
import org.junit.Test;

/** App-wide events (download progress E2, library items E1, trial dialog J6, read-later G) reach only the listeners of their type. */
public class EventBusTest {

    @Test
    public void listenersGetOnlyTheEventsOfTheirType() {
        TestSubscriber<String> strings = EventBus.observe(String.class).test();
        TestSubscriber<Number> numbers = EventBus.INSTANCE.listen(Number.class).test();

        EventBus.publish("service changed");
        EventBus.INSTANCE.post(42);
        EventBus.shared.b(2.5d);
        EventBus.accept(new Object());

        strings.assertValues("service changed");
        numbers.assertValues(42, 2.5d);
        strings.assertNoErrors();
        numbers.assertNoErrors();
        strings.dispose();
        numbers.dispose();
    }
}
