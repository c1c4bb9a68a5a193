/*
 * Wraps a MeasurementDbRow for lists and dialogs, unpacking its local, server and metadata parts
 * once in the constructor. Most answers first resolve the type through getType, which prefers the
 * stored metadata string and otherwise infers the type from the server record. Dates come from the
 * local request first and from the server second, while the recorder name comes from the server
 * first. Only MUAC gets a dialog, a specific description and a specific image; other types get
 * generic values or null.
 */
package com.brivitec.storagelib.malnutrition.tables.measurements;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.util.Log;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.common.Metadata;
import com.brivitec.apilib.apis.malnutrition.diagnostics.add_measurement.common.ServerDiagnosticMeasurement;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.diabetes.tables.patient_profiles.PatientProfileDbRowInfo;
import com.brivitec.storagelib.interfaces.MeasurementDbRowInfoIFace;
import com.brivitec.storagelib.interfaces.MeasurementDialog;
import com.brivitec.storagelib.interfaces.SortableMeasurementInfoIface;
import com.brivitec.storagelib.malnutrition.MalnutritionDb;
import com.brivitec.storagelib.malnutrition.dialogs.MuacMeasurementDialog;

import java.util.Date;

public class MeasurementDbRowInfo implements
        MeasurementDbRowInfoIFace<MeasurementDbRow, MalnutritionDb, PatientProfileDbRowInfo>,
        SortableMeasurementInfoIface
{
    private static final String TAG = MeasurementDbRowInfo.class.getSimpleName();


    private MeasurementDbRow row;
    private LocalMeasurement local;
    private LocalMetadata metadata;
    private ServerDiagnosticMeasurement server;

    /**
     * A null row leaves all three parts null, so the getters fall through to their defaults;
     * getType, for example, returns UNKNOWN.
     */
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
    public boolean needsFileDownload() {
        return false;
    }

    @Override
    public boolean needsSync() {
        return false;
    }

    @Override
    public String getTypeName() {
        // getType cannot return null, because both valueOf and the static getType return a
        // constant, so this yields a name such as "MUAC" or "UNKNOWN".
        LocalMetadata.MeasurementType measurementType = getType();
        if (measurementType == null) {
            return "";
        } else {
            return measurementType.name();
        }
    }

    /**
     * Gets the metadata associated with the request used to create these measurements locally.
     *
     * @return null if the measurement was not created locally.
     */
    private Metadata getRequestMetadata() {
        if (local == null) {
            return null;
        }
        // Only MUAC requests are unpacked, so any other type yields null even when local data
        // exists.
        switch (getType()) {
            case MUAC:
                return local.getMuacMeasurement().getMeasurement().getMetadata();
        }
        return null;
    }


    @Override
    public MeasurementDialog getDialog(Activity activity, MalnutritionDb db, PatientProfileDbRowInfo profileInfo) {
        // Callers must handle null for every type except MUAC.
        switch (getType()) {
            case MUAC:
                if (local != null) {
                    local.getMuacMeasurement().getMeasurement().getMuacMeasurement();
                } else if (server != null){
                    server.getMuacMeasurement();
                }
                return new MuacMeasurementDialog(activity, db, profileInfo, this);
        }
        return null;
    }

    @Override
    public boolean isAvailableOnServer() {
        return server != null;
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

    public LocalMetadata.MeasurementType getType() {

        // The stored string wins when it names a constant exactly; valueOf is case-sensitive, so
        // "muac" throws, is logged and falls back to the server record.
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
     * The type is inferred from the payload the server record carries: a non-null MUAC part means
     * MUAC, and anything else, including a null record, means UNKNOWN.
     */
    public static LocalMetadata.MeasurementType getType(ServerDiagnosticMeasurement serverDiagnosticMeasurement) {
        if (serverDiagnosticMeasurement == null) {
            return LocalMetadata.MeasurementType.UNKNOWN;
        }
        if (serverDiagnosticMeasurement.getMuacMeasurement() != null)
            return LocalMetadata.MeasurementType.MUAC;
        return LocalMetadata.MeasurementType.UNKNOWN;
    }

    @Override
    public String getDescription() {
        switch (getType()) {
            case MUAC:
                return "MUAC";
        }
        return "Measurement";
    }

    @Override
    public String getRecordedOn() {
        Date dateRecorded = getDateRecordedOn();
        if (dateRecorded == null) {
            return "";
        } else {
            // Reuses the date formatter declared in the diabetes module's row info; with no known
            // date, the method returns an empty string.
            return com.brivitec.storagelib.diabetes.tables.measurements.MeasurementDbRowInfo.RECORDED_ON_FMT.format(dateRecorded);
        }
    }

    @Override
    public Date getDateRecordedOn() {
        // Local request metadata is checked first, so a locally created measurement shows its own
        // recordedOn even when a server copy also exists.
        if (local != null) {
            Metadata requestMetadata = getRequestMetadata();
            if (requestMetadata != null ) {
                return ApiDispatcherUtils.parseServerDate(requestMetadata.getRecordedOn());
            }
        }

        if (server != null && server.getMetadata() != null) {
            return ApiDispatcherUtils.parseServerDate(server.getMetadata().getRecordedOn());
        }
        return null;
    }

    @Override
    public String getRecorderUserName() {
        // When the server gives no username, any local data yields "Me", and a row with neither
        // source yields "--".
        if (server != null &&
                server.getMetadata() != null &&
                server.getMetadata().getRecordedByUsername() != null) {
            return server.getMetadata().getRecordedByUsername();
        } else if (local != null) {
            return "Me";
        } else {
            return "--";
        }
    }

    @DrawableRes
    @Override
    public int getDrawable() {
        switch (getType()) {
            case MUAC:
                return R.drawable.img_cardio_questionnaire_96x96;
        }
        // Unknown types are logged with the whole row and get a fallback image.
        Log.w(TAG , "Unknown measurement: " + row);
        return R.drawable.img_sonograph;
    }

    @Override
    public MeasurementDbRow getRow() {
        return row;
    }


    public static void prepareRowForInsert(MeasurementDbRow row) {
    }

    @Override
    public String DebugString() {
        // For example, the result is "MUAC @ " followed by the formatted date, or "Measurement @ "
        // with no date when neither part is known.
        return getDescription() + " @ " + getRecordedOn();
    }
}
