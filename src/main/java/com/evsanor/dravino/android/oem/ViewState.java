package com.evsanor.dravino.android.oem;

/**
 * Base of the screen states; visible is a mutable flag shared by every subclass, while the payload
 * fields of the subclasses are final.
 */
public abstract class ViewState {
    public boolean visible;

    public static final class Ready extends ViewState {
    }

    public static final class Loading extends ViewState {
    }

    public static final class Finished extends ViewState {
    }

    public static final class Failed extends ViewState {
        public final String message;

        public Failed(String message) {
            this.message = message;
        }
    }

    public static final class Empty extends ViewState {
    }

    public static final class Offline extends ViewState {
        public final boolean cached;

        public Offline(boolean cached) {
            this.cached = cached;
        }
    }

    public static final class Navigate extends ViewState {
        public final boolean cached;
        public final long issueId;
        public final boolean fromCache;

        /**
         * The argument order is issueId, cached, fromCache, unlike the field order, so keep
         * callers positional with care.
         */
        public Navigate(long issueId, boolean cached, boolean fromCache) {
            this.cached = cached;
            this.issueId = issueId;
            this.fromCache = fromCache;
        }
    }

    /** The splash asks the reader to sign in. */
    public static final class SignIn extends ViewState {
    }

    /** The splash opens the onboarding, which leads to {@code destination} afterwards. */
    public static final class Onboarding extends ViewState {
        public final String destination;

        public Onboarding(String destination) {
            this.destination = destination;
        }
    }

    /** The splash shows the onboarding intro banner. */
    public static final class OnboardingIntro extends ViewState {
    }

    /** The splash asks for device authorization; {@code cancelable} lets the reader skip it. */
    public static final class Authorization extends ViewState {
        public final boolean cancelable;

        public Authorization(boolean cancelable) {
            this.cancelable = cancelable;
        }
    }

    /** The splash shows that the free trial has ended. */
    public static final class FreeTrial extends ViewState {
    }

    /** The reader signed in successfully. */
    public static final class LoginSuccess extends ViewState {
    }

    /** The splash leads to a screen named by {@code destination} (DESTINATION_SCREEN_...). */
    public static final class Destination extends ViewState {
        public final String destination;

        public Destination(String destination) {
            this.destination = destination;
        }
    }

    /**
     * The reader's subscription is known: days left (null when unknown), whether it has expired
     * and whether subscribing is offered.
     */
    public static final class Loaded extends ViewState {
        public final Long days;
        public final boolean expired;
        public final boolean allowSubscribe;

        public Loaded(Long days, boolean expired, boolean allowSubscribe) {
            this.days = days;
            this.expired = expired;
            this.allowSubscribe = allowSubscribe;
        }
    }
}
