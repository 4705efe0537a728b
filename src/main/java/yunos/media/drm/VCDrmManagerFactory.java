/*
 * Each obtainDrmManager call on this factory builds a new WapperVCDrmManager over the given
 * context.
 */
package yunos.media.drm;

import android.content.Context;

import yunos.media.drm.interfc.DrmManager;
import yunos.media.drm.interfc.DrmManagerFactory;

public class VCDrmManagerFactory extends DrmManagerFactory {

	@Override
	protected DrmManager creatDrmManager(Context context) {
		return new WapperVCDrmManager(context);
	}

}
