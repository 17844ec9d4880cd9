/*
 * Turns accelerometer readings into portrait or landscape values and publishes them through an Rx
 * BehaviorSubject. start registers the inner listener with the sensor service and stop unregisters
 * it, so the two calls must be paired. context must be injected before either call.
 * observeOrientation returns the stream with repeats removed and delivery on the Android main
 * thread.
 */
package app.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.log2.DebugLog;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.Subject;

public class OrientationMonitor {

    /**
     * BehaviorSubject replays the latest orientation to each new subscriber; it holds nothing
     * until the first sensor event arrives.
     */
    public Subject<Integer, Integer> orientationSubject = BehaviorSubject.create();
    /**
     * Last computed orientation; it starts as portrait until a reading arrives.
     */
    public int currentOrientation = Configuration.ORIENTATION_PORTRAIT;
    public SensorEventListener sensorListener = new SensorListener();

    public Context context;

    public void stop() {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.unregisterListener(sensorListener);
    }

    public void start() {
        SensorManager sensorManager = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        // Registers for the default accelerometer at SENSOR_DELAY_NORMAL; the sensor service is
        // fetched a second time for getDefaultSensor.
        sensorManager.registerListener(sensorListener,
                ((SensorManager)context.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    public Observable<Integer> observeOrientation() {
        // Every sensor event emits, even when the orientation is unchanged, so
        // distinctUntilChanged keeps subscribers to real changes.
        return orientationSubject.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).asObservable();
    }

    public class SensorListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            try {
                float x = sensorEvent.values[0];
                float y = sensorEvent.values[1];

                // Landscape when gravity lies mostly along x: |x| above 5 m/s² with y strictly
                // between -5 and 5. For example, x=9.6, y=0.8 gives landscape; x=0.5, y=9.7 gives
                // portrait; x=6, y=6 also gives portrait.
                if (Math.abs(x) > 5.0f && y < 5.0f && (y > -5.0f)) {
                    currentOrientation = Configuration.ORIENTATION_LANDSCAPE;
                } else {
                    currentOrientation = Configuration.ORIENTATION_PORTRAIT;
                }

                orientationSubject.onNext(currentOrientation);
            }
            catch (Exception e) {
                // Any failure reading the values is logged and the event is skipped without
                // emitting.
                DebugLog.logObject(e);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    }

}
