/*
 * Custom ImageView that stamps a movable, resizable, rotatable brush shape onto a picture. Each
 * onDraw copies one of MainActivity's bitmaps as the base, draws the shape's alpha into a fresh
 * ALPHA_8 mask at the touch point mapped into image pixels, and paints that mask with a shader of
 * MainActivity.originalShapeBitmap. When the border box is checked it also adds a border graphic.
 * Dragging moves translation, pinching sets shapeSize and the rotate gesture sets rotation, and
 * every touch triggers a redraw. setupBitmaps must run before the first draw, and onMeasure must
 * have fitted the image and filled matrixValues, which onDraw uses for the view-to-image mapping.
 */
package com.ralnovo.potrait.dslrcamera.Shape;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.ralnovo.potrait.dslrcamera.MainActivity;
import com.ralnovo.potrait.dslrcamera.R;
import com.ralnovo.potrait.dslrcamera.graphics.OverlayGraphic;

public class TouchImageView extends ImageView {

    /**
     * Copy of imageMatrix's nine values, refreshed at the end of onMeasure. onDraw reads the
     * translation and scale from it to convert view points into image pixels.
     */
    public float[] matrixValues;
    PointF lastTouchPoint;
    /**
     * Size of the fitted image on screen at zoom 1, set in onMeasure and used for bounds clamping.
     */
    protected float displayWidth;
    protected float displayHeight;
    int viewWidth;
    int viewHeight;
    /**
     * Multiplies displayWidth and displayHeight in keepImageInBounds; onMeasure refits the image
     * only while this is 1.
     */
    float zoomLevel = 1;

    public Bitmap maskBitmap;

    /**
     * Alpha-only brush shape at the current size, rebuilt by pinching. sourceBitmap keeps the
     * unscaled decode, so each resize starts from the original pixels instead of compounding
     * earlier scaling.
     */
    public Bitmap shapeBitmap;
    public Bitmap outputBitmap;
    public Bitmap overlayBitmap;

    /**
     * Width in pixels of the brush shape on screen; pinching keeps it between 100 and 1200.
     */
    public int shapeSize;


    public Canvas imageCanvas;
    public Canvas maskCanvas;
    public Canvas screenCanvas;

    public Paint paint;

    Matrix imageMatrix;
    Matrix shapeMatrix;

    public boolean showOriginal = true;

    public boolean shapePicked = false;
    /**
     * Both points start far outside any view. Until resetTranslation copies the center measured in
     * onMeasure, the shape is stamped off the image.
     */
    public PointF centerPoint = new PointF(-5000,-5000);
    public PointF translation = new PointF(-5000,-5000);
    /**
     * shapeCategory and shapeIndex select a row and a column of MainActivity.brushShapeIds; an
     * index of -1 falls back to column 0.
     */
    public int  shapeCategory = 0;
    public int  shapeIndex = 6;
    /**
     * Angle in degrees, applied to the shape mask in onDraw and to the border in renderShape.
     */
    public float rotation = 0;
    public int defaultSize = 25;
    // the brush circle's full size in pixels (BrushView draws radiusRatio * this / 2)
    public static float brushDiameter = 200;

    /**
     * Resource of the border graphic drawn when the border box is checked.
     */
    public int shapeResId = R.raw.b_1;

    ScaleGestureDetector scaleDetector;

    RotateGestureDetector  rotationDetector;

    public Bitmap sourceBitmap;
    Context context;
    float density;

    /**
     * Both are built in setupBitmaps. paint is given frontShader, so the masked area shows
     * originalShapeBitmap.
     */
    public Shader frontShader;
    public Shader backShader;


    /**
     * Height seen by the last onMeasure call that got past its early return.
     */
    int lastHeight;
    /**
     * Ratio of image width to screen width, set in setupBitmaps; it converts sizes measured on
     * screen into image pixels.
     */
    float scaleRatio;

    public TouchImageView(Context context) {
        super(context);
        initialize(context);
        setDrawingCacheEnabled(true);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
        setDrawingCacheEnabled(true);

    }

