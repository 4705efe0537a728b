package fm.xiami.oauth;

import java.io.InputStream;

/**
 * Callback that is handed an input stream to consume.
 */
public interface IFStreamHandler {
    void handle(InputStream in);
}
