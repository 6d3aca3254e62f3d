/*
 * Mutable pair of integer x and y coordinates with public fields.
 */
package com.ralnovo.potrait.dslrcamera.model;

public class Point {

    public int x;

    public int y;

    public Point(int x,int y)
    {
        this.x = x;
        this.y = y;
    }
}
