/*
 * Holds the body of a clinician iris scanner measurement upload: the user group and patient ids,
 * plus a measurement made of shared questionnaire Metadata and an IrisScanner record. Callers
 * assemble it with the nested builders, from an IrisScanner up through
 * DiagnosticMeasurement.Builder to PostRequest.Builder. Implementing AddMeasurementRequest lets it
 * be passed wherever that type is expected. The image field holds whatever the caller stored until
 * IrisScanner.prepareForUpload replaces it in place with the encoder's output.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.iris_scanner.clinician;

import com.google.gson.annotations.SerializedName;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.AddMeasurementRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;

/**
 * Reuses the Metadata class nested in the questionnaire package's PostRequest instead of defining
 * its own, so both requests share one metadata shape.
 */
public class PostRequest implements AddMeasurementRequest {

    /**
     * All three fields are boxed and may be null, because neither the constructor nor the setters
     * check them.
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

    /**
     * The constructor is private, so outside PostRequest an instance can come only from
     * DiagnosticMeasurement.Builder.
     */
    public static final class DiagnosticMeasurement {

        private Metadata metadata;
        private IrisScanner irisScanner;

        private DiagnosticMeasurement(Metadata metadata,
                                      IrisScanner irisScanner) {
            this.metadata = metadata;
            this.irisScanner = irisScanner;
        }

        public void setMetadata(Metadata metadata) {
            this.metadata = metadata;
        }

        public void setIrisScanner(IrisScanner irisScanner) {
            this.irisScanner = irisScanner;
        }

        public Metadata getMetadata() {
            return metadata;
        }

        public IrisScanner getIrisScanner() {
            return irisScanner;
        }

        @Override
        public String toString() {
            return "DiagnosticMeasurement{" +
                    "metadata=" + metadata +
                    ", irisScanner=" + irisScanner +
                    '}';
        }

        /**
         * Only irisImage is given an explicit serialized name, iris_img, through Gson's
         * SerializedName; label and clinicalLabel carry no annotation.
         */
        public static final class IrisScanner {
            @SerializedName("iris_img")
            private String irisImage;
            private String label;
            private String clinicalLabel;

            /**
             * clinicalLabel is not set here and stays null until setClinicalLabel is called.
             */
            public IrisScanner(String irisImage, String label) {
                this.irisImage = irisImage;
                this.label = label;
            }

            @Override
            public String toString() {
                return "IrisScanner{" +
                        "irisImage='" + irisImage + '\'' +
                        ", label='" + label + '\'' +
                        ", clinicalLabel='" + clinicalLabel + '\'' +
                        '}';
            }

            public void setIrisImage(String irisImage) {
                this.irisImage = irisImage;
            }

            public String getIrisImage() {
                return irisImage;
            }

            public String getLabel() {
                return label;
            }

            /**
             * Replaces irisImage with the result of ApiDispatcherUtils.encodeFileForServer applied
             * to its current value. A second call would feed the already converted value back into
             * the encoder.
             */
            public void prepareForUpload() {
                setIrisImage(ApiDispatcherUtils.encodeFileForServer(irisImage));
            }

            public String getClinicalLabel() {
                return clinicalLabel;
            }

            public void setClinicalLabel(String clinicalLabel) {
                this.clinicalLabel = clinicalLabel;
            }
        }

        /**
         * Any part left unset is passed to the constructor as null. The builder can be reused, and
         * each createDiagnosticMeasurement call returns a new instance holding the current values.
         */
        public static final class Builder {

            private Metadata metadata;
            private IrisScanner irisScanner;

            public PostRequest.DiagnosticMeasurement.Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public PostRequest.DiagnosticMeasurement.Builder setIrisScanner(IrisScanner irisScanner) {
                this.irisScanner = irisScanner;
                return this;
            }

            public PostRequest.DiagnosticMeasurement createDiagnosticMeasurement() {
                return new PostRequest.DiagnosticMeasurement(metadata, irisScanner);
            }
        }
    }

    /**
     * Follows the same pattern for the outer request: unset ids or an unset measurement become
     * null in the created PostRequest.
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
