/*
 * Builds the body for a clinician's lung sound measurement: a user group id, a patient id and a
 * DiagnosticMeasurement. That measurement pairs Metadata, reused from the questionnaire request
 * type, with a LungSoundRecorder holding the recording fields and three clinical labels. Each
 * level has its own Builder whose create method passes every collected value, null where unset, to
 * a constructor. The constructors of the two nested classes are private, so their instances come
 * only from those builders. The recorder's prepareForUpload replaces wav, csv and imeta in place
 * with their encoded form.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.lsr.clinician;

import android.util.Log;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.AddMeasurementRequest;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;

/**
 * Implementing AddMeasurementRequest lets this body be passed wherever that questionnaire-package
 * interface is accepted.
 */
public class PostRequest implements AddMeasurementRequest{
    private Long usergroupId;
    private Long patientId;
    private DiagnosticMeasurement measurement;

    /**
     * The Builder below calls this with whatever it collected, so any of the three arguments may
     * be null.
     */
    public PostRequest(Long usergroupId, Long patientId, DiagnosticMeasurement measurement) {
        this.usergroupId = usergroupId;
        this.patientId = patientId;
        this.measurement = measurement;
    }

    /**
     * Unlike DiagnosticMeasurement, this outer object can still be changed through setters after
     * it has been built.
     */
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
        // Includes the measurement's own toString, which in turn includes the metadata and the
        // recorder.
        return "PostRequest{" +
                "usergroupId=" + usergroupId +
                ", patientId=" + patientId +
                ", measurement=" + measurement +
                '}';
    }

    /**
     * Both fields have getters but no setters, so the pairing is fixed once built, though the
     * recorder it holds stays mutable.
     */
    public final static class DiagnosticMeasurement {

        private Metadata metadata;
        private LungSoundRecorder lungSoundRecorder;

        /**
         * Private, so only DiagnosticMeasurement.Builder creates instances.
         */
        private DiagnosticMeasurement(
                final Metadata metadata,
                final LungSoundRecorder lungSoundRecorder
                ) {
            this.metadata = metadata;
            this.lungSoundRecorder = lungSoundRecorder;
        }

        public Metadata getMetadata() {
            return metadata;
        }

        public LungSoundRecorder getLungSoundRecorder() {
            return lungSoundRecorder;
        }

        @Override
        public String toString() {
            return "DiagnosticMeasurement{" +
                    "metadata=" + metadata +
                    ", lungSoundRecorder=" + lungSoundRecorder +
                    '}';
        }

        public final static class LungSoundRecorder {

            /**
             * Joins the three simple class names with '$', giving
             * "PostRequest$DiagnosticMeasurement$LungSoundRecorder" as the log tag.
             */
            private static final String TAG = PostRequest.class.getSimpleName() + "$" + DiagnosticMeasurement.class.getSimpleName() + "$" + LungSoundRecorder.class.getSimpleName();
            private String areaName;
            private String wav;
            private String csv;
            private String imeta;
            /**
             * Its getter and setter are named getVoiced and setVoiced, while the builder method is
             * setIsVoiced.
             */
            private Boolean isVoiced;
            private String coughClinicalLabel;
            private String voiceClinicalLabel;
            private String breathingClinicalLabel;

            /**
             * Private, so only LungSoundRecorder.Builder creates recorders; every argument is
             * stored as given, with no checks.
             */
            private LungSoundRecorder(
                    final String areaName,
                    final String wav,
                    final String csv,
                    final String imeta,
                    final Boolean isVoiced,
                    final String coughClinicalLabel,
                    final String voiceClinicalLabel,
                    final String breathingClinicalLabel
            ) {
                this.areaName = areaName;
                this.wav = wav;
                this.csv = csv;
                this.imeta = imeta;
                this.isVoiced = isVoiced;
                this.coughClinicalLabel = coughClinicalLabel;
                this.voiceClinicalLabel = voiceClinicalLabel;
                this.breathingClinicalLabel = breathingClinicalLabel;
            }

            public String getAreaName() {
                return areaName;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }

            public String getWav() {
                return wav;
            }

            public void setWav(String wav) {
                this.wav = wav;
            }

            public String getCsv() {
                return csv;
            }

            public void setCsv(String csv) {
                this.csv = csv;
            }

            public String getImeta() {
                return imeta;
            }

            public void setImeta(String imeta) {
                this.imeta = imeta;
            }

            public Boolean getVoiced() {
                return isVoiced;
            }

            public void setVoiced(Boolean isVoiced) {
                this.isVoiced = isVoiced;
            }

            public String getCoughClinicalLabel() {
                return coughClinicalLabel;
            }

            public void setCoughClinicalLabel(String coughClinicalLabel) {
                this.coughClinicalLabel = coughClinicalLabel;
            }

            public String getVoiceClinicalLabel() {
                return voiceClinicalLabel;
            }

            public void setVoiceClinicalLabel(String voiceClinicalLabel) {
                this.voiceClinicalLabel = voiceClinicalLabel;
            }

            public String getBreathingClinicalLabel() {
                return breathingClinicalLabel;
            }

            public void setBreathingClinicalLabel(String breathingClinicalLabel) {
                this.breathingClinicalLabel = breathingClinicalLabel;
            }

            /**
             * Logs the recorder before any change. It then replaces each of wav, csv and imeta
             * with what ApiDispatcherUtils.encodeFileForServer returns for its current value. A
             * second call feeds the already-replaced values back through the encoder.
             */
            public void prepareForUpload() {
                Log.v(TAG, "Now preping for update: " + this);
                this.wav = ApiDispatcherUtils.encodeFileForServer(this.wav);
                this.csv = ApiDispatcherUtils.encodeFileForServer(this.csv);
                this.imeta = ApiDispatcherUtils.encodeFileForServer(this.imeta);
            }


            /**
             * Collects the eight recorder fields; no setter is required, and any field left unset
             * reaches the recorder as null.
             */
            public final static class Builder {

                private String areaName;
                private String wav;
                private String csv;
                private String imeta;
                private Boolean isVoiced;
                private String coughClinicalLabel;
                private String voiceClinicalLabel;
                private String breathingClinicalLabel;

                public Builder setAreaName(String areaName) {
                    this.areaName = areaName;
                    return this;
                }

                public Builder setWav(String wav) {
                    this.wav = wav;
                    return this;
                }

                public Builder setCsv(String csv) {
                    this.csv = csv;
                    return this;
                }

                public Builder setImeta(String imeta) {
                    this.imeta = imeta;
                    return this;
                }

                public Builder setIsVoiced(Boolean isVoiced) {
                    this.isVoiced = isVoiced;
                    return this;
                }

                public Builder setCoughClinicalLabel(String coughClinicalLabel) {
                    this.coughClinicalLabel = coughClinicalLabel;
                    return this;
                }

                public Builder setVoiceClinicalLabel(String voiceClinicalLabel) {
                    this.voiceClinicalLabel = voiceClinicalLabel;
                    return this;
                }

                public Builder setBreathingClinicalLabel(String breathingClinicalLabel) {
                    this.breathingClinicalLabel = breathingClinicalLabel;
                    return this;
                }

                /**
                 * Each call makes a new recorder from the builder's current values. One builder
                 * can therefore yield several recorders, and later setter calls do not change
                 * recorders already created.
                 */
                public LungSoundRecorder createLungSoundRecorder() {
                    return new LungSoundRecorder(
                            areaName, wav, csv, imeta, isVoiced, coughClinicalLabel,
                            voiceClinicalLabel, breathingClinicalLabel);
                }
            }
        }

        /**
         * Collects the two parts of a measurement; either may be left unset.
         */
        public final static class Builder {

            private Metadata metadata;
            private LungSoundRecorder lungSoundRecorder;

            public Builder setMetadata(final Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public Builder setLungSoundRecorder(final LungSoundRecorder lungSoundRecorder) {
                this.lungSoundRecorder = lungSoundRecorder;
                return this;
            }

            /**
             * Neither part is checked, so a measurement built without setMetadata or
             * setLungSoundRecorder carries null there.
             */
            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(metadata, lungSoundRecorder);
            }
        }
    }


    /**
     * Top-level builder for the request. Unlike the nested builders it is not final, and it calls
     * the public constructor.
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
         * Passes the three collected values through unchanged; nothing here checks that the ids or
         * the measurement were set.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(
                    usergroupId,
                    patientId,
                    measurement
            );
        }
    }
}
