// Stand-in for the QuadFlask colour picker (com.flask.colorpicker), which no registry here serves:
// only what the app calls, under the library's own names. Instead of a drawn colour wheel it shows
// `density` round swatches with hues spaced evenly around the wheel; a tap selects one.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

public class ColorPickerView extends GridLayout {
    public enum WHEEL_TYPE { FLOWER }

    private int selectedColor;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
        setColumnCount(4);
    }

    public void setInitialColor(int color) {
        selectedColor = color;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    /** One swatch per hue step: hue 360 * i / density at full saturation and value. */
    public void setDensity(int density) {
        removeAllViews();
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < density; i++) {
            final int color = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            View swatch = new View(getContext());
            swatch.setTag(color);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = color;
                    markSelected();
                    if (listener != null) listener.onColorSelected(color);
                }
            });
            LayoutParams lp = new LayoutParams();
            lp.width = lp.height = size;
            lp.setMargins(size / 6, size / 6, size / 6, size / 6);
            addView(swatch, lp);
        }
        markSelected();
    }

    /** The selected swatch gets a thick dark ring. */
    private void markSelected() {
        for (int i = 0; i < getChildCount(); i++) {
            View swatch = getChildAt(i);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor((Integer) swatch.getTag());
            if ((Integer) swatch.getTag() == selectedColor) shape.setStroke(swatch.getLayoutParams().width / 8, Color.DKGRAY);
            swatch.setBackground(shape);
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public Integer[] getAllColors() {
        return new Integer[]{selectedColor};
    }
}
