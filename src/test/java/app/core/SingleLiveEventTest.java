package app.core;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One-shot payment screen events (J1 PaymentViewModel: open issue, errors) are delivered once, never replayed. */
@RunWith(RobolectricTestRunner.class)
public class SingleLiveEventTest {

    private static final class Owner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    @Test
    public void eachObserverGetsANewValueOnceAndNoOldOne() {
        SingleLiveEvent<String> event = new SingleLiveEvent<>();
        event.setValue("before");

        Owner owner = new Owner();
        owner.registry.setCurrentState(Lifecycle.State.RESUMED);
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        Observer<String> firstObserver = first::add;
        event.observe(owner, firstObserver);
        event.observe(owner, second::add);
        assertEquals(Collections.emptyList(), first); // a value set before subscribing is not replayed

        event.setValue("open");
        assertEquals(Arrays.asList("open"), first);
        assertEquals(Arrays.asList("open"), second);

        // coming back to the screen does not deliver the last value again
        owner.registry.setCurrentState(Lifecycle.State.CREATED);
        owner.registry.setCurrentState(Lifecycle.State.RESUMED);
        assertEquals(Arrays.asList("open"), first);

        // removing by the observer first given stops its deliveries only
        event.removeObserver(firstObserver);
        event.setValue("next");
        assertEquals(Arrays.asList("open"), first);
        assertEquals(Arrays.asList("open", "next"), second);
    }
}
