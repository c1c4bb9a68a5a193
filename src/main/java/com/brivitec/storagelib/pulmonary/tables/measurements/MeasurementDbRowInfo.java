/*
 * Wraps one pulmonary measurement database row and derives display, dialog and sync details from
 * it. The constructor and setRow cache the row's local data, server data and local metadata, and
 * the getters below read those cached values. getType picks the measurement kind from the
 * metadata's type string first, and otherwise from whichever server payload section is present.
 * Most other methods switch on that result to choose a dialog, icon, description or payload
 * accessor. For payload and timestamps they prefer local data over server data. The static
 * prepareRowForInsert fills in missing lung-sound or thermal metadata before a row is stored.
 */
package com.brivitec.storagelib.pulmonary.tables.measurements;

import static com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.MeasurementType.PEAK_FLOW_METER;
import static com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.MeasurementType.PULMONARY_FUNCTION_TEST;
import static com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.MeasurementType.QUESTIONNAIRE;
import static com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.MeasurementType.STETHOSCOPE;
import static com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.MeasurementType.THERMAL;
import static com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.MeasurementType.UNKNOWN;
import static com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.MeasurementType.WALK_TEST;
import static com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.MeasurementType.valueOf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.pft.clinician.PftIFace;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PeakFlowMeterIFace;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PostRequest.DiagnosticMeasurement;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.PulmonaryQuestionnaireIFace;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.pulmonary.diagnostics.add_measurement.walk_test.clinician.PulmonaryWalkTestIFace;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDbRowInfoIFace;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.interfaces.SortableMeasurementInfoIface;
import com.brivitec.storagelib.pulmonary.PulmonaryDb;
import com.brivitec.storagelib.pulmonary.dialogs.LsrMeasurementDialog;
import com.brivitec.storagelib.pulmonary.dialogs.PfmMeasurementDialog;
import com.brivitec.storagelib.pulmonary.dialogs.PulmonaryFunctionTestMeasurementDialog;
import com.brivitec.storagelib.pulmonary.dialogs.QuestionnaireMeasurementDialog;
import com.brivitec.storagelib.pulmonary.dialogs.ThermalMeasurementDialog;
import com.brivitec.storagelib.pulmonary.dialogs.WalkTestMeasurementDialog;
import com.brivitec.storagelib.pulmonary.tables.measurements.LocalMetadata.MeasurementType;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Serves both as a sortable list entry (description, date, icon) and as the per-row adapter that
 * the storage interfaces use to open dialogs and decide on sync and file download.
 */
