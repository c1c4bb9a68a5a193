/*
 * Wraps one stored measurement row and answers type-dependent questions about it for listing,
 * display, dialogs and syncing. The constructor and setRow copy the row's local data, server data
 * and metadata into fields, so the info must be refreshed through setRow after the row is re-read.
 * Almost every method first resolves the measurement type through the instance getType, then
 * switches on it to pick a dialog, icon, description or typed questionnaire payload. Timestamp and
 * payload lookups try the local copy before the server copy. Static tables turn label codes and
 * thermal filter numbers into readable names.
 */
package com.brivitec.storagelib.diabetes.tables.measurements;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.anxiety_questionnaire.clinician.DiabetesAnxietyQuestionnaireIFace;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.blood_test_questionnaire.clinician.DiabetesBloodTestQuestionnaireIFace;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.depression_questionnaire.clinician.DiabetesDepressionQuestionnaireIFace;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.perseverative_thinking_questionnaire.clinician.DiabetesPerseverativeThinkingQuestionnaireIFace;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.DiabetesQuestionnaireIFace;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.PostRequest;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.questionnaire.clinician.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.sleep_questionnaire.clinician.DiabetesSleepQuestionnaireIFace;
import com.brivitec.apilib.apis.diabetes.diagnostics.add_measurement.vision_measurement.clinician.DiabetesVisionMeasurementIFace;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.dialogs.AnxietyQuestionnaireMeasurementDialog;
import com.brivitec.storagelib.diabetes.dialogs.BloodTestQuestionnaireMeasurementDialog;
import com.brivitec.storagelib.diabetes.dialogs.DepressionQuestionnaireMeasurementDialog;
import com.brivitec.storagelib.diabetes.dialogs.IrisMeasurementDialog;
import com.brivitec.storagelib.diabetes.dialogs.PerseverativeQuestionnaireMeasurementDialog;
import com.brivitec.storagelib.diabetes.dialogs.QuestionnaireMeasurementDialog;
import com.brivitec.storagelib.diabetes.dialogs.RetinaMeasurementDialog;
import com.brivitec.storagelib.diabetes.dialogs.SleepQuestionnaireMeasurementDialog;
import com.brivitec.storagelib.diabetes.dialogs.ThermalMeasurementDialog;
import com.brivitec.storagelib.diabetes.dialogs.VisionMeasurementDialog;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.interfaces.SortableMeasurementInfoIface;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Fulfils the sortable measurement contract through getTypeName and getDateRecordedOn, both
 * derived from whichever of the local or server copy is present.
 */
public class MeasurementDbRowInfo implements SortableMeasurementInfoIface {

    private static final String TAG = "MeasurementDbRowInfo";

    /**
     * The wrapped row, kept even when null; the three fields below are copied out of it and are
     * not re-read from it afterwards.
     */
    private MeasurementDbRow row;
    /**
     * Locally recorded payload; when non-null it is the first source for timestamps and
     * questionnaire data, ahead of the server copy.
     */
    private LocalMeasurement local;
    /**
     * Payload as received from the server; its mere presence is what isAvailableOnServer reports,
     * and that gates both needsSync and needsFileDownload.
     */
    private ServerDiagnosticMeasurement server;
    /**
     * Local metadata holding the stored type name plus per-scanner label, dirty flag and image
     * path state.
     */
    private LocalMetadata metadata;




    /**
     * Constructs the Info Object for this database row
     *
     * @param row the row
     */
    public MeasurementDbRowInfo(MeasurementDbRow row) {
        // With a null row the early return leaves local, server and metadata null, so getType
        // falls through to the static overload and yields UNKNOWN.
        this.row = row;
        if (row == null) return;
        this.local = row.getLocalData();
        this.server = row.getServerData();
        this.metadata = row.getMetadata();
    }

