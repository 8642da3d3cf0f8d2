package app.registration;

/** The registration steps' shared roles. */
public interface RegistrationFlow {
    /** A callback class that the registration hands on when a failed step may be tried again. */
    interface RetryListener {
    }
}
