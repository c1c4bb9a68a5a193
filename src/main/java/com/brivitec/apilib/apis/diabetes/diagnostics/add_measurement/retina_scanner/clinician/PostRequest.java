/*
 * Builds the body of a clinician request that adds a retina scanner measurement for a patient
 * within a user group. PostRequest holds the two ids and a DiagnosticMeasurement, which pairs
 * session Metadata with a RetinaScanner reading. Both levels can be assembled step by step with
 * their nested Builders. Calling prepareForUpload on the RetinaScanner swaps its image field for
 * what encodeFileForServer returns for it. None of the classes checks its input, so any part left
 * unset is sent as null.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.retina_scanner.clinician;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.AddMeasurementRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;

import java.util.List;

/**
 * Add Diagnosis Client Request carrying a retina scanner measurement
 *
 */
public class PostRequest implements AddMeasurementRequest {

    private Long usergroupId;
    private Long patientId;
    private DiagnosticMeasurement measurement;

    /**
     * Stores the references as given; neither id nor the measurement is checked for null.
     */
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
     * Builder class to facilitate incremental building of the request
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
         * Builds from whatever was set; if a setter was never called, its field is null in the
         * request.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(usergroupId, patientId, measurement);
        }
    }

    /**
     * inner class that models a measurement taken by the retina scanner.
     * The {@link DiagnosticMeasurement} class combines a set of metadata with a measurement.
     */
    public static final class DiagnosticMeasurement {

        private Metadata metadata;
        private RetinaScanner retinaScanner;

        /**
         * Private, so outside code can create instances only through
         * DiagnosticMeasurement.Builder.
         */
        private DiagnosticMeasurement(Metadata metadata, RetinaScanner retinaScanner) {
            this.metadata = metadata;
            this.retinaScanner =retinaScanner;
        }

        public void setMetadata(Metadata metadata) { this.metadata = metadata;}
        public void setRetinaScanner(RetinaScanner retinaScanner) {
            this.retinaScanner = retinaScanner;
        }
        public Metadata getMetadata() { return metadata; }
        public RetinaScanner getRetinaScanner() { return retinaScanner; }

        @Override
        public String toString() {
            return "DiagnosticMeasurement{" +
                    "metadata=" + metadata +
                    ", retinaScanner=" + retinaScanner +
                    '}';
        }

        /**
         * Builder class for the {@link DiagnosticMeasurement} wrapper class, enabling incremental building using
         * {@code setMetadata()} and {@code setRetinaScanner()}
         */
        public static final class Builder {
            private Metadata metadata;
            private RetinaScanner retinaScanner;

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public Builder setRetinaScanner(RetinaScanner retinaScanner) {
                this.retinaScanner = retinaScanner;
                return this;
            }

            /**
             * Like the outer builder, it performs no checks, so a missing Metadata or
             * RetinaScanner becomes null.
             */
            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(metadata, retinaScanner);
            }
        }

        /**
         * Inner class that models the retina scanner measurement: the image, its label and
         * the clinical labels
         */
        public static final class RetinaScanner {

            private String retinaImg;
            private String label;
            /**
             * A list, so one image can carry several clinical labels; the list reference is
             * stored, not copied, so later changes the caller makes to it show up here.
             */
            private List<String> clinicalLabel;

            public RetinaScanner(String retinaImg, String label, List<String> clinicalLabel) {
                this.retinaImg = retinaImg;
                this.label = label;
                this.clinicalLabel = clinicalLabel;
            }

            /**
             * Convenience form that leaves clinicalLabel null rather than an empty list.
             */
            public RetinaScanner(String retinaImg, String label) {
                this(retinaImg, label, null);
            }

            @Override
            public String toString() {
                return "RetinaScanner{" +
                        "retinaImg='" + retinaImg + '\'' +
                        ", label='" + label + '\'' +
                        ", clinicalLabel=" + clinicalLabel +
                        '}';
            }

            public void setRetinaImg(String retinaImg) { this.retinaImg = retinaImg; }
            public String getRetinaImg() { return retinaImg; }
            public String getLabel() { return label; }

            /**
             * Overwrites retinaImg with the result of encodeFileForServer applied to its current
             * value. A second call feeds the already replaced value back through the encoder, so
             * it should run only once per scanner object.
             */
            public void prepareForUpload() {
                setRetinaImg(ApiDispatcherUtils.encodeFileForServer(retinaImg));
            }

            public void setLabel(String label)
            { this.label = label; }

            /**
             * Replaces the whole list; passing null clears it to the same state the two-argument
             * constructor leaves.
             */
            public void setClinicalLabel (List<String> clinicalLabel) {
                this.clinicalLabel = clinicalLabel;
            }

            public List<String> getClinicalLabel() { return clinicalLabel; }
        }

    }
}
