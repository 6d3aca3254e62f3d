/*
 * Touch-driven overlay that draws stickers over an image and lets the user pick one, drag it,
 * rotate and scale it from the bottom-right handle, and delete it from the top-left handle. The
 * sticker lists are static, so every instance shares them. The last item in stickers is drawn on
 * top and is the focused one, because setFocusSticker moves each chosen sticker to the end. onDraw
 * refreshes each sticker's mapped corners, and all hit tests read those, so they use the geometry
 * from the last draw. Selection and removal also toggle static panels in NextActivity.
 */
package com.ralnovo.potrait.dslrcamera.Custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralnovo.potrait.dslrcamera.NextActivity;
import com.ralnovo.potrait.dslrcamera.R;

import java.util.ArrayList;
import java.util.List;

public class StickerBtn extends View {
    /**
     * True when the focused sticker's bitmap equals an entry in stickerBackup. Removal then also
     * drops the entries at bitmapIndex and stickerIndex from the backup lists.
     */
    boolean matchedInBackup=false;
    /**
     * Set when a press starts on the cancel handle; a sticker is removed only if the release also
     * lands on that handle.
     */
    private boolean cancelPressed = false;
    public StickerBtn(Context context) {
        this(context, null);
    }

    public StickerBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadIcons();
    }

    /**
     * Draw order: later items are drawn over earlier ones, and selectStickerAt searches from the
     * end.
     */
    public static List<StickerItem> stickers = new ArrayList();
    /**
     * Appended together with stickers in addSticker, and trimmed on removal only when
     * matchedInBackup is set.
     */
    public static List<StickerItem> stickerBackup = new ArrayList();
    public static List<Bitmap> stickerBitmaps = new ArrayList();
    private boolean rotating;
    private boolean translating;
    /**
     * Last pointer position that was acted on. Moves are measured from it, so rotation and drag
     * deltas are incremental.
     */
    private float touchDownX;
    private float touchDownY;
    private float grabOffset;
    /**
     * focusIndex is -1 until the first sticker is focused, and touches are ignored while it is
     * negative. After setFocusSticker returns it equals stickers.size() - 1. The other two indices
     * point into the backup lists.
     */
    private int focusIndex = -1, bitmapIndex=-1,stickerIndex=-1;
    private Bitmap rotateIcon;
    private Bitmap cancelIcon;
    private float rotateIconWidth;
    private float rotateIconHeight;
    private float cancelIconWidth;
    private float cancelIconHeight;
    /**
     * Built once from the measured size at the first touch and never updated afterwards.
     */
    private RectF bounds;



    /**
     * Distance from a point to the focused sticker's mapped center, which transformedPoints stores
     * at indices 8 and 9.
     */
    private float distanceToCenter(float x, float y) {
        return (float) GeometryUtils.distance(x, y, stickers.get(focusIndex).getTransformedPoints()[8], stickers.get(focusIndex).getTransformedPoints()[9]);
    }

    /**
     * Angle swept about the center since the last handled point. Crossing the ±180 line gives a
     * large value: going from 170 to -170 gives -340, which rotates the same as +20.
     */
    private float rotationDelta(MotionEvent event) {
        float previousAngle = angleToCenter(this.touchDownX, this.touchDownY);
        return angleToCenter(event.getX(), event.getY()) - previousAngle;
    }

    //	=========================
    private boolean selectStickerAt(double x, double y) {
        int i = 0;
        // Searching from the end finds the topmost sticker first where stickers overlap. With no
        // hit, setFocusSticker(-1) clears every selection, while the last sticker stays focused.
        for (i = stickers.size() - 1; i >= 0; i--) {
            if (isPointInSticker(x, y, stickers.get(i))) {
                setFocusSticker(i);
                return true;
            }
        }
        setFocusSticker(-1);
        return false;
    }

    private boolean isPointInSticker(double x, double y, StickerItem sticker) {
        // Worked example for an unrotated 200 by 100 sticker centered at (100, 50). The point
        // (190, 50) is 90 from the center, more than 50, but its altitudes are 90 across and 0
        // down, inside 100 and 50, so it hits. The point (205, 50) is 105 across and misses.
        float[] tpts = sticker.getTransformedPoints();
        DoublePoint topMidpoint = GeometryUtils.midpoint(tpts[0], tpts[1], tpts[2], tpts[3]);
        // halfHeight is the distance from the center to the top edge midpoint, which is half the
        // drawn height. For an unscaled 200x100 sticker it is 50.
        double halfHeight = GeometryUtils.distance(tpts[8], tpts[9], topMidpoint.getX(), topMidpoint.getY());//circle radius
        // Likewise the distance to the right edge midpoint is half the drawn width.
        DoublePoint rightMidpoint = GeometryUtils.midpoint(tpts[2], tpts[3], tpts[4], tpts[5]);
        double halfWidth = GeometryUtils.distance(tpts[8], tpts[9], rightMidpoint.getX(), rightMidpoint.getY());

        double radiusO1 = GeometryUtils.distance(tpts[8], tpts[9], x, y);
        // Any point within the smaller half side of the center counts as a hit.
        if (radiusO1 <= Math.min(halfHeight, halfWidth)) {//point inside circle
            return true;
        } else {
            // distIO closes the triangle formed by the center, the top midpoint and the touch
            // point.
            double distIO = GeometryUtils.distance(topMidpoint.getX(), topMidpoint.getY(), x, y);
            double s = (halfHeight + radiusO1 + distIO) / 2.0;
            // Heron's formula. Twice the area divided by the base halfHeight gives the point's
            // distance from the line through the center and the top edge midpoint.
            double areaOfTriangle = Math.sqrt(s * (s - halfHeight) * (s - radiusO1) * (s - distIO));
//            altitude of area of triangle formula
            double altitudeDel1 = 2 * areaOfTriangle / halfHeight;//1/2*base*height same as 1/2*radiusO*radiusI*sin@ = khetphol

            // That distance is horizontal, so it is held against half the width.
            if (altitudeDel1 > halfWidth) {
                return false;
            } else {
                // The second triangle uses the right edge midpoint. Its altitude is the distance
                // from the horizontal centerline, held against half the height.
                double radiusO2 = GeometryUtils.distance(rightMidpoint.getX(), rightMidpoint.getY(), x, y);
                double s1 = (halfWidth + radiusO1 + radiusO2) / 2;
                double areaT1 = Math.sqrt(s1 * (s1 - halfWidth) * (s1 - radiusO1) * (s1 - radiusO2));
                double altitudeDel2 = 2 * areaT1 / halfWidth;//2nd altitude, the vertical distance

                if (altitudeDel2 > halfHeight) {
                    return false;
                } else {
                    // Both altitudes have passed by here. If rounding made a Heron product
                    // negative, the square root is NaN, and this comparison, like every NaN
                    // comparison, yields false.
                    return altitudeDel1 <= halfWidth && altitudeDel2 <= halfHeight;
                }
            }
        }
    }

    private float angleToCenter(float x, float y) {
        // Screen y grows downward, so positive angles run clockwise, the same direction
        // Matrix.postRotate turns for positive degrees.
        float xd = x - stickers.get(focusIndex).getTransformedPoints()[8];
        float yd = y - stickers.get(focusIndex).getTransformedPoints()[9];
        return (float) Math.toDegrees(Math.atan2(yd, xd));
    }

    private void removeFocusedSticker() {
        // The new last sticker becomes focused but is not marked selected, so its handles stay
        // hidden until it is tapped. With no stickers left, focusIndex becomes -1.
        stickers.remove(focusIndex);
        focusIndex = stickers.size() - 1;
        if (matchedInBackup){
            stickerBitmaps.remove(bitmapIndex);
            stickerBackup.remove(stickerIndex);
            bitmapIndex = stickerBitmaps.size()-1;
            stickerIndex = stickerBackup.size()-1;
        }
        NextActivity.filterPanel.setVisibility(View.GONE);
        updateButtonVisibility();
        if (stickers.size() == 0)
            NextActivity.stickerView.setVisibility(View.GONE);
        invalidate();
    }

    //	=========================
    private boolean isInsideBounds(float dx, float dy) {
        // Only the center is tested, so edges may still pass the view's border. A center at (50,
        // 50) moved by (-60, 0) would land at x = -10 and is refused.
        float endX = stickers.get(focusIndex).getTransformedPoints()[8] + dx;
        float endY = stickers.get(focusIndex).getTransformedPoints()[9] + dy;
        return bounds.contains(endX, endY);
    }

    private void loadIcons() {
        // Icon sizes are cached so the hit boxes match the drawn icons, which onDraw centers on
        // the same corners.
        rotateIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_refreshing);
        rotateIconWidth = rotateIcon.getWidth();
        rotateIconHeight = rotateIcon.getHeight();

        cancelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_cancel_button);
        cancelIconWidth = cancelIcon.getWidth();
        cancelIconHeight = cancelIcon.getHeight();
    }

    /**
     * The rotate handle is an icon-sized box centered on the bottom-right corner. It is drawn,
     * and so hit, only while the focused sticker is selected.
     */
    private boolean hitRotateHandle(float x, float y) {
        float hx = stickers.get(focusIndex).getTransformedPoints()[4];
        float hy = stickers.get(focusIndex).getTransformedPoints()[5];
        RectF rect = new RectF(hx - rotateIconWidth / 2, hy - rotateIconHeight / 2, hx + rotateIconWidth / 2, hy + rotateIconHeight / 2);
        return stickers.get(focusIndex).isSelected() && rect.contains(x, y);
    }

    /**
     * The cancel handle is an icon-sized box centered on the top-left corner, hit only while the
     * focused sticker is selected.
     */
    private boolean hitCancelHandle(float x, float y) {
        float hx = stickers.get(focusIndex).getTransformedPoints()[0];
        float hy = stickers.get(focusIndex).getTransformedPoints()[1];
        RectF rect = new RectF(hx - cancelIconWidth / 2, hy - cancelIconHeight / 2, hx + cancelIconWidth / 2, hy + cancelIconHeight / 2);
        return stickers.get(focusIndex).isSelected() && rect.contains(x, y);
    }

    public Bitmap renderWithStickers(Bitmap bitmap) {
        try {
            // The stickers' matrices place them in view coordinates, so the result lines up only
            // when the bitmap shares the view's pixel scale. Only the focused sticker is drawn. If
            // anything throws, such as with no focused sticker, the unchanged input is returned.
            Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawBitmap(bitmap, 0, 0, null);

            canvas.drawBitmap(stickers.get(focusIndex).getBitmap(), stickers.get(focusIndex).getMatrix(), null);
            canvas.save();
            canvas.restore();
            return resultBitmap;
        } catch (Exception ex) {
            ex.printStackTrace();
            return bitmap;
        }
    }
    public void updateButtonVisibility(){
        // Each open tool panel is closed and its icon pair switched back to the unselected icon;
        // the cap tool only has its icons switched.
        if (NextActivity.overlayPanel.getVisibility()==View.VISIBLE) {
            NextActivity.overlayPanel.setVisibility(View.GONE);
            NextActivity.overlayIcon.setVisibility(View.VISIBLE);
            NextActivity.overlaySelectedIcon.setVisibility(View.GONE);
        }
        if (NextActivity.tattooPanel.getVisibility()==View.VISIBLE) {
            NextActivity.tattooPanel.setVisibility(View.GONE);
            NextActivity.tattooIcon.setVisibility(View.VISIBLE);
            NextActivity.tattooSelectedIcon.setVisibility(View.GONE);

        }
        if (NextActivity.capSelectedIcon.getVisibility()==View.VISIBLE) {
            NextActivity.capIcon.setVisibility(View.VISIBLE);
            NextActivity.capSelectedIcon.setVisibility(View.GONE);
        }
        if (NextActivity.effectPanel.getVisibility()==View.VISIBLE) {
            NextActivity.effectPanel.setVisibility(View.GONE);
            NextActivity.effectIcon.setVisibility(View.VISIBLE);
            NextActivity.effectSelectedIcon.setVisibility(View.GONE);
        }
        if (NextActivity.emojiPanel.getVisibility()==View.VISIBLE) {
            NextActivity.emojiPanel.setVisibility(View.GONE);
            NextActivity.emojiIcon.setVisibility(View.VISIBLE);
            NextActivity.emojiSelectedIcon.setVisibility(View.GONE);
        }
        if (NextActivity.textPanel.getVisibility()==View.VISIBLE) {
            NextActivity.textPanel.setVisibility(View.GONE);
            NextActivity.textIcon.setVisibility(View.VISIBLE);
            NextActivity.textSelectedIcon.setVisibility(View.GONE);
        }
    }
    /**
     * screenSize.x is passed for both dimensions, so StickerItem's start offset uses the screen
     * width on both axes.
     */
    public void addSticker(Bitmap bitmap,Bitmap icon) {
        Point screenSize = GeometryUtils.getScreenSize(getContext());
        StickerItem item = new StickerItem(bitmap, screenSize.x, screenSize.x);
        stickers.add(item);
        stickerBitmaps.add(bitmap);
        // stickers.get(focusIndex + 1) is the new item because, before the add, focusIndex points
        // at the last sticker, or is -1 on an empty list.
        stickerBackup.add(stickers.get(focusIndex+1));
        bitmapIndex = stickerBitmaps.size()-1;
        stickerIndex = stickerBackup.size()-1;
        focusIndex = stickers.size() - 1;
        // Focusing the new item marks it selected and runs the backup match, which finds its own
        // bitmap because it was just added to stickerBackup.
        setFocusSticker(focusIndex);

        postInvalidate();
    }

    /**
     * Resets the gesture state as a finished touch would, and does nothing when there are no
     * stickers. The selection step and the cancel check run at the fixed point (5000, 5000).
     * Removal there also needs cancelPressed left over from an earlier press on the handle.
     */
    public void endTouch(){
        if (stickers.size() > 0) {
            if (bounds == null)
                bounds = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
            float x = 5000;
            float y = 5000;
            if (selectStickerAt(x, y)) {
                touchDownY = 5000;
                touchDownX = 5000;
                translating = true;
            }
            invalidate();
                if (hitCancelHandle(x, y) && cancelPressed) {
                    removeFocusedSticker();
                }

            touchDownX = 0f;
            touchDownY = 0f;
            rotating = false;
            translating = false;
            cancelPressed=false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Overriding dispatch rather than onTouchEvent and always returning true means this view
        // consumes every event sent to it, even with no stickers.
        if (bounds == null)
            bounds = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        if (stickers.size() > 0) {
            if (focusIndex < 0)
                return true;
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // On press, the rotate handle wins over the cancel handle, and both win over
                    // picking a sticker. The handles belong only to the focused sticker.
                    if (hitRotateHandle(x, y)) {
                        rotating = true;
                        touchDownY = y;
                        touchDownX = x;
                        // grabOffset is how far beyond the corner's distance from
                        // the center the finger grabbed. It keeps the scale from jumping when the
                        // drag begins.
                        float cornerDistance = distanceToCenter(stickers.get(focusIndex).getTransformedPoints()[0], stickers.get(focusIndex).getTransformedPoints()[1]);
                        float touchDistance = distanceToCenter(x, y);
                        grabOffset = touchDistance - cornerDistance;
                    } else if (hitCancelHandle(x, y)) {
                        cancelPressed=true;
                    } else {
                        if (selectStickerAt(x, y)) {
                            touchDownY = y;
                            touchDownX = x;
                            translating = true;
                        }
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:

                    if (rotating) {
                        // Rotation is about the mapped center. transformedPoints are refreshed
                        // only in onDraw, so the corner distance below is the pre-rotation one,
                        // which rotation leaves unchanged anyway.
                        stickers.get(focusIndex).getMatrix().
                                postRotate(rotationDelta(event),
                                stickers.get(focusIndex).getTransformedPoints()[8],
                                stickers.get(focusIndex).getTransformedPoints()[9]);

                        float oriLen = distanceToCenter(stickers.get(focusIndex).getTransformedPoints()[0], stickers.get(focusIndex).getTransformedPoints()[1]);
                        float touchDistance = distanceToCenter(x, y);
                        // Example: the corner sits 100 from the center and the press was 110 away,
                        // so grabOffset is 10. Dragging to 160 gives currLen 150 and scaleAmount
                        // 1.5.
                        float currLen = touchDistance - grabOffset;

                        float diffScale = oriLen - currLen;

                        // The square root of the square is the absolute difference, so scaling is
                        // skipped only when the two lengths are equal.
                        if (Math.sqrt(diffScale * diffScale) > 0) {
                            float scaleAmount = currLen / oriLen;

                            float newScale = stickers.get(focusIndex).getScale() * scaleAmount;
                            // A step that would take the total scale outside 0.1 to 5 is dropped
                            // whole, while the rotation already applied stays.
                            if (newScale >= 0.1f && newScale <= 5) {
                                stickers.get(focusIndex).getMatrix().
                                        postScale(scaleAmount, scaleAmount,
                                                stickers.get(focusIndex).getTransformedPoints()[8],
                                                stickers.get(focusIndex).getTransformedPoints()[9]);
                                stickers.get(focusIndex).setScale(newScale);
                            }
                        }
                        invalidate();
                    } else {
                        if (!translating)
                            return true;

                        // dx and dy run from the last accepted point. A refused move leaves
                        // touchDownX and touchDownY unchanged, so the distance keeps building from
                        // there.
                        float dx = x - touchDownX;
                        float dy = y - touchDownY;
                        rotating = false;
                        double totalMove = Math.sqrt(dx * dx + dy * dy);
                        // small moves accumulate until they exceed the threshold
                        if (!(totalMove > 2) || !isInsideBounds(dx, dy))
                            return true;
                        stickers.get(focusIndex).getMatrix().postTranslate(dx, dy);
                        postInvalidate();
                    }
                    // Updated after each handled move so the next delta starts from here.
                    touchDownX = x;
                    touchDownY = y;
                    break;
                case MotionEvent.ACTION_UP:
                    // No break follows: the release falls through to the cancel case, so both
                    // reset the gesture state.
                    if (hitCancelHandle(x, y) && cancelPressed) {
                        removeFocusedSticker();
                    }
                case MotionEvent.ACTION_CANCEL:
                    touchDownX = 0f;
                    touchDownY = 0f;
                    rotating = false;
                    translating = false;
                    cancelPressed=false;
                    break;
            }

        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stickers.size() > 0) {

            for (int i = 0; i < stickers.size(); i++) {
                // Mapping before drawing keeps transformedPoints current for the border drawn here
                // and for every later hit test.
                stickers.get(i).getMatrix().mapPoints(stickers.get(i).getTransformedPoints(), stickers.get(i).getOriginalPoints());

                canvas.drawBitmap(stickers.get(i).getBitmap(), stickers.get(i).getMatrix(), null);

                // A selected sticker gets a border through its four corners in order. The rotate
                // icon is centered on the bottom-right corner and the cancel icon on the top-left.
                if (stickers.get(i).isSelected()) {
                    canvas.drawLine(stickers.get(i).getTransformedPoints()[0], stickers.get(i).getTransformedPoints()[1],
                            stickers.get(i).getTransformedPoints()[2], stickers.get(i).getTransformedPoints()[3], stickers.get(i).getBorderPaint());
                    canvas.drawLine(stickers.get(i).getTransformedPoints()[2], stickers.get(i).getTransformedPoints()[3],
                            stickers.get(i).getTransformedPoints()[4], stickers.get(i).getTransformedPoints()[5], stickers.get(i).getBorderPaint());
                    canvas.drawLine(stickers.get(i).getTransformedPoints()[4], stickers.get(i).getTransformedPoints()[5],
                            stickers.get(i).getTransformedPoints()[6], stickers.get(i).getTransformedPoints()[7], stickers.get(i).getBorderPaint());
                    canvas.drawLine(stickers.get(i).getTransformedPoints()[6], stickers.get(i).getTransformedPoints()[7],
                            stickers.get(i).getTransformedPoints()[0], stickers.get(i).getTransformedPoints()[1], stickers.get(i).getBorderPaint());

                    canvas.drawBitmap(rotateIcon, stickers.get(i).getTransformedPoints()[4] - rotateIconWidth / 2, stickers.get(i).getTransformedPoints()[5] - rotateIconHeight / 2, null);
                    canvas.drawBitmap(cancelIcon, stickers.get(i).getTransformedPoints()[0] - cancelIconWidth / 2, stickers.get(i).getTransformedPoints()[1] - cancelIconHeight / 2, null);
                }
            }

        }

    }

    public int getTotalSize(){
        return stickers.size();
    }
    public void setFocusSticker(int position) {
        // selectedIndex defaults to the last index, so position -1 selects nothing and just moves
        // the last sticker back to its own place.
        int selectedIndex = stickers.size() - 1;

        matchedInBackup=false;
        // First pass: decide whether the sticker at position shares its bitmap with any backup
        // entry. An out-of-range position never matches.
        for (int j = 0; j < stickers.size(); j++) {
            if (j == position){
                for (int k = 0; k < stickerBackup.size(); k++) {
                    Bitmap bitmapSticker=stickers.get(j).getBitmap();
                    Bitmap bitmapBackup=stickerBackup.get(k).getBitmap();

                    System.err.println(bitmapSticker);
                    System.err.println(bitmapBackup);

                    if(stickers.get(j).getBitmap().equals(stickerBackup.get(k).getBitmap())){
                        matchedInBackup=true;
                        break;
                    }
                }
            }

        }

        if (matchedInBackup){

            // Matched path: clear every selection, select position, publish its backup index in
            // NextActivity.selectedBackupIndex and show the filter panel.
            for (int k = 0; k < stickers.size(); k++) {
                        stickers.get(k).setSelected(false);
                        System.err.println("disfocus==" + k);
                        NextActivity.filterPanel.setVisibility(View.GONE);

            }
            for (int j = 0; j < stickers.size(); j++) {
                if (j==position){
                    for (int k = 0; k < stickerBackup.size(); k++) {
                        if (stickers.get(j).getBitmap().equals(stickerBackup.get(k).getBitmap())) {
                        NextActivity.selectedBackupIndex = k;
                            break;
                        }
                    }
                    stickers.get(j).setSelected(true);
                    NextActivity.filterPanel.setVisibility(View.VISIBLE);
                    System.err.println("focus==" + j);
                    selectedIndex=j;
                }

            }


            // Moving the chosen sticker to the end draws it on top and keeps focusIndex pointing
            // at it. For example, [A, B, C] focused at 0 becomes [B, C, A] with focusIndex 2. Both
            // backup indices take the matched backup position.
            StickerItem item = stickers.remove(selectedIndex);
            stickers.add(item);
            focusIndex = stickers.size() - 1;
            bitmapIndex=NextActivity.selectedBackupIndex;
            stickerIndex=NextActivity.selectedBackupIndex;
        }
        else{
            // Unmatched path: the filter panel is hidden and only position is selected.
            if (NextActivity.filterPanel.getVisibility() == VISIBLE) {
                NextActivity.filterPanel.setVisibility(View.GONE);
            }
            for (int i = 0; i < stickers.size(); i++) {
                if (i == position) {
                    stickers.get(i).setSelected(true);
                    selectedIndex = i;

                } else {
                    stickers.get(i).setSelected(false);
                }
            }
            StickerItem item = stickers.remove(selectedIndex);
            stickers.add(item);
            focusIndex = stickers.size() - 1;

        }
        updateButtonVisibility();
    }
}
