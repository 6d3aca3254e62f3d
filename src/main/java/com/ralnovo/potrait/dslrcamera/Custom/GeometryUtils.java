/*
 * Screen-size lookup plus plane-geometry helpers for the midpoint of and the distance between two
 * points.
 */
package com.ralnovo.potrait.dslrcamera.Custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.Display;

public class GeometryUtils
{
  public static String cameraImagePath = "";
  public static Intent galleryResult;

  private static Point cachedScreenSize;
  /**
   * The context must be an Activity because of the cast. The first result is cached and returned
   * on every later call, even if the display size has changed.
   */
  public static Point getScreenSize(Context context)
  {
    if (cachedScreenSize != null)
         return cachedScreenSize;

    Activity activity = (Activity) context;
    Display display = activity.getWindowManager().getDefaultDisplay();
    cachedScreenSize = new Point();
    display.getSize(cachedScreenSize);

    // display size in pixels
    return cachedScreenSize;
  }

  /**
   * Averages each coordinate, e.g. (0, 0) and (4, 2) give (2, 1).
   */
  public static DoublePoint midpoint(double x0, double y0, double x1, double y1)
  {
    DoublePoint midpoint = new DoublePoint();

    midpoint.setPosition((x0 + x1)/2, (y0 + y1)/2);

    return midpoint;
  }

  /**
   * Euclidean distance, e.g. from (0, 0) to (3, 4): dx = -3, dy = -4, sqrt(9 + 16) = 5.
   */
  public static double distance(double x0, double y0, double x1, double y1)
  {
    double dx = x0 - x1;
    double dy = y0 - y1;

    double dist = Math.sqrt(dx*dx + dy*dy);

    return dist;
  }

}
