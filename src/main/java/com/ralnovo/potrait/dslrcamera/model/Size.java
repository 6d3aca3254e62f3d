/*
 * Mutable pair of integer width and height with public fields and no checks.
 */
package com.ralnovo.potrait.dslrcamera.model;

public class Size {

    public int width;

    public int height;

    public Size(int width,int height)
    {
        this.width= width;
        this.height = height;
    }
}
