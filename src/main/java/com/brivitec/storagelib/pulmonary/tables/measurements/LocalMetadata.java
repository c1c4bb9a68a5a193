package com.brivitec.storagelib.pulmonary.tables.measurements;

import android.util.Log;

import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;

public class LocalMetadata {

    private int localPatientIdAtCreation; //patient id at the time of measurement's creation

    private int localClinicianIdAtCreation; //clinician id at the time of measurement's creation

    /**
     * Boxed, so it stays null when the builder never sets it, unlike the two int ids, which
     * default to 0.
     */
    private Long serverPatientId;

    /**
     * Held as a String, not as the enum. Both setters store MeasurementType.name(), so THERMAL is
     * held as "THERMAL". Callers comparing getMeasurementType() must compare against name().
     */
    private String measurementType;

    private String generatedPdfReportPath;

    private QuestionnaireMeta qMeta;

    private LungSoundRecorderMeta lsrMeta;

    private ThermalMeta thermalMeta;

    private PeakFlowMeterMeta pfmMeta;

    /**
     * Not a constructor or builder parameter, so it is null unless setWalkTestMeta is called. Its
     * type is private, so only code inside LocalMetadata can create a value for it.
     */
    private WalkTestMeta walkTestMeta;

    /**
     * Like walkTestMeta, it is left out of the constructor and builder, so it is null unless its
     * setter is called.
     */
    private PulmonaryFunctionTestMeta pulmonaryFunctionTestMeta;

    /**
     * Takes nine values and leaves walkTestMeta and pulmonaryFunctionTestMeta at null.
     */
    private LocalMetadata(int localPatientIdAtCreation, int localClinicianIdAtCreation, Long serverPatientId, String measurementType, String generatedPdfReportPath, QuestionnaireMeta qMeta, LungSoundRecorderMeta lsrMeta, ThermalMeta thermalMeta, PeakFlowMeterMeta pfmMeta) {
        this.localPatientIdAtCreation = localPatientIdAtCreation;
        this.localClinicianIdAtCreation = localClinicianIdAtCreation;
        this.serverPatientId = serverPatientId;
        this.measurementType = measurementType;
        this.generatedPdfReportPath = generatedPdfReportPath;
        this.qMeta = qMeta;
        this.lsrMeta = lsrMeta;
        this.thermalMeta = thermalMeta;
        this.pfmMeta = pfmMeta;
    }

    public void setLocalPatientIdAtCreation(int localPatientIdAtCreation) {
        this.localPatientIdAtCreation = localPatientIdAtCreation;
    }

    public void setLocalClinicianIdAtCreation(int localClinicianIdAtCreation) {
        this.localClinicianIdAtCreation = localClinicianIdAtCreation;
    }

    public void setServerPatientId(Long serverPatientId) {
        this.serverPatientId = serverPatientId;
    }

    /**
     * Converts through name(), so passing null throws NullPointerException instead of clearing the
     * field.
     */
    public void setMeasurementType(MeasurementType measurementType) {
        this.measurementType = measurementType.name();
    }

    public void setGeneratedPdfReportPath(String generatedPdfReportPath) {
        this.generatedPdfReportPath = generatedPdfReportPath;
    }

    public void setqMeta(QuestionnaireMeta qMeta) {
        this.qMeta = qMeta;
    }

    public void setLsrMeta(LungSoundRecorderMeta lsrMeta) {
        this.lsrMeta = lsrMeta;
    }

    public void setThermalMeta(ThermalMeta thermalMeta) {
        this.thermalMeta = thermalMeta;
    }


    public PeakFlowMeterMeta getPfmMeta() {
        return pfmMeta;
    }

    public void setPfmMeta(PeakFlowMeterMeta pfmMeta) {
        this.pfmMeta = pfmMeta;
    }

    public void setWalkTestMeta(WalkTestMeta walkTestMeta) {
        this.walkTestMeta = walkTestMeta;
    }

    public void setPulmonaryFunctionTestMeta(PulmonaryFunctionTestMeta pulmonaryFunctionTestMeta) {
        this.pulmonaryFunctionTestMeta = pulmonaryFunctionTestMeta;
    }

    public int getLocalPatientIdAtCreation() {
        return localPatientIdAtCreation;
    }

    public int getLocalClinicianIdAtCreation() {
        return localClinicianIdAtCreation;
    }

    public String getMeasurementType() {
        return measurementType;
    }

