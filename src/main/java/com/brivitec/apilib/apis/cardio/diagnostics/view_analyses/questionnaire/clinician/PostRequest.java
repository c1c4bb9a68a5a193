/*
 * Describes a query for questionnaire analyses as four optional lists of IDs, built directly or
 * through the chained Builder setters; toString prints all four lists by name.
 */
package com.brivitec.apilib.apis.cardio.diagnostics.view_analyses.questionnaire.clinician;

import java.util.List;

public class PostRequest {
  private List<Long> patientIds;
  private List<Long> usergroupIds;
  private List<Long> measurementIds;
  private List<Long> serverDiagnosisIds;

  /**
   * The lists are stored by reference, not copied, so changes the caller makes to a list after
   * construction show up in this request.
   */
  public PostRequest(List<Long> patientIds, List<Long> usergroupIds, List<Long> measurementIds, List<Long> serverDiagnosisIds) {
    this.patientIds = patientIds;
    this.usergroupIds = usergroupIds;
    this.measurementIds = measurementIds;
    this.serverDiagnosisIds = serverDiagnosisIds;
  }

  @Override public String toString() {
    return "PostRequest{"
        + "patientIds="
        + patientIds
        + ", usergroupIds="
        + usergroupIds
        + ", measurementIds="
        + measurementIds
        + ", serverDiagnosisIds="
        + serverDiagnosisIds
        + '}';
  }

  /**
   * Any list left unset stays null. createPostRequest hands the builder's own list references to
   * the new request, so two requests built from one builder share those lists.
   */
  public static final class Builder {
    private List<Long> patientIds;
    private List<Long> usergroupIds;
    private List<Long> measurementIds;
    private List<Long> serverDiagnosisIds;

    public Builder setPatientIds(List<Long> patientIds) {
      this.patientIds = patientIds;
      return this;
    }

    public Builder setUsergroupIds(List<Long> usergroupIds) {
      this.usergroupIds = usergroupIds;
      return this;
    }

    public Builder setMeasurementIds(List<Long> measurementIds) {
      this.measurementIds = measurementIds;
      return this;
    }

    public Builder setServerDiagnosisIds(List<Long> serverDiagnosisIds) {
      this.serverDiagnosisIds = serverDiagnosisIds;
      return this;
    }

    public PostRequest createPostRequest() {
      return new PostRequest(patientIds, usergroupIds, measurementIds, serverDiagnosisIds);
    }
  }
}
