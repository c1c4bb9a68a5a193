/*
 * Fields for a locally made diagnostic prediction: its kind, its creation time and the patient's
 * local and server ids, plus measurement ids and a label for manual diabetes diagnostics.
 */
package com.brivitec.storagelib.cardio.tables.diagnostics;

import java.util.List;

public class LocalDiagnosticPrediction {
    private PredictionType type;
    private long createdOn;

    private long localPatientId;
    private Long serverPatientId;

    public static class ManualDiabetesDiagnostic {
        private List<Long> serverMeasurementIds;
        private List<Integer> localMeasurementIds;
        private String label;
    }

    public enum PredictionType {
        MANUAL_DIABETES_DIAGNOSTIC
    }
}
