/*
 * Holds the payload of one local measurement as up to seven API request objects, one slot each for
 * call, SMS, GPS, light sensor, battery level, accelerometer session and gyroscope session. Any
 * slot may be null, and nothing here checks that even one is set. An instance comes from the
 * constructor, is changed through setters, or is assembled with the nested Builder, which hands
 * its values to the constructor when createLocalMeasurement is called.
 */
package com.brivitec.storagelib.mental_health.tables.measurements;

import com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.call_event.PostRequest;

public class LocalMeasurement {
    /**
     * The imported PostRequest is the call-event one; the other six kinds share that simple name,
     * so their fields use fully qualified types.
     */
    PostRequest callEvent;
    com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.sms_event.PostRequest smsEvent;
    com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gps_measurement.PostRequest gps;
    com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.light_sensor.PostRequest lightSensor;
    com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.battery_level.PostRequest batteryLevel;
    com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.accelerometer_session.PostRequest accelerometerSession;
    com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gyroscope_session.PostRequest gyroscopeSession;

    /**
     * Order is call, SMS, GPS, light, battery, accelerometer, gyroscope; the parameters are
     * distinct classes, so putting a request in the wrong slot is a compile error.
     */
    public LocalMeasurement(PostRequest callEvent, com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.sms_event.PostRequest smsEvent, com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gps_measurement.PostRequest gps, com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.light_sensor.PostRequest lightSensor, com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.battery_level.PostRequest batteryLevel, com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.accelerometer_session.PostRequest accelerometerSession, com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gyroscope_session.PostRequest gyroscopeSession) {
        this.callEvent = callEvent;
        this.smsEvent = smsEvent;
        this.gps = gps;
        this.lightSensor = lightSensor;
        this.batteryLevel = batteryLevel;
        this.accelerometerSession = accelerometerSession;
        this.gyroscopeSession = gyroscopeSession;
    }

    @Override
    public String toString() {
        // Embeds each slot's own toString output; an empty slot prints as null.
        return "LocalMeasurement{" +
                "callEvent=" + callEvent +
                ", smsEvent=" + smsEvent +
                ", gps=" + gps +
                ", lightSensor=" + lightSensor +
                ", batteryLevel=" + batteryLevel +
                ", accelerometerSession=" + accelerometerSession +
                ", gyroscopeSession=" + gyroscopeSession +
                '}';
    }

    /**
     * Getters return the stored object itself, not a copy, so changes made to it are seen here;
     * each returns null when its slot was never set.
     */
    public PostRequest getCallEvent() {
        return callEvent;
    }

    /**
     * Setters replace one slot and leave the others alone; passing null clears it.
     */
    public void setCallEvent(PostRequest callEvent) {
        this.callEvent = callEvent;
    }

    public com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.sms_event.PostRequest getSmsEvent() {
        return smsEvent;
    }

    public void setSmsEvent(com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.sms_event.PostRequest smsEvent) {
        this.smsEvent = smsEvent;
    }

    public com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gps_measurement.PostRequest getGps() {
        return gps;
    }

    public void setGps(com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gps_measurement.PostRequest gps) {
        this.gps = gps;
    }

    public com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.light_sensor.PostRequest getLightSensor() {
        return lightSensor;
    }

    public void setLightSensor(com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.light_sensor.PostRequest lightSensor) {
        this.lightSensor = lightSensor;
    }

    public com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.battery_level.PostRequest getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.battery_level.PostRequest batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.accelerometer_session.PostRequest getAccelerometerSession() {
        return accelerometerSession;
    }

    public void setAccelerometerSession(com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.accelerometer_session.PostRequest accelerometerSession) {
        this.accelerometerSession = accelerometerSession;
    }

    public com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gyroscope_session.PostRequest getGyroscopeSession() {
        return gyroscopeSession;
    }

    public void setGyroscopeSession(com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gyroscope_session.PostRequest gyroscopeSession) {
        this.gyroscopeSession = gyroscopeSession;
    }

    /**
     * Collects slots one at a time; a setter never called leaves its slot null, and when one is
     * called twice the last value wins.
     */
    public static final class Builder {
        private PostRequest callEvent;
        private com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.sms_event.PostRequest smsEvent;
        /**
         * Declared in a different order from the outer class's fields, which does no harm because
         * createLocalMeasurement passes each field by name in constructor order.
         */
        private com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.accelerometer_session.PostRequest accelerometerSession;
        private com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.battery_level.PostRequest batteryLevel;
        private com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gps_measurement.PostRequest gps;
        private com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gyroscope_session.PostRequest gyroscopeSession;
        private com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.light_sensor.PostRequest lightSensor;

        public Builder() {
        }

        /**
         * Each setter returns this for chaining: new
         * Builder().setGps(g).setBatteryLevel(b).createLocalMeasurement() gives a measurement with
         * only those two slots filled.
         */
        public Builder setCallEvent(PostRequest val) {
            callEvent = val;
            return this;
        }

        public Builder setSmsEvent(com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.sms_event.PostRequest val) {
            smsEvent = val;
            return this;
        }

        public Builder setGps(com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gps_measurement.PostRequest val) {
            gps = val;
            return this;
        }

        public Builder setLightSensor(com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.light_sensor.PostRequest val) {
            lightSensor = val;
            return this;
        }

        public Builder setBatteryLevel(com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.battery_level.PostRequest val) {
            batteryLevel = val;
            return this;
        }

        public Builder setAccelerometerSession(com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.accelerometer_session.PostRequest val) {
            accelerometerSession = val;
            return this;
        }

        public Builder setGyroscopeSession(com.brivitec.apilib.apis.mental_health.diagnostics.add_measurement.gyroscope_session.PostRequest val) {
            gyroscopeSession = val;
            return this;
        }

        /**
         * Each call makes a new LocalMeasurement from the current values, so one builder can yield
         * several instances that share the same request objects.
         */
        public LocalMeasurement createLocalMeasurement() {
            return new LocalMeasurement(callEvent, smsEvent, gps, lightSensor, batteryLevel, accelerometerSession, gyroscopeSession);
        }
    }
}
