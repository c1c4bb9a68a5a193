/*
 * Models one analysis result from the server: per-condition probabilities, the ids of the
 * measurements used, and server metadata, exposed through read-only getters. The @SerializedName
 * annotations map the JSON keys AR and COPD onto lower-case fields. getDescription picks the
 * condition with the highest non-null probability and labels it with nameProb. getCreatedOn
 * reformats the server timestamp with the shared GENERATED_ON_FMT.
 */
package com.brivitec.apilib.apis.pulmonary.diagnostics.run_analysis.questionnaire.clinician;

import android.support.v4.util.Pair;

import com.google.gson.annotations.SerializedName;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ServerResource;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class ServerDiagnosticPrediction implements ServerResource {

    /**
     * The fixed UK locale keeps the output independent of the device locale.
     */
    public static final SimpleDateFormat GENERATED_ON_FMT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.UK);
    private static final String TAG = "ServerDiagnosticPredict";

    private Long identity;

    @SerializedName("AR")
    private Double ar;
    @SerializedName("COPD")
    private Double copd;
    private Double asthma;
    private List<Long> measurements;
    private Double other;
    private String serverVersion;
    private String createdTime;
    private String error;

    @Override
    public Long getIdentity() {
        return identity;
    }

    public Double getAr() {
        return ar;
    }

    public Double getCopd() {
        return copd;
    }

    public Double getAsthma() {
        return asthma;
    }

    public List<Long> getMeasurements() {
        return measurements;
    }

    public Double getOther() {
        return other;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return "ServerDiagnosticPrediction{" +
                "identity=" + identity +
                ", ar=" + ar +
                ", asthma=" + asthma +
                ", measurements=" + measurements +
                ", other=" + other +
                ", serverVersion='" + serverVersion + '\'' +
                ", createdTime='" + createdTime + '\'' +
                ", error='" + error + '\'' +
                '}';
    }

    /**
     * Null gives a dash. Values below 0.1 are Low, from 0.1 up to below 0.5 Medium, and 0.5 or
     * more High. For example, 0.1 gives Medium and 0.5 gives High.
     */
    public static String nameProb(Double prob) {
        if (prob == null) return "-";
        if (prob < 0.1) return "Low";
        if (prob < 0.5) return "Medium";
        return "High";
    }

    /**
     * The two arrays are parallel, so each name belongs to the value at the same index. Starting
     * from index 0, a later value replaces the current best only if it is non-null and either the
     * best is null or the later value is strictly larger, so ties keep the earlier entry. For
     * example, ar 0.2, copd null, other 0.7, asthma 0.05 picks Other with 0.7. If every value is
     * null, Allergic Rhinitis is returned with null.
     */
    private Pair<String, Double> highestProbability() {
        Double[] vals = new Double[]{ ar, copd, other, asthma };
        String[] names = new String[] { "Allergic Rhinitis", "COPD", "Other", "Asthma" };
        int maxIdx = 0;
        for (int i = 1; i < vals.length; i++) {
            if (vals[i] != null && (vals[maxIdx] == null || vals[i] > vals[maxIdx])) maxIdx = i;
        }
        return new Pair<>(names[maxIdx], vals[maxIdx]);
    }

    /**
     * With the example above this gives "Other - High"; with all values null it gives "Allergic
     * Rhinitis - -".
     */
    public String getDescription() {
        Pair<String, Double> top = highestProbability();
        return top.first + " - " + nameProb(top.second);
    }

    /**
     * The result depends on what parseServerDate returns for the stored createdTime string.
     */
    public String getCreatedOn() {
        return GENERATED_ON_FMT.format(ApiDispatcherUtils.parseServerDate(getCreatedTime()));
    }
}
