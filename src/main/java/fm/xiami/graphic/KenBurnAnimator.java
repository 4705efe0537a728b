/*
 * Declares two enums naming eight movement directions and eight anchor corners, and nothing else.
 */
package fm.xiami.graphic;

public class KenBurnAnimator {

	public  static enum Movement {
		LEFT, RIGHT, UP, DOWN, LEFT_UP, LEFT_DOWN, RIGHT_UP, RIGHT_DOWN
	}

	public  static enum Corner {
		left_top, left_center, left_bottom, top_center, bottom_center,  right_top, right_center, right_bottom
	}


}
