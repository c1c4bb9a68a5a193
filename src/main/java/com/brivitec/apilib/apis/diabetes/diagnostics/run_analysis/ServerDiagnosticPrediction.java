/*
 * Holds one analysis result from the server: an id, the measurement ids it covers, a risk value, a
 * raw creation timestamp, an error message and a list of iris scanner results. Only getters exist,
 * so instances are filled from outside; this class is handed to the dispatcher as the response
 * type. getCreatedOn turns the raw timestamp into a short display string through
 * ApiDispatcherUtils and the shared formatter, and getDescription supplies a fixed label. Each
 * nested ServerIrisScannerResult carries twenty-four zone values for a single measurement.
 */
package com.brivitec.apilib.apis.diabetes.diagnostics.run_analysis;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ServerResource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ServerDiagnosticPrediction implements ServerResource {
    public static final SimpleDateFormat RECORDED_ON_FMT =
        new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.UK);

    Long identity;
    List<Long> measurements;
    /**
     * Kept as the string received, with no numeric parsing here.
     */
    String diabetesRisk;
    String createdTime;
    /**
     * The getters return these exactly as stored, including null; none of them has a default.
     */
    String error;
    List<ServerIrisScannerResult> irisScannerResults;

    @Override
    public Long getIdentity() {
        return identity;
    }

    public List<Long> getMeasurements() {
        return measurements;
    }

    public String getDiabetesRisk(){
        return diabetesRisk;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getError() {
        return error;
    }

    public List<ServerIrisScannerResult> getIrisScannerResults() {
        return irisScannerResults;
    }

    /**
     * Both failure cases return an empty string rather than null, so callers can display the
     * result directly. A null createdTime never reaches the parser, and a timestamp the parser
     * returns null for also yields an empty string. Otherwise the Date is formatted as yyyy-MM-dd
     * HH:mm, which drops the seconds.
     */
    public String getCreatedOn() {
        if (this.getCreatedTime() == null) return "";
        Date recordedOn = ApiDispatcherUtils.parseServerDate(this.getCreatedTime());
        if (recordedOn == null) return "";
        // SimpleDateFormat formats in the JVM default time zone, so the displayed hour depends on
        // the device's zone setting.
        return RECORDED_ON_FMT.format(recordedOn);
    }

    /**
     * Constant label that does not depend on any field.
     */
    public String getDescription() {
        return "Iris Diagnostic Result";
    }

    /**
     * Zone values are boxed Doubles, so a zone with no value stays null, and unboxing it into a
     * double throws NullPointerException.
     */
    public static class ServerIrisScannerResult implements ServerResource {
        Long identity;
        /**
         * A single measurement id, unlike the parent's list.
         */
        Long measurement;
        Double zone_1;
        Double zone_2;
        Double zone_3;
        Double zone_4;
        Double zone_5;
        Double zone_6;
        Double zone_7;
        Double zone_8;
        Double zone_9;
        Double zone_10;
        Double zone_11;
        Double zone_12;
        Double zone_13;
        Double zone_14;
        Double zone_15;
        Double zone_16;
        Double zone_17;
        Double zone_18;
        Double zone_19;
        Double zone_20;
        Double zone_21;
        Double zone_22;
        Double zone_23;
        Double zone_24;

        @Override
        public Long getIdentity() {
            return identity;
        }

        public Long getMeasurement() {
            return measurement;
        }

        public Double getZone_1() {
            return zone_1;
        }

        public Double getZone_2() {
            return zone_2;
        }

        public Double getZone_3() {
            return zone_3;
        }

        public Double getZone_4() {
            return zone_4;
        }

        public Double getZone_5() {
            return zone_5;
        }

        public Double getZone_6() {
            return zone_6;
        }

        public Double getZone_7() {
            return zone_7;
        }

        public Double getZone_8() {
            return zone_8;
        }

        public Double getZone_9() {
            return zone_9;
        }

        public Double getZone_10() {
            return zone_10;
        }

        public Double getZone_11() {
            return zone_11;
        }

        public Double getZone_12() {
            return zone_12;
        }

        public Double getZone_13() {
            return zone_13;
        }

        public Double getZone_14() {
            return zone_14;
        }

        public Double getZone_15() {
            return zone_15;
        }

        public Double getZone_16() {
            return zone_16;
        }

        public Double getZone_17() {
            return zone_17;
        }

        public Double getZone_18() {
            return zone_18;
        }

        public Double getZone_19() {
            return zone_19;
        }

        public Double getZone_20() {
            return zone_20;
        }

        public Double getZone_21() {
            return zone_21;
        }

        public Double getZone_22() {
            return zone_22;
        }

        public Double getZone_23() {
            return zone_23;
        }

        public Double getZone_24() {
            return zone_24;
        }
    }
}
