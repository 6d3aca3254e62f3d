package com.ralnovo.potrait.dslrcamera.graphics;

import android.content.res.Resources;
import android.graphics.Canvas;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

/**
 * A shape outline read from a raw SVG file laid out on a 370-unit square.
 */
public class OverlayGraphic {
    private final SVG svg;

    private OverlayGraphic(SVG svg) {
        this.svg = svg;
    }

    public static OverlayGraphic create(Resources res, int rawId) throws SVGParseException {
        return new OverlayGraphic(SVG.getFromResource(res, rawId));
    }

    public void draw(Canvas canvas) {
        svg.renderToCanvas(canvas);
    }
}
