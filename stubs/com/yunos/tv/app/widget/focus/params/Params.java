// Stand-in for the TV platform's focus animation parameters: frame-rate holders of the focus frame
// and of the item scaling.
package com.yunos.tv.app.widget.focus.params;

public class Params {
    private final FocusParams focusParams = new FocusParams();
    private final ScaleParams scaleParams = new ScaleParams();

    public FocusParams getFocusParams() {
        return focusParams;
    }

    public ScaleParams getScaleParams() {
        return scaleParams;
    }

    public static class FocusParams {
        private int frameRate = 10;

        public void setFocusFrameRate(int frameRate) {
            this.frameRate = frameRate;
        }
    }

    public static class ScaleParams {
        private int frameRate = 10;

        public void setScaleFrameRate(int frameRate) {
            this.frameRate = frameRate;
        }
    }
}