    /**
     * Returns the measurement type for an object from the server
     *  @param serverData the data object
     * @return the enum type
     */
    public static LocalMetadata.MeasurementType getType(
            ServerDiagnosticMeasurement serverData) {
        // Checks the payload slots in a fixed order and returns the first non-null one, so an
        // object carrying both a diabetes questionnaire and an iris scan is reported as
        // QUESTIONNAIRE. A null object, or one with no slot set, gives UNKNOWN.
        if (serverData == null) {
            return LocalMetadata.MeasurementType.UNKNOWN;
        } else if (serverData.getDiabetesQuestionnaire() != null) {
            return LocalMetadata.MeasurementType.QUESTIONNAIRE;
        } else if (serverData.getBloodTestQuestionnaire() != null) {
            return LocalMetadata.MeasurementType.BLOOD_TEST_QUESTIONNAIRE;
        } else if (serverData.getPerseverativeThinkingQuestionnaire() != null) {
            return LocalMetadata.MeasurementType.PERSEVERATIVE_THINKING_QUESTIONNAIRE;
        } else if (serverData.getAnxietyQuestionnaire() != null) {
            return LocalMetadata.MeasurementType.ANXIETY_QUESTIONNAIRE;
        } else if (serverData.getSleepQuestionnaire() != null) {
            return LocalMetadata.MeasurementType.SLEEP_QUESTIONNAIRE;
        } else if (serverData.getDepressionQuestionnaire() != null) {
            return LocalMetadata.MeasurementType.DEPRESSION_QUESTIONNAIRE;
        } else if (serverData.getVisionMeasurement() != null) {
            return LocalMetadata.MeasurementType.VISION_MEASUREMENT;
        } else if (serverData.getIrisScanner() != null) {
            return LocalMetadata.MeasurementType.IRIS_SCAN;
        } else if (serverData.getThermalScanner() != null) {
            return LocalMetadata.MeasurementType.THERMAL;
        } else if (serverData.getRetinaScanner() != null) {
            return LocalMetadata.MeasurementType.RETINA_SCAN;
        } else {
            return LocalMetadata.MeasurementType.UNKNOWN;
        }
    }

    /**
     * Readies the scanner metadata of a row before it is written. For iris, retina and thermal
     * rows it builds the per-scanner metadata from the server data when absent, or clears its
     * label dirty flag when present, then sets the metadata back on the row; every other type
     * passes through untouched.
     */
    public static void prepareRowForInsert(MeasurementDbRow row) {
        final LocalMetadata meta = row.getMetadata();

        // Unlike the instance getType, there is no fallback here: valueOf throws for a null name
        // or one that matches no MeasurementType constant, so the metadata must already carry a
        // valid type name.
        final LocalMetadata.MeasurementType type = LocalMetadata.MeasurementType.valueOf(meta.getMeasurementType());
        switch (type) {
            case IRIS_SCAN:
                if (meta.getIrisScannerMeta() == null) {
                    meta.setIrisScannerMeta(new LocalMetadata.IrisScannerMeta(row.getServerData()));
                } else {
                    // Clearing the flag on an existing scanner metadata means needsSync stops
                    // reporting this row's label until it is marked dirty again.
                    meta.getIrisScannerMeta().setLabelIsDirty(false);
                }
                row.setMetadata(meta);
                break;
            case RETINA_SCAN:
                if (meta.getRetinaScannerMeta() == null) {
                    meta.setRetinaScannerMeta(new LocalMetadata.RetinaScannerMeta(row.getServerData()));
                } else {
                    meta.getRetinaScannerMeta().setLabelIsDirty(false);
                }
                row.setMetadata(meta);
                break;
            case THERMAL:
                if (meta.getThermalMeta() == null) {
                    meta.setThermalMeta(new LocalMetadata.ThermalMeta(row.getServerData()));
                } else {
                    meta.getThermalMeta().setLabelIsDirty(false);
                }
                row.setMetadata(meta);
                break;

        }
    }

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

    /**
     * Only the presence of server data is tested; its contents are not inspected.
     */
    public boolean isAvailableOnServer() {
        return server != null;
    }

    /**
     * Type used by every switch in this class; it is never null, because both the valueOf path and
     * the static overload always yield a constant.
     */
    public LocalMetadata.MeasurementType getType() {
        // The type name stored in the metadata takes precedence. The server data is consulted only
        // when there is no metadata or type name, or the stored name matches no constant, in which
        // case the error is logged.
        if (metadata != null && metadata.getMeasurementType() != null) {
            try {
                return LocalMetadata.MeasurementType.valueOf(metadata.getMeasurementType());
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "Unknown measurement type error.", e);
            }
        }

