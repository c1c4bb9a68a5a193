package com.brivitec.testutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivitec.storagelib.R;
import com.brivitec.storagelib.activities.DefaultSettingsActivity;
import com.brivitec.storagelib.diabetes.DiabetesDb;
import com.brivitec.storagelib.diabetes.tables.clinician_profiles.ClinicianProfileDbRow;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * What a user does on any screen: the settings, fields, menus, lists' context menus and dialogs;
 * following one screen into the next and handing its result back. Also what the device stored.
 */
public final class ScreenSteps {

  private ScreenSteps() {
  }

  /** Sets the app to clinical mode as a user does: opens the settings screen and picks it. */
  public static void clinicalMode() {
    pickClinicalMode(Robolectric.buildActivity(DefaultSettingsActivity.class).setup().get());
  }

  /** Picks "Clinical" in the mode list of a settings screen and closes the screen. */
  public static void pickClinicalMode(DefaultSettingsActivity settings) {
    Fragment fragment = settings.getFragmentManager().findFragmentById(android.R.id.content);
    ((ListPreference) ((PreferenceFragment) fragment).findPreference(
        settings.getString(R.string.pref_mode_key)))
        .setValue(settings.getString(R.string.pref_mode_clinical));
    settings.finish();
  }

  /** Types text into a field of a screen (replacing what it held), as a user does. */
  public static void type(Activity screen, int id, String text) {
    ((TextView) screen.findViewById(id)).setText(text);
  }

  /** Types text into a field of a view, such as a form a fragment shows. */
  public static void type(View view, int id, String text) {
    ((TextView) view.findViewById(id)).setText(text);
  }

  /** The text a view of a screen shows. */
  public static String text(Activity screen, int id) {
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  /** The text a view inside another view (a list row, say) shows. */
  public static String text(View view, int id) {
    return ((TextView) view.findViewById(id)).getText().toString();
  }

  /** The text a view of a dialog shows. */
  public static String text(Dialog dialog, int id) {
    return ((TextView) dialog.findViewById(id)).getText().toString();
  }

  /** The error a field of a screen shows ("null" without one). */
  public static String error(Activity screen, int id) {
    return String.valueOf(((TextView) screen.findViewById(id)).getError());
  }

  /**
   * Opens the screen's options menu as the action bar builds it (through onCreateOptionsMenu,
   * which some screens don't pass to super) and taps the item with this title (items added by
   * title share one id).
   */
  public static void tapMenu(Activity screen, String title) {
    RoboMenu menu = optionsMenu(screen);
    for (int i = 0; i < menu.size(); i++) {
      if (menu.getItem(i).getTitle().toString().equals(title)) {
        ((RoboMenuItem) menu.getItem(i)).click();
        Host.idle();
        return;
      }
    }
    throw new AssertionError("No menu item " + title);
  }

  /** The titles of the screen's options menu. */
  public static List<String> menuTitles(Activity screen) {
    RoboMenu menu = optionsMenu(screen);
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < menu.size(); i++) {
      titles.add(menu.getItem(i).getTitle().toString());
    }
    return titles;
  }

  private static RoboMenu optionsMenu(Activity screen) {
    RoboMenu menu = new RoboMenu(screen);
    screen.onCreateOptionsMenu(menu);
    return menu;
  }

  /**
   * Long-presses a row of a list once it is laid out; returns the entries of the context menu it
   * shows.
   */
  public static List<String> longPress(Activity screen, int list, int position) {
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    ListView rows = screen.findViewById(list);
    rows.getChildAt(position - rows.getFirstVisiblePosition()).performLongClick();
    Host.idle();
    ListView entries = contextMenu().getListView();
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < entries.getAdapter().getCount(); i++) {
      titles.add(entries.getAdapter().getItem(i).toString());
    }
    return titles;
  }

  /** Long-presses a row of a list and picks an entry of its context menu. */
  public static void longPress(Activity screen, int list, int position, String entry) {
    longPress(screen, list, position);
    pick(entry);
  }

  /** Picks an entry of the context menu on show. */
  public static void pick(String entry) {
    ListView entries = contextMenu().getListView();
    for (int i = 0; i < entries.getAdapter().getCount(); i++) {
      if (entry.equals(entries.getAdapter().getItem(i).toString())) {
        entries.performItemClick(null, i, i);
        Host.idle();
        return;
      }
    }
    throw new AssertionError("No context menu entry " + entry);
  }

  private static android.app.AlertDialog contextMenu() {
    return (android.app.AlertDialog) ShadowDialog.getLatestDialog();
  }

  /** The dialog shown last, when it is an AlertDialog (not a progress spinner); else null. */
  public static AlertDialog dialog() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    return dialog instanceof AlertDialog ? (AlertDialog) dialog : null;
  }

  /** Waits for the AlertDialog with this title to show, and returns it. */
  public static AlertDialog awaitDialog(String title) throws InterruptedException {
    Host.await(() -> dialog() != null && dialog().isShowing() && title.equals(title()),
        "the dialog " + title);
    return dialog();
  }

  /** The title of the dialog shown last (null when it has none). */
  public static String title() {
    TextView title = dialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
    return title == null ? null : title.getText().toString();
  }

  /** Waits for the dialog with this title and presses a button (DialogInterface.BUTTON_*). */
  public static void answer(String title, int button) throws InterruptedException {
    press(awaitDialog(title), button);
  }

  /** Presses a button of a dialog; its listener runs once the main looper turns. */
  public static void press(AlertDialog dialog, int button) {
    dialog.getButton(button).performClick();
    Host.idle();
  }

  /** Presses a button of the dialog shown last. */
  public static void press(int button) {
    press(dialog(), button);
  }

  /** Builds the screen that from started next (by startActivity or ForResult), with its intent. */
  public static <T extends Activity> T next(Activity from, Class<T> type) {
    Host.idle();
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return build(type, intent);
  }

  /** Waits until parent has started an activity of this type for a result; takes its intent. */
  public static Intent started(Activity parent, Class<? extends Activity> type)
      throws InterruptedException {
    Host.await(() -> {
      ShadowActivity.IntentForResult next = shadowOf(parent).peekNextStartedActivityForResult();
      return next != null && next.requestCode >= 0 && next.intent.getComponent() != null
          && next.intent.getComponent().getClassName().equals(type.getName());
    }, type.getSimpleName() + " to be started");
    return shadowOf(parent).getNextStartedActivityForResult().intent;
  }

  /** Builds the activity of this type that parent starts for a result, with its intent. */
  public static <T extends Activity> T open(Activity parent, Class<T> type)
      throws InterruptedException {
    return build(type, started(parent, type));
  }

  private static <T extends Activity> T build(Class<T> type, Intent intent) {
    T screen = Robolectric.buildActivity(type, intent).setup().get();
    Host.idle();
    return screen;
  }

  /** Hands the finished child's result back to the parent that started it, as the system does. */
  public static void handBack(Activity parent, Activity child) {
    assertTrue(child.getClass().getSimpleName() + " is finishing", child.isFinishing());
    shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
        shadowOf(child).getResultIntent());
    Host.idle();
  }

  /** Presses back on the child and hands its result back to the parent. */
  public static void pressBack(Activity parent, Activity child) {
    child.onBackPressed();
    handBack(parent, child);
  }

  /** The clinicians stored on this device. */
  public static List<ClinicianProfileDbRow> clinicians() {
    return Host.offMain(() -> DiabetesDb.getCliniciansDb(RuntimeEnvironment.getApplication())
        .clinicians().getAllRows());
  }
}
