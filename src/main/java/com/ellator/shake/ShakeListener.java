/*
 * Detects shakes from accelerometer readings and reports them to the ShakeCallback stored by
 * setListener. The constructor calls register, which subscribes only if the static enabled flag is
 * already true, so the flag must be set before construction or register called again later.
 * onSensorChanged drops readings under 100 ms apart, compares each kept reading with the previous
 * kept one, and fires the callback when the scaled rate of change reaches 3000. unregister stops
 * delivery.
 */
package com.ellator.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class ShakeListener implements SensorEventListener {

    String tag = "ShakeListener";
    private Context context;
    private SensorManager sensorManager;
    private Sensor sensor;
    private ShakeCallback listener;

    /**
     * Shared by every instance and read only inside register, so changing it later has no effect
     * on listeners already registered.
     */
    public static boolean enabled = false;
    public ShakeListener(Context context) {
        this.context = context;
        register();
    }

    public final void register() {
        if(enabled){
           this.sensorManager = (SensorManager) this.context.getSystemService(context.SENSOR_SERVICE);
            if (sensorManager != null) {
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
            // The sensor stays null when there is no sensor service or no accelerometer, and then
            // no events are ever delivered.
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public final void setListener(ShakeCallback listener) {
        this.listener = listener;
    }

    public final void unregister() {
        // Does nothing if register never obtained a SensorManager.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private long lastTime;

    private float lastX;
    private float lastY;
    private float lastZ;

    @Override
    public final void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        // On the first reading lastTime is 0, so diffTime is the whole clock value and the
        // computed speed comes out near zero.
        long diffTime = currentTime - lastTime;
        // ignore readings that arrive less than 100 ms apart
        if (diffTime < 100) {
            return;
        }
        lastTime = currentTime;

        float x = event.values[SensorManager.DATA_X];
        float y = event.values[SensorManager.DATA_Y];
        float z = event.values[SensorManager.DATA_Z];

        // The stored values start at zero and then hold the last reading that passed the time
        // check.
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;

        // movement speed since the previous reading, scaled to compare against the shake threshold
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)	/ diffTime * 10000;
        // For example, a change of magnitude 30 over 100 ms gives 30 / 100 * 10000 = 3000 and
        // fires, while 3 over 100 ms gives 300 and does not.
        if (speed >= 3000) {
            listener.onShake();
        }
    }

}
