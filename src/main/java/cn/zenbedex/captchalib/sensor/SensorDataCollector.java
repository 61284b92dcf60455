/*
 * Collects readings from ten device sensors into per-sensor string logs, then turns a recent
 * window of them, together with the host view's event log, into one compressed string. configure
 * builds the number formats and registers the listener. onSensorChanged then appends throttled,
 * timestamped rows to capped lists. collectData finds a start index and row count through
 * buildIndexHeader, joins the rows of every log at each index in buildPayload, trims the result to
 * a length limit and compresses it. The logs, timestamps and formats are instance state shared
 * between the sensor callback and collectData.
 */
package cn.zenbedex.captchalib.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.Base64;

import cn.zenbedex.captchalib.config.Config;
import cn.zenbedex.captchalib.util.DeflateCodec;
import cn.zenbedex.captchalib.xooOoOOOX.CaptchaWebView;

import java.util.ArrayList;
import java.util.List;

public class SensorDataCollector implements SensorEventListener {

    private SensorManager sensorManager;
    private Context context;
    private CaptchaWebView host;

    /**
     * One list per sensor type, each holding at most 63 rows that start with the milliseconds
     * since registration; rows are only appended and the oldest removed, so the leading times
     * ascend within a list.
     */
    private final List<String> accelerometerLog = new ArrayList<>();
    private final List<String> gravityLog = new ArrayList<>();
    private final List<String> gyroscopeLog = new ArrayList<>();
    private final List<String> lightLog = new ArrayList<>();
    private final List<String> linearAccelLog = new ArrayList<>();
    private final List<String> magnetometerLog = new ArrayList<>();
    private final List<String> orientationLog = new ArrayList<>();
    private final List<String> rotationLog = new ArrayList<>();
    private final List<String> stepLog = new ArrayList<>();
    private final List<String> pressureLog = new ArrayList<>();

    /**
     * Snapshot of the host's event log, refreshed on each collectData call and emitted as the last
     * column of each payload row.
     */
    private final List<String> extraRecords = new ArrayList<>();
    /**
     * Wall-clock time of the last registerSensors call; each row stores its time relative to this,
     * and buildIndexHeader subtracts it from the absolute last-sample times below.
     */
    private long startTime = 0L;
    /**
     * Minimum gap in milliseconds between two stored rows of the same sensor; configure can only
     * lower it, to a value from 1 to 79.
     */
    private int minInterval = 80;
    /**
     * Absolute wall-clock time of the last stored row for each sensor, used for throttling and, in
     * buildIndexHeader, to place the five-second window.
     */
    private long lastAccelTime = 0L;

    private long lastGravityTime = 0L;
    private long lastGyroTime = 0L;
    private long lastLightTime = 0L;
    private long lastLinearTime = 0L;
    private long lastMagnetTime = 0L;
    private long lastOrientationTime = 0L;
    private long lastRotationTime = 0L;
    private long lastStepTime = 0L;
    private long lastPressureTime = 0L;
    /**
     * Pattern for one number, with the digit count chosen in configure; tripleFormat chains three
     * copies for three-axis sensors.
     */
    private String singleFormat;
    private String tripleFormat;

    /**
     * The application context, not the view's own context, is kept for the sensor service lookup,
     * and the host is kept for its event log.
     */
    public SensorDataCollector(CaptchaWebView captchaInstance) {
        this.host = captchaInstance;
        this.context = captchaInstance.getContext().getApplicationContext();
    }

    /**
     * 初始化配置
     *
     * @param sampleInterval   采集间隔
     * @param decimalPlaces 小数点位数
     */
    public void configure(int sampleInterval, int decimalPlaces) {
        // Zero, negative values and anything at or above the default of 80 leave minInterval
        // unchanged.
        if (sampleInterval > 0 && sampleInterval < 80) {
            minInterval = sampleInterval;
        }
        // A digit count from 1 to 9 is built into the pattern; any other value falls back to a
        // fixed pattern.
        if (decimalPlaces > 0 && decimalPlaces < 10) {
            singleFormat = decryptHex("", 34) + decimalPlaces + decryptBase64Xor("");
        } else {
            singleFormat = decryptBase64Xor("");
        }
        // Three copies of the single-number pattern with fixed text between them, filled by the x,
        // y and z values of three-axis sensors.
        tripleFormat = singleFormat +
                decryptBase64Xor("") +
                singleFormat +
                decryptHex("", 108) +
                singleFormat +
                decryptBase64Xor("");
        // 获取传感器服务
        sensorManager = (SensorManager) context.getSystemService("");
        // Without a sensor service nothing is registered and no rows are ever recorded.
        if (sensorManager != null) {
            registerSensors();
        }
    }

