package app.core;

/**
 * Shared stateless singleton.
 */
public final class DefaultOrderState extends OrderState {
    public static final DefaultOrderState instance = new DefaultOrderState();
}
