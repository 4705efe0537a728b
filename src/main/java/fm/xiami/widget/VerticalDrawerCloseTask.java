/*
 * Runnable that calls close() on the stored VerticalDrawerLayout.CloseCallback each time it runs.
 */
package fm.xiami.widget;

class VerticalDrawerCloseTask implements Runnable {
    final VerticalDrawerLayout.CloseCallback callback;

    VerticalDrawerCloseTask(VerticalDrawerLayout.CloseCallback callback) {
        this.callback = callback;
    }

    public void run() {
        callback.close();
    }
}