    // The questionnaire's report path takes precedence over the measurement's own
    public String getGeneratedPdfReportPath() {
        // Falls back only when qMeta is null or has no path. With a qMeta path of "a.pdf" and an
        // own path of "b.pdf", it returns "a.pdf". With qMeta null, it returns "b.pdf".
        if (qMeta != null && qMeta.getGeneratedPdfReportPath() != null)
            return qMeta.getGeneratedPdfReportPath();
        return generatedPdfReportPath;
    }

    public Long getServerPatientId() {
        return serverPatientId;
    }

    /**
     * Values are stored by name, so renaming a constant changes the string written for new
     * records. Strings stored earlier will no longer equal the new name.
     */
    public enum MeasurementType {
        UNKNOWN, NONE, ALL, QUESTIONNAIRE, PEAK_FLOW_METER, STETHOSCOPE, THERMAL, WALK_TEST, PULMONARY_FUNCTION_TEST
    }

    public QuestionnaireMeta getqMeta() {
        return qMeta;
    }

    public LungSoundRecorderMeta getLsrMeta() {
        return lsrMeta;
    }

    public ThermalMeta getThermalMeta() {
        return thermalMeta;
    }

    /**
     * The flag is a boxed Boolean, so it can be null. The thermal, questionnaire and lung sound
     * metas use a primitive boolean that starts false.
     */
    public static class PeakFlowMeterMeta {
        private Boolean isLabelDirty;

        public PeakFlowMeterMeta(Boolean isLabelDirty) {
            this.isLabelDirty = isLabelDirty;
        }

        public Boolean getLabelDirty() {
            return isLabelDirty;
        }

        public void setLabelDirty(Boolean labelDirty) {
            isLabelDirty = labelDirty;
        }

        @Override
        public String toString() {
            return "PeakFlowMeterMeta{" +
                    "isLabelDirty=" + isLabelDirty +
                    '}';
        }
    }

    /**
     * An empty inner class, not static, so each instance needs an enclosing LocalMetadata.
     */
    private class WalkTestMeta {
    }

    private class PulmonaryFunctionTestMeta {
    }

    /**
     * isLabelDirty has no constructor parameter and starts false in both constructors.
     */
    public static class ThermalMeta {
        private boolean isLabelDirty;
        private int filterNumber;
        private String thermalImg;
        private String thermalCsv;
        private String thermalSettings;

        public ThermalMeta(int filterNumber, String thermalImg, String thermalCsv, String thermalSettings) {
            this.filterNumber = filterNumber;
            this.thermalImg = thermalImg;
            this.thermalCsv = thermalCsv;
            this.thermalSettings = thermalSettings;
        }

        public ThermalMeta(ServerDiagnosticMeasurement sMeasurement) {
            this.filterNumber = sMeasurement.getThermalScanner().getFilterNumber();
            this.thermalImg = "cloud://" + sMeasurement.getThermalScanner().getThermalImg();
            this.thermalCsv = "cloud://" + sMeasurement.getThermalScanner().getThermalCsv();
            this.thermalSettings = "cloud://" + sMeasurement.getThermalScanner().getThermalSettings();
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

        public void setThermalSettings(String thermalSettings) {
            this.thermalSettings = thermalSettings;
        }

        public int getFilterNumber() {
            return filterNumber;
        }

        public String getThermalImg() {
            return thermalImg;
        }

        public String getThermalCsv() {
            return thermalCsv;
        }

        public String getThermalSettings() {
            return thermalSettings;
        }

        public boolean getLabelDirty() {
            return isLabelDirty;
        }

        public void setLabelDirty(boolean labelDirty) {
            isLabelDirty = labelDirty;
        }

        @Override
        public String toString() {
            return "ThermalMeta{" +
                    "filterNumber=" + filterNumber +
                    ", thermalImg='" + thermalImg + '\'' +
                    ", thermalCsv='" + thermalCsv + '\'' +
                    ", thermalSettings='" + thermalSettings + '\'' +
                    ", isLabelDirty=" + isLabelDirty +
                    '}';
        }
    }

    /**
     * The report path can only be set through the constructor, since there is no setter. The dirty
     * flag starts false.
     */
    public static class QuestionnaireMeta {
        private boolean isLabelDirty;
        private String generatedPdfReportPath;

        public QuestionnaireMeta(String generatedPdfReportPath) {
            this.generatedPdfReportPath = generatedPdfReportPath;
        }

        public String getGeneratedPdfReportPath() {
            return generatedPdfReportPath;
        }


        public boolean getLabelDirty() {
            return isLabelDirty;
        }

        public void setLabelDirty(boolean labelDirty) {
            isLabelDirty = labelDirty;
        }

