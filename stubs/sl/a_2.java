// Stand-in for the iubenda consent library's holder of the application context (com.iubenda:iubenda-cmp, not served by the registry): b is the instance once the library is set up, a its context.
package sl;

import android.content.Context;

public final class a_2 {
    /** The set-up instance, null before the consent library is initialised. */
    public static a_2 b;

    /** The application context. */
    public final Context a;

    public a_2(Context context) {
        this.a = context.getApplicationContext();
    }
}
