/*
 * Picks a DrmManager implementation from the video path and returns it with the path already set.
 * The constructor applies the log level from a system property. creatDrmManager then tests the
 * path with DrmManagerUtils. VC URLs get the VC factory, and every other path, whether it matched
 * a test or not, gets the InterTrust factory.
 */
package yunos.media.drm;

import android.content.Context;
import android.os.SystemProperties;

import yunos.media.drm.interfc.DrmManager;
import yunos.media.drm.interfc.DrmManagerFactory;
import yunos.media.drm.utils.DrmManagerUtils;
import yunos.media.drm.utils.DrmUtils;

public class DrmManagerCreator {

	private String mVideoPath;
	private Context mContext;
	private DrmManager mDrmManager;
	private static final String TAG = yunos.media.drm.DrmManagerCreator.class.getSimpleName();

	private DrmManagerFactory mDrmManagerFactory;

	public DrmManagerCreator(String videoPath, Context context) {
		DrmUtils.setLogcatLevel(SystemProperties.get("debug.adoplayer.log.level"));
		DrmLog.d(TAG, "Intertrust Production SDK ,2015-1-16");
		mVideoPath = videoPath;
		mContext = context;
	}

	public DrmManager creatDrmManager() {
		DrmManager drmManager = null;
		// A null path returns null with only an error log, so callers must check the result.
		if (mVideoPath == null) {
			DrmLog.e(TAG, "Video path == null,creat drm manager fail!");
		} else {
			if (DrmManagerUtils.isInterTrustDrmUrl(mVideoPath)) {
				mDrmManagerFactory = new InterTrustDrmManagerFactory();
			} else if (DrmManagerUtils.isALIShuyuDrmUrl(mVideoPath)) {
				mDrmManagerFactory = new InterTrustDrmManagerFactory();
			} else if (DrmManagerUtils.isVCDrmUrl(mVideoPath)) {
				mDrmManagerFactory = new VCDrmManagerFactory();

			} else {
				mDrmManagerFactory = new InterTrustDrmManagerFactory();
			}

			if (mDrmManagerFactory != null) {
				// The manager is built from the context first, and the path is set on it before it
				// is returned.
				mDrmManager = mDrmManagerFactory.obtainDrmManager(mContext);
				mDrmManager.setVideoPath(mVideoPath);
				drmManager = mDrmManager;
			} else {
				DrmLog.e(TAG, "Not find suitable drm manager for this path");
			}

		}
		return drmManager;

	}
}
