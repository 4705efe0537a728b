package fm.xiami.widget;

/**
 * The drawer widget is not in the tree; this holds the callback type its close task runs.
 */
public final class DrawerLayout {

	interface CloseCallback {
		void close();
	}
}
