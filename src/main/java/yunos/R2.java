/*
 * Holds attribute ID arrays and index constants for styleable views, preferences and a theme, laid
 * out like an Android generated R class. Each int[] lists attribute IDs, and each constant named
 * after an array gives the position of one ID in that array, used to read the matching value from
 * a TypedArray obtained with that same array. IDs are either hard-coded numbers or android.R.attr
 * framework values.
 */
package yunos;

public final class R2 {

    public static final class Styleable {

        /**
         * Indices 0 to 3 below follow the order of the four IDs in this array.
         */
        public static final int[] PageIndicator = { 2113994765,
                2113994766, 2113994767,
                2113994768 };
        public static final int PageIndicator_currentPage = 0;
        public static final int PageIndicator_totalPages = 1;
        public static final int PageIndicator_isMultiSelect = 2;
        public static final int PageIndicator_itemDrawable = 3;

        public static final int[] IconPreferenceScreen = { 2113994755 };
        public static final int IconPreferenceScreen_statusText = 0;

        public static final int[] SelectorPreference = { android.R.attr.entries };
        public static final int SelectorPreference_android_entries = 0;

        public static final int[] RightTextStatusPreference = { 2113994754,
                2113994755 };
        /**
         * statusText is index 1 because its ID is the second element here, while the same ID sits
         * at index 0 in IconPreferenceScreen and SimplePreference. An index must match the array
         * position, not the order in which the constants are declared.
         */
        public static final int RightTextStatusPreference_statusText = 1;
        public static final int RightTextStatusPreference_progressBarVisibility = 0;

        public static final int[] SimplePreference = { 2113994755 };
        public static final int SimplePreference_statusText = 0;

        /**
         * Framework attributes come from android.R.attr, and their index constants carry an
         * android_ prefix.
         */
        public static final int[] HorizontalListView = {
                android.R.attr.listSelector, android.R.attr.drawSelectorOnTop,
                android.R.attr.divider, android.R.attr.dividerHeight };

        public static final int HorizontalListView_android_listSelector = 0;
        public static final int HorizontalListView_android_drawSelectorOnTop = 1;
        public static final int HorizontalListView_android_divider = 2;
        public static final int HorizontalListView_android_dividerHeight = 3;

        public static final int[] CoverFlow = { 2113994752, 2113994753,
                2113994756, 2113994757, 2113994758 };
       
        /**
         * E.g. CoverFlow_reflectionGap is 4, so it reads the value for the fifth ID of CoverFlow.
         */
        public static final int CoverFlow_imageWidth = 0;
        public static final int CoverFlow_imageHeight = 1;
        public static final int CoverFlow_withReflection = 2;
        public static final int CoverFlow_imageReflectionRatio = 3;
        public static final int CoverFlow_reflectionGap = 4;

        public static final int[] ProgressBar = { android.R.attr.max, };
        public static final int ProgressBar_android_max = 0;

        public static final int[] Theme = { 2113994760,
                2113994761, 2113994762,
                2113994763, 2113994764 };

        public static final int Theme_PageIndicator = 0;
        public static final int Theme_selectorPreferenceStyle = 1;
        public static final int Theme_rightTextStatusPreferenceStyle = 2;
        public static final int Theme_iconPreferenceScreenStyle = 3;
        public static final int Theme_horizontalListViewStyle = 4;
    }
}
