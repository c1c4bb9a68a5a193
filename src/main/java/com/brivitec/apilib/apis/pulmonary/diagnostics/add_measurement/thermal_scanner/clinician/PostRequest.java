/*
 * Holds the body of a thermal scanner measurement post: the user group and patient ids plus a
 * measurement that pairs the shared questionnaire Metadata with one ThermalScanner record. Nested
 * builders assemble the parts from the inside out: ThermalScanner first, then
 * DiagnosticMeasurement, then PostRequest. ThermalScanner.prepareForUpload rewrites its image and
 * CSV fields in place through ApiDispatcherUtils.encodeFileForServer. The request carries whatever
 * those fields hold when it is sent, so that call has to come first for the converted values to go
 * out. All classes here are mutable through setters, and toString walks the whole nesting for
 * logging.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.thermal_scanner.clinician;

import android.util.Log;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.AddMeasurementRequest;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;

/**
 * Implements AddMeasurementRequest, the contract type from the questionnaire package, so it can be
 * passed wherever that type is expected.
 */
public class PostRequest implements AddMeasurementRequest {

    /**
     * The ids are boxed Long, so an id never given to the Builder stays null rather than becoming
     * 0.
     */
    private Long usergroupId;
    private Long patientId;

    private DiagnosticMeasurement measurement;

    public PostRequest(Long usergroupId, Long patientId, DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.patientId = patientId;
        this.measurement = measurement;
    }

