package app.res;

/**
 * A fixed table of thirteen integer ids held in one public static array.
 */
public final class ResourceIds {
	public static final int[] styleableAttrs = {
		16843071, 16843072, 2130968747, 2130968748,
		2130968749, 2130968751, 2130968752, 2130968753,
		2130968886, 2130968887, 2130968889, 2130968890,
		2130968892
	};
}
