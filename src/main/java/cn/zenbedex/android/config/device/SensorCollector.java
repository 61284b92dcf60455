package cn.zenbedex.android.config.device;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 信息收集者
 */
public final class SensorCollector implements SensorEventListener {
	
	/**
	 * Each list keeps at most five samples per sensor type, because adds stop once size reaches
	 * five. Copy-on-write lists let other threads read while sensor callbacks append.
	 */
	private final static List gravityValues = new CopyOnWriteArrayList();
	// 加速度
	private final static List accelerometerValues = new CopyOnWriteArrayList();
	// 磁力
	private final static List magneticValues = new CopyOnWriteArrayList();
	// 陀螺仪
	private final static List gyroscopeValues = new CopyOnWriteArrayList();
	// 光线
	private final static List lightValues = new CopyOnWriteArrayList();
	// 方向
	private final static List orientationValues = new CopyOnWriteArrayList();

	private final DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
	/**
	 * Symbols are pinned to Locale.US so the output does not vary with the device locale.
	 */
	private final DecimalFormat decimalFormat = new DecimalFormat(decode("21070a0a141414", 38), symbols);

	/**
	 * Last-sample times are static, so throttling is shared across every SensorCollector instance.
	 */
	private static long lastGravityTime = 0L;

	private static long lastAccelerometerTime = 0L;

	private static long lastMagneticTime = 0L;

	private static long lastGyroscopeTime = 0L;

	private static long lastLightTime = 0L;

	private static long lastOrientationTime = 0L;

	@Override
	public final void onSensorChanged(SensorEvent event) {
		// Events with fewer than three values are dropped for every sensor type except light,
		// which reads only the first value.
		if (event.values.length < 3 && event.sensor.getType() != Sensor.TYPE_LIGHT) {
			return;
		}
		// Any failure while formatting or storing a sample is swallowed so the sensor callback
		// never throws.
		try {
			long now = System.currentTimeMillis();
			switch (event.sensor.getType()) {
			case Sensor.TYPE_ORIENTATION:
				// The time is updated even when the list is already full, so the 50 ms spacing
				// keeps running after collection stops. For example, with a last sample at 1000
				// ms, the next one is accepted only from 1051 ms.
				if (now - lastOrientationTime > 50) {
					double x = event.values[0];
					double y = event.values[1];
					double z = event.values[2];
					if (orientationValues.size() < 5) {
						// 间隔大于50毫秒
						orientationValues.add(decode("2a", 62) + decimalFormat.format(x) + decode("2e", 121) + decimalFormat.format(y) + decode("2e", 107) + decimalFormat.format(z) + decode("2b", 21));
					}

					lastOrientationTime = System.currentTimeMillis();
				}
				break;
			case Sensor.TYPE_LIGHT:
				if (now - lastLightTime > 80) {
					// Lux is truncated toward zero, so 12.9 is stored as "12".
					int bright = (int) event.values[0];
					if (lightValues.size() < 5) {
						lightValues.add(String.valueOf(bright));
					}
					lastLightTime = System.currentTimeMillis();
				}
				break;
			case Sensor.TYPE_GYROSCOPE:
				if (now - lastGyroscopeTime > 80) {
					double x = event.values[0];
					double y = event.values[1];
					double z = event.values[2];
					if (gyroscopeValues.size() < 5) {
						// 间隔大于80毫秒
						gyroscopeValues.add(decode("2a", 46) + decimalFormat.format(x) + decode("2e", 104) + decimalFormat.format(y) + decode("2e", 81) + decimalFormat.format(z) + decode("2b", 64));
					}

					lastGyroscopeTime = System.currentTimeMillis();
				}
				break;
			case Sensor.TYPE_MAGNETIC_FIELD:
				if (now - lastMagneticTime > 80) {
					float x = event.values[0];
					float y = event.values[1];
					float z = event.values[2];
					if (magneticValues.size() < 5) {
						// 间隔大于80毫秒
						magneticValues.add(decode("2a", 45) + decimalFormat.format((double) x) + decode("2e", 81) + decimalFormat.format((double) y) + decode("2e", 121) + decimalFormat.format((double) z) + decode("2b", 41));
					}

					lastMagneticTime = System.currentTimeMillis();
				}
				break;
			case Sensor.TYPE_ACCELEROMETER:
				// Accelerometer samples use the shortest gap, 40 ms, while gravity, gyroscope,
				// magnetic and light use 80 ms.
				if (now - lastAccelerometerTime > 40) {
					float x = event.values[0];
					float y = event.values[1];
					float z = event.values[2];
					if (accelerometerValues.size() < 5) {
						// 间隔大于40毫秒
						accelerometerValues.add(decode("2a", 1) + decimalFormat.format((double)x) + decode("2e", 52) + decimalFormat.format((double)y) + decode("2e", 101) + decimalFormat.format((double)z) + decode("2b", 123));
					}
					
					lastAccelerometerTime = System.currentTimeMillis();
				}
				break;
			case Sensor.TYPE_GRAVITY:
				if (now - lastGravityTime > 80) {
					double x = event.values[0];
					double y = event.values[1];
					double z = event.values[2];
					if (gravityValues.size() < 5) {
						// 间隔大于80毫秒
						gravityValues.add(decode("2a", 93) + decimalFormat.format(x) + decode("2e", 9) + decimalFormat.format(y) + decode("2e", 1) + decimalFormat.format(z) + decode("2b", 93));
					}
					
					lastGravityTime = System.currentTimeMillis();
				}
				break;
			default:
				break;
			}
		} catch (Throwable t) {
			// ignored
		}
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
    /**
     * Turns a hex string into bytes and reverses a chained XOR. The first byte is XORed with 0x2.
     * Each later byte is XORed with the previous decoded byte and with (param58 ^ 0x32). Hex must
     * be lowercase. An odd trailing digit is ignored.
     */
    private static String decode(String hexStr, int param58) {
        String decodeStr = "";
        try {
            // An empty input gives len 0, so bytes[0] throws. The exception is caught and an empty
            // string is returned.
            int len = hexStr.length()/2;
            char[]hex2Char = hexStr.toCharArray();
            byte[]bytes = new byte[len];
            for (int i =0; i < len;i++) {
                int iTmp = ("0123456789abcdef".indexOf(hex2Char[2*i]))<<4;
                iTmp = iTmp | ("0123456789abcdef".indexOf(hex2Char[2*i+1]));

                bytes[i] = (byte)iTmp;
            }
            byte[] b58 = new byte[1];
            b58[0] = (byte) param58;
            b58[0] = (byte) (b58[0] ^ 0x32);
            bytes[0] = (byte) (bytes[0] ^ 0x2);
            byte bTemp;
            bTemp = bytes[0];
            for (int j =1; j < len; j++) {
                byte b3 = bytes[j];
                // 每个字节与前一个已解码字节链式异或
                bytes[j] = (byte) (bTemp ^ b3 ^ b58[0]);
                bTemp = bytes[j];
            }
            decodeStr = new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return decodeStr;
        }
        return decodeStr;
    }
	
}
