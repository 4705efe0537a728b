// Stand-in (outside code): the DRM engine's (Wasabi) local playlist proxy. It needs a personalized
// engine, which the stand-in never is, so it refuses to start or to make a URL.
package com.intertrust.wasabi.media;

import com.intertrust.wasabi.ErrorCodeException;

import java.util.EnumSet;

public class PlaylistProxy {

    public enum Flags {
        BLOCK_FOR_LICENSE_EXPLICIT
    }

    public enum MediaSourceType {
        HLS, DASH, SINGLE_FILE
    }

    /** Parameters of a media source. */
    public static class a {
    }

    private final EnumSet<Flags> flags;

    public PlaylistProxy(EnumSet<Flags> flags) throws ErrorCodeException {
        this.flags = flags;
    }

    /** Starts the proxy: refused. */
    public void a() throws ErrorCodeException {
        throw new ErrorCodeException(ErrorCodeException.NOT_PERSONALIZED, "proxy refused " + flags);
    }

    /** Makes a proxy URL for the content: refused. */
    public String a(String url, MediaSourceType type, a params) throws ErrorCodeException {
        throw new ErrorCodeException(ErrorCodeException.NOT_PERSONALIZED, "no proxy URL for " + url);
    }

    /** Stops the proxy (never started). */
    public void b() throws ErrorCodeException {
    }

    /** Releases content held for its licence: refused. */
    public void c() throws ErrorCodeException {
        throw new ErrorCodeException(ErrorCodeException.NOT_PERSONALIZED, "no licence to unblock");
    }
}
