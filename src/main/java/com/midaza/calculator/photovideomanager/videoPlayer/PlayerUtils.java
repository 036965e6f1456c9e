/*
 * Static helpers for the video player: reading a drawable or color from the current theme by
 * attribute, scaling a color's alpha, formatting milliseconds as minutes and seconds, and
 * classifying a color as dark by weighted brightness.
 */
package com.midaza.calculator.photovideomanager.videoPlayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

class PlayerUtils {

  @Nullable public static Drawable getThemeDrawable(@NonNull Context context, @AttrRes int attr) {
    return getThemeDrawable(context, attr, null);
  }

  @Nullable private static Drawable getThemeDrawable(@NonNull Context context, @AttrRes int attr,
      @Nullable Drawable fallback) {
    TypedArray a = context.getTheme().obtainStyledAttributes(new int[] { attr });
    try {
      Drawable d = a.getDrawable(0);
      // The fallback is used only when the theme gives no drawable and a fallback exists; the
      // public overload passes null, so it returns the theme value or null.
      return d != null || fallback == null ? d : fallback;
    } finally {
      a.recycle();
    }
  }

  @ColorInt public static int getThemeColor(@NonNull Context context, @AttrRes int attrRes) {
    return getThemeColor(context, attrRes, 0);
  }

  @ColorInt public static int getThemeColor(@NonNull Context context, @AttrRes int attrRes,
      @ColorInt int fallback) {
    // A one-entry attribute array is resolved, so index 0 is the only slot read, and finally
    // recycles the TypedArray on every path.
    TypedArray a = context.getTheme().obtainStyledAttributes(new int[] { attrRes });
    try {
      return a.getColor(0, fallback);
    } finally {
      a.recycle();
    }
  }

  @ColorInt public static int adjustAlpha(@ColorInt int color, @FloatRange(from = 0f, to = 1f) float factor) {
    // Only alpha is scaled: alpha 200 with factor 0.5 becomes 100, while red, green and blue are
    // kept.
    int alpha = Math.round(Color.alpha(color) * factor);
    int red = Color.red(color);
    int green = Color.green(color);
    int blue = Color.blue(color);
    return Color.argb(alpha, red, green, blue);
  }

  public static String formatTime(long millis, boolean isNext) {
    Locale loc = Locale.getDefault();
    // Minutes are not capped at 59, so 3,725,000 ms gives 62 minutes and 3725 - 3720 = 5 seconds,
    // "62:05"; isNext prepends a minus sign.
    return String.format(loc, "%s%02d:%02d", isNext?"-":"",
        TimeUnit.MILLISECONDS.toMinutes(millis),
        TimeUnit.MILLISECONDS.toSeconds(millis)
            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
    );
  }

  public static boolean isDarkColor(@ColorInt int color) {
    // Pure red gives 1 - (0.299 * 255) / 255 = 0.701, which is at least 0.5, so it counts as dark.
    return 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255 >= 0.5;
  }
}
