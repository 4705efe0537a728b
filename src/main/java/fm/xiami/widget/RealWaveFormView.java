/*
 * Draws the live audio waveform of a MediaPlayer's session as one filled, blurred path.
 * startVisualizer binds a Visualizer to the player's audio session and keeps the current one when
 * the session id is unchanged. It leaves capture disabled, so setEnabled(true) is needed before
 * any data arrives. Each capture stores the bytes and invalidates the view, and onDraw traces the
 * latest bytes while the visualizer is enabled. stopVisualizer releases it.
 */
package fm.xiami.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;

import fm.xiami.util.Logger;

@SuppressLint("NewApi")
public class RealWaveFormView extends AbstractWaveFormView implements
		Visualizer.OnDataCaptureListener {
	private Visualizer mVisualizer;
	private byte[] mBytes;
	private Rect mRect = new Rect();
	private Paint mLinePaint = new Paint();
	Path mPath = new Path();
	private float[] mPoints;
	/**
	 * Audio session of the current visualizer, compared in startVisualizer to skip rebuilding it.
	 */
	int sessionId;

	public RealWaveFormView(Context context) {
		super(context);
		init();
	}

	private void init() {
		mBytes = null;
		mLinePaint.setStrokeWidth(1f);
		mLinePaint.setAntiAlias(true);
		mLinePaint.setColor(Color.argb(76, 225, 145, 27));
		mLinePaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
	}

	@Override
	public void startVisualizer(MediaPlayer player) {
		int sid = player.getAudioSessionId();
		if (mVisualizer != null) {
			if (sid == sessionId) {
				// Same session: keep the current visualizer and its enabled state.
				return;
			} else {
				mVisualizer.setEnabled(false);
				mVisualizer.release();
			}
		}
		Logger.debug("start visual with sid:" + sid);
		sessionId = sid;
		mVisualizer = new Visualizer(sid);
		// The capture size can only be changed while the visualizer is disabled.
		mVisualizer.setEnabled(false);
		mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
		// Requests waveform data only, at half the maximum capture rate, with this view as the
		// receiver.
		mVisualizer.setDataCaptureListener(this,
				Visualizer.getMaxCaptureRate() / 2, true, false);

	}

	@Override
	public void stopVisualizer() {
		Logger.debug("wave stop vvisual");
		if (mVisualizer != null) {
			mVisualizer.release();
			// Cleared so the next startVisualizer builds a new visualizer even for the same
			// session.
			mVisualizer = null;
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		Logger.debug("wave setenable:" + enabled);
		if (mVisualizer != null) {
			mVisualizer.setEnabled(enabled);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is traced without an enabled visualizer and at least one capture.
		if (mVisualizer != null && mVisualizer.getEnabled()) {
			if (mBytes == null) {
				return;
			}
			// The buffer only grows and holds four floats per segment.
			if (mPoints == null || mPoints.length < mBytes.length * 4) {
				mPoints = new float[mBytes.length * 4];
			}

			Path path = mPath;
			// start from an empty path so earlier frames do not pile up
			path.reset();
			mRect.set(0, 0, getWidth(), getHeight());
			// Starts 20 pixels below the bottom-left corner, so the closed, filled shape extends
			// past the bottom edge.
			path.moveTo(mRect.left, mRect.bottom + 20);
			// The loop stops one short of the end because each step also reads sample i + 1.
			for (int i = 0, count = mBytes.length; i < count - 1; i++) {
				// x spreads the samples across the width with integer division. The byte cast
				// turns the raw sample into an offset from the centre: raw -128 gives 0 and y at
				// the bottom edge, and raw -1 gives 127 and y near the top.
				path.lineTo(mRect.width() * i / (mBytes.length - 1),
						mRect.height() - (byte) (mBytes[i] + 128)
								* mRect.height() / 128);
				mPoints[i * 4] = mRect.width() * i / (mBytes.length - 1);
				mPoints[i * 4 + 1] = mRect.height()
						- (byte) (mBytes[i] + 128) * mRect.height() / 128;
				mPoints[i * 4 + 2] = mRect.width() * (i + 1)
						/ (mBytes.length - 1);
				mPoints[i * 4 + 3] = mRect.height()
						- (byte) (mBytes[i + 1] + 128) * mRect.height() / 128;
			}

			// Goes down past the bottom-right corner so the closed path fills under the trace.
			path.lineTo(mRect.right, mRect.bottom + 20);
			path.close();
			canvas.drawPath(path, mLinePaint);
		}
	}

	@Override
	public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform,
			int samplingRate) {
		mBytes = waveform;
		// Keeps only the newest capture; the redraw reads it in onDraw.
		invalidate();
	}

	/**
	 * FFT data was not requested in startVisualizer, so nothing is done here.
	 */
	@Override
	public void onFftDataCapture(Visualizer visualizer, byte[] fft,
			int samplingRate) {
	}

}
