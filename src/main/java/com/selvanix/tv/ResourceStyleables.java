/*
 * Holds styleable attribute-id arrays for two custom views, plus constants giving each attribute's
 * position within its view's array.
 */
package com.selvanix.tv;

/**
 * Place to store the field declaration of custom styleable.
 */
public final class ResourceStyleables {

	public static final class Styleable {
        public static final int[] BounceScrollView = { 0x7f01000b, 0x7f01000c };
        public static final int BounceScrollView_bounce_distance = 0;
        public static final int BounceScrollView_bounce_direction = 1;
        public static final int[] FocusFrameLayout = { 0x7f01000d };
        public static final int FocusFrameLayout_isScale = 0;
    };
}
