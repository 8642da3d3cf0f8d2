/*
 * Static helpers for view geometry and screen insets, reading the app instance's context and user
 * settings. Both navigation insets return 0 when navigation is hidden, and otherwise a
 * dimension-based height plus 2 px. getViewRectOnScreen delegates to computeWindowRect, which
 * measures a view against its window's visible display frame.
 */
package app.ui3;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Pair;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.DraviNoApp;
import app.feed.FeedViewHolderFactory;
import logging.Logger;
import ch.laregione.app.R;

public final class ViewUtils {
   public static int getBottomNavigationInset() {
      if (!DraviNoApp.getExistingInstance().getUserSettings().isNavigationHidden()) {
         // When isSdkAtLeastTwentyOne is false, the bottom dimension plus 8 dp is used; otherwise
         // a fixed 44 dp. If dpToPx(44) gives 132 px, the result is 134.
         if (!FeedViewHolderFactory.isSdkAtLeastTwentyOne()) {
            int bottomHeight = DraviNoApp.getExistingInstance().appContext.getResources().getDimensionPixelSize(R.dimen.newspaper_view_navigation_bottom_height);
            return FeedViewHolderFactory.dpToPx(8) + bottomHeight + 2;
         } else {
            return FeedViewHolderFactory.dpToPx(44) + 2;
         }
      } else {
         return 0;
      }
   }

   public static void computeWindowRect(View view, Rect result, Rect rootViewRect) {
      int[] onScreenPosition = new int[2];
      view.getLocationOnScreen(onScreenPosition);
      view.getWindowVisibleDisplayFrame(rootViewRect);
      // Example: a view at screen (30, 200) with a frame left of 0 and top of 63, sized 100 by 50,
      // gives left 30, top 137, right 130, bottom 187.
      result.left = onScreenPosition[0] - rootViewRect.left;
      result.top = onScreenPosition[1] - rootViewRect.top;
      result.right = result.left + view.getWidth();
      result.bottom = result.top + view.getHeight();
   }

   public static Pair<Integer, Integer> getDisplaySize() {
      WindowManager wm = (WindowManager)DraviNoApp.getExistingInstance().appContext.getSystemService("window");
      Display display = wm.getDefaultDisplay();
      Point size = new Point();

      try {
         display.getSize(size);
      } catch (NoSuchMethodError e) {
         Logger.log(e);
         size.x = display.getWidth();
         size.y = display.getHeight();
      }

      return new Pair<>(size.x, size.y);
   }

   public static Rect getViewRect(View view, ViewGroup topGroup) {
      Rect rect = new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

      // The walk stops before adding topGroup's own offset, or at the root when topGroup is not an
      // ancestor. Example: a view at (10, 20) in a parent at (5, 7) directly under topGroup is
      // offset by (15, 27).
      for(View current = view; current != topGroup && current != null; current = current.getParent() instanceof View ? (View) current.getParent() : null) {
         rect.offset(current.getLeft(), current.getTop());
      }

      return rect;
   }

   public static int getTopNavigationInset() {
      if (!DraviNoApp.getExistingInstance().getUserSettings().isNavigationHidden()) {
         int result = DraviNoApp.getExistingInstance().appContext.getResources().getDimensionPixelOffset(R.dimen.newspaper_view_navigation_top_height);
         return result + 2;
      } else {
         return 0;
      }
   }

   public static Rect getViewRectOnScreen(View view, Activity activity) {
      Rect rect = new Rect();
      // These decor-size values are overwritten, because computeWindowRect fills this Rect with
      // the visible display frame.
      Rect visibleDisplayFrame = new Rect(0, 0, activity.getWindow().getDecorView().getWidth(), activity.getWindow().getDecorView().getHeight());
      computeWindowRect(view, rect, visibleDisplayFrame);
      return rect;
   }
}
