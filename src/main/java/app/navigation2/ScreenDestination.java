/*
 * Five singleton destination markers that share the ScreenDestination UI event type. None of them
 * holds data, so each destination differs from the others only by its class.
 */
package app.navigation2;

import base.viewmodel.UiEvent;

/**
 * No subtype overrides equals, so two references count as equal only when they are the same
 * object; using each class's INSTANCE keeps comparisons consistent.
 */
public interface ScreenDestination extends UiEvent {

    public static final class FirstDestination implements ScreenDestination {
        public static final FirstDestination INSTANCE = new FirstDestination();
    }

    public static final class SecondDestination implements ScreenDestination {
        public static final SecondDestination INSTANCE = new SecondDestination();
    }

    public static final class ThirdDestination implements ScreenDestination {
        public static final ThirdDestination INSTANCE = new ThirdDestination();
    }

    public static final class FourthDestination implements ScreenDestination {
        public static final FourthDestination INSTANCE = new FourthDestination();
    }

    public static final class FifthDestination implements ScreenDestination {
        public static final FifthDestination INSTANCE = new FifthDestination();
    }
}
