package app.measurement;

/**
 * Supplies the current value of one measurement setting.
 */
public interface Supplier {
    Object zza();
}
