/*
 * Defines the app's folder layout on external storage as paths relative to ROOT, all beneath
 * HOME_FOLDER, and hands out File objects for them, creating each directory on demand. Every
 * getter passes one relative path constant to ensureExists(String), which resolves it under ROOT
 * and delegates to ensureExists(File) to create it with mkdirs and log its absolute path.
 * Container folders and measurement folders are reached the same way, so callers never need to
 * create directories themselves.
 */
package com.brivitec.storagelib.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class FolderStructure {
    private static final String TAG = "FolderStructure";

    /**
     * Resolved once when the class loads; every folder constant below is relative to this path.
     */
    public static final String ROOT = Environment.getExternalStorageDirectory().getPath();

    public static final String HOME_FOLDER = "MobileTechLab";

    // containers
    public static final String PULMONARY_CONTAINER_FOLDER = HOME_FOLDER + File.separator + "Pulmonary";
    public static final String DIABETES_CONTAINER_FOLDER = HOME_FOLDER + File.separator + "Diabetes";
    public static final String CARDIO_CONTAINER_FOLDER = HOME_FOLDER + File.separator + "Cardio";
    public static final String MALNUTRITION_CONTAINER_FOLDER = HOME_FOLDER + File.separator + "Malnutrition";
    public static final String MENTAL_HEALTH_CONTAINER_FOLDER = HOME_FOLDER + File.separator + "MobilePath";


    // Pulmonary
    public static final String LUNG_SOUND_RECORDER_APP_FOLDER =
            HOME_FOLDER + File.separator + "LungSoundRecorder";
    /**
     * Measurement folders nest in their app folder, giving
     * ROOT/MobileTechLab/LungSoundRecorder/Measurements here; mkdirs creates the app folder along
     * with it.
     */
    public static final String LUNG_SOUND_RECORDER_MEASUREMENTS_FOLDER =
            LUNG_SOUND_RECORDER_APP_FOLDER + File.separator + "Measurements";

    public static final String PULMONARY_THERMAL_APP_FOLDER =
            HOME_FOLDER + File.separator + "ThermalPulmonary";
    public static final String PULMONARY_THERMAL_MEASUREMENT_FOLDER =
            PULMONARY_THERMAL_APP_FOLDER + File.separator + "Measurements";

    // diabetes
    public static final String DIABETES_THERMAL_APP_FOLDER =
            HOME_FOLDER + File.separator + "ThermalDiabetes";
    public static final String DIABETES_THERMAL_MEASUREMENT_FOLDER =
            DIABETES_THERMAL_APP_FOLDER + File.separator + "Measurements";
    public static final String DIABETES_IRIS_APP_FOLDER =
            HOME_FOLDER + File.separator + "IrisScanner";
    public static final String DIABETES_IRIS_MEASUREMENT_FOLDER =
            DIABETES_IRIS_APP_FOLDER + File.separator + "Measurements";

    public static final String DIABETES_RETINA_APP_FOLDER =
            HOME_FOLDER + File.separator + "RetinaScanner";
    public static final String DIABETES_RETINA_MEASUREMENT_FOLDER =
            DIABETES_RETINA_APP_FOLDER + File.separator + "Measurements";

    // Cardio
    public static final String CARDIO_PPG_APP_FOLDER =
            HOME_FOLDER + File.separator + "PPG_Camera";
    public static final String CARDIO_PPG_MEASUREMENT_FOLDER =
            CARDIO_PPG_APP_FOLDER + File.separator + "Measurements";


    /**
     * Creates a directory if it does not exist yet.
     */
    public static File ensureExists(File dir) {
        // mkdirs also creates missing parents; its result is only logged, so a directory that
        // could not be created is still returned and callers learn of it on their first write.
        if(!dir.exists()) {
            boolean created = dir.mkdirs();
            Log.d(TAG, "Created dir: " + Boolean.toString(created));
        }
        Log.d(TAG, "Folder queried: "+dir.getAbsolutePath());

        return dir;
    }

    /**
     * Joins ROOT and the relative name, e.g. HOME_FOLDER becomes ROOT/MobileTechLab.
     */
    public static File ensureExists(String folderName) {
        return ensureExists(new File(ROOT, folderName));
    }

    // Top-level container dirents
    public static File getHomeDir() {
        // Container getters return the top-level folders directly under HOME_FOLDER.
        return ensureExists(HOME_FOLDER);
    }
    public static File getPulmonaryDir() {
        return ensureExists(PULMONARY_CONTAINER_FOLDER);
    }

    // Pulmonary
    public static File getLsrMeasurementsDir() {
        return ensureExists(LUNG_SOUND_RECORDER_MEASUREMENTS_FOLDER);
    }

    public static File getThermalMeasurementsDir() {
        return ensureExists(PULMONARY_THERMAL_MEASUREMENT_FOLDER);
    }

    // Diabetes
    public static File getDiabetesThermalMeasurementsDir() {
        return ensureExists(DIABETES_THERMAL_MEASUREMENT_FOLDER);
    }
    public static File getDiabetesDir() {
        return ensureExists(DIABETES_CONTAINER_FOLDER);
    }

    public static File getCardioDir() { return ensureExists(CARDIO_CONTAINER_FOLDER); }

    public static File getDiabetesIrisScannerMeasurementsDir() {
        return ensureExists(DIABETES_IRIS_MEASUREMENT_FOLDER);
    }

    public static File getDiabetesRetinaScannerMeasurementsDir() {
        return ensureExists(DIABETES_RETINA_MEASUREMENT_FOLDER);
    }

    // Cardio
    public static File getCardioPpgMeasurementsDir() {
        return ensureExists(CARDIO_PPG_MEASUREMENT_FOLDER);
    }

    public static File getMalnutritionDir() {
        return ensureExists(MALNUTRITION_CONTAINER_FOLDER);
    }

    public static File getMentalHealthDir() {
        return ensureExists(MENTAL_HEALTH_CONTAINER_FOLDER);
    }


}
