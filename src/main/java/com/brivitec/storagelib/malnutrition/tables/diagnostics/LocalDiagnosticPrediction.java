package com.brivitec.storagelib.malnutrition.tables.diagnostics;

import java.util.List;

/**
 * Locally stored prediction. The local patient id is a primitive and never null, while the server
 * id is boxed and may be null.
 */
public class LocalDiagnosticPrediction {
    /**
     * Local and server ids of the patient.
     */
    private long localPatientId;
    private Long serverPatientId;

    /**
     * Time the prediction was generated.
     */
    private long createdOn;

    /**
     * Data type of the prediction.
     */
    private PredictionType type;

    public enum PredictionType{
        MANUAL_DIABETES_DIAGNOSTIC;
    }


    public static class ManualDiabetesDiagnostic {
        /**
         * List with ids of measurements that are referred by the prediction.
         */
        private List<Integer> localMeasurementIds;
        private List<Long> serverMeasurementIds;

        private String label;
    }
}
