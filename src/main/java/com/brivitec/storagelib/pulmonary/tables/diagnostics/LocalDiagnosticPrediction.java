/*
 * Holds a prediction computed on the device: its creation time, its type, the patient ids and a V1
 * feature map. It can be built with the constructor or with Builder. The patient ids are stored
 * but have no getters.
 */
package com.brivitec.storagelib.pulmonary.tables.diagnostics;

import java.util.HashMap;

public class LocalDiagnosticPrediction {

    /**
     * Epoch milliseconds; DiagnosticDbRowInfo formats it through GENERATED_ON_FMT.
     */
    private long createdOn;
    private PredictionType type;
    private long localPatientId;
    private Long serverPatientId;
    private V1Prediction v1Prediction;

    public long getCreatedOn() {
        return createdOn;
    }

    public PredictionType getType() {
        return type;
    }

    public V1Prediction getV1Prediction() {
        return v1Prediction;
    }

    public enum PredictionType {
        V1PREDICTION
    }

    public LocalDiagnosticPrediction(long createdOn, PredictionType type, long localPatientId, Long serverPatientId, V1Prediction v1Prediction) {
        this.createdOn = createdOn;
        this.type = type;
        this.localPatientId = localPatientId;
        this.serverPatientId = serverPatientId;
        this.v1Prediction = v1Prediction;
    }

    /**
     * Unset fields reach the constructor as 0 for createdOn and localPatientId, and as null for
     * the rest.
     */
    public static final class Builder {
        private long createdOn;
        private PredictionType type;
        private long localPatientId;
        private Long serverPatientId;
        private V1Prediction v1Prediction;

        public Builder() {
        }

        public Builder setCreatedOn(long createdOn) {
            this.createdOn = createdOn;
            return this;
        }

        public Builder setType(PredictionType type) {
            this.type = type;
            return this;
        }

        public Builder setLocalPatientId(long localPatientId) {
            this.localPatientId = localPatientId;
            return this;
        }

        public Builder setServerPatientId(Long serverPatientId) {
            this.serverPatientId = serverPatientId;
            return this;
        }

        public Builder setV1Prediction(V1Prediction v1Prediction) {
            this.v1Prediction = v1Prediction;
            return this;
        }

        public LocalDiagnosticPrediction createLocalDiagnosticPrediction() {
            return new LocalDiagnosticPrediction(createdOn, type, localPatientId, serverPatientId, v1Prediction);
        }
    }

    /**
     * Maps each feature name to its numeric value, keeping the given HashMap itself.
     */
    public static class V1Prediction {

        private HashMap<String, Double> features;

        public V1Prediction(HashMap<String, Double> features) {
            this.features = features;
        }

        public HashMap<String, Double> getFeatures() {
            return features;
        }
    }
}