        return getType(server);
    }

    @Override
    public String getTypeName() {
        // Yields the constant's name, for example "IRIS_SCAN" for an iris row or "UNKNOWN" for a
        // row with neither metadata nor server data.
        final LocalMetadata.MeasurementType type = getType();
        if (type == null) return "";
        return type.name();
    }

    /**
     * Picks the request metadata out of the local payload slot that matches the type. Only the
     * QUESTIONNAIRE branch checks that its slot is set; every other branch requires the matching
     * local slot to be filled. UNKNOWN falls through to null.
     */
    private PostRequest.DiagnosticMeasurement.Metadata getRequestMetadata() {
        if (local == null) return null;

        switch (getType()) {

            case IRIS_SCAN:
                return local.getIrisScanner().getMeasurement().getMetadata();
            case RETINA_SCAN:
                return local.getRetinaScanner().getMeasurement().getMetadata();
            case THERMAL:
                return local.getThermalScanner().getMeasurement().getMetadata();
            case QUESTIONNAIRE:
                if (local.getQuestionnaire() == null) return null;
                return local.getQuestionnaire().getMeasurement().getMetadata();
            case BLOOD_TEST_QUESTIONNAIRE:
                return local.getBloodTestQuestionnaire().getMeasurement().getMetadata();
            case PERSEVERATIVE_THINKING_QUESTIONNAIRE:
                return local.getPerseverativeThinkingQuestionnaire()
                        .getMeasurement().getMetadata();
            case ANXIETY_QUESTIONNAIRE:
                return local.getAnxietyQuestionnaire()
                        .getMeasurement().getMetadata();
            case SLEEP_QUESTIONNAIRE:
                return local.getSleepQuestionnaire()
                        .getMeasurement().getMetadata();
            case DEPRESSION_QUESTIONNAIRE:
                return local.getDepressionQuestionnaire()
                        .getMeasurement().getMetadata();
            case VISION_MEASUREMENT:
                return local.getVisionMeasurement().getMeasurement().getMetadata();
        }
        return null;
    }

    /**
     * Local data wins: when a local copy exists the server timestamp is never consulted, even if
     * the local request metadata comes back null. The raw recorded-on string is returned as
     * stored, unlike getRecordedOn, which parses and reformats it.
     */
    public String getTimeRecorded() {
        if (local != null) {
            PostRequest.DiagnosticMeasurement.Metadata mData = getRequestMetadata();
            if (mData == null) return null;
            return mData.getRecordedOn();
        } else if (server != null && server.getMetadata() != null) {
            return server.getMetadata().getRecordedOn();
        }
        return null;
    }

    // DETERMINE WHICH DIALOG TO CREATE
    public MeasurementDialog getDialog(Activity containerActivity,
                                       DiabetesDb db,
                                       PatientProfileDbRowInfo profile) {
        // Scanner dialogs receive only this info object and read what they need from it, while
        // each questionnaire dialog is also handed its payload from the matching typed getter.
        switch (getType()) {
            case IRIS_SCAN:
                return new IrisMeasurementDialog(containerActivity, db, profile, this);
            case RETINA_SCAN:
                return new RetinaMeasurementDialog(containerActivity, db, profile, this);
            case THERMAL:
                return new ThermalMeasurementDialog(containerActivity, db, profile, this);
            case QUESTIONNAIRE:

                final DiabetesQuestionnaireIFace diabetesQuestionnaire = getDiabetesQuestionnaire();

                // A missing payload is only logged; the dialog is still constructed, with a null
                // questionnaire argument.
                if (diabetesQuestionnaire == null) Log.e(TAG, "Questionnaire iFace = null.");

                return new QuestionnaireMeasurementDialog(
                        diabetesQuestionnaire,
                        containerActivity, db, profile, this);

            case BLOOD_TEST_QUESTIONNAIRE:

                final DiabetesBloodTestQuestionnaireIFace bloodTestQuestionnaireIFace =
                        getDiabetesBloodTestQuestionnaireIFace();

                if (bloodTestQuestionnaireIFace == null) Log.e(TAG, "Blood test Questionnaire iFace = null.");

                return new BloodTestQuestionnaireMeasurementDialog(
                        bloodTestQuestionnaireIFace,
                        containerActivity, db, profile, this);

            case PERSEVERATIVE_THINKING_QUESTIONNAIRE:

                final DiabetesPerseverativeThinkingQuestionnaireIFace
                        perseverativeThinkingQuestionnaireIFace =
                        getDiabetesPerseverativeThinkingQuestionnaireIFace();

                if (perseverativeThinkingQuestionnaireIFace == null) Log.e(TAG,
                        "Perseverative Thinking Questionnaire iFace = null.");

                return new PerseverativeQuestionnaireMeasurementDialog(
                        perseverativeThinkingQuestionnaireIFace,
                        containerActivity, db, profile, this);

            case ANXIETY_QUESTIONNAIRE:

                final DiabetesAnxietyQuestionnaireIFace anxietyQuestionnaireIFace =
                        getDiabetesAnxietyQuestionnaireIFace();

                if (anxietyQuestionnaireIFace == null) Log.e(TAG,
                        "Anxiety Questionnaire iFace = null.");

                return new AnxietyQuestionnaireMeasurementDialog(
                        anxietyQuestionnaireIFace,
                        containerActivity, db, profile, this);

            case SLEEP_QUESTIONNAIRE:

                final DiabetesSleepQuestionnaireIFace sleepQuestionnaireIFace =
                        getDiabetesSleepQuestionnaireIFace();

                if (sleepQuestionnaireIFace == null) Log.e(TAG,
                        "Sleep Questionnaire iFace = null.");

                return new SleepQuestionnaireMeasurementDialog(
                        sleepQuestionnaireIFace,
                        containerActivity, db, profile, this);

            case DEPRESSION_QUESTIONNAIRE:

                final DiabetesDepressionQuestionnaireIFace depressionQuestionnaireIFace =
                        getDiabetesDepressionQuestionnaireIFace();

                if (depressionQuestionnaireIFace == null) Log.e(TAG,
                        "Depression Questionnaire iFace = null.");

                return new DepressionQuestionnaireMeasurementDialog(
                        depressionQuestionnaireIFace,
                        containerActivity, db, profile, this);

            case VISION_MEASUREMENT:

                final DiabetesVisionMeasurementIFace visionMeasurementIFace =
                        getDiabetesVisionMeasurementIFace();

                if (visionMeasurementIFace == null) Log.e(TAG,
                        "Vision Measurement iFace = null.");

                return new VisionMeasurementDialog(
                        visionMeasurementIFace,
                        containerActivity, db, profile, this);

        }
        // Reached for UNKNOWN and any type without a case above, so callers must handle a null
        // dialog.
        Log.w(TAG, "No dialog configured for: " + getType().name());
        return null;
    }

    // GET THE DATA FOR QUESTIONNAIRES
    public DiabetesQuestionnaireIFace getDiabetesQuestionnaire() {
        // Guards on the resolved type first, so on a row of another kind this returns null with a
        // warning rather than reading an unrelated slot.
        if (!LocalMetadata.MeasurementType.QUESTIONNAIRE.equals(getType())) {
            Log.w(TAG, "was not questionnaire");
            return null;
        }

        // A non-null local copy returns here without any fallback, so the server payload is read
        // only when there is no local data at all; the local questionnaire slot must then be set.
        if (local != null) {
            return local
                    .getQuestionnaire()
                    .getMeasurement()
                    .getDiabetesQuestionnaire();
        } else {
            Log.w(TAG, "local was null");
        }

        if (server != null) {
            return server
                    .getDiabetesQuestionnaire();
        } else {
            Log.w(TAG, "Both server and local were null");
        }

        return null;
    }

    // GET THE DATA FOR THE BLOOD TEST QUESTIONNAIRE
    public DiabetesBloodTestQuestionnaireIFace getDiabetesBloodTestQuestionnaireIFace() {
        // Same type guard and local-then-server order as the diabetes questionnaire getter,
        // applied to the blood test payload that getDialog passes to its dialog.
        if (!LocalMetadata.MeasurementType.BLOOD_TEST_QUESTIONNAIRE.equals(getType())) {
            Log.w(TAG, "was not a blood test questionnaire");
            return null;
        }

        if (local != null) {
            return local
                    .getBloodTestQuestionnaire()
                    .getMeasurement()
                    .getBloodTestQuestionnaire();
        } else {
            Log.w(TAG, "local was null");
        }

        if (server != null) {
            return server
                    .getBloodTestQuestionnaire();
        } else {
            Log.w(TAG, "Both server and local were null");
        }

        return null;
    }

    // Get data for perserverative questionnaire
    public DiabetesPerseverativeThinkingQuestionnaireIFace
    getDiabetesPerseverativeThinkingQuestionnaireIFace() {
        // Perseverative thinking variant of the same lookup; with a local copy present, the local
        // slot must be filled because no server fallback follows.
        if (!LocalMetadata.MeasurementType.PERSEVERATIVE_THINKING_QUESTIONNAIRE.equals(getType())) {
            Log.w(TAG, "was not a perseverative test questionnaire");
            return null;
        }

        if (local != null) {
            Log.w(TAG, "Local is maybe null");
            return local
                    .getPerseverativeThinkingQuestionnaire()
                    .getMeasurement()
                    .getPerseverativeThinkingQuestionnaire();
        } else {
            Log.w(TAG, "local was null");
        }

        if (server != null) {
            return server
                    .getPerseverativeThinkingQuestionnaire();
        } else {
            Log.w(TAG, "Both server and local were null");
        }

        return null;
    }

    // Get data for anxiety questionnnaire
    public DiabetesAnxietyQuestionnaireIFace
    getDiabetesAnxietyQuestionnaireIFace() {
        // Anxiety questionnaire variant of the lookup: type guard first, then the local payload,
        // then the server payload only when there is no local copy.
        if (!LocalMetadata.MeasurementType.ANXIETY_QUESTIONNAIRE.equals(getType())) {
            Log.w(TAG, "was not a anxiety test questionnaire");
            return null;
        }

        if (local != null) {
            Log.w(TAG, "Local is maybe null");
            return local
                    .getAnxietyQuestionnaire()
                    .getMeasurement()
                    .getAnxietyQuestionnaire();
        } else {
            Log.w(TAG, "local was null");
        }

        if (server != null) {
            return server
                    .getAnxietyQuestionnaire();
        } else {
            Log.w(TAG, "Both server and local were null");
        }

        return null;
    }

    // Get the data for the sleep questionnnaire
    public DiabetesSleepQuestionnaireIFace
    getDiabetesSleepQuestionnaireIFace() {
        // Sleep questionnaire variant of the lookup, returning null with a warning for any other
        // type.
        if (!LocalMetadata.MeasurementType.SLEEP_QUESTIONNAIRE.equals(getType())) {
            Log.w(TAG, "was not a sleep test questionnaire");
            return null;
        }

        if (local != null) {
            Log.w(TAG, "Local is maybe null");
            return local
                    .getSleepQuestionnaire()
                    .getMeasurement()
                    .getSleepQuestionnaire();
        } else {
            Log.w(TAG, "local was null");
        }

        if (server != null) {
            return server
                    .getSleepQuestionnaire();
        } else {
            Log.w(TAG, "Both server and local were null");
        }

        return null;
    }


    /**
     * Depression questionnaire variant of the lookup; the result feeds the depression dialog built
     * in getDialog.
     */
    public DiabetesDepressionQuestionnaireIFace
    getDiabetesDepressionQuestionnaireIFace() {
        if (!LocalMetadata.MeasurementType.DEPRESSION_QUESTIONNAIRE.equals(getType())) {
            Log.w(TAG, "was not a depression test questionnaire");
            return null;
        }

        if (local != null) {
            Log.w(TAG, "Local is maybe null");
            return local
                    .getDepressionQuestionnaire()
                    .getMeasurement()
                    .getDepressionQuestionnaire();
        } else {
            Log.w(TAG, "local was null");
        }

        if (server != null) {
            return server
                    .getDepressionQuestionnaire();
        } else {
            Log.w(TAG, "Both server and local were null");
        }

        return null;
    }


    /**
     * Vision measurement variant of the lookup, following the same guard and local-then-server
     * order as the questionnaire getters.
     */
    public DiabetesVisionMeasurementIFace getDiabetesVisionMeasurementIFace() {
        if (!LocalMetadata.MeasurementType.VISION_MEASUREMENT.equals(getType())) {
            Log.w(TAG, "was not a vision test measurement");
            return null;
        }

        if (local != null) {
            Log.w(TAG, "Local is maybe null");
            return local
                    .getVisionMeasurement()
                    .getMeasurement()
                    .getVisionMeasurement();
        } else {
            Log.w(TAG, "local was null");
        }

        if (server != null) {
            return server
                    .getVisionMeasurement();
        } else {
            Log.w(TAG, "Both server and local were null");
        }

        return null;
    }

    // HELPER METHODS FOR LISTING MEASUREMENTS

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
     * Joins the description and the formatted time with " @ "; when no timestamp is available the
     * part after the separator is empty, as in "Thermal Scan @ ".
     */
    public String DebugString() {
        return getDescription() + " @ " + getRecordedOn();
    }

    public String getDescription() {
        // Iris and retina rows get a label-derived name when one is known, other types a fixed
        // title, and UNKNOWN falls to the default "Measurement".
        switch (getType()) {
            case IRIS_SCAN:
                return getIrisScanDescription();
            case RETINA_SCAN:
                return getRetinaScanDescription();
            case THERMAL:
                return "Thermal Scan";
            case QUESTIONNAIRE:
                return "Questionnaire";
            case BLOOD_TEST_QUESTIONNAIRE:
                return "Blood Test Questionnaire";
            case PERSEVERATIVE_THINKING_QUESTIONNAIRE:
                return "PTQ";
            case ANXIETY_QUESTIONNAIRE:
                return "Anxiety Questionnaire";
            case SLEEP_QUESTIONNAIRE:
                return "Sleep Questionnaire";
            case DEPRESSION_QUESTIONNAIRE:
                return "Depression Questionnaire";
            case VISION_MEASUREMENT:
                return "Vision Measurement";
            default:
                return "Measurement";
        }
    }


    @NonNull
    private String getIrisScanDescription() {
        // Starts from the generic title and replaces it only when the metadata carries a label
        // found in LABEL_NAMES_TO_FULL_NAME: label "left-disc" gives "Left Eye - Disc", while an
        // unrecognised label keeps "Iris Scan".
        String desc = "Iris Scan";
        if ((metadata != null) && ((metadata.getIrisScannerMeta() != null)
                && (metadata.getIrisScannerMeta().getLabel() != null))) {
            final String fullName = LABEL_NAMES_TO_FULL_NAME.get(
                    metadata.getIrisScannerMeta().getLabel());
            if (fullName != null) desc = fullName;
        }
        return desc;
    }

    private String getRetinaScanDescription() {
        // Uses the same shared label table as iris scans, so a retina label "right-pp" reads
        // "Right Eye - Posterior Pole" and an unknown one keeps "Retina Scan".
        String desc = "Retina Scan";
        if ((metadata != null) && ((metadata.getRetinaScannerMeta() != null) && (metadata.getRetinaScannerMeta().getLabel() != null))) {
                final String fullName = LABEL_NAMES_TO_FULL_NAME.get(
                        metadata.getRetinaScannerMeta().getLabel());
            if (fullName != null) desc = fullName;
        }
        return desc;
    }

    private String thermalScanFilterName() {
        // Splits the filter tag on hyphens and capitalises the first two pieces: filter 0 maps to
        // "face-inhale-1", giving parts face, inhale and 1, and the result "Face - Inhale" drops
        // the last piece. It requires thermal metadata and a filter number that has an entry in
        // FILTER_NAME_TAGS.
        final String[] parts = FILTER_NAME_TAGS.get(metadata.getThermalMeta().getFilterNumber()).split("-");
        final String position = parts[0].substring(0, 1).toUpperCase() + parts[0].substring(1);
        final String type = parts[1].substring(0, 1).toUpperCase() + parts[1].substring(1);
        return position + " - " + type;
    }

    /**
     * Returns the date-time this measurement was recorded on, if one could be found
     *
     * @return the time recorded on
     */
    @Override
    public Date getDateRecordedOn() {
        // Mirrors getTimeRecorded, except that when the local copy yields no request metadata the
        // server timestamp is still tried. Either string is turned into a Date by
        // ApiDispatcherUtils.parseServerDate.
        if (local != null) {
            PostRequest.DiagnosticMeasurement.Metadata mData = getRequestMetadata();

            if (mData != null)
                return ApiDispatcherUtils.parseServerDate(mData.getRecordedOn());
        }

        if ((server != null) && (server.getMetadata() != null)) {
            return ApiDispatcherUtils.parseServerDate(server.getMetadata().getRecordedOn());
        }
        return null;

    }

    /**
     * Returns an empty string instead of null when no date is found, so list text built from it
     * shows nothing rather than "null".
     */
    public String getRecordedOn() {
        final Date date = getDateRecordedOn();
        if (date == null) return "";
        // Formats as year-month-day then 24-hour hours and minutes; SimpleDateFormat is not
        // thread-safe, so this shared instance must not be used from several threads at once.
        return RECORDED_ON_FMT.format(date);
    }

    public int getDrawable() {
        // Picks the list icon resource for the type; unknown types log the whole row and fall back
        // to the sonograph image.
        switch (getType()) {
            case IRIS_SCAN:
                return R.drawable.img_iris_scan;
            case RETINA_SCAN:
                return R.drawable.retina_scan_logo;
            case THERMAL:
                return R.drawable.img_thermal;
            case QUESTIONNAIRE:
                return R.drawable.img_questionnaire;
            case BLOOD_TEST_QUESTIONNAIRE:
                return R.drawable.blood_test_icon;
            case PERSEVERATIVE_THINKING_QUESTIONNAIRE:
                return R.drawable.ptq_15_questionnaire_icon;
            case ANXIETY_QUESTIONNAIRE:
                return R.drawable.gad_7_questionnaire_icon;
            case SLEEP_QUESTIONNAIRE:
                return R.drawable.psqi_questionnaire_icon;
            case DEPRESSION_QUESTIONNAIRE:
                return R.drawable.phq_9_questionnaire_icon;
            case VISION_MEASUREMENT:
                return R.drawable.eye_exam;
            default:
                Log.w(TAG, "Unknown measurement: " + row);
                return R.drawable.img_sonograph;
        }
    }

    /**
     * Set the row back again, from a re-read
     *  @param row the row that was returned/refreshed
     */
    public void setRow(MeasurementDbRow row) {
        // Refreshes the cached copies from a re-read row. With a null row only the row reference
        // is cleared, and the previous local, server and metadata values remain.
        this.row = row;
        if (row == null) return;
        this.local = row.getLocalData();
        this.server = row.getServerData();
        this.metadata = row.getMetadata();
    }

    /**
     * Returns the name of the user that recorded this measurement
     *
     * @return the name
     */
    public String getRecorderUserName() {
        // Prefers the server's recorded-by username. Without one, a row with a local copy shows
        // "Me" and a row with neither shows "--", so a row holding both copies but no server
        // username also reads "Me".
        if (server != null
                && server.getMetadata() != null
                && server.getMetadata().getRecordedByUsername() != null) {
            return server.getMetadata().getRecordedByUsername();
        }
        if (local != null) return "Me";

        return "--";
    }

    /**
     * Whether the measurement needs syncing
     *
     * @return true if its label was changed locally
     */
    public boolean needsSync() {
        // Only rows already on the server can need syncing. The dirty label flag of the matching
        // scanner or questionnaire metadata decides, and every other type reports no sync need.
        if (!isAvailableOnServer()) return false;
        switch (getType()) {
            case IRIS_SCAN:

                return (metadata != null
                        && metadata.getIrisScannerMeta() != null
                        && metadata.getIrisScannerMeta().labelIsDirty());
            case RETINA_SCAN:
                return (metadata != null
                        && metadata.getRetinaScannerMeta() != null
                        && metadata.getRetinaScannerMeta().labelIsDirty());
            case QUESTIONNAIRE:
                return (metadata != null
                        && metadata.getqMeta() != null
                        && metadata.getqMeta().labelIsDirty());
            case THERMAL:
                return (metadata != null
                        && metadata.getThermalMeta() != null
                        && metadata.getThermalMeta().labelIsDirty());
            default:
                return false;
        }
    }

    /**
     * Whether or not, the media should be downloaded
     *
     * @return whether it should be downloaded
     */
    public boolean needsFileDownload() {
        if (!isAvailableOnServer()) return false;
        switch (getType()) {
            case IRIS_SCAN:
                return (metadata != null
                        && metadata.getIrisScannerMeta() != null
                        && metadata.getIrisScannerMeta().getImgPath() != null
                        && metadata.getIrisScannerMeta().getImgPath().startsWith("cloud://"));
            case RETINA_SCAN:
                return (metadata != null
                        && metadata.getRetinaScannerMeta() != null
                        && metadata.getRetinaScannerMeta().getImgPath() != null
                        && metadata.getRetinaScannerMeta().getImgPath().startsWith("cloud://"));
            case THERMAL:
                return (metadata != null
                        && metadata.getThermalMeta() != null
                        && metadata.getThermalMeta().getThermalImg() != null
                        && metadata.getThermalMeta().getThermalImg().startsWith("cloud://"));
            default:
                return false;
        }
    }

    /**
     * The label names provided by iris api
     */
    public static final String[] LABEL_NAMES = new String[]{"left-macula", "left-disc", "left-pp",
            "right-macula", "right-disc", "right-pp",};
    /**
     * The labels, in full text
     */
    public static final String[] LABEL_NAMES_FULL = new String[]{"Left Eye - Macula",
            "Left Eye - Disc", "Left Eye - Posterior Pole", "Right Eye - Macula",
            "Right Eye - Disc", "Right Eye - Posterior Pole",};
    /**
     * The lint check that suggests a sparse array for Integer keys is silenced so a plain Map can
     * be used here.
     */
    @SuppressLint("UseSparseArrays")
    public static final Map<Integer, String> AREA_NAMES = new HashMap<>();

    /**
     * Hash map of the labels to the full names for each
     */
    public static HashMap<String, String> LABEL_NAMES_TO_FULL_NAME = new HashMap<>(LABEL_NAMES.length);

    static {
        // Pairs the two arrays by index, so both must keep the same length and order: index 2
        // pairs "left-pp" with "Left Eye - Posterior Pole". If LABEL_NAMES grew longer than
        // LABEL_NAMES_FULL, this loop would throw ArrayIndexOutOfBoundsException during class
        // initialisation.
        for (int i = 0; i < LABEL_NAMES.length; i++) {
            LABEL_NAMES_TO_FULL_NAME.put(LABEL_NAMES[i], LABEL_NAMES_FULL[i]);
        }
    }

    /**
     * Format of the date-time recorded on string
     */
    public static final SimpleDateFormat RECORDED_ON_FMT
            = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.UK);

    /**
     * Constants of filter numbers
     */
    public static final int FILTER_FACE_INHALE_1 = 0;
    /**
     * Filter numbers are the keys of FILTER_NAME_TAGS, so a new filter also needs a tag there
     * before thermalScanFilterName can name it.
     */
    public static final int FILTER_FACE_INHALE_2 = 1;
    public static final int COUGH_AREANUM = 12;

    /**
     * Filter name tags, by filter number
     */
    public static final Map<Integer, String> FILTER_NAME_TAGS;

    static {
        // Filled in a local map and then wrapped unmodifiable, so any later put on
        // FILTER_NAME_TAGS throws UnsupportedOperationException.
        final Map<Integer, String> tags = new HashMap<>();

        tags.put(FILTER_FACE_INHALE_1, "face-inhale-1");
        tags.put(FILTER_FACE_INHALE_2, "face-inhale-2");

        FILTER_NAME_TAGS = Collections.unmodifiableMap(tags);
    }

}
