package com.brivitec.storagelib.diabetes.tables.patient_profiles;

/**
 * Local state of a patient row. The field is named isDirty so that it is stored as "is_dirty",
 * the key the sync query looks for.
 */
public class LocalMetadata {
    private boolean isDirty;

    public LocalMetadata() { }

    @Override
    public String toString() {
        return "LocalMetadata{" +
                "isDirty=" + isDirty +
                '}';
    }

    public boolean isDirty() {
        return isDirty;
    }

    public void setDirty(boolean dirty) {
        isDirty = dirty;
    }
}
