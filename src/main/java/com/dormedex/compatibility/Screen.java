/*
 * Checks whether the default display is 320 pixels wide and scales sizes down by two thirds for
 * such screens.
 */
package com.dormedex.compatibility;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class Screen {

  private static final int NORMAL_SCREEN_WIDTH = 320;
  
  public static boolean isNormalSizeScreen(Context context) {
    WindowManager windowManager = (WindowManager) 
        context.getSystemService(Context.WINDOW_SERVICE);
    Display display = windowManager.getDefaultDisplay(); 
    return (display.getWidth() == NORMAL_SCREEN_WIDTH) ? true : false;
  }
  
  public static int getNormalPixels(int largePixels) {
    // Multiplying before dividing means the integer division truncates only once: 90 becomes 180 /
    // 3 = 60, and 100 becomes 66.
    return largePixels * 2 / 3;
  }
  
  public static float getNormalPixels(float largePixels) {
    return 2.0f * largePixels / 3.0f;
  }
}
