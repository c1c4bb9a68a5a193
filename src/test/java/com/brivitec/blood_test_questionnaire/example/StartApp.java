package com.brivitec.blood_test_questionnaire.example;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.blood_test_questionnaire.LandingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Starts the app as a launcher would, with Robolectric as the host, and prints what the landing
 * screen shows. The host's part only: it grants the permissions and points ApiSettings at the
 * server named by the system property rootUrl. Not part of the default test run (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

  @Test
  public void start() {
    Application app = RuntimeEnvironment.getApplication();
    Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION);
    new ApiSettings(app).setApiRoot(System.getProperty("rootUrl", "https://127.0.0.1:8443"));

    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClass(app, LandingActivity.class);
    LandingActivity activity = Robolectric.buildActivity(LandingActivity.class, launch).setup()
        .get();
    System.out.println("Screen: " + activity.getSupportActionBar().getTitle());
    print(activity.getWindow().getDecorView());
  }

  private static void print(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
    } else if (view instanceof ImageView && view.getId() != View.NO_ID
        && ((ImageView) view).getBackground() != null) {
      System.out.println("ImageView: " + view.getResources().getResourceEntryName(view.getId()));
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
