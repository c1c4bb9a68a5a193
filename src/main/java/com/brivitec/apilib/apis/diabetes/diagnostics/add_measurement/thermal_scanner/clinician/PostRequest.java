/*
 * Holds the body of a clinician thermal scan upload: the user group and patient ids, plus a
 * measurement that pairs shared metadata with the scanner readings. Each level has a Builder, and
 * none of them checks for missing fields, so unset ids, metadata or scanner stay null and an unset
 * filterNumber stays 0. Building does not run prepareForUpload; the caller must run it on the
 * ThermalScanner to swap the image and CSV fields for the strings returned by
 * ApiDispatcherUtils.encodeFileForServer. The finished PostRequest is what
 * ClinicianAddThermalScannerMeasurementApi.callApi takes.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.thermal_scanner.clinician;

import android.util.Log;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.AddMeasurementRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;

public class PostRequest implements AddMeasurementRequest {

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
        return "PostRequest{" + "usergroupId=" + usergroupId + ", patientId=" + patientId + ", measurement=" + measurement + '}';
    }

    /**
     * The constructor is private, so outside this class an instance comes only from
     * DiagnosticMeasurement.Builder; the setters can still replace either part afterwards.
     */
    public static final class DiagnosticMeasurement {
        /**
         * Metadata is the type declared in the questionnaire clinician request, so both kinds of
         * measurement share one metadata shape.
         */
        private Metadata metadata;

        private ThermalScanner thermalScanner;

        private DiagnosticMeasurement(Metadata metadata, ThermalScanner thermalScanner) {
            this.metadata = metadata;
            this.thermalScanner = thermalScanner;
        }

        public void setMetadata(Metadata metadata) {
            this.metadata = metadata;
        }

        public void setThermalScanner(ThermalScanner report) {
            this.thermalScanner = report;
        }

        public Metadata getMetadata() {
            return metadata;
        }

        public ThermalScanner getThermalScanner() {
            return thermalScanner;
        }

        @Override
        public String toString() {
            return "DiagnosticMeasurement{" + "metadata=" + metadata + ", thermalScanner=" + thermalScanner + '}';
        }

        /**
         * Holds one scan's readings. thermalImg and thermalCsv hold whatever the caller supplied
         * until prepareForUpload replaces them.
         */
        public static final class ThermalScanner {
            private static final String TAG = "ThermalScanner-Req";
            /**
             * A primitive int, so it is never null; the no-argument constructor and an unset
             * Builder both leave it at 0.
             */
            private int filterNumber;
            private String thermalImg;
            private String thermalCsv;
            private String thermalSettings;
            private String clinicalLabel;


            public ThermalScanner() {
            }

            /**
             * Delegates with a null clinicalLabel, so a scan made this way carries no label until
             * setClinicalLabel is called.
             */
            public ThermalScanner(int filterNumber, String thermalImg, String thermalCsv, String thermalSettings) {
                this(filterNumber,thermalImg,thermalCsv,thermalSettings,null);
            }

            public ThermalScanner(int filterNumber, String thermalImg, String thermalCsv, String thermalSettings , String clinicalLabel) {
                this.filterNumber = filterNumber;
                this.thermalImg = thermalImg;
                this.thermalCsv = thermalCsv;
                this.thermalSettings = thermalSettings;
                this.clinicalLabel = clinicalLabel;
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

            public void setFilterNumber(int filterNumber) {
                this.filterNumber = filterNumber;
            }

            public void setThermalImg(String thermalImg) {
                this.thermalImg = thermalImg;
            }

            public void setThermalCsv(String thermalCsv) {
                this.thermalCsv = thermalCsv;
            }

            public String getClinicalLabel() {
                return clinicalLabel;
            }

            public void setClinicalLabel(String clinicalLabel) {
                this.clinicalLabel = clinicalLabel;
            }

            public void setThermalSettings(String thermalSettings) {
                this.thermalSettings = thermalSettings;
            }
            @Override
            public String toString() {
                // Prints every field in full, so after prepareForUpload the log lines contain the
                // whole returned image and CSV strings.
                return "ThermalScanner{" + "filterNumber=" + filterNumber + ", thermalImg='" + thermalImg + '\'' + ", thermalCsv='" + thermalCsv + '\'' + ", thermalSettings='" + thermalSettings + '\'' + ", clinicalLabel='" + clinicalLabel + '\'' + '}';
            }

            /**
             * Fields start at 0 and null. createThermalScanner copies whatever was set and can be
             * called again to get another scanner with the same values.
             */
            public static final class Builder {
                private int filterNumber;
                private String thermalImg;
                private String thermalCsv;
                private String thermalSettings;
                private String clinicalLabel;
                public Builder setFilterNumber(int filterNumber) {
                    this.filterNumber = filterNumber;
                    return this;
                }
                public Builder setThermalImg(String thermalImage) {
                    this.thermalImg = thermalImage;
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

                public Builder setClinicalLabel(String clinicalLabel) {
                    this.clinicalLabel = clinicalLabel;
                    return this;
                }

                public ThermalScanner createThermalScanner() {
                    return new ThermalScanner(filterNumber, thermalImg, thermalCsv, thermalSettings, clinicalLabel);
                }

            }

            /**
             * Converts in place: the image and CSV fields are passed to encodeFileForServer and
             * overwritten with its results, while filterNumber, thermalSettings and clinicalLabel
             * stay as they are. A second call would feed the already returned strings back in, so
             * run it once per scanner.
             */
            public void prepareForUpload() {
                Log.v(TAG, "Now prepping for update: " + this);

                // Both results are computed before either field is set, so if the second call
                // throws, neither field has changed yet.
                String encodedImage = ApiDispatcherUtils.encodeFileForServer(thermalImg);
                String encodedCsv = ApiDispatcherUtils.encodeFileForServer(thermalCsv);

                this.setThermalCsv(encodedCsv);
                this.setThermalImg(encodedImage);

                Log.v(TAG, "Conversion completed:" + this);
            }
        }

        /**
         * Any part left unset reaches the private constructor as null.
         */
        public static final class Builder {
            private Metadata metadata;
            private ThermalScanner thermalScanner;

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public Builder setThermalScanner(ThermalScanner thermalScanner) {
                this.thermalScanner = thermalScanner;
                return this;
            }

            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(metadata, thermalScanner);
            }
        }
    }


    /**
     * Passes the ids and the measurement straight to the constructor. The ids are boxed Long, so
     * an unset id stays null rather than 0.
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

        public PostRequest createPostRequest() {
            return new PostRequest(usergroupId, patientId, measurement);
        }
    }


}
