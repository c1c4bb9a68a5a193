package com.brivitec.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;
import com.brivitec.storagelib.utils.FolderStructure;

import java.io.File;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** What a user does on the clinician screens: menus, dialogs, fields; and what the device stored. */
public final class ClinicianSteps {

  private ClinicianSteps() {
  }

  /** Taps the options menu item with this title (items added by title share one id). */
  public static void tapMenu(Activity activity, String title) {
    Menu menu = shadowOf(activity).getOptionsMenu();
    for (int i = 0; i < menu.size(); i++) {
      if (menu.getItem(i).getTitle().toString().equals(title)) {
        ((MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
        return;
      }
    }
    throw new AssertionError("No menu item " + title);
  }

  /** The dialog shown last, when it is an AlertDialog (not a progress spinner). */
  public static AlertDialog dialog() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    return dialog instanceof AlertDialog ? (AlertDialog) dialog : null;
  }

  /** Waits for the AlertDialog with this title to show. */
  public static AlertDialog awaitDialog(String title) throws InterruptedException {
    Host.await(() -> dialog() != null && dialog().isShowing() && title.equals(title()), title);
    return dialog();
  }

  public static String title() {
    TextView title = dialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
    return title.getText().toString();
  }

  /** Presses a button of the dialog shown last. */
  public static void press(int which) throws InterruptedException {
    dialog().getButton(which).performClick();
    Host.await(() -> true, "the main looper");
  }

  public static void type(Activity activity, int id, String text) {
    ((EditText) activity.findViewById(id)).setText(text);
  }

  public static String text(Activity activity, int id) {
    return text(activity.getWindow().getDecorView(), id);
  }

  public static String text(View view, int id) {
    return ((TextView) view.findViewById(id)).getText().toString();
  }

  public static String error(Activity activity, int id) {
    return String.valueOf(((TextView) activity.findViewById(id)).getError());
  }

  /** Builds the screen that activity started last (startActivity or ForResult), with its intent. */
  public static <T extends Activity> ActivityController<T> next(Activity activity, Class<T> type) {
    Intent intent = shadowOf(activity).peekNextStartedActivity();
    Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
    shadowOf(activity).getNextStartedActivity();
    return Robolectric.buildActivity(type, intent).setup();
  }

  /**
   * Deletes the clinicians database that an earlier test left: the storage root is fixed when the
   * app's classes first load, so the file outlives the test that wrote it. Call after Host.prepare.
   */
  public static void forgetStoredClinicians() {
    for (File file : FolderStructure.getDiabetesDir().listFiles()) {
      if (file.getName().startsWith("diabetes-db")) {
        file.delete();
      }
    }
  }

  /** The clinicians stored on this device (Room refuses the main thread). */
  public static List<ClinicianProfileDbRow> clinicians() throws InterruptedException {
    AtomicReference<List<ClinicianProfileDbRow>> rows = new AtomicReference<>();
    Thread thread = new Thread(() -> rows.set(
        DiabetesDb.getCliniciansDb(RuntimeEnvironment.getApplication()).clinicians().getAllRows()));
    thread.start();
    thread.join();
    return rows.get();
  }
}
