package com.ralnovo.potrait.dslrcamera.model;

/**
 * Mutable integer point; its public fields can change after construction.
 */
public class Point2 {

    public int x;

    public int y;

    public Point2(int x,int y)
    {
        this.x = x;
        this.y = y;
    }
}
