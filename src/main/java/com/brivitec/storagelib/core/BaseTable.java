package com.brivitec.storagelib.core;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.JsonSyntaxException;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ServerResource;

import java.util.Objects;

/**
 * The table class which contains the common columns for all entities.  This
 * class also provides conversion methods between the server and local data
 * types and metadata as needed.
 */

public abstract class BaseTable<LocalType, ServerType extends ServerResource, MetadataType> {
    /**
     * These names are shared with BaseDAO's raw queries. Renaming a column here also changes the
     * SQL those queries build.
     */
    public static final String LOCAL_ID_COL = "local_id";
    public static final String SERVER_ID_COL = "server_id";
    public static final String LOCAL_DATA_COL = "local_data";
    public static final String SERVER_DATA_COL = "server_data";
    public static final String METADATA_COL = "metadata";

    /**
     * Room assigns this value on insert while it is still 0.
     */
    @ColumnInfo(name = LOCAL_ID_COL)
    @PrimaryKey(autoGenerate = true)
    public int localId;

    /**
     * Indexed because BaseDAO looks rows up by server id.
     */
    @ColumnInfo(name = SERVER_ID_COL, index = true)
    // Is null if the data is local, otherwise it is non-null.
    public Long serverId;

    @ColumnInfo(name = LOCAL_DATA_COL)
    // serialized LocalType
    public String localData;

    @ColumnInfo(name = SERVER_DATA_COL)
    // serialized ServerType
    public String serverData;

    @ColumnInfo(name = METADATA_COL)
    // serialized MetadataType
    public String metadata;

    protected abstract Class<ServerType> getServerDataType();

    protected abstract Class<LocalType> getLocalDataType();

    protected abstract Class<MetadataType> getMetadataType();

    public BaseTable(String localData, Long serverId, String serverData, String metadata) {
        this.serverId = serverId;
        this.localData = localData;
        this.serverData = serverData;
        this.metadata = metadata;
    }

    /**
     * Rows built from a server resource start with empty strings, not serialized objects, for
     * local data and metadata. They take the resource's identity as serverId.
     */
    public BaseTable(ServerType serverResource) {
        this("", serverResource.getIdentity(), ApiDispatcherUtils.GSON.toJson(serverResource), "");
    }

    /**
     * A null serverId marks the row as local-only until setServerData supplies an identity.
     */
    public BaseTable(LocalType localData, MetadataType metadata) {
        this(ApiDispatcherUtils.GSON.toJson(localData), null, "", ApiDispatcherUtils.GSON.toJson(metadata));
    }

    public BaseTable(Long serverId, String localData, ServerType serverObj, String metadata) {
        this(localData, serverId, ApiDispatcherUtils.GSON.toJson(serverObj), metadata);
    }

    /**
     * Converts serialized json from the corresponding member of type ServerType
     */
    public ServerType getServerData() {
        // Malformed JSON yields null after the stack trace is printed. Any other exception thrown
        // by Gson still propagates.
        try {
            return ApiDispatcherUtils.GSON.fromJson(serverData, getServerDataType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Converts serialized json from the corresponding member of type LocalType
     */
    public LocalType getLocalData() {
        try {
            return ApiDispatcherUtils.GSON.fromJson(localData, getLocalDataType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Converts serialized json from the corresponding member of type MetadataType
     */
    public MetadataType getMetadata() {
        try {
            return ApiDispatcherUtils.GSON.fromJson(metadata, getMetadataType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Serializes a ServerType object into the corresponding member and takes over its identity.
     * Null is ignored.
     */
    public void setServerData(ServerType serverData) {
        // Null leaves both serverData and serverId unchanged. A row cannot lose its server
        // identity this way.
        if (serverData != null) {
            this.serverData = ApiDispatcherUtils.GSON.toJson(serverData);
            // serverId is taken from the resource so the column and the serialized payload always
            // agree after this call.
            this.serverId = serverData.getIdentity();
        }
    }

    /**
     * Serializes a LocalType object into the corresponding member
     */
    public void setLocalData(LocalType localData) {
        // A null argument is stored as the JSON text "null", which reads back as null.
        this.localData = ApiDispatcherUtils.GSON.toJson(localData);
    }

    /**
     * Serializes a MetadataType object into the corresponding member
     */
    public void setMetadata(MetadataType metadata) {
        this.metadata = ApiDispatcherUtils.GSON.toJson(metadata);
    }

    @Override
    public String toString() {
        // Each field is shown deserialized where possible. It falls back to the raw stored string
        // when parsing fails or yields null.
        final ServerType serverData = getServerData();
        final LocalType localData = getLocalData();
        final MetadataType metadata = getMetadata();
        return getClass().getSimpleName() + "{" +
                "localId=" + localId +
                ", serverId=" + serverId +
                ", localData='" + (localData == null ? this.localData : localData) + '\'' +
                ", serverData='" + (serverData == null ? this.serverData : serverData) + '\'' +
                ", metadata='" + (metadata == null ? this.metadata : metadata) + '\'' +
                '}';
    }

    // Two instances are considered equal if they have matching ids and data.
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Any BaseTable subclass can compare equal to another subclass if ids and decoded data
        // match.
        if (!(obj instanceof BaseTable)) return false;
        BaseTable<?, ?, ?> that = (BaseTable<?, ?, ?>) obj;
        // Data is compared after deserializing, so equality depends on the equals of LocalType,
        // ServerType and MetadataType. The JSON is re-parsed on every call.
        return localId == that.localId &&
                Objects.equals(serverId, that.serverId) &&
                Objects.equals(getLocalData(), that.getLocalData()) &&
                Objects.equals(getServerData(), that.getServerData()) &&
                Objects.equals(getMetadata(), that.getMetadata());
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal rows hash alike.
        return Objects.hash(localId, serverId, getLocalData(), getServerData(), getMetadata());
    }
}
