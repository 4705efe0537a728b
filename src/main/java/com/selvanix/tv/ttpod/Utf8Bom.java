/*
 * Holds the marker bytes that LrcLyric.saveOffset writes before the UTF-8 text.
 */
package com.selvanix.tv.ttpod;

public final class Utf8Bom {
    public static final byte[] UTF8_BOM = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};
}
