package direct.contact.demo.core.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Vibrator;

/**
 * 摇一摇（加速度测试）：任一方向的加速度超过阈值时振动一下，两次之间至少间隔 SPACE_TIME 毫秒
 */
public class ShakeListenerUtils implements SensorEventListener {

	/** 加速度阈值（m/s²） */
	private static final float SHAKE_THRESHOLD = 19f;
	private static final long SPACE_TIME = 1000;
	private static final long VIBRATE_TIME = 300;

	private Context context;
	private long lastShakeTime;

	public ShakeListenerUtils(Context context) {
		this.context = context;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor == null || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}
		float[] values = event.values;
		if (Math.abs(values[0]) > SHAKE_THRESHOLD || Math.abs(values[1]) > SHAKE_THRESHOLD
				|| Math.abs(values[2]) > SHAKE_THRESHOLD) {
			long now = System.currentTimeMillis();
			if (now - lastShakeTime < SPACE_TIME) {
				return;
			}
			lastShakeTime = now;
			try {
				Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				if (vibrator != null) {
					vibrator.vibrate(VIBRATE_TIME);
				}
			} catch (SecurityException e) {
				// 没有振动权限
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
