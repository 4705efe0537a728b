// Stand-in (outside code): the DRM engine's (Wasabi) runtime, under the short names the project
// calls. It initialises and keeps its properties, but holds no licence, so a licence check always
// refuses.
package com.intertrust.wasabi;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

public final class Runtime {

    public enum Property {
        ROOTED_OK, PROXY_DASH_CONTENT_LENGTH
    }

    private static final Map<Property, Object> properties = new EnumMap<Property, Object>(Property.class);
    private static File dataDir;

    private Runtime() {
    }

    /** Initialises the runtime over its data folder. */
    public static synchronized void b(String path) throws ErrorCodeException {
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new ErrorCodeException(-1, "no data folder " + path);
        }
        dataDir = dir;
    }

    /** Shuts the runtime down. */
    public static synchronized void a() throws ErrorCodeException {
        dataDir = null;
    }

    public static synchronized void a(Property property, boolean value) throws ErrorCodeException {
        properties.put(property, value);
    }

    public static synchronized Object a(Property property) throws ErrorCodeException {
        return properties.get(property);
    }

    /** Checks for a licence of the content: none is ever held. */
    public static void a(String contentId) throws ErrorCodeException {
        throw new ErrorCodeException(ErrorCodeException.NOT_PERSONALIZED, "no licence for " + contentId);
    }
}
