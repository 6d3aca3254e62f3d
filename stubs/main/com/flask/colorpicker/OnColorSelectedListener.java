// Stand-in for the QuadFlask colour picker (com.flask.colorpicker), which no registry here serves:
// only what the app calls, under the library's own names.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