    private void registerSensors() {
        // Resetting the start time here makes every later row's timestamp relative to this
        // registration.
        startTime = System.currentTimeMillis();

        int[] sensorTypes = {
                Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GRAVITY, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_LIGHT,
                Sensor.TYPE_LINEAR_ACCELERATION, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ORIENTATION,
                Sensor.TYPE_ROTATION_VECTOR, Sensor.TYPE_STEP_COUNTER, Sensor.TYPE_PRESSURE
        };

        // Each type is registered on its own and any Throwable for one type is swallowed, so the
        // remaining types are still tried.
        for (int i = 0; i < 10; i++) {
            int sensorType = sensorTypes[i];
            try {
                Sensor sensor = sensorManager.getDefaultSensor(sensorType);
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            } catch (Throwable e) {
                // 忽略注册失败
            }
        }
    }

    /**
     * 收集数据
     */
    public String collectData() {
        // The snapshot is replaced, not appended, so repeated calls do not accumulate host events.
        extraRecords.clear();
        extraRecords.addAll(host.getEventLog());
        return encryptPayload();
    }

    private String encryptPayload() {
        String payload = buildPayload();
        // A compression failure is printed and becomes an empty string instead of reaching the
        // caller.
        try {
            return DeflateCodec.compress(payload);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private String buildPayload() {
        // The header holds a start index and a row count joined by a separator, split back here to
        // bound the row loop.
        String pageLine = buildIndexHeader();
        String[] parts = pageLine.split(decryptBase64Xor(""));

        int startPage = 0;
        int pageCount = 0;
        // If either number fails to parse, it and any later value stay 0, which makes the loop
        // emit no rows.
        try {
            startPage = Integer.parseInt(parts[0]);
            pageCount = Integer.parseInt(parts[1]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        StringBuilder payload = new StringBuilder();

        // Rows are aligned by list index, not by time: row i joins the i-th entry of every log,
        // with filler for any log shorter than i+1. The loop stops one short of the count, so a
        // start of 10 and a count of 63 emit rows 10 through 61.
        for (int i = startPage; i < pageCount - 1; i++) {

            if (i < accelerometerLog.size()) {
                payload.append(accelerometerLog.get(i));
            } else {
                payload.append(decryptBase64Xor(""));
            }
            if (i < gravityLog.size()) {
                payload.append(gravityLog.get(i));
            } else {
                payload.append(decryptBase64Xor(""));
            }
            if (i < gyroscopeLog.size()) {
                payload.append(gyroscopeLog.get(i));
            } else {
                payload.append(decryptHex("", 38));
            }

            if (i < lightLog.size()) {
                payload.append(lightLog.get(i));
            } else {
                payload.append(decryptBase64Xor(""));
            }
            if (i < linearAccelLog.size()) {
                payload.append(linearAccelLog.get(i));
            } else {
                payload.append(decryptHex("", 3));
            }
            if (i < magnetometerLog.size()) {
                payload.append(magnetometerLog.get(i));
            } else {
                payload.append(decryptBase64Xor(""));
            }
            if (i < orientationLog.size()) {
                payload.append(orientationLog.get(i));
            } else {
                payload.append(decryptHex("", 116));
            }
            if (i < rotationLog.size()) {
                payload.append(rotationLog.get(i));
            } else {
                payload.append(decryptHex("", 120));
            }
            if (i < stepLog.size()) {
                payload.append(stepLog.get(i));
            } else {
                payload.append(decryptBase64Xor(""));
            }
            if (i < pressureLog.size()) {
                payload.append(pressureLog.get(i));
            } else {
                payload.append(decryptHex("", 67));
            }
            // Host events come from the snapshot taken in collectData and share the row index with
            // the sensor entries.
            if (i < extraRecords.size()) {
                payload.append(extraRecords.get(i) + decryptBase64Xor(""));
            } else {
                payload.append(decryptBase64Xor(""));
            }
        }

        String body = payload.toString();
        if (TextUtils.isEmpty(body)) {
            return "";
        }

        // The last character is dropped before trimming; the empty case returns above, so this
        // substring never gets a negative length.
        body = body.substring(0, body.length() - 1);
        // Config.getReadTimeout() is reused as the maximum length handed to trimPayload.
        return trimPayload(body, Config.getReadTimeout());
    }

    /**
     * Picks the longest of nine logs as reference (orientation is not compared); on equal sizes
     * the earlier-checked log wins, since only a strictly larger size replaces it. Its size
     * becomes the row count.
     */
    private String buildIndexHeader() {
        int startPage = accelerometerLog.size();
        long refTimestamp = lastAccelTime;
        List<String> primaryLog = accelerometerLog;

        if (startPage < gravityLog.size()) {
            startPage = gravityLog.size();
            primaryLog = gravityLog;
            refTimestamp = lastGravityTime;
        }

        if (startPage < gyroscopeLog.size()) {
            startPage = gyroscopeLog.size();
            primaryLog = gyroscopeLog;
            refTimestamp = lastGyroTime;
        }
        if (startPage < magnetometerLog.size()) {
            startPage = magnetometerLog.size();
            primaryLog = magnetometerLog;
            refTimestamp = lastMagnetTime;
        }
        if (startPage < lightLog.size()) {
            startPage = lightLog.size();
            primaryLog = lightLog;
            refTimestamp = lastLightTime;
        }
        if (startPage < linearAccelLog.size()) {
            startPage = linearAccelLog.size();
            primaryLog = linearAccelLog;
            refTimestamp = lastLinearTime;
        }
        if (startPage < rotationLog.size()) {
            startPage = rotationLog.size();
            primaryLog = rotationLog;
            refTimestamp = lastRotationTime;
        }
        if (startPage < stepLog.size()) {
            startPage = stepLog.size();
            primaryLog = stepLog;
            refTimestamp = lastStepTime;
        }
        if (startPage < pressureLog.size()) {
            startPage = pressureLog.size();
            primaryLog = pressureLog;
            refTimestamp = lastPressureTime;
        }
        // The reference log's newest sample time minus the start time minus 5000 ms marks where
        // the last five seconds begin. Example: start 1,000,000 and last sample 1,012,000 give
        // 7000. If the newest sample is under five seconds after registration, the offset is
        // negative and a fixed prefix replaces the searched index.
        long offsetMs = refTimestamp - startTime - 5000L;
        if (offsetMs < 0) {
            return decryptHex("", 81) + startPage;
        }
        // The searched window-start index and the row count are joined with the separator that
        // buildPayload splits on.
        return findIndexByTime(primaryLog, offsetMs) + decryptBase64Xor("") + startPage;
    }

    /**
     * Cuts just after the last separator, then steps through delimiter positions until the text
     * after the current one fits chunkSize, and returns that tail. Example: length 100, limit 40,
     * delimiters at 30 and 65: after 30 the rest is 70, after 65 it is 35, so substring(66) is
     * returned. If the text already fits, start stays -1 and the whole cut text is returned.
     */
    private String trimPayload(String payload, int chunkSize) {
        int cut = payload.lastIndexOf(decryptBase64Xor("")) + 1;
        payload = payload.substring(0, cut);

        cut = payload.length();
        int start = -1;
        while (cut > chunkSize) {
            start = payload.indexOf(decryptHex("", 43), start + 1);
            if (start != -1) {
                cut = payload.length() - start;
            }
        }
        return payload.substring(start + 1);
    }

    /**
     * Binary search for targetTime on each row's leading number, the relative time before the
     * first separator; an exact hit returns its index at once. It depends on the ascending time
     * order the logs keep.
     */
    private int findIndexByTime(List<String> dataList, long targetTime) {
        int size = dataList.size();
        int low = 0;
        int high = size;
        int idx = 0;
        while (low < high) {
            idx = (low + high) / 2;
            long ts = Long.parseLong(dataList.get(idx).toString().split(decryptBase64Xor(""))[0]);
            if (ts == targetTime) {
                return idx;
            } else if (ts < targetTime) {
                low = idx + 1;
            } else {
                high = idx - 1;
            }
        }
        // Without an exact hit, the last probed index is compared with its predecessor, clamped to
        // 0; the predecessor is returned only if its time is still after the target.
        int prev = idx - 1;
        if (prev < 0) prev = 0;
        long prevTs = Long.parseLong(dataList.get(prev).toString().split(decryptBase64Xor(""))[0]);

        return prevTs > targetTime ? prev : idx;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // One clock reading serves both the throttle check and the row's relative time.
        long now = System.currentTimeMillis();

        try {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    // Samples arriving sooner than minInterval after this sensor's last stored row
                    // are dropped; the last-time field changes only when a row is stored, so a
                    // dropped sample never delays the next.
                    if (now - lastAccelTime < minInterval) {
                        return;
                    }
                    float ax = event.values[0];
                    float ay = event.values[1];
                    float az = event.values[2];

                    StringBuilder accelData = new StringBuilder();
                    accelData.append(now - startTime).append(decryptBase64Xor("")).append(String.format(tripleFormat, ax, ay, az));
                    // Removing the oldest row once the list holds 63 keeps each log at 63 rows at
                    // most.
                    if (accelerometerLog.size() > 62) {
                        accelerometerLog.remove(0);
                    }
                    accelerometerLog.add(accelData.toString());
                    lastAccelTime = now;
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    if (now - lastMagnetTime < minInterval) {
                        return;
                    }
                    float mx = event.values[0];
                    float my = event.values[1];
                    float mz = event.values[2];

                    StringBuilder magnetData = new StringBuilder();
                    magnetData.append(now - startTime).append(decryptBase64Xor("")).append(String.format(tripleFormat, mx, my, mz));
                    if (magnetometerLog.size() > 62) {
                        magnetometerLog.remove(0);
                    }
                    magnetometerLog.add(magnetData.toString());
                    lastMagnetTime = now;
                    break;
                case Sensor.TYPE_ORIENTATION:
                    if (now - lastOrientationTime < minInterval) {
                        return;
                    }
                    float ox = event.values[0];
                    float oy = event.values[1];
                    float oz = event.values[2];
                    StringBuilder orientationData = new StringBuilder();
                    orientationData.append(now - startTime).append(decryptHex("", 125)).append(String.format(tripleFormat, ox, oy, oz));
                    if (orientationLog.size() > 62) {
                        orientationLog.remove(0);
                    }
                    orientationLog.add(orientationData.toString());
                    lastOrientationTime = now;
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    if (now - lastGyroTime < minInterval) {
                        return;
                    }
                    float gx = event.values[0];
                    float gy = event.values[1];
                    float gz = event.values[2];

                    StringBuilder gyroData = new StringBuilder();
                    gyroData.append(now - startTime).append(decryptBase64Xor("")).append(String.format(tripleFormat, gx, gy, gz));
                    if (gyroscopeLog.size() > 62) {
                        gyroscopeLog.remove(0);
                    }
                    gyroscopeLog.add(gyroData.toString());
                    lastGyroTime = now;
                    break;
                case Sensor.TYPE_LIGHT:
                    if (now - lastLightTime < minInterval) {
                        return;
                    }
                    // Light and step readings are truncated to whole numbers before storing.
                    int light = (int) event.values[0];
                    StringBuilder lightData = new StringBuilder();
                    lightData.append(now - startTime).append(decryptHex("", 12)).append(light).append(decryptBase64Xor(""));
                    if (lightLog.size() > 62) {
                        lightLog.remove(0);
                    }
                    lightLog.add(lightData.toString());
                    lastLightTime = now;
                    break;
                case Sensor.TYPE_PRESSURE:
                    if (now - lastPressureTime < minInterval) {
                        return;
                    }
                    float pressure = event.values[0];
                    StringBuilder pressureData = new StringBuilder();
                    pressureData.append(now - startTime).append(decryptBase64Xor("")).append(String.format(singleFormat, pressure)).append(decryptBase64Xor(""));
                    if (pressureLog.size() > 62) {
                        pressureLog.remove(0);
                    }
                    pressureLog.add(pressureData.toString());
                    lastPressureTime = now;
                    break;
                case Sensor.TYPE_LINEAR_ACCELERATION:
                    if (now - lastLinearTime < minInterval) {
                        return;
                    }
                    float lx = event.values[0];
                    float ly = event.values[1];
                    float lz = event.values[2];
                    StringBuilder linearData = new StringBuilder();
                    // Stores the squared magnitude with no square root: values 1, 2 and 2 give 9.
                    linearData.append(now - startTime).append(decryptBase64Xor("")).append(String.format(singleFormat, lx * lx + ly * ly + lz * lz)).append(decryptBase64Xor(""));
                    if (linearAccelLog.size() > 62) {
                        linearAccelLog.remove(0);
                    }
                    linearAccelLog.add(linearData.toString());
                    lastLinearTime = now;
                    break;
                case Sensor.TYPE_ROTATION_VECTOR:
                    if (now - lastRotationTime < minInterval) {
                        return;
                    }
                    float rx = event.values[0];
                    float ry = event.values[1];
                    float rz = event.values[2];
                    // The fourth rotation component counts as 0 when the event array has only
                    // three values; the row holds x alone and the sum of squares of y, z and w.
                    float rw = 0;
                    if (event.values.length > 3) {
                        rw = event.values[3];
                    }
                    StringBuilder rotationData = new StringBuilder();
                    rotationData.append(now - startTime).append(decryptBase64Xor("")).append(String.format(singleFormat, rx)).append(decryptBase64Xor("")).append(String.format(singleFormat, ry * ry + rz * rz + rw * rw)).append(decryptBase64Xor(""));
                    if (rotationLog.size() > 62) {
                        rotationLog.remove(0);
                    }
                    rotationLog.add(rotationData.toString());
                    lastRotationTime = now;
                    break;
                case Sensor.TYPE_GRAVITY:
                    if (now - lastGravityTime < minInterval) {
                        return;
                    }
                    float gfx = event.values[0];
                    float gfy = event.values[1];
                    float gfz = event.values[2];
                    StringBuilder gravityData = new StringBuilder();
                    gravityData.append(now - startTime).append(decryptHex("", 10)).append(String.format(tripleFormat, gfx, gfy, gfz));
                    if (gravityLog.size() > 62) {
                        gravityLog.remove(0);
                    }
                    gravityLog.add(gravityData.toString());
                    lastGravityTime = now;
                    break;
                case Sensor.TYPE_STEP_COUNTER:
                    if (now - lastStepTime < minInterval) {
                        return;
                    }
                    int steps = (int) event.values[0];
                    StringBuilder stepData = new StringBuilder();
                    stepData.append(now - startTime).append(decryptHex("", 29)).append(steps).append(decryptHex("", 32));
                    if (stepLog.size() > 62) {
                        stepLog.remove(0);
                    }
                    stepLog.add(stepData.toString());
                    lastStepTime = now;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accuracy changes are ignored; only readings are recorded.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    /**
     * 释放资源
     */
    public void release() {
        // Unregisters and empties the logs, then drops the sensor manager, host and context;
        // configure reads the context, so it cannot be used again after this.
        stopAndClear();
        unregisterSensors();
        host = null;
        context = null;
    }

    /**
     * Stops listening and empties every log but keeps the sensor manager; collectData afterwards
     * works only on the host events.
     */
    public void stopAndClear() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }

        accelerometerLog.clear();
        gravityLog.clear();
        gyroscopeLog.clear();
        lightLog.clear();
        linearAccelLog.clear();
        magnetometerLog.clear();
        orientationLog.clear();
        rotationLog.clear();
        stepLog.clear();
        pressureLog.clear();
        if (extraRecords != null) {
            extraRecords.clear();
        }
    }

    /**
     * 注销传感器监听
     */
    public void unregisterSensors() {
        // Nulling the manager makes a second call, or a later stopAndClear, skip unregistering.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    /**
     * Turns each pair of characters into one byte by their positions in a fixed lookup string,
     * then applies a chained XOR: the first byte with 0x42, each later byte with the previous byte
     * and a mask of seed XOR 0x0b. Example: seed 34 gives mask 41. Any exception is printed and
     * null returned.
     */
    public static String decryptHex(String s, int seed) {
        try {
            int len = s.length() / 2;
            char[] src = s.toCharArray();
            byte[] buf = new byte[len];

            for (int i = 0; i < len; i++) {
                int hi = "".indexOf(src[2 * i]) << 4;
                int lo = "".indexOf(src[2 * i + 1]);
                buf[i] = (byte) (hi | lo);
            }

            byte mask = (byte) (seed ^ 0xb);
            buf[0] ^= 0x42;
            // For the second byte the chain uses the first byte after its 0x42 XOR; from then on
            // it uses each byte's value before it was changed.
            byte prev = buf[0];
            for (int i = 1; i < len; i++) {
                byte cur = buf[i];
                buf[i] = (byte) (buf[i] ^ prev ^ mask);
                prev = cur;
            }

            return new String(buf, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Base64-decodes the input, then XORs each byte with a key byte chosen by index modulo the key
     * length; any failure returns null without logging.
     */
    public static String decryptBase64Xor(String encoded) {
        try {
            byte[] buf = Base64.decode(encoded, Base64.DEFAULT);
            int len = buf.length;
            byte[] keyBytes = "".getBytes();
            for (int i = 0; i < len; i++) {
                buf[i] ^= keyBytes[i % keyBytes.length];
            }
            return new String(buf, "");
        } catch (Exception ignored) {
        }
        return null;
    }
}
