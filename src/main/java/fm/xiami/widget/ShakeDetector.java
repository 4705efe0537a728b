/*
 * Detects shakes from accelerometer-style events with three values. Events are sampled at most
 * every 100 ms, and the speed is derived from the change of the three axis values since the last
 * sample. Every registered listener is told when that speed exceeds threshold.
 */
package fm.xiami.widget;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.FloatMath;

import java.util.ArrayList;

public class ShakeDetector implements SensorEventListener {

	public interface OnShakeListener {
		void onShake();
	}

	ArrayList<OnShakeListener> listeners = new ArrayList<OnShakeListener>();

	SensorManager sensorManager;

	// 摇动检测阀值
	public int threshold;
	long lastUpdateTime;
	float lastX;
	float lastY;
	float lastZ;

	public void removeOnShakeListener(OnShakeListener listener) {
		listeners.remove(listener);
	}

	public void notifyShake() {
		// A listener must not be removed from within onShake, because removing it while the list
		// is being iterated throws ConcurrentModificationException.
		for (OnShakeListener listener : listeners) {
			listener.onShake();
		}
	}


	/**
	 * Does nothing when no sensor manager has been set.
	 */
	public void unregister() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentUpdateTime = System.currentTimeMillis();
		long timeInterval = currentUpdateTime - lastUpdateTime;
		// 两次检测的时间间隔
		if (timeInterval < 100) {
			return;
		}
		lastUpdateTime = currentUpdateTime;

		// 当前的重力感应坐标
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		// 坐标减去上一次坐标，得到移动偏移。
		float xInterval = x - lastX;
		float yInterval = y - lastY;
		float zInterval = z - lastZ;
		// 记录本次坐标，作为下一次比较
		lastX = x;
		lastY = y;
		lastZ = z;
		// 偏移的平方和开方再除以时间间隔，得到移动速度
		float speed = FloatMath.sqrt((xInterval * xInterval + yInterval
				* yInterval + zInterval * zInterval))
				/ timeInterval * 10000;
		// 达到速度阀值，发出提示
		if (speed > threshold) {
			notifyShake();
		}
	}
}