    public void setUsergroupId(Long usergroupId) {
        this.usergroupId = usergroupId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    public void setMeasurement(DiagnosticMeasurement measurement) {
        this.measurement = measurement;
    }

    public Long getUsergroupId() {
        return usergroupId;
    }

    public Long getPatientId() {
        return patientId;
    }

    public DiagnosticMeasurement getMeasurement() {
        return measurement;
    }

    @Override
    public String toString() {
        return "PostRequest{" +
                "usergroupId=" + usergroupId +
                ", patientId=" + patientId +
                ", measurement=" + measurement +
                '}';
    }

    public static final class DiagnosticMeasurement {
        /**
         * The following is the JSON format about it:
         * {
         * 'usergroup_id': 28,
         * 'patient_id': 308,
         * 'measurement': {
         * 'metadata': measurements_metadata,
         * 'thermal_scanner': thermal_scanner
         * }
         * }
         * Since the only parameters that differ is the thermal_scanner array
         * we add that one into this diagnostic measurement.
         *
         * @see com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata
         * @see com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.thermal_scanner.clinician.PostRequest.DiagnosticMeasurement.ThermalScanner
         */
        private Metadata metadata;
        private ThermalScanner thermalScanner;

        /**
         * Private, so code outside PostRequest can only get an instance through
         * DiagnosticMeasurement.Builder.
         */
        private DiagnosticMeasurement(Metadata metadata, ThermalScanner thermalScanner) {
            this.metadata = metadata;
            this.thermalScanner = thermalScanner;
        }

        public void setMetadata(Metadata metadata) {
            this.metadata = metadata;
        }

        public void setThermalScanner(ThermalScanner thermalScanner) {
            this.thermalScanner = thermalScanner;
        }

        public Metadata getMetadata() {
            return metadata;
        }

        public ThermalScanner getThermalScanner() {
            return thermalScanner;
        }


        @Override
        public String toString() {
            return "DiagnosticMeasurement{" +
                    "metadata=" + metadata +
                    ", thermalScanner=" + thermalScanner +
                    '}';
        }

        public static final class ThermalScanner {
            /**
             * A fixed string is used because getSimpleName on this nested class would give only
             * ThermalScanner.
             */
            private final static String TAG = "PostRequest$DiagnosticMeasurement$ThermalScanner";

            /**
             * The following is the JSON format about it:
             * {
             * 'filter_number': 2,
             * 'thermal_img': thermal_image_str,
             * 'thermal_csv': thermal_csv_str,
             * 'thermal_settings': thermal_settings_str
             * }
             */
            private int filterNumber;
            /* Either the path or a base64 encoded String of the data */
            private String thermalImg, thermalCsv, thermalSettings, clinicalLabel;

            /**
             * Leaves filterNumber at 0 and every string field null until the setters are called.
             */
            public ThermalScanner() {
            }

            public String getThermalImg() {
                return thermalImg;
            }

            public int getFilterNumber() {
                return filterNumber;
            }

            public String getThermalCsv() {
                return thermalCsv;
            }

            public String getThermalSettings() {
                return thermalSettings;
            }

            /**
             * Takes no clinicalLabel; that field stays null until setClinicalLabel is called.
             */
            public ThermalScanner(int filterNumber, String thermalImg, String thermalCsv, String thermalSettings) {
                this.filterNumber = filterNumber;
                this.thermalImg = thermalImg;
                this.thermalCsv = thermalCsv;
                this.thermalSettings = thermalSettings;
            }

            public void setFilterNumber(int filterNumber) {
                this.filterNumber = filterNumber;
            }

            public void setThermalImg(String thermalImg) {
                this.thermalImg = thermalImg;
            }

            public void setThermalCsv(String thermalCsv) {
                this.thermalCsv = thermalCsv;
            }

            public void setThermalSettings(String thermalSettings) {
                this.thermalSettings = thermalSettings;
            }

            public void setClinicalLabel(String clinicalLabel) {
                this.clinicalLabel = clinicalLabel;
            }

            public String getClinicalLabel() {
                return clinicalLabel;
            }

            @Override
            public String toString() {
                return "ThermalScanner{" +
                        "filterNumber=" + filterNumber +
                        ", thermalImg='" + thermalImg + '\'' +
                        ", thermalCsv='" + thermalCsv + '\'' +
                        ", thermalSettings='" + thermalSettings + '\'' +
                        ", clinicalLabel='" + clinicalLabel + '\'' +
                        '}';
            }

            /**
             * Only thermalImg and thermalCsv go through encodeFileForServer; thermalSettings,
             * clinicalLabel and filterNumber are left as they are. The fields are replaced in
             * place, so a second call feeds the values returned by the first call back into the
             * encoder.
             */
            public void prepareForUpload() {
                Log.v(TAG, "Now prepping for update: " + this);
                // The image is encoded into a local first and only assigned after the CSV has been
                // converted and set.
                String thermalImgTemp = ApiDispatcherUtils.encodeFileForServer(thermalImg);
                setThermalCsv(ApiDispatcherUtils.encodeFileForServer(thermalCsv));
                setThermalImg(thermalImgTemp);
                // Logging the whole object again puts the before and after values side by side in
                // the log.
                Log.v(TAG, "Conversion completed:" + this);
            }

            /**
             * Has no clinicalLabel setter. If setFilterNumber is never called, filterNumber
             * reaches the ThermalScanner as 0.
             */
            public static final class Builder {
                private int filterNumber;
                private String thermalImg, thermalCsv, thermalSettings;

                public Builder() {
                }

                public Builder setFilterNumber(int filterNumber) {
                    this.filterNumber = filterNumber;
                    return this;
                }

                public Builder setThermalImg(String thermalImg) {
                    this.thermalImg = thermalImg;
                    return this;
                }

                public Builder setThermalCsv(String thermalCsv) {
                    this.thermalCsv = thermalCsv;
                    return this;
                }

                public Builder setThermalSettings(String thermalSettings) {
                    this.thermalSettings = thermalSettings;
                    return this;
                }

                /**
                 * Each call returns a new ThermalScanner built from the current builder state, so
                 * one builder can produce several records.
                 */
                public ThermalScanner createThermalScanner() {
                    return new ThermalScanner(filterNumber, thermalImg, thermalCsv, thermalSettings);
                }
            }
        }

        /**
         * Nothing is checked here: a metadata or scanner that was never set reaches the
         * DiagnosticMeasurement as null.
         */
        public static final class Builder {
            private Metadata metadata;
            private ThermalScanner thermalScanner;

            public Builder() {
            }

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public Builder setThermalScanner(ThermalScanner thermalScanner) {
                this.thermalScanner = thermalScanner;
                return this;
            }

            /**
             * This builder is the only route to the private constructor from outside PostRequest.
             */
            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(metadata, thermalScanner);
            }
        }

    }

    /**
     * Values that are never set become null fields in the request, because createPostRequest does
     * no validation.
     */
    public static class Builder {
        private Long usergroupId;
        private Long patientId;
        private DiagnosticMeasurement measurement;

        public Builder setUsergroupId(Long usergroupId) {
            this.usergroupId = usergroupId;
            return this;
        }

        public Builder setPatientId(Long patientId) {
            this.patientId = patientId;
            return this;
        }

        public Builder setMeasurement(DiagnosticMeasurement measurement) {
            this.measurement = measurement;
            return this;
        }

        /**
         * Each call returns a new PostRequest that refers to the same measurement object, so a
         * later change to that measurement shows up in every request built from it.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(usergroupId, patientId, measurement);
        }
    }
}
