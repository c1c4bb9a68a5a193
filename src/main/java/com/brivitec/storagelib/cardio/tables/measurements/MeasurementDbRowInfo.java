/*
 * Turns a measurement row into what a list or detail screen needs: it unpacks the row's local,
 * server and metadata parts once, works out the measurement type, and derives a description, date,
 * recorder name, icon and dialog from that type. The type comes from the metadata's stored name
 * when it parses, otherwise from which part of the server data is present. Local data takes
 * precedence for the dialog and date, server data for the recorder name. prepareRowForInsert is a
 * separate static step that fills in PWA file metadata.
 */
package com.brivitec.storagelib.cardio.tables.measurements;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;

import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.Metadata;
import com.brivitec.apilib.apis.cardio.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.cardio.CardioDb;
import com.brivitec.storagelib.cardio.dialogs.FraminghamQuestionnaireMeasurementDialog;
import com.brivitec.storagelib.cardio.dialogs.PwaMeasurementDialog;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDbRowInfoIFace;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.interfaces.SortableMeasurementInfoIface;

import java.util.Date;

public class MeasurementDbRowInfo implements MeasurementDbRowInfoIFace<MeasurementDbRow, CardioDb, PatientProfileDbRowInfo>, SortableMeasurementInfoIface {
    private static final String TAG = MeasurementDbRowInfo.class.getSimpleName();
    private MeasurementDbRow row;

    private LocalMeasurement local;
    private ServerDiagnosticMeasurement server;
    private LocalMetadata metadata;

    /**
     * A null row leaves all parts null, so getType gives UNKNOWN, getDialog gives null, the date
     * is null and the recorder shows "--".
     */
    public MeasurementDbRowInfo(MeasurementDbRow row) {
        this.row = row;
        if (row == null) {
            return;
        }

        local = row.getLocalData();
        server = row.getServerData();
        metadata = row.getMetadata();
    }

    public String getTypeName() {
        LocalMetadata.MeasurementType type = getType();
        if (type == null) return "";

        return type.name();
    }

    /**
     * getType never returns null here, but the local payload for the chosen type must be present
     * or the call chain throws NullPointerException.
     */
    private Metadata getRequestMetadata() {
        if (local == null) return null;

        switch (getType()) {
            case FRAMINGHAM_QUESTIONNAIRE:
                return local.getFraminghamQuestionnaire().getMeasurement().getMetadata();

            case PWA_MEASUREMENT:
                return local.getPwaMeasurement().getMeasurement().getMetadata();

            default:
                return null;
        }
    }

    /**
     * Questionnaire dialogs get the local answers if present, otherwise the server's, otherwise
     * null; PWA dialogs take no payload, and every other type gets no dialog.
     */
    public MeasurementDialog getDialog(Activity activity, CardioDb db, PatientProfileDbRowInfo info) {
        Object questionnaire;
        switch (getType()) {
            case FRAMINGHAM_QUESTIONNAIRE:
                if (local != null) {
                    questionnaire = local.getFraminghamQuestionnaire().getMeasurement().getFraminghamQuestionnaire();
                } else if (server != null) {
                    questionnaire = server.getFraminghamQuestionnaire();
                } else {
                    questionnaire = null;
                }
                return new FraminghamQuestionnaireMeasurementDialog(questionnaire, activity, db, info, this);
            case PWA_MEASUREMENT:
                return new PwaMeasurementDialog(activity, db, info, this);
            default:
                return null;
        }
    }

    @Override
    public boolean isAvailableOnServer() {
        return server != null;
    }

    /**
     * True for a PWA row from the server whose CSV is still only in the cloud ("cloud://" path).
     */
    public boolean needsFileDownload() {
        return isAvailableOnServer() && getType() == LocalMetadata.MeasurementType.PWA_MEASUREMENT
                && metadata != null && metadata.getPwaMeasurementMeta() != null
                && metadata.getPwaMeasurementMeta().getCsvPath() != null
                && metadata.getPwaMeasurementMeta().getCsvPath().startsWith("cloud://");
    }

