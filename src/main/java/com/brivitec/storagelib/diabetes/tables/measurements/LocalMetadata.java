package com.brivitec.storagelib.diabetes.tables.measurements;

import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;

public class LocalMetadata {
    /**
     * Local ids are primitive ints, so an unset one reads as 0, while serverPatientId is a boxed
     * Long that stays null until it is set.
     */
    private int localPatientIdAtCreation;
    private int localClinicianIdAtCreation;
    private Long serverPatientId;
    /**
     * Held as the enum constant's name rather than the enum itself; convert back with
     * MeasurementType.valueOf, which throws IllegalArgumentException for a string that names no
     * constant.
     */
    private String measurementType;
    /**
     * One slot per measurement kind; each is set independently of measurementType and of the
     * others, and any slot left unset stays null.
     */
    private QuestionnaireMeta qMeta;
    private BloodTestQuestionnaireMeta bloodTestQuestionnaireMeta;
    private PerseverativeThinkingQuestionnaireMeta perseverativeThinkingQuestionnaireMeta;
    private AnxietyQuestionnaireMeta anxietyQuestionnaireMeta;
    private SleepQuestionnaireMeta sleepQuestionnaireMeta;
    private DepressionQuestionnaireMeta depressionQuestionnaireMeta;
    private VisionMeasurementMeta visionMeasurementMeta;
    private IrisScannerMeta irisScannerMeta;
    private RetinaScannerMeta retinaScannerMeta;
    private ThermalMeta thermalMeta;

    public void setLocalPatientIdAtCreation(int localPatientIdAtCreation) {
        this.localPatientIdAtCreation = localPatientIdAtCreation;
    }

    public void setLocalClinicianIdAtCreation(int localClinicianIdAtCreation) {
        this.localClinicianIdAtCreation = localClinicianIdAtCreation;
    }

    /**
     * Accepts null, which clears a previously set server id.
     */
    public void setServerPatientId(Long serverPatientId) {
        this.serverPatientId = serverPatientId;
    }

    /**
     * Stores type.name(), so MeasurementType.IRIS_SCAN is kept as the string IRIS_SCAN; passing a
     * null type throws NullPointerException here.
     */
    public void setMeasurementType(MeasurementType type) {
        this.measurementType = type.name();
    }

    public void setBloodTestQuestionnaireMeta(BloodTestQuestionnaireMeta bloodTestQuestionnaireMeta) {
        this.bloodTestQuestionnaireMeta = bloodTestQuestionnaireMeta;
    }

    public void setPerseverativeThinkingQuestionnaireMeta(PerseverativeThinkingQuestionnaireMeta perseverativeThinkingQuestionnaireMeta) {
        this.perseverativeThinkingQuestionnaireMeta = perseverativeThinkingQuestionnaireMeta;
    }

    public void setAnxietyQuestionnaireMeta(AnxietyQuestionnaireMeta anxietyQuestionnaireMeta) {
        this.anxietyQuestionnaireMeta = anxietyQuestionnaireMeta;
    }

    public void setSleepQuestionnaireMeta(SleepQuestionnaireMeta sleepQuestionnaireMeta) {
        this.sleepQuestionnaireMeta = sleepQuestionnaireMeta;
    }

    public void setDepressionQuestionnaireMeta(DepressionQuestionnaireMeta depressionQuestionnaireMeta) {
        this.depressionQuestionnaireMeta = depressionQuestionnaireMeta;
    }

    public void setVisionMeasurementMeta(VisionMeasurementMeta visionMeasurementMeta) {
        this.visionMeasurementMeta = visionMeasurementMeta;
    }

    public void setqMeta(QuestionnaireMeta qMeta) {
        this.qMeta = qMeta;
    }

    public void setIrisScannerMeta(IrisScannerMeta irisScannerMeta) {
        this.irisScannerMeta = irisScannerMeta;
    }

    public void setRetinaScannerMeta(RetinaScannerMeta retinaScannerMeta) {
        this.retinaScannerMeta = retinaScannerMeta;
    }

    public void setThermalMeta(ThermalMeta thermalMeta) {
        this.thermalMeta = thermalMeta;
    }

    public int getLocalPatientIdAtCreation() {
        return localPatientIdAtCreation;
    }

    public int getLocalClinicianIdAtCreation() {
        return localClinicianIdAtCreation;
    }

    /**
     * Returns the stored name string, not a MeasurementType: null if no type was ever set, and,
     * after the public constructor, whatever string the caller passed, which need not match any
     * constant.
     */
    public String getMeasurementType() {
        return measurementType;
    }

    /**
     * May return null, since the field is a boxed Long.
     */
    public Long getServerPatientId() {
        return serverPatientId;
    }

    public QuestionnaireMeta getqMeta() {
        return qMeta;
    }

    public IrisScannerMeta getIrisScannerMeta() {
        return irisScannerMeta;
    }

