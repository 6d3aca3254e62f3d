/*
 * Mutable pair of double coordinates; with no value constructor, a new point sits at (0, 0) until
 * setPosition is called.
 */
package com.ralnovo.potrait.dslrcamera.Custom;

public class DoublePoint {
    private double x;
    private double y;

    public double getX() {
        return x;
    }

    public void setPosition(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getY() {
        return y;
    }


}
