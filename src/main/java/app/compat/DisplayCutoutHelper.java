/*
 * Measures the display cutout on Android P and records it in the settings store. When the flag is
 * on, no cutout is stored yet and the activity is not in multi-window mode, configureWindow
 * switches the window to SHORT_EDGES and installs an insets listener. On each insets pass,
 * applyCutoutInsets saves the cutout rectangles if nothing is stored yet (or an empty string when
 * there is no cutout). It then sets the mode back to NEVER and lets the decor view apply the
 * insets as usual.
 */
package app.compat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.annotation.ParametersAreNonnullByDefault;

import app.media.BooleanFlag;
import app.media.FlagRegistry;
import app.media.Flags;
import app.services.ServiceRegistry;

@ParametersAreNonnullByDefault
@TargetApi(Build.VERSION_CODES.P)
public final class DisplayCutoutHelper extends TelephonyCompat {

  public static final WindowInsets applyCutoutInsets(Activity activity, View decorView, WindowInsets windowInsets) {

    ServiceRegistry registry = ServiceRegistry.instance;
    // Only a pass that finds no stored value writes one; later passes skip straight to restoring
    // the mode.
    if (((SettingsStoreImpl)registry.appState.getSettingsStore()).getDisplayCutout() == null) {
      DisplayCutout displayCutout = windowInsets.getDisplayCutout();
      String cutoutRects;
      if (displayCutout != null) {
        SettingsStoreImpl store = (SettingsStoreImpl)registry.appState.getSettingsStore();
        List boundingRects = displayCutout.getBoundingRects();

        cutoutRects = "";
        Iterator iterator = boundingRects.iterator();

        while(iterator.hasNext()) {
          Rect r = (Rect)iterator.next();
          // Locale.US keeps the digits ASCII. For example, a rect with left 0, top 0, right 1080
          // and bottom 80 gives "0,0,1080,80", and a second rect is appended after "|".
          String rectText = String.format(Locale.US, "%d,%d,%d,%d", r.left, r.top, r.right, r.bottom);
          if (!TextUtils.isEmpty(cutoutRects)) {
            cutoutRects = cutoutRects + "|";
          }

          cutoutRects = cutoutRects + rectText;
        }

        store.setDisplayCutout(cutoutRects);
      } else {
        // With no cutout, an empty string is stored rather than leaving the value unset.
        cutoutRects = "";
        ((SettingsStoreImpl)registry.appState.getSettingsStore()).setDisplayCutout(cutoutRects);
      }
    }

    // Runs on every insets pass, so the window returns to NEVER mode even when nothing was
    // recorded this time.
    setCutoutMode(false, activity);
    return decorView.onApplyWindowInsets(windowInsets);
  }

  public static final void setCutoutMode(boolean useCutout, Activity activity) {
    Window window = activity.getWindow();
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    int newMode = useCutout ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
    // Attributes are written back only when the mode actually changes.
    if (newMode != layoutParams.layoutInDisplayCutoutMode) {
      layoutParams.layoutInDisplayCutoutMode = newMode;
      window.setAttributes(layoutParams);
    }

  }

  @Override
  public final void configureWindow(Activity activity) {
    BooleanFlag flag = Flags.DISPLAY_CUTOUT_ENABLED;
    Boolean enabled = (Boolean)FlagRegistry.instance.values.get(flag);
     if (enabled && ((SettingsStoreImpl)ServiceRegistry.instance.appState.getSettingsStore()).getDisplayCutout() == null && !activity.isInMultiWindowMode()) {
      setCutoutMode(true, activity);
      // The listener stays installed, so applyCutoutInsets runs on every later insets dispatch for
      // this decor view.
      activity.getWindow().getDecorView().setOnApplyWindowInsetsListener((view, windowInsets) -> applyCutoutInsets(activity, view, windowInsets));
    }

  }

}
