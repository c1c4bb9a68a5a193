package com.brivitec.testutil;

import static com.brivitec.testutil.ScreenSteps.answer;
import static com.brivitec.testutil.ScreenSteps.handBack;
import static com.brivitec.testutil.ScreenSteps.next;
import static com.brivitec.testutil.ScreenSteps.type;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivitec.storagelib.R;
import com.brivitec.storagelib.utils.StorageSettings;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * A user's steps on the family screens (cardio, malnutrition...), which share their layouts:
 * reading and tapping their lists, logging in and registering a patient from a landing screen.
 */
public final class FamilyScreens {

  private FamilyScreens() {
  }

  /** The texts of a TextView (by id) of each row of a list, or null before the list is filled. */
  public static String rows(Activity screen, int list, int text) {
    Host.idle();
    ListView lv = screen.findViewById(list);
    if (lv.getAdapter() == null) {
      return null;
    }
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < lv.getAdapter().getCount(); i++) {
      TextView tv = lv.getAdapter().getView(i, null, lv).findViewById(text);
      out.append(i == 0 ? "" : ", ").append(tv.getText());
    }
    return out.toString();
  }

  /** Taps a row of a list. */
  public static void tap(Activity screen, int list, int position) {
    ListView lv = screen.findViewById(list);
    lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    Host.idle();
  }

  /** A family's landing screen, once it shows the logged-in clinician (if any). */
  public static <L extends Activity> ActivityController<L> landing(Class<L> type)
      throws InterruptedException {
    ActivityController<L> landing = Robolectric.buildActivity(type).setup();
    if (new StorageSettings(landing.get()).isLoggedInLocally()) {
      Host.await(() -> landing.get().findViewById(R.id.clinicianCard).getVisibility()
          == View.VISIBLE, "the clinician card");
    }
    return landing;
  }

  /**
   * Taps New Patient on a landing screen without a clinician that has cloud access, and follows
   * the dialog's Login into the family's clinician login screen.
   */
  public static <A extends Activity> A clinicianLogin(Activity landing, Class<A> type)
      throws InterruptedException {
    landing.findViewById(R.id.new_patient_button).performClick();
    answer("Clinician Profile Required", DialogInterface.BUTTON_POSITIVE);
    return next(landing, type);
  }

  /**
   * Registers a patient from a landing screen on the family's registration screen, uploading it or
   * not; returns its local id.
   */
  public static int register(Activity landing, Class<? extends Activity> registration,
      String username, String firstName, boolean upload) throws InterruptedException {
    StorageSettings settings = new StorageSettings(landing);
    int before = settings.getSelectedPatientLocalId();
    landing.findViewById(R.id.new_patient_button).performClick();
    Activity reg = next(landing, registration);
    type(reg, R.id.usernameEt, username);
    type(reg, R.id.firstNameEt, firstName);
    reg.findViewById(R.id.registerBtn).performClick();
    // The profile is saved in the background while the upload question shows.
    Host.await(() -> settings.getSelectedPatientLocalId() != before, "the profile to be saved");
    answer("Upload Profile To Cloud", upload ? DialogInterface.BUTTON_POSITIVE
        : DialogInterface.BUTTON_NEGATIVE);
    if (upload) {
      answer("Patient Successfully Registered", DialogInterface.BUTTON_POSITIVE);
    }
    handBack(landing, reg);
    return settings.getSelectedPatientLocalId();
  }
}
