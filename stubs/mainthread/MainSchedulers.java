// Stand-in under the app's name for RxAndroid's io.reactivex.android.schedulers.AndroidSchedulers (served): hands on to AndroidSchedulers.mainThread().
package mainthread;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** The scheduler of the main (UI) thread, under both names its callers use. */
public final class MainSchedulers {
    private MainSchedulers() {
    }

    public static Scheduler main() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
