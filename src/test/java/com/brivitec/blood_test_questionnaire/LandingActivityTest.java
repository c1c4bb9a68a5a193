package com.brivitec.blood_test_questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app starts: the launcher activity shows the landing screen in anonymous mode. */
@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {

  @Test
  public void startsOnTheAnonymousLandingScreen() {
    LandingActivity activity = Robolectric.buildActivity(LandingActivity.class).setup().get();

    assertEquals(View.VISIBLE, activity.findViewById(R.id.anonymous_patient_button).getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.anonymous_mode_textView).getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.new_patient_button).getVisibility());
    assertEquals("v1.0",
        ((TextView) activity.findViewById(R.id.version_number_textView)).getText().toString());
    assertNotNull(((ImageView) activity.findViewById(R.id.logo_imageView)).getBackground());
  }
}
