/*
 * Drives the patient and clinician registration dialog fragments inside two small host activities:
 * each test types into the form's fields, presses its submit button and checks what reaches the
 * host. Each host keeps the request it is handed and at once runs the callback that comes with it,
 * so a valid form goes straight on to the server call. The server's answer arrives through a
 * second callback into a volatile field, which the tests poll with Host.await. A form with a
 * missing or invalid value never calls the host, so the host's request field stays null.
 */
package com.brivitec.storagelib.fragments;

import static com.brivitec.testutil.ScreenSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.brivitec.apilib.apis.auth.registration_request.clinician.PostResponse;
import com.brivitec.apilib.apis.auth.token.ServerPatientProfile;
import com.brivitec.storagelib.R;
import com.brivitec.testutil.ApiCalls;
import com.brivitec.testutil.Host;
import com.brivitec.testutil.StandInServerBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The two registration forms shown by another app's activity (the hosts below, the caller's part):
 * they hand the request to the host and, when the host goes on, submit it to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationFragmentsTest extends StandInServerBase {

  /** A host that goes on with every request it is handed and keeps what comes back. */
  public static class PatientHost extends AppCompatActivity
      implements PatientRegistrationFragment.PatientRegistrationFormCallbacks {
    /**
     * Set during the click that hands over a valid request, so a test can assert on it right after
     * performClick; it stays null while the form refuses.
     */
    com.brivitec.apilib.apis.auth.register.patient.PostRequest request;
    /**
     * Volatile so the Host.await poll sees the write made by the response callback, whichever
     * thread delivers it.
     */
    volatile ServerPatientProfile saved;

    @Override public void onPatientProfileReady(
        com.brivitec.apilib.apis.auth.register.patient.PostRequest request, Runnable callback) {
      // Kept before the callback runs, because running it starts the submission and the tests
      // check the request independently of the server's answer.
      this.request = request;
      callback.run();
    }
    @Override public void onPatientProfileSavedOnServer(ServerPatientProfile profile) {
      saved = profile;
    }
    /**
     * The validators do nothing, so any field error the tests see is set by the form itself.
     */
    @Override public void validatePatientUsername(TextInputEditText usernameEditText) { }
    @Override public void validatePatientEmail(TextInputEditText emailEditText) { }
    @Override public void validatePatientPhoneNumber(TextInputEditText phoneEditText) { }
    @Override public void onFormClosed() { }
  }

  /** The same for the clinician registration request form. */
  public static class ClinicianHost extends AppCompatActivity
      implements ClinicianRegRequestFragment.ClinicianRegistrationCallbacks {
    com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest request;
    volatile PostResponse received;

    @Override public void validateClinicianEmail(TextInputEditText editText) { }
    @Override public void validateClinicianUsername(TextInputEditText editText) { }
    @Override public void validateClinicianPhoneNumber(TextInputEditText editText) { }
    @Override public void onRegistrationReady(
        com.brivitec.apilib.apis.auth.registration_request.clinician.PostRequest request,
        Runnable startSubmitting) {
      this.request = request;
      // Running the callback at once stands for a host that accepts every request, so the form
      // submits without further user action.
      startSubmitting.run();
    }
    @Override public void onRegistrationReceivedOnServer(PostResponse postResponse) {
      received = postResponse;
    }
  }

  private View showPatientForm(PatientHost host) {
    PatientRegistrationFragment form = PatientRegistrationFragment.newInstance(host);
    form.show(host.getSupportFragmentManager(), PatientRegistrationFragment.TAG);
    // show() only schedules the dialog's transaction, so without this flush getView() would still
    // return null.
    host.getSupportFragmentManager().executePendingTransactions();
    return form.getView();
  }

  private View showClinicianForm(ClinicianHost host) {
    ClinicianRegRequestFragment form = ClinicianRegRequestFragment.newInstance(host);
    form.show(host.getSupportFragmentManager(), ClinicianRegRequestFragment.TAG);
    host.getSupportFragmentManager().executePendingTransactions();
    return form.getView();
  }

  @Test
  public void patientFormRegistersThePatientInTheActiveGroup() throws Exception {
    PatientHost host = Robolectric.buildActivity(PatientHost.class).setup().get();
    // Logging in first gives the form an active user group; the first group in the login's list is
    // the one the request must carry.
    Long group = ApiCalls.logIn(host).getMyUserGroups().get(0).getIdentity();
    View form = showPatientForm(host);
    type(form, R.id.usernameEt, "ravi");
    type(form, R.id.firstNameEt, "Ravi");
    type(form, R.id.genderATv, "Male");
    type(form, R.id.passwordEt, "ravi-pass");
    form.findViewById(R.id.registerBtn).performClick();

    assertEquals(group, host.request.getUsergroupId());
    Host.await(() -> host.saved != null, "the saved profile");
    assertNotNull(host.saved.getIdentity());
    assertEquals("ravi", host.saved.getUserprofile().getUsername());
    // The gender was typed as "Male" but comes back as "m", so the stored profile holds a short
    // code, not the label shown in the field.
    assertEquals("m", host.saved.getUserprofile().getGender());
  }

  @Test
  public void patientFormTakesTheRequestOnceTheMissingIdentifierIsGiven() throws Exception {
    PatientHost host = Robolectric.buildActivity(PatientHost.class).setup().get();
    View form = showPatientForm(host);
    // "Mail" is not one of the gender choices, and neither a username nor an email is given, so
    // this first click must not reach the host.
    type(form, R.id.genderATv, "Mail");
    type(form, R.id.passwordEt, "ravi-pass");
    form.findViewById(R.id.registerBtn).performClick();
    assertNull(host.request);

    // With an email as the identifier and a valid gender, the same form accepts the second click,
    // and the earlier gender error is cleared.
    type(form, R.id.emailEt, "ravi@example.org");
    type(form, R.id.genderATv, "Male");
    form.findViewById(R.id.registerBtn).performClick();
    assertEquals("ravi@example.org", host.request.getPatient().getUserprofile().getEmail());
    assertNull(((TextInputLayout) form.findViewById(R.id.genderLayout)).getError());
  }

  @Test
  public void clinicianFormSubmitsTheRequest() throws Exception {
    ClinicianHost host = Robolectric.buildActivity(ClinicianHost.class).setup().get();
    View form = showClinicianForm(host);
    type(form, R.id.clinicianIdEt, "C-0777");
    type(form, R.id.roleATv, "GP Doctor");
    type(form, R.id.emailEt, "newdoc@clinic.example");
    form.findViewById(R.id.submitBtn).performClick();

    Host.await(() -> host.received != null, "the recorded request");
    assertNotNull(host.received.getIdentity());
    // The role label "GP Doctor" is submitted as the specialty code "gd".
    assertEquals("gd", host.received.getClinicianProfileRequest().getSpecialty());
    assertEquals("newdoc@clinic.example",
        host.received.getClinicianProfileRequest().getUserprofile().getEmail());
  }

  /**
   * The patient form leaves the password empty and the clinician form leaves the clinician id
   * empty; each marks that field "Required" and hands nothing to its host.
   */
  @Test
  public void formsRefuseAnEmptyRequiredField() throws Exception {
    PatientHost patientHost = Robolectric.buildActivity(PatientHost.class).setup().get();
    View patientForm = showPatientForm(patientHost);
    type(patientForm, R.id.usernameEt, "ravi");
    type(patientForm, R.id.genderATv, "Male");
    patientForm.findViewById(R.id.registerBtn).performClick();
    assertEquals("Required", ((TextView) patientForm.findViewById(R.id.passwordEt)).getError());
    assertNull(patientHost.request);

    ClinicianHost clinicianHost = Robolectric.buildActivity(ClinicianHost.class).setup().get();
    View clinicianForm = showClinicianForm(clinicianHost);
    type(clinicianForm, R.id.usernameEt, "newdoc");
    clinicianForm.findViewById(R.id.submitBtn).performClick();
    assertEquals("Required",
        ((TextView) clinicianForm.findViewById(R.id.clinicianIdEt)).getError());
    assertNull(clinicianHost.request);
  }
}
