// Stand-in for a Play-services measurement flag supplier (com.google.android.gms.internal.measurement, shrunk name g0_2): zza() supplies the flag's current value.
package xf;

public interface g0_2<T> {
    T zza();
}
