/*
 * Carries the user group ID and measurement ID for a Framingham questionnaire analysis request.
 * The fluent Builder's setters each return the same builder, so calls can be chained before
 * createPostRequest.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.run_analysis.questionnaire.clinician;

/**
 * Called as follows:
 * {@code
 * PostRequest.Builder builder = new PostRequest.Builder();
 * builder.setUsergroupId(OPTIONAL_Long).setMeasurementId(QUESTIONNAIRERESOURCE_ID);
 * ResponseCallback<ServerDiagnosticPrediction> cb = ...;
 * new RunFraminghamAnalysisApi(activity).callApi(builder.createPostRequest(), cb);
 * }
 */
public class PostRequest {
  @Override public String toString() { return "PostRequest{" + "usergroupId=" + usergroupId + ", measurementId=" + measurementId + '}'; }

  private Long usergroupId;
  private Long measurementId;

  public PostRequest(Long usergroupId, Long measurementId) {
    this.usergroupId = usergroupId;
    this.measurementId = measurementId;
  }

  /**
   * Any field not set stays null and reaches the request as null; the builder can be reused, and
   * each createPostRequest call creates a fresh PostRequest from the values held at that moment.
   */
  public static final class Builder {
    private Long usergroupId;
    private Long measurementId;

    public Builder setUsergroupId(Long usergroupId) {
      this.usergroupId = usergroupId;
      return this;
    }

    public Builder setMeasurementId(Long measurementId) {
      this.measurementId = measurementId;
      return this;
    }

    public PostRequest createPostRequest() {
      return new PostRequest(this.usergroupId, this.measurementId);
    }
  }
}
