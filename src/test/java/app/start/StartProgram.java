package app.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the program as the launcher does: Main through the launcher intent, DraviNoApp as the application. Lets the
 * start-up run, prints the texts each window shows and saves a PNG of the screen (target/start/screen.png).
 * README: mvn -B test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port")
public class StartProgram {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        String activityName = context.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        launch.setClassName(context, activityName);
        System.out.println("application: " + context.getClass().getName() + ", launcher: " + activityName);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(activityName);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        List<View> roots = rootViews();
        View decor = activity.getWindow().getDecorView();
        roots.remove(decor);
        roots.add(0, decor);  // the activity's window first, the dialogs over it
        int width = activity.getWindow().getDecorView().getWidth();
        int height = activity.getWindow().getDecorView().getHeight();
        Bitmap screen = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            System.out.println("window " + root.getClass().getSimpleName() + " " + root.getWidth() + "x" + root.getHeight() + ":");
            printTexts(root, "  ");
            int save = canvas.save();
            if (root != decor) {
                canvas.drawColor(0x99000000);
                canvas.translate((width - root.getWidth()) / 2f, (height - root.getHeight()) / 2f);
            }
            root.draw(canvas);
            canvas.restoreToCount(save);
        }
        File out = new File("target/start/screen.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen: " + out.getAbsolutePath());
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static List<View> rootViews() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field roots = global.getDeclaredField("mViews");
        roots.setAccessible(true);
        return new ArrayList<>((List<View>) roots.get(instance));
    }
}
