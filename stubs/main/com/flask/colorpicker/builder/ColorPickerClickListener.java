// Stand-in for the QuadFlask colour picker (com.flask.colorpicker), which no registry here serves:
// only what the app calls, under the library's own names.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
