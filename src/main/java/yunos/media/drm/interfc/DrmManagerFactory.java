package yunos.media.drm.interfc;

import android.content.Context;

/**
 * Makes the DrmManager of one DRM back end. Each back end's factory says which manager it makes.
 */
public abstract class DrmManagerFactory {

    public DrmManager obtainDrmManager(Context context) {
        return creatDrmManager(context);
    }

    protected abstract DrmManager creatDrmManager(Context context);
}
