/*
 * Holds one diagnostic prediction returned by the server, with its id, the ids of the measurements
 * it used and its result values. getDescription picks a one-line summary based on which result
 * fields are present. getFraminghamRiskScoreLabel sorts the score into a band. getCreatedOn turns
 * the server's timestamp text into a short display form using the shared GENERATED_ON_FMT.
 */
package com.brivitec.apilib.apis.malnutrition.diagnostics.run_analysis;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ServerResource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ServerDiagnosticPrediction implements ServerResource {

    // id of this prediction
    private Long identity;

    // ids of the measurements used for this prediction
    private List<Long> measurements;

    // date time when the prediction was run
    private String createdTime;

    private Double framinghamRiskScore;
    private Boolean hasCardioVascularDisease;
    private Double sdDelay;
    private Double risingSlope;

    @Override
    public Long getIdentity() {
        return identity;
    }


    /**
     * Gives year-month-day, then a 24-hour clock with hours and minutes and no seconds. One static
     * instance serves every getCreatedOn call.
     */
    public static final SimpleDateFormat GENERATED_ON_FMT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.UK);

    /**
     * The checks run in priority order: a Framingham score beats everything, then "--" when both
     * PPG values are absent, then sdDelay beats risingSlope. Example: with a null score and
     * sdDelay 1234.5, the result is "PPG (SD: 1,234.50)", because %,.2f adds US grouping and two
     * decimals.
     */
    public String getDescription() {

        if (this.framinghamRiskScore != null) {
            return "Framingham (" + getFraminghamRiskScoreLabel() + ")";
        } else if (this.sdDelay == null && this.risingSlope == null) {
            return "--";
        } else if (this.sdDelay != null) {
            return String.format(Locale.US, "PPG (SD: %,.2f)", this.sdDelay);
        } else {
            return String.format(Locale.US, "PPG (SLOPE: %,.2f)", this.risingSlope);
        }

    }

    /**
     * Parsing goes through ApiDispatcherUtils.parseServerDate, and the Date is rendered in the
     * device's default time zone because the formatter sets none.
     */
    public String getCreatedOn() {
        Date d = ApiDispatcherUtils.parseServerDate(getCreatedTime());
        return GENERATED_ON_FMT.format(d);
    }

    public String getCreatedTime() {
        return this.createdTime;
    }

    public Double getFraminghamRiskScore() {
        return framinghamRiskScore;
    }

    public Boolean getHasCardioVascularDisease() {
        return hasCardioVascularDisease;
    }

    public Double getSdDelay() {
        return sdDelay;
    }

    public Double getRisingSlope() {
        return risingSlope;
    }


    /**
     * Below 10 is Low, 10 up to just under 20 is Medium, and 20 or more is High; for example 15.0
     * gives Medium and exactly 20.0 gives High.
     */
    public String getFraminghamRiskScoreLabel() {
        if (this.framinghamRiskScore == null) {
            return "-";
        }
        if (this.framinghamRiskScore < 10) {
            return "Low";
        }
        if (this.framinghamRiskScore < 20) {
            return "Medium";
        }
        return "High";
    }

    public List<Long> getMeasurements() {
        return measurements;
    }

}
