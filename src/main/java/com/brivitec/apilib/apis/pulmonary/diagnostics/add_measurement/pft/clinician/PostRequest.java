/*
 * Holds the body of a clinician request that adds a pulmonary function test: a user group id, a
 * patient id, and a measurement made of shared questionnaire metadata plus a reading with nineteen
 * optional Float values. The outer request and the measurement each have a chained Builder whose
 * create method passes its fields straight to the public constructor without checks, so unset
 * fields stay null. The test reading has no Builder and no constructor arguments: it starts with
 * every value null and is filled one setter at a time. The outer request and the reading can be
 * changed after they are built, but the measurement cannot.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pft.clinician;

import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.AddMeasurementRequest;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement.Metadata;

public class PostRequest implements AddMeasurementRequest {
    private Long usergroupId;
    private Long patientId;
    private DiagnosticMeasurement measurement;

    /**
     * Stores the three values exactly as given. Null ids and a null measurement are accepted.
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
    /**
     * Relies on the nested toString methods, so the printed text includes every reading value and
     * the metadata's own text.
     */
    @Override
    public String toString() {
        return "PostRequest{" +
                "usergroupId=" + usergroupId +
                ", patientId=" + patientId +
                ", measurement=" + measurement +
                '}';
    }
    /**
     * Has no setters, so its metadata and test reading are fixed once it is constructed.
     */
    public static final class DiagnosticMeasurement {
        private Metadata metadata;
        private PulmonaryFunctionTestRequest pulmonaryFunctionTest;
        /**
         * Public, so making it directly gives the same result as going through its Builder.
         */
        public DiagnosticMeasurement(Metadata metadata, PulmonaryFunctionTestRequest pft) {
            this.metadata = metadata;
            this.pulmonaryFunctionTest = pft;
        }
        public Metadata getMetadata() {
            return metadata;
        }
        public PulmonaryFunctionTestRequest getPulmonaryFunctionTest() {
            return pulmonaryFunctionTest;
        }
        @Override
        public String toString() {
            return "DiagnosticMeasurement{" +
                    "metadata=" + metadata +
                    ", pulmonaryFunctionTest=" + pulmonaryFunctionTest +
                    '}';
        }
        /**
         * Every field is optional, and a new instance has all nineteen set to null. A caller fills
         * only the values measured: for example, setForcedVitalCap(4.2f) and setForcedExpVol(3.4f)
         * on a new instance leave the other seventeen null.
         */
        public static final class PulmonaryFunctionTestRequest implements PftIFace {
            private Float forcedVitalCap;
            private Float forcedExpVol;
            /**
             * Nothing here computes fevToFvc from forcedExpVol and forcedVitalCap. It holds only
             * what its own setter was given.
             */
            private Float fevToFvc;
            private Float peakExpFlow;
            private Float maxMidExpFlow;

            private Float totLungCapSb;
            /**
             * rvToTlcDlco and rvToTlcBb further down are separate fields with separate setters, so
             * setting one leaves the other unchanged.
             */
            private Float rvToTlcDlco;
            private Float dlcoSingleBreath;
            private Float dlcoHemoglobin;
            private Float kco;

            /**
             * The three resistance values and the reactance value are independent fields, and no
             * relation between them is checked.
             */
            private Float resistance5hz;
            private Float resistance10hz;
            private Float resistance20hz;
            private Float reactance5hz;

            private Float sgTotal;
            private Float sgHalf;

            /**
             * totalLungCap is a separate field from totLungCapSb above. Each has its own setter,
             * and neither value is copied into the other.
             */
            private Float totalLungCap;

            private Float workOfBreathing;
            private Float rvToTlcBb;

            public Float getForcedVitalCap() {
                return forcedVitalCap;
            }

            public void setForcedVitalCap(Float forcedVitalCap) {
                this.forcedVitalCap = forcedVitalCap;
            }

            public Float getForcedExpVol() {
                return forcedExpVol;
            }

            public void setForcedExpVol(Float forcedExpVol) {
                this.forcedExpVol = forcedExpVol;
            }

            public Float getFevToFvc() {
                return fevToFvc;
            }

            public void setFevToFvc(Float fevToFvc) {
                this.fevToFvc = fevToFvc;
            }

            public Float getPeakExpFlow() {
                return peakExpFlow;
            }

            public void setPeakExpFlow(Float peakExpFlow) {
                this.peakExpFlow = peakExpFlow;
            }

            public Float getMaxMidExpFlow() {
                return maxMidExpFlow;
            }

            public void setMaxMidExpFlow(Float maxMidExpFlow) {
                this.maxMidExpFlow = maxMidExpFlow;
            }

            public Float getTotLungCapSb() {
                return totLungCapSb;
            }

            public void setTotLungCapSb(Float totLungCapSb) {
                this.totLungCapSb = totLungCapSb;
            }

            public Float getRvToTlcDlco() {
                return rvToTlcDlco;
            }

            public void setRvToTlcDlco(Float rvToTlcDlco) {
                this.rvToTlcDlco = rvToTlcDlco;
            }

            public Float getDlcoSingleBreath() {
                return dlcoSingleBreath;
            }

            public void setDlcoSingleBreath(Float dlcoSingleBreath) {
                this.dlcoSingleBreath = dlcoSingleBreath;
            }

            public Float getDlcoHemoglobin() {
                return dlcoHemoglobin;
            }

            public void setDlcoHemoglobin(Float dlcoHemoglobin) {
                this.dlcoHemoglobin = dlcoHemoglobin;
            }

            public Float getKco() {
                return kco;
            }

            public void setKco(Float kco) {
                this.kco = kco;
            }

            public Float getResistance5hz() {
                return resistance5hz;
            }

            public void setResistance5hz(Float resistance5hz) {
                this.resistance5hz = resistance5hz;
            }

            public Float getResistance10hz() {
                return resistance10hz;
            }

            public void setResistance10hz(Float resistance10hz) {
                this.resistance10hz = resistance10hz;
            }

            public Float getResistance20hz() {
                return resistance20hz;
            }

            public void setResistance20hz(Float resistance20hz) {
                this.resistance20hz = resistance20hz;
            }

            public Float getReactance5hz() {
                return reactance5hz;
            }

            public void setReactance5hz(Float reactance5hz) {
                this.reactance5hz = reactance5hz;
            }

            public Float getSgTotal() {
                return sgTotal;
            }

            public void setSgTotal(Float sgTotal) {
                this.sgTotal = sgTotal;
            }

            public Float getSgHalf() {
                return sgHalf;
            }

            public void setSgHalf(Float sgHalf) {
                this.sgHalf = sgHalf;
            }

            public Float getTotalLungCap() {
                return totalLungCap;
            }

            public void setTotalLungCap(Float totalLungCap) {
                this.totalLungCap = totalLungCap;
            }

            public Float getWorkOfBreathing() {
                return workOfBreathing;
            }

            public void setWorkOfBreathing(Float workOfBreathing) {
                this.workOfBreathing = workOfBreathing;
            }

            public Float getRvToTlcBb() {
                return rvToTlcBb;
            }

            public void setRvToTlcBb(Float rvToTlcBb) {
                this.rvToTlcBb = rvToTlcBb;
            }

            /**
             * Lists all nineteen values in field order and prints null for any value never set.
             */
            @Override
            public String toString() {
                return "PulmonaryFunctionTestRequest{" +
                        "forcedVitalCap=" + forcedVitalCap +
                        ", forcedExpVol=" + forcedExpVol +
                        ", fevToFvc=" + fevToFvc +
                        ", peakExpFlow=" + peakExpFlow +
                        ", maxMidExpFlow=" + maxMidExpFlow +
                        ", totLungCapSb=" + totLungCapSb +
                        ", rvToTlcDlco=" + rvToTlcDlco +
                        ", dlcoSingleBreath=" + dlcoSingleBreath +
                        ", dlcoHemoglobin=" + dlcoHemoglobin +
                        ", kco=" + kco +
                        ", resistance5hz=" + resistance5hz +
                        ", resistance10hz=" + resistance10hz +
                        ", resistance20hz=" + resistance20hz +
                        ", reactance5hz=" + reactance5hz +
                        ", sgTotal=" + sgTotal +
                        ", sgHalf=" + sgHalf +
                        ", totalLungCap=" + totalLungCap +
                        ", workOfBreathing=" + workOfBreathing +
                        ", rvToTlcBb=" + rvToTlcBb +
                        '}';
            }
        }
        /**
         * Stores the reading given to setPulmonaryFunctionTest by reference. Values set on that
         * reading after create still show through the built measurement.
         */
        public static final class Builder {
            private Metadata metadata;
            private PulmonaryFunctionTestRequest pulmonaryFunctionTest;

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }
            public Builder setPulmonaryFunctionTest(PulmonaryFunctionTestRequest ftt) {
                this.pulmonaryFunctionTest = ftt;
                return this;
            }
            public DiagnosticMeasurement createDiagnosticMeasurement() {
                return new DiagnosticMeasurement(
                        metadata,
                        pulmonaryFunctionTest);
            }
        }
    }

    /**
     * Each chained setter stores one value and returns this Builder. For example,
     * setPatientId(7L).setMeasurement(m).createPostRequest() gives a request with that patient and
     * measurement and a null user group id.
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
         * Each call makes a new request from the Builder's current values. One Builder can
         * therefore produce several requests that share the same measurement object.
         */
        public PostRequest createPostRequest() {
            return new PostRequest(
                    usergroupId,
                    patientId,
                    measurement);
        }
    }
}
