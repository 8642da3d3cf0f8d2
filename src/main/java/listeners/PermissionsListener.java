package listeners;

/** Told of a permission request's answer; returns true when the request was its own. */
public interface PermissionsListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
