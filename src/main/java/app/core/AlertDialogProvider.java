package app.core;

/**
 * Stateless factory returning the one AppDialogs object; the holder supplies one shared instance.
 */
public final class AlertDialogProvider implements zy.e_2 {

    public static final class InstanceHolder {
        public static final AlertDialogProvider INSTANCE =
                new AlertDialogProvider();
    }

    @Override
    public final Object get() {
        return AppDialogs.INSTANCE;
    }

}
