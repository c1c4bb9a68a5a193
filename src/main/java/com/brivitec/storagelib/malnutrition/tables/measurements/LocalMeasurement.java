/*
 * Wraps the clinician MUAC PostRequest so that a measurement created on the device can be stored
 * as the local part of a measurement row. The nested Builder collects the request and passes it to
 * the constructor.
 */
package com.brivitec.storagelib.malnutrition.tables.measurements;

import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.muac_measurement.clinician.PostRequest;

public class LocalMeasurement {
    private PostRequest muacMeasurement;

    public LocalMeasurement(PostRequest muacMeasurement) {
        this.muacMeasurement = muacMeasurement;
    }

    public PostRequest getMuacMeasurement() {
        return muacMeasurement;
    }


    public static final class Builder {
        private PostRequest muacMeasurement;

        public Builder setMuacMeasurement(PostRequest val) {
            muacMeasurement = val;
            return this;
        }

        /**
         * If setMuacMeasurement was never called, the built object holds a null request.
         */
        public LocalMeasurement createLocalMeasurement() {
            return new LocalMeasurement(muacMeasurement);
        }

    }


}