    public boolean needsSync() {
        return false;
    }

    public ServerDiagnosticMeasurement getServer() {
        return server;
    }

    public LocalMetadata getMetadata() {
        return metadata;
    }

    public LocalMeasurement getLocal() {
        return local;
    }

    public MeasurementDbRow getRow() {
        return row;
    }

    /**
     * An unparseable stored name is logged and, like a missing one, falls back to the server data.
     * A parsed name wins even when it disagrees with the server data, and "NONE" or "ALL" are
     * returned as they are.
     */
    public LocalMetadata.MeasurementType getType() {
        if (metadata != null && metadata.getMeasurementType() != null) {
            try {
                return LocalMetadata.MeasurementType.valueOf(metadata.getMeasurementType());
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "Unknown measurement type error.", e);
            }
        }

        return getType(server);
    }

    /**
     * A questionnaire part wins when both parts are set; no server data, or neither part, gives
     * UNKNOWN.
     */
    public static LocalMetadata.MeasurementType getType(ServerDiagnosticMeasurement server) {
        if (server == null) {
            return LocalMetadata.MeasurementType.UNKNOWN;
        }

        if (server.getFraminghamQuestionnaire() != null) {
            return LocalMetadata.MeasurementType.FRAMINGHAM_QUESTIONNAIRE;
        }

        if (server.getPwaMeasurement() != null) {
            return LocalMetadata.MeasurementType.PWA_MEASUREMENT;
        }

        return LocalMetadata.MeasurementType.UNKNOWN;
    }

    public static void prepareRowForInsert(MeasurementDbRow row) {
        LocalMetadata meta = row.getMetadata();
        LocalMetadata.MeasurementType type = LocalMetadata.MeasurementType.valueOf(meta.getMeasurementType());
        switch (type) {
            case PWA_MEASUREMENT:
                if (meta.getPwaMeasurementMeta() == null) {
                    meta.setPwaMeasurementMeta(new LocalMetadata.PwaMeasurementMeta(row.getServerData()));
                }

                row.setMetadata(meta);
                return;

            default:
                return;
        }
    }

    /**
     * e.g. a score of 15 gives "Framingham (Medium)", while without questionnaire metadata the
     * text is "Framingham " with a trailing space.
     */
    public String getDescription() {
        switch (getType()) {
            case FRAMINGHAM_QUESTIONNAIRE:
                return "Framingham " + getFraminghamLabel();
            case PWA_MEASUREMENT:
                return "PPG Measurement";
            default:
                return "Measurement";
        }
    }

    @NonNull
    private String getFraminghamLabel() {
        if (metadata != null && metadata.getFraminghamQuestionnaire() != null) {
            return "(" + metadata.getFraminghamQuestionnaire().framinghamLabel() + ")";
        }

        return "";
    }

    public String getRecordedOn() {
        Date d = getDateRecordedOn();
        if (d == null) { return ""; }

        return com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRowInfo.RECORDED_ON_FMT.format(d);
    }

    /**
     * Falls through to the server metadata when there is no local part or it yields no request
     * metadata, and returns null when neither source has metadata.
     */
    @Override
    public Date getDateRecordedOn() {
        if (local != null) {
            Metadata meta = getRequestMetadata();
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
     * A server row without a user name but with local data also shows "Me".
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
     * UNKNOWN, NONE and ALL log a warning with the row and fall back to the sonograph image.
     */
    @Override
    public int getDrawable() {
        switch (getType()) {
            case FRAMINGHAM_QUESTIONNAIRE: {
                return R.drawable.img_cardio_questionnaire_96x96;
            }
            case PWA_MEASUREMENT: {
                return R.drawable.img_ppg_camera_96x96;
            }
            default:
                Log.w(TAG, "Unknown measurement: " + row);
                return R.drawable.img_sonograph;
        }
    }

    /**
     * e.g. "PPG Measurement @ " followed by the formatted date, or nothing after the @ when no
     * date is known.
     */
    @Override
    public String DebugString() {
        return getDescription() + " @ " + getRecordedOn();
    }
}