        @Override
        public String toString() {
            return "QuestionnaireMeta{" +
                    "generatedPdfReportPath='" + generatedPdfReportPath + '\'' +
                    ", isLabelDirty=" + isLabelDirty +
                    '}';
        }
    }


    public static class LungSoundRecorderMeta {
        /**
         * Log tag used only by the server-measurement constructor below.
         */
        private static final String TAG = "LocalMetadata$LungSoundRecorderMeta";
        private String areaName, wavPath;
        private boolean isLabelDirty;
        /**
         * Only the three-argument constructor sets this. The server-measurement constructor leaves
         * it at 0.
         */
        private long sessionStartTime;

        public LungSoundRecorderMeta(String areaName, String wavPath, long sessionStartTime) {
            this.areaName = areaName;
            this.wavPath = wavPath;
            this.sessionStartTime = sessionStartTime;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public void setWavPath(String wavPath) {
            this.wavPath = wavPath;
        }

        public boolean getLabelDirty() {
            return isLabelDirty;
        }

        public void setLabelDirty(boolean labelDirty) {
            isLabelDirty = labelDirty;
        }

        public LungSoundRecorderMeta(ServerDiagnosticMeasurement sMeasurement) {
            Log.v(TAG, "sMeasurement: " + sMeasurement);
            this.wavPath = "cloud://" + sMeasurement.getLungSoundRecorder().getWav();
            this.areaName = sMeasurement.getLungSoundRecorder().getAreaName();

            // Matches the field default; the object starts clean after loading from the server.
            this.isLabelDirty = false;
        }

        public String getWavPath() {
            return wavPath;
        }

        @Override
        public String toString() {
            return "LungSoundRecorderMeta{" +
                    "areaName='" + areaName + '\'' +
                    ", wavPath='" + wavPath + '\'' +
                    ", isLabelDirty=" + isLabelDirty +
                    ", sessionStartTime=" + sessionStartTime +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "LocalMetadata{" +
                "localPatientIdAtCreation=" + localPatientIdAtCreation +
                ", localClinicianIdAtCreation=" + localClinicianIdAtCreation +
                ", serverPatientId=" + serverPatientId +
                ", measurementType='" + measurementType + '\'' +
                ", generatedPdfReportPath='" + generatedPdfReportPath + '\'' +
                ", qMeta=" + qMeta +
                ", lsrMeta=" + lsrMeta +
                ", thermalMeta=" + thermalMeta +
                ", pfmMeta=" + pfmMeta +
                ", walkTestMeta=" + walkTestMeta +
                ", pulmonaryFunctionTestMeta=" + pulmonaryFunctionTestMeta +
                '}';
    }

    /**
     * Has a generatedPdfReportPath field but no setter for it, so every built LocalMetadata starts
     * with that path null. It can be given later through LocalMetadata.setGeneratedPdfReportPath.
     * Walk test and pft metas are not offered here.
     */
    public static final class Builder {
        private int localPatientIdAtCreation;
        private int localClinicianIdAtCreation;
        private Long serverPatientId;
        private String measurementType;
        private String generatedPdfReportPath;
        private QuestionnaireMeta qMeta;
        private LungSoundRecorderMeta lsrMeta;
        private ThermalMeta thermalMeta;
        private PeakFlowMeterMeta pfmMeta;

        public Builder() {
        }

        public Builder setLocalPatientIdAtCreation(int val) {
            localPatientIdAtCreation = val;
            return this;
        }

        public Builder setLocalClinicianIdAtCreation(int val) {
            localClinicianIdAtCreation = val;
            return this;
        }

        public Builder setServerPatientId(Long val) {
            serverPatientId = val;
            return this;
        }

        /**
         * Stores the enum's name, as the outer setter does. A null argument throws
         * NullPointerException.
         */
        public Builder setMeasurementType(MeasurementType val) {
            measurementType = val.name();
            return this;
        }

        public Builder setqMeta(QuestionnaireMeta val) {
            qMeta = val;
            return this;
        }

        public Builder setLsrMeta(LungSoundRecorderMeta val) {
            lsrMeta = val;
            return this;
        }

        public Builder setThermalMeta(ThermalMeta val) {
            thermalMeta = val;
            return this;
        }

        public Builder setPfmMeta(PeakFlowMeterMeta val) {
            pfmMeta = val;
            return this;
        }

        /**
         * Unset references are passed as null and unset ids as 0.
         */
        public LocalMetadata createLocalMetadata() {
            return new LocalMetadata(localPatientIdAtCreation, localClinicianIdAtCreation, serverPatientId, measurementType, generatedPdfReportPath, qMeta, lsrMeta, thermalMeta, pfmMeta);
        }
    }
}
