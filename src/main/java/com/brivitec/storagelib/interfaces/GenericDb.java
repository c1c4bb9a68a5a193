/*
 * Groups the five DAOs of one database, each a BaseDAO typed by its own row type parameter;
 * MalnutritionDb implements it with its Room row classes.
 */
package com.brivitec.storagelib.interfaces;

import com.brivitec.storagelib.core.BaseDAO;

public interface GenericDb<ClinicianProfileDbRow, PatientProfileDbRow, MeasurementDbRow, DiagnosticDbRow, ClinicianDiagnosisDbRow> {
    // List of all DAOs in this database
    BaseDAO<ClinicianProfileDbRow> clinicians();
    BaseDAO<PatientProfileDbRow> patients();
    BaseDAO<MeasurementDbRow> measurements();
    BaseDAO<DiagnosticDbRow> diagnostics();
    BaseDAO<ClinicianDiagnosisDbRow> clinicianDiagnosis();
}
