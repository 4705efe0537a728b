/*
 * Callback that returns a text's drawn width, used to wrap and size rows.
 */
package com.selvanix.tv.ttpod;

public interface OnMeasureTextListener {
    public int onMeasureText(String text);
}