    public RetinaScannerMeta getRetinaScannerMeta() {
        return retinaScannerMeta;
    }

    public ThermalMeta getThermalMeta() {
        return thermalMeta;
    }

    /**
     * Includes all fourteen fields, each nested metadata object rendered through its toString; a
     * null slot prints as null.
     */
    @Override
    public String toString() {
        return "LocalMetadata{" +
                "localPatientIdAtCreation=" + localPatientIdAtCreation +
                ", localClinicianIdAtCreation=" + localClinicianIdAtCreation +
                ", serverPatientId=" + serverPatientId +
                ", measurementType='" + measurementType + '\'' +
                ", qMeta=" + qMeta +
                ", bloodTestQuestionnaireMeta=" + bloodTestQuestionnaireMeta +
                ", perseverativeThinkingQuestionnaireMeta=" + perseverativeThinkingQuestionnaireMeta +
                ", anxietyQuestionnaireMeta=" + anxietyQuestionnaireMeta +
                ", sleepQuestionnaireMeta=" + sleepQuestionnaireMeta +
                ", depressionQuestionnaireMeta=" + depressionQuestionnaireMeta +
                ", visionMeasurementMeta=" + visionMeasurementMeta +
                ", irisScannerMeta=" + irisScannerMeta +
                ", retinaScannerMeta=" + retinaScannerMeta +
                ", thermalMeta=" + thermalMeta +
                '}';
    }

    /**
     * Kinds of measurement; since setMeasurementType keeps only a constant's name, renaming a
     * constant changes the string written for later records and makes valueOf fail on strings
     * saved under the old name.
     */
    public enum MeasurementType {
        UNKNOWN,
        NONE,
        ALL,
        QUESTIONNAIRE,
        BLOOD_TEST_QUESTIONNAIRE,
        PERSEVERATIVE_THINKING_QUESTIONNAIRE,
        ANXIETY_QUESTIONNAIRE,
        SLEEP_QUESTIONNAIRE,
        DEPRESSION_QUESTIONNAIRE,
        VISION_MEASUREMENT,
        IRIS_SCAN,
        THERMAL,
        RETINA_SCAN
    }

    /**
     * Fluent builder: every setter returns this so calls chain, and anything not set keeps its
     * default (0 for the two ids, null otherwise) when createLocalMetadata runs.
     */
    public static final class Builder {
        private int localPatientIdAtCreation;
        private int localClinicianIdAtCreation;
        private Long serverPatientId;
        private String measurementType;
        private QuestionnaireMeta qMeta;
        private IrisScannerMeta irisScannerMeta;
        private RetinaScannerMeta retinaScannerMeta;
        private ThermalMeta thermalMeta;

        public Builder() {
        }

        public Builder setLocalPatientIdAtCreation(int localPatientIdAtCreation) {
            this.localPatientIdAtCreation = localPatientIdAtCreation;
            return this;
        }

        public Builder setLocalClinicianIdAtCreation(int localClinicianIdAtCreation) {
            this.localClinicianIdAtCreation = localClinicianIdAtCreation;
            return this;
        }

        public Builder setServerPatientId(Long serverPatientId) {
            this.serverPatientId = serverPatientId;
            return this;
        }

        /**
         * Converts to the name string like the outer setter, so a builder-made record holds either
         * a valid constant name or null.
         */
        public Builder setMeasurementType(MeasurementType type) {
            this.measurementType = type.name();
            return this;
        }

        public Builder setqMeta(QuestionnaireMeta qMeta) {
            this.qMeta = qMeta;
            return this;
        }

        public Builder setIrisScannerMeta(IrisScannerMeta irisScannerMeta) {
            this.irisScannerMeta = irisScannerMeta;
            return this;
        }

        public Builder setRetinaScannerMeta(RetinaScannerMeta retinaScannerMeta) {
            this.retinaScannerMeta = retinaScannerMeta;
            return this;
        }

        public Builder setThermalMeta(ThermalMeta thermalMeta) {
            this.thermalMeta = thermalMeta;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new LocalMetadata from the builder's
         * current values, and the metadata objects are passed by reference, so instances built
         * from one builder share them.
         */
        public LocalMetadata createLocalMetadata() {
            return new LocalMetadata(localPatientIdAtCreation, localClinicianIdAtCreation, serverPatientId, measurementType, qMeta, irisScannerMeta, retinaScannerMeta, thermalMeta);
        }
    }

    /**
     * Takes measurementType as a raw string with no check against MeasurementType; the six
     * per-kind slots not listed here start as null.
     */
    public LocalMetadata(int localPatientIdAtCreation, int localClinicianIdAtCreation, Long serverPatientId, String measurementType, QuestionnaireMeta qMeta, IrisScannerMeta irisScannerMeta, RetinaScannerMeta retinaScannerMeta, ThermalMeta thermalMeta) {
        this.localPatientIdAtCreation = localPatientIdAtCreation;
        this.localClinicianIdAtCreation = localClinicianIdAtCreation;
        this.serverPatientId = serverPatientId;
        this.measurementType = measurementType;
        this.qMeta = qMeta;
        this.irisScannerMeta = irisScannerMeta;
        this.retinaScannerMeta = retinaScannerMeta;
        this.thermalMeta = thermalMeta;
    }

