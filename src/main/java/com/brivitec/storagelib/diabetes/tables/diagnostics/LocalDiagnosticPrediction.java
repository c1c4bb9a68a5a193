/*
 * Shape of a locally made diagnostic prediction: creation time, type and patient ids, with a
 * nested shape that lists a manual diagnostic's measurements by local and server id.
 */
package com.brivitec.storagelib.diabetes.tables.diagnostics;

import java.util.List;

public class LocalDiagnosticPrediction {
    private long createdOn;
    private PredictionType type;

    private long localPatientId;
    private Long serverPatientId;

    public static enum PredictionType {
        MANUAL_DIABETES_DIAGNOSTIC
    }

    public static class ManualDiabetesDiagnostic {
        private String label;
        private List<Integer> localMeasurementIds;
        private List<Long> serverMeasurementIds;
    }
}