    /**
     * Shared by both constructors. It caches the display density and creates the pinch and rotate
     * detectors. It installs an identity matrix with the MATRIX scale type so that onMeasure can
     * apply its own fit, and it routes touches to PanTouchListener.
     */
    private void initialize(Context context) {
        super.setClickable(true);
        this.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        rotationDetector = new RotateGestureDetector(context, new RotateGestureListener());
        imageMatrix = new Matrix();
        matrixValues = new float[9];
        setImageMatrix(imageMatrix);
        setScaleType(ImageView.ScaleType.MATRIX);
        setOnTouchListener(new PanTouchListener());

    }


    /**
     * Returns the shift that brings a translation back into range, or 0 when it already is in
     * range. For an image larger than the view the range is [viewSize - imageSize, 0], e.g. view
     * 1000, image 1500 and translation -600 give 100. For a smaller image the range is [0,
     * viewSize - imageSize], e.g. view 1000, image 800 and translation 250 give -50.
     */
    float clampTranslation(float translation, float viewSize, float imageSize) {
        float res = 0;
        float maxLimit = 0;
        float minLimit = viewSize - imageSize;

        if (imageSize <= viewSize)
        {
            minLimit = 0;
            maxLimit = viewSize - imageSize;
        }

        if (translation < minLimit) {
            res = minLimit - translation;
        } else if (translation > maxLimit) {
            res = maxLimit - translation;
        }

        return res;
    }


    /**
     * Draws the vector graphic shapeId, rotated by rotation, into a new square ARGB bitmap of size
     * * density pixels, e.g. size 100 at density 2 gives 200 by 200. Returns null on
     * OutOfMemoryError or on any other exception, and onDraw checks for that null before using the
     * result.
     */
    public Bitmap renderShape(Resources res, int shapeId, int size)
    {
        try
        {
            int pixelSize = (int)(size * density);
            OverlayGraphic shape = OverlayGraphic.create(res, shapeId);

            Bitmap bmOverlay = Bitmap.createBitmap(pixelSize, pixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmOverlay);
            canvas.save();
            canvas.rotate(rotation, (pixelSize / 2.0f) / density, (pixelSize / 2.0f) / density);
            // the shape graphics are laid out on a 370-unit square
            canvas.scale(pixelSize / (370 * density), pixelSize / (370 * density));
            shape.draw(canvas);
            canvas.restore();
            return bmOverlay;
        }

        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
        catch(Exception e)
        {

        }

        return null;
    }

    /**
     * Reads the current translation from imageMatrix and shifts it by clampTranslation's
     * correction on each axis, using the displayed size scaled by zoomLevel.
     */
    void keepImageInBounds() {
        imageMatrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];

        float fixTransX = clampTranslation(transX, viewWidth, displayWidth * zoomLevel);
        float fixTransY = clampTranslation(transY, viewHeight, displayHeight * zoomLevel);

