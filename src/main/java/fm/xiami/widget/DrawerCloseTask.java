/*
 * Runnable that calls close() on the stored DrawerLayout.CloseCallback each time it runs.
 */
package fm.xiami.widget;

class DrawerCloseTask implements Runnable {
    final DrawerLayout.CloseCallback callback;

    DrawerCloseTask(DrawerLayout.CloseCallback callback) {
        this.callback = callback;
    }

    public void run() {
        callback.close();
    }
}
