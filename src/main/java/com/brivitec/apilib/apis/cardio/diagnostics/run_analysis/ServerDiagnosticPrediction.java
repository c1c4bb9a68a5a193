/*
 * Holds one analysis result from the server and turns its raw fields into display text. The
 * private fields are only read here, through getters. getDescription picks a label according to
 * which score is present and uses getFraminghamRiskScoreLabel for the Framingham case.
 * getCreatedOn parses the server time string and reformats it with the shared GENERATED_ON_FMT.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.run_analysis;

import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ServerResource;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * This class encapsulates a diagnostic prediction returned by the server.  These {@link
 * ServerDiagnosticPrediction}s are constructed when calling the {@link
 * com.brivitec.apilib.apis.cardio.diagnostics.run_analysis.pwa.clinician.RunPwaAnalysisApi}
 * or {@link
 * com.brivitec.apilib.apis.cardio.diagnostics.run_analysis.questionnaire.clinician.RunFraminghamAnalysisApi}
 * API endpoints.
 */
public final class ServerDiagnosticPrediction implements ServerResource {
  /**
   * One formatter instance is shared by every object of this class, so getCreatedOn output follows
   * this UK-locale day-and-minute pattern.
   */
  public static final SimpleDateFormat GENERATED_ON_FMT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.UK);

  private String createdTime;
  private Long identity;
  private Double framinghamRiskScore;
  private Boolean hasCardioVascularDisease;
  private Double sdDelay;
  private Double risingSlope;
  private List<Long> measurements;

  @Override public Long getIdentity() { return identity; }

  /**
   * @return the short description of this {@link ServerDiagnosticPrediction}
   */
  public String getDescription() {
    // A Framingham score takes precedence over the PPG values; a score of 15 gives "Framingham
    // (Medium)".
    if (framinghamRiskScore != null) return "Framingham (" + getFraminghamRiskScoreLabel() + ")";
    if (sdDelay != null || risingSlope != null) {
      // When both PPG values are set only sdDelay is shown; Locale.US with %,.2f turns 1234.567
      // into "PPG (SD: 1,234.57)".
      return sdDelay != null ? String.format(Locale.US, "PPG (SD: %,.2f)", sdDelay) :
          String.format(Locale.US, "PPG (SLOPE: %,.2f)", risingSlope);
    }
    // Reached only when the Framingham score and both PPG values are null.
    return "--";
  }

  /**
   * @return the time this {@link ServerDiagnosticPrediction} was created formatted as e.g.: 2017-11-10 16:57
   */
  public String getCreatedOn() { return GENERATED_ON_FMT.format(ApiDispatcherUtils.parseServerDate(getCreatedTime())); }

  public String getCreatedTime() { return createdTime; }

  public Double getFraminghamRiskScore() { return framinghamRiskScore; }

  public Boolean getHasCardioVascularDisease() { return hasCardioVascularDisease; }

  public Double getSdDelay() { return sdDelay; }

  public Double getRisingSlope() { return risingSlope; }

  /**
   * Below 10 is Low, 10 up to but not including 20 is Medium, and 20 or more is High, so 9.99
   * gives Low and 20.0 gives High; a null score gives "-".
   */
  public String getFraminghamRiskScoreLabel() {
    if (framinghamRiskScore == null) return "-";
    if (framinghamRiskScore < 10) return "Low";
    if (framinghamRiskScore < 20) return "Medium";
    return "High";
  }

  public List<Long> getMeasurements() { return measurements; }
}