        if (fixTransX != 0 || fixTransY != 0) {
            imageMatrix.postTranslate(fixTransX, fixTransY);
        }
    }

    /**
     * Must run before the first onDraw, which uses the canvases, paint, shapeBitmap and scaleRatio
     * created here. The shaders capture the MainActivity bitmaps that exist at the time of this
     * call.
     */
    public void setupBitmaps() {

        backShader = new BitmapShader(MainActivity.shapeBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        frontShader = new BitmapShader(MainActivity.originalShapeBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(frontShader);

        if(shapeIndex != -1)
        {
            // Decoded twice so that shapeBitmap can be resized by pinching while sourceBitmap
            // stays unscaled. The ALPHA_8 copy keeps only the shape's alpha, which is all the mask
            // needs.
            shapeBitmap = BitmapFactory.decodeResource(getResources(), MainActivity.brushShapeIds[shapeCategory][shapeIndex]).copy(Bitmap.Config.ALPHA_8, true);
            sourceBitmap = BitmapFactory.decodeResource(getResources(), MainActivity.brushShapeIds[shapeCategory][shapeIndex]).copy(Bitmap.Config.ALPHA_8, true);
        }
        else
        {
            shapeBitmap = BitmapFactory.decodeResource(getResources(),
                    MainActivity.brushShapeIds[shapeCategory][0]).copy(Bitmap.Config.ALPHA_8, true);
            sourceBitmap = BitmapFactory.decodeResource(getResources(), MainActivity.brushShapeIds[shapeCategory][0]).copy(Bitmap.Config.ALPHA_8, true);
        }
        shapeSize = shapeBitmap.getWidth();

        Canvas maskCanvas = new Canvas(maskBitmap);


        // Resets the gesture state, so each setup starts unrotated.
        rotation = 0;
        showOriginal = true;
        // Both canvases start without a bitmap; onDraw attaches a fresh target to each of them on
        // every frame.
        screenCanvas = new Canvas();
        this.maskCanvas = new Canvas();
        shapeMatrix = new Matrix();

        // The float cast makes this a fractional division, e.g. an image width of 2000 over a
        // screen width of 1000 gives 2.
        scaleRatio = (float) MainActivity.imageWidth / MainActivity.screenWidth;
    }


    /**
     * Moves the shape back to the view center recorded by the last fitting onMeasure.
     */
    public void resetTranslation()
    {
        translation.set(centerPoint);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (MainActivity.originalShapeBitmap != null) {

            try {
                // Each frame starts from a fresh copy and a fresh full-image mask, so stamps from
                // earlier frames do not pile up. Exceptions here are ignored, which leaves the
                // canvases on their previous bitmaps.
                outputBitmap = showOriginal ? MainActivity.shapeBitmap.copy(Bitmap.Config.ARGB_8888, true) : MainActivity.originalShapeBitmap.copy(Bitmap.Config.ARGB_8888, true);
                screenCanvas.setBitmap(outputBitmap);
                maskBitmap = Bitmap.createBitmap(MainActivity.imageWidth, MainActivity.imageHeight, Bitmap.Config.ALPHA_8);
                maskCanvas.setBitmap(maskBitmap);
            }catch (Exception e){

            }



            // Maps the shape into image pixels: scale by scaleRatio, rotate about the scaled
            // center, then move the center to the touch point, converted as (translation - MTRANS)
            // / MSCALE. E.g. translation.x 600, MTRANS_X 100 and MSCALE_X 0.5 give image x 1000.
            // With scaleRatio 2 and shapeSize 200 the half size is 200, so the shape's left edge
            // lands at 800.
            shapeMatrix = new Matrix();
            shapeMatrix.setScale(scaleRatio,scaleRatio);
            shapeMatrix.postRotate(rotation, scaleRatio*shapeSize/2.0f, scaleRatio*shapeSize/2.0f);
            shapeMatrix.postTranslate((translation.x - matrixValues[Matrix.MTRANS_X])/matrixValues[Matrix.MSCALE_X] - scaleRatio*shapeSize/2.0f, (translation.y - matrixValues[Matrix.MTRANS_Y])/matrixValues[Matrix.MSCALE_Y] - scaleRatio*shapeSize/2.0f);

            // Only alpha is written into the ALPHA_8 mask.
            maskCanvas.drawBitmap(shapeBitmap, shapeMatrix, null);

            // Drawing the alpha mask with paint's shader fills in the shader's image wherever the
            // mask has alpha. Both bitmaps start at 0, 0, so they line up pixel for pixel.
            screenCanvas.drawBitmap(maskBitmap, 0, 0, paint);
            if(outputBitmap != null) {
                setImageBitmap(outputBitmap);
            }
        }

        if (MainActivity.borderCheckBox.isChecked())
        {
            try
            {
                Log.e("data=", String.valueOf(shapeResId));
                // The border goes on top of this frame's composite, in the outputBitmap that
                // screenCanvas holds and the view shows.
                overlayBitmap = renderShape(context.getResources(), shapeResId,((int) (scaleRatio*shapeSize)));
                if(overlayBitmap == null) return;
                // No scale or rotation here: renderShape has already sized and rotated the border,
                // so only the same centering translation as the mask is applied.
                shapeMatrix = new Matrix();

                shapeMatrix.postTranslate((translation.x - matrixValues[Matrix.MTRANS_X])/matrixValues[Matrix.MSCALE_X] - scaleRatio*shapeSize/2.0f, (translation.y - matrixValues[Matrix.MTRANS_Y])/matrixValues[Matrix.MSCALE_Y] - scaleRatio*shapeSize/2.0f);
                screenCanvas.drawBitmap(overlayBitmap, shapeMatrix, null);
            }

            catch (OutOfMemoryError e)
            {
                // An out-of-memory failure skips the border for this frame only.
                return;
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Stops on a zero dimension, or when the width and the height both equal the remembered
        // height.
        if ((lastHeight == viewWidth) && (lastHeight == viewHeight) || (viewWidth == 0) || (viewHeight == 0)) return;


        lastHeight = viewHeight;
        if (zoomLevel == 1) {
            Drawable drawable = getDrawable();
            if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
                return;
            }
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();

            // fit the drawable inside the view and center it
            float scaleX = (float) viewWidth / drawableWidth;
            float scaleY = (float) viewHeight / drawableHeight;
            // The smaller ratio keeps the whole drawable visible, and the leftover space is split
            // evenly into margins. E.g. a view of 1000 by 1500 and a drawable of 2000 by 2000 give
            // scale 0.5, redundantX 0 and redundantY 250. displayWidth and displayHeight are then
            // both 1000, and centerPoint is (500, 750).
            float scale = Math.min(scaleX, scaleY);
            imageMatrix.setScale(scale, scale);

            float redundantY = (viewHeight - (scale * drawableHeight)) / 2;
            float redundantX = (viewWidth - (scale * drawableWidth)) / 2;
            imageMatrix.postTranslate(redundantX, redundantY);

            displayWidth = viewWidth - 2 * redundantX;
            displayHeight = viewHeight - 2 * redundantY;
            // Integer division, so an odd width or height drops the half pixel.
            centerPoint = new PointF(viewWidth/2, viewHeight/2);



            int left = (int)redundantX;
            int top = (int)redundantY;
            int right = left + (int)displayWidth;
            int bottom = top + (int) displayHeight;

            new Rect(left, top, right, bottom);

            setImageMatrix(imageMatrix);
        }
        keepImageInBounds();
        // Refreshes matrixValues for onDraw even when no refit took place.
        imageMatrix.getValues(matrixValues);


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setImageDrawable(int imageResourceId) {

    }


    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();


            // The compound multiply truncates to an int, and the size is then clamped to
            // 100..1200. E.g. 300 * 1.1 gives 330, and 110 * 0.8 gives 88, which is raised to 100.
            shapeSize *= scaleFactor;
            if (shapeSize >= 100) {
                if (shapeSize > 1200) {
                    shapeSize = 1200;
                }
            } else {
                shapeSize = 100;
            }


            // Rescales from sourceBitmap, never from the previous shapeBitmap.
            shapeBitmap = Bitmap.createScaledBitmap(sourceBitmap, shapeSize, shapeSize, true);

            return true;
        }


        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true lets the detector go on to deliver onScale calls.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }
    }


    private class RotateGestureListener extends RotateGestureDetector.SimpleOnRotateGestureListener {

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            // Subtracts each reported rotation from the running angle that onDraw and renderShape
            // apply in degrees.
            rotation -= detector.getRotation();

            return true;
        }
    }

    class PanTouchListener implements View.OnTouchListener {


        @Override
        public boolean onTouch(View v, MotionEvent ev) {

            int pointerCount = ev.getPointerCount();



                    // Every event goes to both detectors, so a two-finger gesture can resize and
                    // rotate at the same time while panning is suspended.
                    scaleDetector.onTouchEvent(ev);
                    rotationDetector.onTouchEvent(ev);

                    PointF currentTouchPoint = new PointF(ev.getX(), ev.getY());

                    // Only a single pointer pans, moving the shape by the change since the last
                    // event. With more pointers the last point is dropped, so after a finger
                    // lifts, the first single-pointer event only records a position instead of
                    // making the shape jump.
                    if (pointerCount == 1) {
                        if (lastTouchPoint != null) {
                            float deltaX = currentTouchPoint.x - lastTouchPoint.x;
                            float deltaY = currentTouchPoint.y - lastTouchPoint.y;
                            translation.x += deltaX;
                            translation.y += deltaY;
                        }

                        lastTouchPoint = new PointF(currentTouchPoint.x, currentTouchPoint.y);
                    } else {
                        lastTouchPoint = null;
                    }

                    // Clearing on lift makes the next touch start a new drag instead of continuing
                    // from where the last one ended.
                    if (ev.getAction() == MotionEvent.ACTION_UP)
                    {
                        lastTouchPoint = null;

                    }
                    // Redraws so that onDraw stamps the shape at its new position, size and angle.
                    invalidate();


            // Consumes every event so that the rest of the gesture keeps arriving.
            return true;

}
    }
}
