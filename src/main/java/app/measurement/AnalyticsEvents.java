package app.measurement;

/**
 * Supplies the current value of one analytics setting.
 */
public interface AnalyticsEvents {
    Object getValue();
}
