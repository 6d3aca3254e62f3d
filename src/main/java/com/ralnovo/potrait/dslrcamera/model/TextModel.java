/*
 * Holds a mutable text string; notifyTextChanged has an empty body, so calling it does nothing.
 */
package com.ralnovo.potrait.dslrcamera.model;

public class TextModel {

    public String text;

    public void notifyTextChanged(String s) {

    }

    public String getText() {
        return text;
    }

    public void setText(String s) {
        this.text = s;
    }
}
