package com.brivitec.testutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import clinicserver.ClinicServer;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.utils.FolderStructure;
import com.brivitec.storagelib.utils.StorageSettings;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A user's steps on the family screens (cardio, malnutrition...), which share their layouts:
 * typing, answering dialogs, following one screen into the next and handing its result back.
 */
public final class FamilyScreens {

  private FamilyScreens() {
  }

  /** Runs what the main looper holds. */
  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Removes the app's folder on external storage. Its path is fixed when FolderStructure loads, so
   * without this the databases of earlier tests (same clinician and group ids) would be reused.
   */
  public static void freshStorage() throws IOException {
    File home = new File(FolderStructure.ROOT, FolderStructure.HOME_FOLDER);
    if (home.exists()) {
      try (Stream<Path> paths = Files.walk(home.toPath())) {
        paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
      }
    }
  }

  /** Sets the app to clinical mode, as the settings screen does. */
  public static void clinicalMode() {
    Context app = RuntimeEnvironment.getApplication();
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString(
        app.getString(R.string.pref_mode_key), app.getString(R.string.pref_mode_clinical)).commit();
  }

  /** The dialog shown last, if it is an AlertDialog. */
  public static AlertDialog dialog() {
    idle();
    Dialog d = ShadowDialog.getLatestDialog();
    return d instanceof AlertDialog ? (AlertDialog) d : null;
  }

  /** Waits for a dialog with this title and returns it. */
  public static AlertDialog dialog(String title) throws InterruptedException {
    Host.await(() -> dialog() != null && dialog().isShowing() && title.equals(
        ((TextView) dialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText()
            .toString()), "the dialog " + title);
    return dialog();
  }

  /** Waits for the dialog with this title and presses a button (DialogInterface.BUTTON_*). */
  public static void answer(String title, int button) throws InterruptedException {
    dialog(title).getButton(button).performClick();
    idle();
  }

  public static void type(Activity screen, int id, String text) {
    ((TextView) screen.findViewById(id)).setText(text);
  }

  /** The texts of a TextView (by id) of each row of a list, or null before the list is filled. */
  public static String rows(Activity screen, int list, int text) {
    idle();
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
    idle();
  }

  /** Long-presses a row of a list and picks an entry of its context menu. */
  public static void longPress(Activity screen, int list, int position, String entry) {
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    ListView lv = screen.findViewById(list);
    lv.getChildAt(position - lv.getFirstVisiblePosition()).performLongClick();
    idle();
    ListView entries = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    for (int i = 0; i < entries.getAdapter().getCount(); i++) {
      if (entry.equals(entries.getAdapter().getItem(i).toString())) {
        entries.performItemClick(null, i, i);
        idle();
        return;
      }
    }
    throw new AssertionError("No context menu entry " + entry);
  }

  /** Runs a database step off the main thread, as Room requires. */
  public static <T> T db(Callable<T> step) {
    FutureTask<T> task = new FutureTask<>(step);
    new Thread(task).start();
    try {
      return task.get();
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  /** The next screen the app started (it must be of this type), built from its intent. */
  public static <A extends Activity> A next(Activity from, Class<A> type) {
    idle();
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** Hands a finished screen's result back to the screen that started it for a result. */
  public static void back(Activity to, Activity finished) {
    assertEquals(true, finished.isFinishing());
    shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
        shadowOf(finished).getResultIntent());
    idle();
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
    back(landing, reg);
    return settings.getSelectedPatientLocalId();
  }

  /** Logs in on a cloud login screen as the stand-in's clinician and picks the first group. */
  public static void signIn(Activity cloudLogin) throws InterruptedException {
    type(cloudLogin, R.id.usernameEt, ClinicServer.USERNAME);
    type(cloudLogin, R.id.passwordEt, ClinicServer.PASSWORD);
    cloudLogin.findViewById(R.id.loginBtn).performClick();
    dialog("Select Current Active Group").getListView().performItemClick(null, 0, 0);
    Host.await(cloudLogin::isFinishing, "the login to finish");
  }
}