    /**
     * Questionnaire metadata is a single labelIsDirty flag; isLabelIsDirty and labelIsDirty both
     * read the same field.
     */
    public static class QuestionnaireMeta {
        private boolean labelIsDirty = false;

        public boolean isLabelIsDirty() {
            return labelIsDirty;
        }

        public void setLabelIsDirty(boolean labelIsDirty) {
            this.labelIsDirty = labelIsDirty;
        }

        public boolean labelIsDirty() {
            return labelIsDirty;
        }

        @Override
        public String toString() {
            return "QuestionnaireMeta{" +
                    "labelIsDirty=" + labelIsDirty +
                    '}';
        }

        /**
         * This is the only constructor, so the field's initializer of false is always overwritten
         * by the argument.
         */
        public QuestionnaireMeta(boolean labelIsDirty) {
            this.labelIsDirty = labelIsDirty;
        }
    }

    private class BloodTestQuestionnaireMeta {
    }

    private class PerseverativeThinkingQuestionnaireMeta {
    }

    private class AnxietyQuestionnaireMeta {
    }

    private class SleepQuestionnaireMeta {
    }

    private class DepressionQuestionnaireMeta {
    }

    private class VisionMeasurementMeta {
    }

    /**
     * Iris scan metadata: an image path and a label, the label fixed at construction. labelIsDirty
     * starts false by Java default with either constructor and changes only through
     * setLabelIsDirty.
     */
    public static class IrisScannerMeta {
        private boolean labelIsDirty;
        private String imgPath;
        private String label;

        public boolean labelIsDirty() {
            return labelIsDirty;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public IrisScannerMeta(String imgPath, String label) {
            this.imgPath = imgPath;
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        public IrisScannerMeta(ServerDiagnosticMeasurement measurement) {
            imgPath = "cloud://" + measurement.getIrisScanner().getIrisImage();
            label = measurement.getIrisScanner().getLabel();
        }

        public void setLabelIsDirty(boolean labelIsDirty) {
            this.labelIsDirty = labelIsDirty;
        }
    }

    /**
     * Retina counterpart of IrisScannerMeta, following the same path and label rules.
     */
    public static class RetinaScannerMeta {
        private boolean labelIsDirty = false;
        private String imgPath;
        private String label;

        public RetinaScannerMeta(ServerDiagnosticMeasurement measurement) {
            imgPath = "cloud://" + measurement.getRetinaScanner().getRetinaImg();
            label = measurement.getRetinaScanner().getLabel();
        }

        public RetinaScannerMeta(String imgPath, String label) {
            this.imgPath = imgPath;
            this.label = label;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getLabel() {
            return label;
        }

        public boolean isLabelIsDirty() {
            return labelIsDirty;
        }

        public void setLabelIsDirty(boolean labelIsDirty) {
            this.labelIsDirty = labelIsDirty;
        }

        public boolean labelIsDirty() {
            return labelIsDirty;
        }

        @Override
        public String toString() {
            return "RetinaScannerMeta{" +
                    "imgPath='" + imgPath + '\'' +
                    ", label='" + label + '\'' +
                    ", labelIsDirty=" + labelIsDirty +
                    '}';
        }
    }

    /**
     * Thermal metadata: a filter number and three file references (image, CSV and settings), each
     * replaceable through its setter.
     */
    public static class ThermalMeta {
        private boolean labelIsDirty = false;
        private int filterNumber;
        private String thermalImg;
        private String thermalCsv;
        private String thermalSettings;

        /**
         * Stores the three file references exactly as passed, with no prefix added.
         */
        public ThermalMeta(int filterNumber, String thermalImg, String thermalCsv, String thermalSettings) {
            this.filterNumber = filterNumber;
            this.thermalImg = thermalImg;
            this.thermalCsv = thermalCsv;
            this.thermalSettings = thermalSettings;
        }

        public ThermalMeta(ServerDiagnosticMeasurement measurement) {
            this.filterNumber = measurement.getThermalScanner().getFilterNumber();
            this.thermalImg = "cloud://" + measurement.getThermalScanner().getThermalImg();
            this.thermalCsv = "cloud://" + measurement.getThermalScanner().getThermalCsv();
            this.thermalSettings = "cloud://" + measurement.getThermalScanner().getThermalSettings();
        }

        /**
         * The flag starts false with both constructors and changes only through setLabelIsDirty.
         */
        public boolean labelIsDirty() {
            return labelIsDirty;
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

        public void setLabelIsDirty(boolean labelIsDirty) {
            this.labelIsDirty = labelIsDirty;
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
    }
}
