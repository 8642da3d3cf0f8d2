/*
 * Boots the app under Robolectric as the launcher would, on a 360x640dp portrait screen, and lets
 * start-up run for ten seconds of main-looper time. For each window root it then prints the
 * visible texts and paints a rough PNG from the view tree. rootViews reads the window manager's
 * list of roots through reflection. The activity's decor view is moved to the front so that each
 * dialog root is drawn after it, centred and over a dimming layer. paint and printTexts walk the
 * same tree and skip views that are not VISIBLE, together with their children.
 */
package app.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the program as the launcher does: Main through the launcher intent, DraviNoApp as the application. Lets the
 * start-up run, prints the texts each window shows and saves a PNG of the screen (target/start/screen.png).
 * README: mvn -B test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port")
public class StartProgram {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolving the launcher intent within the app's package finds whichever activity the
        // manifest marks as the launcher, so no class is written into the code.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        String activityName = context.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        // The explicit class name lets the built activity receive the same intent it would get
        // from the launcher.
        launch.setClassName(context, activityName);
        System.out.println("application: " + context.getClass().getName() + ", launcher: " + activityName);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(activityName);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        // Each pass advances the main looper clock by 500 ms and sleeps 100 ms of real time so
        // background threads can post their results. Twenty passes give 10 s of looper time and at
        // least 2 s of wall time.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        List<View> roots = rootViews();
        View decor = activity.getWindow().getDecorView();
        roots.remove(decor);
        roots.add(0, decor);  // the activity's window first, the dialogs over it
        // The dimensions are kept at 1 or more because BufferedImage rejects a width or height of
        // 0.
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        BufferedImage screen = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = screen.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, width, height);
        for (View root : roots) {
            System.out.println("window " + root.getClass().getSimpleName() + " " + root.getWidth() + "x" + root.getHeight() + ":");
            printTexts(root, "  ");
            int x = 0;
            int y = 0;
            if (root != decor) {
                // The translucent black (alpha 0x99) dims everything drawn so far. The dialog is
                // then centred on white: on a 360 px wide screen, a 320 px dialog gets x = (360 -
                // 320) / 2 = 20.
                g.setColor(new java.awt.Color(0, 0, 0, 0x99));
                g.fillRect(0, 0, width, height);
                x = (width - root.getWidth()) / 2;
                y = (height - root.getHeight()) / 2;
                g.setColor(java.awt.Color.WHITE);
                g.fillRect(x, y, root.getWidth(), root.getHeight());
            }
            paint(g, root, x, y);
        }
        g.dispose();
        File out = new File("target/start/screen.png");
        out.getParentFile().mkdirs();
        ImageIO.write(screen, "png", out);
        System.out.println("screen: " + out.getAbsolutePath());
    }

    /**
     * Robolectric's default graphics draw no pixels, and its native graphics don't load on every machine, so the
     * screen is painted here from the view tree: each view's background colour and bounds, and the texts.
     */
    private static void paint(Graphics2D g, View view, int x, int y) {
        // Returning here also skips every child, so a hidden or zero-size group hides its whole
        // subtree.
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        if (view.getBackground() instanceof ColorDrawable) {
            int color = ((ColorDrawable) view.getBackground()).getColor();
            g.setColor(new java.awt.Color(color, true));
            g.fillRect(x, y, view.getWidth(), view.getHeight());
        }
        g.setColor(new java.awt.Color(0xDDDDDD));
        // Every view gets a light grey outline, so its bounds show even without a colour
        // background. The -1 keeps the right and bottom edges inside the view.
        g.drawRect(x, y, view.getWidth() - 1, view.getHeight() - 1);
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            g.setColor(new java.awt.Color(text.getCurrentTextColor(), true));
            // The font is at least 8 px. The baseline is set one text size below the top padding,
            // which roughly places the first line of text.
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(8, Math.round(text.getTextSize()))));
            g.drawString(text.getText().toString(), x + text.getPaddingLeft(), y + text.getPaddingTop() + Math.round(text.getTextSize()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // A child is drawn at the parent's x and y, plus its own left and top, minus the
                // parent's scroll. For example, a child at top 300 in a group scrolled by 200 is
                // drawn 100 px below the group's y.
                paint(g, child, x + child.getLeft() - group.getScrollX(), y + child.getTop() - group.getScrollY());
            }
        }
    }

    private static void printTexts(View view, String indent) {
        // Unlike paint, this does not skip zero-size views, so visible text in a view with no size
        // is still printed.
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
        // WindowManagerGlobal is not public API, so its singleton and its private mViews list of
        // window roots are reached by reflection. The list is copied so the caller can reorder it
        // without touching the window manager's own list.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field roots = global.getDeclaredField("mViews");
        roots.setAccessible(true);
        return new ArrayList<>((List<View>) roots.get(instance));
    }
}
