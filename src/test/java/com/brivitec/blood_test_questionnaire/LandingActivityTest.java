/*
 * Starts the launcher activity with no server setup, checks the default anonymous layout, then
 * opens settings from the options menu, picks clinical mode and checks that the patient buttons
 * replace the anonymous one after a pause and resume.
 */
package com.brivitec.blood_test_questionnaire;

import static com.brivitec.testutil.ScreenSteps.next;
import static com.brivitec.testutil.ScreenSteps.pickClinicalMode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.brivitec.storagelib.activities.DefaultSettingsActivity;

import static org.robolectric.Shadows.shadowOf;

/** The app starts: the launcher activity shows the landing screen in anonymous mode. */
@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {

  @Test
  public void startsOnTheAnonymousLandingScreen() {
    // setup() drives the activity to resumed, so the layout, version text and logo background are
    // in place before they are read.
    LandingActivity activity = Robolectric.buildActivity(LandingActivity.class).setup().get();

    assertEquals(View.VISIBLE, activity.findViewById(R.id.anonymous_patient_button).getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.anonymous_mode_textView).getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.new_patient_button).getVisibility());
    assertEquals("v1.0",
        ((TextView) activity.findViewById(R.id.version_number_textView)).getText().toString());
    assertNotNull(((ImageView) activity.findViewById(R.id.logo_imageView)).getBackground());
  }

  @Test
  public void settingsMenuSwitchesToClinicalMode() {
    ActivityController<LandingActivity> landing = Robolectric.buildActivity(LandingActivity.class)
        .setup();
    Menu menu = shadowOf(landing.get()).getOptionsMenu();
    // Settings is the first item of the options menu, and performing its action starts the
    // settings activity that next() picks up.
    assertEquals("Settings", menu.getItem(0).getTitle().toString());
    menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);

    // Picking "Clinical" in the mode list stores its value through the preference.
    pickClinicalMode(next(landing.get(), DefaultSettingsActivity.class));

    // The buttons are checked only after the pause and resume cycle that lets the landing screen
    // show the newly chosen mode.
    landing.pause().resume();
    assertEquals(View.VISIBLE, landing.get().findViewById(R.id.new_patient_button).getVisibility());
    assertEquals(View.VISIBLE,
        landing.get().findViewById(R.id.existing_patient_button).getVisibility());
    assertEquals(View.GONE, landing.get().findViewById(R.id.anonymous_patient_button).getVisibility());
  }
}
