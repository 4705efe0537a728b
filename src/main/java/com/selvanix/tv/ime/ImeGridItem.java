package com.selvanix.tv.ime;

/**
 * One key of the search screen's keypad. A plain key types its text; an expandable key opens the
 * letter popup (ImeExpandView), which shows its digit in the centre and its letters around it.
 */
public class ImeGridItem {
    public static final int TYPE_TEXT = 0;

    /** TYPE_TEXT, 1 (clear) or 2 (delete). */
    public int type;
    public boolean expandable;
    /** The typed text; for an expandable key its digit. */
    public String text;
    /** The popup's letters above, left of, right of and below the digit (null: none). */
    public String up, left, right, down;

    public ImeGridItem(String text) {
        this(text, TYPE_TEXT);
    }

    public ImeGridItem(String text, int type) {
        this.text = text;
        this.type = type;
    }

    public ImeGridItem(String up, String left, String text, String right, String down, boolean expandable) {
        this(text, TYPE_TEXT);
        this.up = up;
        this.left = left;
        this.right = right;
        this.down = down;
        this.expandable = expandable;
    }
}
