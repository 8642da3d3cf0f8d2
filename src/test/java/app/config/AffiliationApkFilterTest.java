package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import app.core.ValueHolder;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job A3 (device registration: DeviceId's affiliation, the install key): only this app's own APKs in /system/app are read, and only while no affiliation is saved. */
@RunWith(RobolectricTestRunner.class)
public class AffiliationApkFilterTest {

    @Test
    public void readsOnlyOwnApksWhileNoAffiliationIsSaved() {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        File dir = new File("/system/app");
        archive(pm, dir, "other.apk", "com.example.other", new ApplicationInfo());
        archive(pm, dir, "own.apk", context.getPackageName(), new ApplicationInfo());
        archive(pm, dir, "unreadable.apk", context.getPackageName(), null);

        ValueHolder<String> saved = new ValueHolder<>(null);
        AffiliationApkFilter filter = new AffiliationApkFilter(saved, pm, context);
        assertFalse(filter.accept(dir, "own.txt"));
        assertFalse(filter.accept(dir, "other.apk"));
        assertFalse(filter.accept(dir, "missing.apk"));
        assertNull(saved.value);
        // An archive whose resources can't be read is listed, for the caller's zip-entry lookup.
        assertTrue(filter.accept(dir, "unreadable.apk"));
        // A readable own archive gives its affiliation_postloaded string and is not listed.
        assertFalse(filter.accept(dir, "own.apk"));
        assertEquals(context.getString(ch.laregione.app.R.string.affiliation_postloaded), saved.value);

        ValueHolder<String> partner = new ValueHolder<>("partner");
        AffiliationApkFilter afterSave = new AffiliationApkFilter(partner, pm, context);
        assertFalse(afterSave.accept(dir, "own.apk"));
        assertFalse(afterSave.accept(dir, "unreadable.apk"));
        assertEquals("partner", partner.value);
    }

    private static void archive(PackageManager pm, File dir, String name, String packageName, ApplicationInfo app) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        if (app != null) {
            app.packageName = packageName;
        }
        info.applicationInfo = app;
        shadowOf(pm).setPackageArchiveInfo(new File(dir, name).getAbsolutePath(), info);
    }
}