public class MeasurementDbRowInfo
    implements SortableMeasurementInfoIface,
               MeasurementDbRowInfoIFace<MeasurementDbRow,
                   PulmonaryDb,
                   PatientProfileDbRowInfo>
{
    /**
     * Thermal filter numbers are the keys of FILTER_NAME_TAGS. thermalScanFilterName looks up the
     * ThermalMeta filter number among them, so only 0 to 9 resolve to a name.
     */
    public static final int FILTER_FACE_INHALE = 0;
    public static final int FILTER_FACE_EXHALE = 1;
    public static final int FILTER_BACK_INHALE = 2;
    public static final int FILTER_BACK_EXHALE = 3;
    public static final int FILTER_RIGHT_INHALE = 4;
    public static final int FILTER_RIGHT_EXHALE = 5;
    public static final int FILTER_FRONT_INHALE = 6;
    public static final int FILTER_FRONT_EXHALE = 7;
    public static final int FILTER_LEFT_INHALE = 8;
    public static final int FILTER_LEFT_EXHALE = 9;
    /**
     * The cough area takes the number after the eleven chest and back areas numbered 1 to 11 in
     * AREA_NAMES.
     */
    public static final int COUGH_AREANUM = 12;
    /**
     * Filled once in the static block below with area numbers 1 to 12 as keys.
     */
    @SuppressLint("UseSparseArrays")
    public static final Map<Integer, String> AREA_NAMES = new HashMap<>();
    /**
     * Every value has the form direction-phase with a single hyphen, which thermalScanFilterName
     * relies on when it splits the value into exactly two parts.
     */
    public static final Map<Integer, String> FILTER_NAME_TAGS;


    static {
        // Built in a temporary map and then wrapped read-only, so any later put on
        // FILTER_NAME_TAGS throws UnsupportedOperationException.
        Map<Integer, String> m = new HashMap<>();
        m.put(FILTER_FACE_EXHALE, "face-exhale" );
        m.put(FILTER_FACE_INHALE, "face-inhale");
        m.put(FILTER_BACK_EXHALE, "posterior-exhale");
        m.put(FILTER_BACK_INHALE, "posterior-inhale");
        m.put(FILTER_RIGHT_EXHALE, "right-exhale");
        m.put(FILTER_RIGHT_INHALE, "right-inhale");
        m.put(FILTER_FRONT_EXHALE, "anterior-exhale");
        m.put(FILTER_FRONT_INHALE, "anterior-inhale");
        m.put(FILTER_LEFT_EXHALE, "left-exhale");
        m.put(FILTER_LEFT_INHALE, "left-inhale");

        FILTER_NAME_TAGS = Collections.unmodifiableMap(m);
        AREA_NAMES.put(1, "Trachea");
        AREA_NAMES.put(2, "Right Infraclavicular");
        AREA_NAMES.put(3, "Left Infraclavicular");
        AREA_NAMES.put(4, "Right Inframammary");
        AREA_NAMES.put(5, "Left Inframammary");
        AREA_NAMES.put(6, "Right Midaxilary");
        AREA_NAMES.put(7, "Left Midaxilary");
        AREA_NAMES.put(8, "Left Infrascapular");
        AREA_NAMES.put(9, "Right Infrascapular");
        AREA_NAMES.put(10, "Left Interscapular");
        AREA_NAMES.put(11, "Right Interscapular");
        AREA_NAMES.put(COUGH_AREANUM, "Cough");
    }


    /**
     * Formats the parsed recording date as year-month-day and 24-hour hour:minute, dropping
     * seconds, for getRecordedOn.
     */
    private static final SimpleDateFormat RECORDED_ON_FMT =
            new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.UK);
    private static final String TAG = "MeasurementDbRowInfo";

    /**
     * Checks the server payload sections in a fixed order and returns the first one that is
     * non-null. If a payload carries both a questionnaire and a walk test, it counts as
     * QUESTIONNAIRE. Null input or a payload with no known section gives UNKNOWN.
     */
    public static MeasurementType getType(ServerDiagnosticMeasurement childData){
        if (childData == null){
            return UNKNOWN;
        }else if (childData.getPulmonaryQuestionnaire() != null){
            return QUESTIONNAIRE;
        }else if (childData.getWalkTest() != null){
            return WALK_TEST;
        }else if (childData.getPulmonaryFunctionTest() != null){
            return PULMONARY_FUNCTION_TEST;
        }else if (childData.getLungSoundRecorder() != null){
            return STETHOSCOPE;
        }else if (childData.getThermalScanner() != null){
            return THERMAL;
        }else if (childData.getPeakFlowMeter() != null){
            return PEAK_FLOW_METER;
        }else{
            return UNKNOWN;
        }
    }

    /**
     * Throws if the metadata type is not a MeasurementType name. LSR and thermal metadata are
     * built from the server payload when missing; existing ones (with the paths of files on this
     * device) are kept. Other types are left as they are.
     */
    public static void prepareRowForInsert(MeasurementDbRow row){
        LocalMetadata metadata = row.getMetadata();
        // Enum.valueOf also throws NullPointerException when the stored type string is null, so
        // rows must have their type set before this is called.
        MeasurementType type = MeasurementType.valueOf(metadata.getMeasurementType());
        // The switch has no default, so questionnaire, walk test, PFT and peak flow rows pass
        // through unchanged.
        switch (type) {
            case STETHOSCOPE:
                // Only rows that already have a server id get metadata built from their server
                // payload; a row created locally without a server id keeps null lung-sound
                // metadata. The metadata is written back with setMetadata so the row holds the
                // updated object.
                if (metadata.getLsrMeta() == null && row.serverId != null) {
                    metadata.setLsrMeta(new LocalMetadata.LungSoundRecorderMeta(row.getServerData()));
                    row.setMetadata(metadata);
                }
                break;
            case THERMAL:
                if (metadata.getThermalMeta() == null
                        && row.serverId != null) {
                    metadata.setThermalMeta(new LocalMetadata.ThermalMeta(row.getServerData()));
                    row.setMetadata(metadata);
                }
                break;
        }
    }

    /**
     * Cached from the row by the constructor and setRow. When the row is null, all four fields
     * stay null and getType resolves to UNKNOWN.
     */
    private MeasurementDbRow row;
    private LocalMeasurement local;
    private LocalMetadata metadata;
    private ServerDiagnosticMeasurement server;

    public MeasurementDbRowInfo(MeasurementDbRow row) {
        this.row = row;
        if (row == null) {
            return;
        }
        this.local = row.getLocalData();
        this.server = row.getServerData();
        this.metadata = row.getMetadata();
    }

    @Override
    public MeasurementDbRow getRow() {
        return row;
    }

    public LocalMeasurement getLocal() {
        return local;
    }

    public LocalMetadata getMetadata() {
        return metadata;
    }

    public ServerDiagnosticMeasurement getServer() {
        return server;
    }

    @Override
    public boolean isAvailableOnServer() {
        return server != null;
    }

    /**
     * The metadata type string wins over the payload. For example, metadata saying THERMAL on a
     * row whose server payload holds a questionnaire yields THERMAL. An unrecognised name is
     * logged and the method falls back to the static payload check, which returns UNKNOWN when
     * server is null.
     */
    public MeasurementType getType() {
        if (metadata != null && metadata.getMeasurementType() != null) {
            // We try to declare which measurement to use based on the metadata field first
            try {
                return valueOf(metadata.getMeasurementType());
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "Unknown measurement type error.", e);
            }
        }
        // We try to declare based on whichever measurement has data
        return getType(server);
    }

    /**
     * Returns the request metadata from the local section that matches the type. It gives null
     * when local is null, when the type is UNKNOWN, or when a questionnaire row has no local
     * questionnaire section. The other types read their local section directly.
     */
    private DiagnosticMeasurement.Metadata getRequestMetadata(){
        if (local == null){
            return null;
        }
        switch (getType()) {
            case STETHOSCOPE:
                return local.getLsr().getMeasurement().getMetadata();
            case THERMAL:
                return local.getThermalScanner().getMeasurement().getMetadata();
            case QUESTIONNAIRE:
                if (local.getQuestionnaire() != null) {
                    return local.getQuestionnaire().getMeasurement().getMetadata();
                }
                break;
            case WALK_TEST:
                return local.getWalkTest().getMeasurement().getMetadata();
            case PEAK_FLOW_METER:
                return local.getPfm().getMeasurement().getMetadata();
            case PULMONARY_FUNCTION_TEST:
                return local.getPft().getMeasurement().getMetadata();
        }
        return null;
    }

    /**
     * Once local data exists, the server metadata is never consulted, even when the local request
     * metadata is null. getDateRecordedOn, by contrast, does fall back to the server in that case.
     */
    public String getTimeRecorded() {
        if (local != null) {
            DiagnosticMeasurement.Metadata meta = getRequestMetadata();
            if (meta == null){
                return null;
            }else {
                return meta.getRecordedOn();
            }
        } else if (server != null && server.getMetadata() != null) {
            return server.getMetadata().getRecordedOn();
        }
        return null;
    }

    @Override
    public MeasurementDialog getDialog(Activity ctx,
                                       PulmonaryDb db,
                                       PatientProfileDbRowInfo activePatient) {
        // Each measurement type maps to its own dialog. The walk test and PFT dialogs also receive
        // the payload interface, which is passed through even when null, with only a log entry.
        // UNKNOWN rows get no dialog.
        switch (getType()) {
            case STETHOSCOPE:
                return new LsrMeasurementDialog(ctx, db, activePatient, this);
            case THERMAL:
                return new ThermalMeasurementDialog(ctx, db, activePatient, this);
            case QUESTIONNAIRE:
                return new QuestionnaireMeasurementDialog(ctx, db, activePatient, this);
            case WALK_TEST:
                PulmonaryWalkTestIFace walkTestIFace = getPulmonaryWalkTestIFace();
                if (walkTestIFace == null) {
                    Log.e(TAG, "Walk test iFace = null.");
                }
                return new WalkTestMeasurementDialog(walkTestIFace,
                                                     ctx, db, activePatient, this);
            case PULMONARY_FUNCTION_TEST:
                PftIFace pftIFace = getPftIFace();
                if (pftIFace == null) {
                    Log.e(TAG, "Pulmonary function test iFace = null.");
                }
                return new PulmonaryFunctionTestMeasurementDialog(pftIFace, ctx, db, activePatient, this);
            case PEAK_FLOW_METER:
                return new PfmMeasurementDialog(ctx, db, activePatient, this);
            default:
                Log.w(TAG, "No dialog configured for: " + getType().name());
                return null;
        }
    }

    /**
     * Returns null for any other type. Local data is preferred, and the server payload is used
     * only when there is no local data at all.
     */
    public PeakFlowMeterIFace getPeakFlowMeter(){
        if (!PEAK_FLOW_METER.equals(getType())){
            return null;
        }
        if (local != null) {
            return local.getPfm().getMeasurement().getPeakFlowMeter();
        } else if (server != null) {
            return server.getPeakFlowMeter();
        }
        return null;
    }

    public PulmonaryQuestionnaireIFace getPulmonaryQuestionnaire() {
        if (!QUESTIONNAIRE.equals(getType())) {
            return null;
        }
        if (local != null) {
            return local.getQuestionnaire().getMeasurement().getPulmonaryQuestionnaire();
        } else if (server != null) {
            return server.getPulmonaryQuestionnaire();
        }
        return null;
    }

    /**
     * When local data exists, its walk test is returned even if null, and the server is not tried.
     * The server is reached only when local is null, and only then are the two fallback warnings
     * logged.
     */
    public PulmonaryWalkTestIFace getPulmonaryWalkTestIFace(){
        if (!WALK_TEST.equals(getType())){
            Log.w(TAG, "was not a walk test");
            return null;
        }
        if (local != null){
            return local.getWalkTest().getMeasurement().getWalkTest();
        }else{
            Log.w(TAG, "local was null");
        }
        if (server != null){
            return server.getWalkTest();
        }else{
            Log.w(TAG, "Both server and local were null");
        }
        return null;
    }

    /**
     * Uses the same local-first rule as the walk test accessor: the server payload is used only
     * when local is null.
     */
    public PftIFace getPftIFace(){
        if (!PULMONARY_FUNCTION_TEST.equals(getType())){
            Log.w(TAG, "was not a pulmonary function test");
            return null;
        }
        if (local != null){
            return local.getPft().getMeasurement().getPulmonaryFunctionTest();
        }else{
            Log.w(TAG, "local was null");
        }
        if (server != null){
            return server.getPulmonaryFunctionTest();
        }else{
            Log.w(TAG, "Both server and local were null");
        }
        return null;
    }

    /**
     * Formats the maximum reading with one decimal in UK locale, so a reading of 450 becomes
     * "(450.0 mL)". For non-PFM rows, or when neither side has peak flow data, it returns an empty
     * string, which leaves the description as "PFMeter " with a trailing space.
     */
    private String pfmMaxPfmReading(){
        if (!PEAK_FLOW_METER.equals(getType())){
            return "";
        }
        if (local != null && local.getPfm() != null){
            return String.format(Locale.UK, "(%.1f mL)",
                                 local.getPfm().getMeasurement().getPeakFlowMeter().getMaxPfmReading());

        }else if (server != null && server.getPeakFlowMeter() != null){
            return String.format(Locale.UK, "(%.1f mL)",
                                 server.getPeakFlowMeter().getMaxPfmReading());
        }
        return "";
    }

    /**
     * Reads metadata without a null check, so it relies on STETHOSCOPE rows carrying metadata,
     * which getType's metadata path implies. Without lung-sound metadata the generic label
     * "Recording" is shown.
     */
    private String lungSoundAreaName() {
        if (metadata.getLsrMeta() == null) {
            return "Recording";
        } else {
            return metadata.getLsrMeta().getAreaName();
        }
    }

    @Override
    public String toString() {
        return "MeasurementDbRowInfo{" +
                "row=" + row +
                ", local=" + local +
                ", metadata=" + metadata +
                ", server=" + server +
                '}';
    }

    /**
     * Supplies the list label. Lung-sound and thermal rows derive it from their metadata, peak
     * flow rows append the formatted maximum reading, and the rest use fixed text.
     */
    @Override
    public String getDescription() {
        switch (getType()){
            case STETHOSCOPE:
                return lungSoundAreaName();
            case THERMAL:
                return thermalScanFilterName();
            case QUESTIONNAIRE:
                return "Questionnaire";
            case WALK_TEST:
                return "6-Minute Walk Test";
            case PULMONARY_FUNCTION_TEST:
                return "Pulmonary Function Test";
            case PEAK_FLOW_METER:
                return "PFMeter "+pfmMaxPfmReading();
            default:
                return "Measurement";
        }
    }

    /**
     * Only rows already on the server can need a sync. A row needs one when its type's metadata
     * has the label-dirty flag set. Walk test, PFT and UNKNOWN rows always report false because
     * the switch leaves check false.
     */
    @Override
    public boolean needsSync() {
        if (!isAvailableOnServer()){
            return false;
        }
        boolean check = false;
        switch (getType()){
            case STETHOSCOPE:
                check =  metadata != null && metadata.getLsrMeta() != null
                         && metadata.getLsrMeta().getLabelDirty();
                break;
            case THERMAL:
                check = metadata != null && metadata.getThermalMeta() != null
                        && metadata.getThermalMeta().getLabelDirty();
                break;
            case QUESTIONNAIRE:
                check = metadata != null && metadata.getqMeta() != null
                         && metadata.getqMeta().getLabelDirty();
                break;
            case PEAK_FLOW_METER:
                check = metadata != null && metadata.getPfmMeta() != null
                     && metadata.getPfmMeta().getLabelDirty();
        }
        return check;
    }

    /**
     * Capitalises both halves of the filter tag. For example, filter number 3 maps to
     * "posterior-exhale", which splits into "posterior" and "exhale" and returns "Posterior -
     * Exhale". It requires thermal metadata and a filter number found in FILTER_NAME_TAGS.
     */
    private String thermalScanFilterName() {
        String[] s = FILTER_NAME_TAGS
                .get(metadata.getThermalMeta().getFilterNumber())
                .split("-");
        String direction = s[0].substring(0, 1).toUpperCase() + s[0].substring(1);
        String breathPhase = s[1].substring(0, 1).toUpperCase() + s[1].substring(1);
        return direction + " - " + breathPhase;
    }

    @Override
    public String getTypeName() {
        return getType().name();
    }

    /**
     * Parses the local request metadata's recorded-on string when it is available. If local is
     * null or its metadata is null, it falls back to the server metadata, and returns null when
     * neither source has metadata.
     */
    @Override
    public Date getDateRecordedOn() {
        if (local != null) {
            DiagnosticMeasurement.Metadata meta = getRequestMetadata();
            if (meta != null) {
                return ApiDispatcherUtils.parseServerDate(meta.getRecordedOn());
            }
        }
        if (server != null && server.getMetadata() != null) {
            return ApiDispatcherUtils.parseServerDate(server.getMetadata().getRecordedOn());
        }
        return null;
    }

    /**
     * The server's recorded-by username takes precedence. A row with only local data shows "Me",
     * and anything else shows "--".
     */
    @Override
    public String getRecorderUserName() {
        if (server != null && server.getMetadata() != null && server.getMetadata().getRecordedByUsername() != null) {
            return server.getMetadata().getRecordedByUsername();
        } else if (local != null) {
            return "Me";
        } else {
            return "--";
        }
    }

    /**
     * Returns an empty string rather than null when no date can be parsed, so list rows always get
     * a displayable string.
     */
    @Override
    public String getRecordedOn() {
        Date d = getDateRecordedOn();
        if (d == null) {
            return "";
        }
        return RECORDED_ON_FMT.format(d);
    }

    /**
     * UNKNOWN rows fall through to the sonograph image.
     */
    @Override
    public int getDrawable() {
        switch (getType()) {
            case STETHOSCOPE:
                return R.drawable.img_lung;
            case THERMAL:
                return R.drawable.img_thermal;
            case QUESTIONNAIRE:
                return R.drawable.img_questionnaire;
            case WALK_TEST:
                return R.drawable.six_minute_walk_icon;
            case PULMONARY_FUNCTION_TEST:
                return R.drawable.pft_icon;
            case PEAK_FLOW_METER:
                return R.drawable.img_pressure_meter;
            default:
                return R.drawable.img_sonograph;
        }
    }

    /**
     * Re-caches local, server and metadata from the new row the same way the constructor does.
     */
    public void setRow(MeasurementDbRow row) {
        this.row = row;
        if (row == null) {
            return;
        }
        this.local = row.getLocalData();
        this.server = row.getServerData();
        this.metadata = row.getMetadata();
    }

    @Override
    public boolean needsFileDownload() {
        if (!isAvailableOnServer()){
            return false;
        }
        boolean check = false;
        switch (getType()){
            case STETHOSCOPE:
                check = metadata != null && metadata.getLsrMeta() != null
                         && metadata.getLsrMeta().getWavPath() != null
                         && metadata.getLsrMeta().getWavPath().startsWith("cloud://");
                break;
            case THERMAL:
                check = metadata != null && metadata.getThermalMeta() != null
                        && metadata.getThermalMeta().getThermalImg() != null
                        && metadata.getThermalMeta().getThermalImg().startsWith("cloud://");
                break;
        }
        return check;
    }

    @Override
    public String DebugString() {
        return null;
    }
}
