/*
 * Checks and requests a set of Android runtime permissions for one activity, and reports the
 * outcome through an OnPermissionChangeListener. Construction checks by reflection that the
 * activity declares onRequestPermissionsResult, picks a random request code, and then calls rerun.
 * rerun either reports a grant at once or asks the system, optionally after a rationale dialog.
 * The activity must forward its permission results to onRequestPermissionsResult here, which
 * routes them to the grant, denial or permanent-denial callbacks.
 */
package com.brivitec.storagelib.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class PermissionsHandler {

  public static final String[] STORAGE = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
  public static final String[] GPS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
  public static final String[] CAMERA = new String[]{Manifest.permission.CAMERA};
  public static final String[] AUDIO = new String[]{Manifest.permission.RECORD_AUDIO};

  /**
   * Concatenates the groups in argument order and keeps duplicates, so AllOf(STORAGE, CAMERA)
   * yields three entries.
   */
  public static String[] AllOf(String[]... permissions) {
    ArrayList<String> strings = new ArrayList<>();
    for (String[] s : permissions) {
      strings.addAll(Arrays.asList(s));
    }
    return strings.toArray(new String[strings.size()]);
  }

  /**
   * Returns a new array with the same strings in the same order.
   */
  public static String[] AllOf(String... permissions) {
    ArrayList<String> strings = new ArrayList<>(Arrays.asList(permissions));
    return strings.toArray(new String[strings.size()]);
  }

  private static final String TAG = PermissionsHandler.class.getSimpleName();

  private final Activity activity;
  private final int requestCode;
  private final String[] permissions;
  private final OnPermissionChangeListener listener;
  private static final Random RAND = new Random();
  /**
   * Set to true on any observed grant and never reset, so a later revocation shows up only through
   * the live check in granted().
   */
  private AtomicBoolean permissionsGranted = new AtomicBoolean(false);

  public boolean granted() {
    // When no grant has been recorded, asks the system about each permission again.
    return permissionsGranted.get() || allPermissionsAlreadyGranted();
  }

  /**
   * The grant callback does nothing, but denials still reach the default retry and settings-dialog
   * behaviour.
   */
  public PermissionsHandler(Activity activity, String[] permissions) {
    this(activity, permissions, new OnPermissionChangeListener() {
      @Override
      public void onPermissionGranted() {
      }
    });

  }

  public PermissionsHandler(Activity activity, String[] permissions, final Runnable onPermissionGranted) {
    this(activity, permissions, new OnPermissionChangeListener() {
      @Override
      public void onPermissionGranted() {
        // A null runnable makes the grant callback a no-op.
        if (onPermissionGranted != null) {
          onPermissionGranted.run();
        }
      }
    });
  }

  public PermissionsHandler(Activity activity, String[] permissions, OnPermissionChangeListener listener) {

    // Runs before any field is assigned, so an activity without the override throws before any
    // permission request is made.
    ensureOnRequestPermissionsResultImplemented(activity);
    this.activity = activity;
    this.permissions = permissions;
    this.listener = listener;
    // A per-handler code lets onRequestPermissionsResult ignore results of other requests that the
    // same activity forwards.
    this.requestCode = rand();
    // The listener may be called synchronously from inside the constructor, for instance when
    // every permission is already held.
    rerun();
  }

  /**
   * Walks the activity's class hierarchy up to Activity/AppCompatActivity and fails if no class
   * declares onRequestPermissionsResult.
   */
  private void ensureOnRequestPermissionsResultImplemented(Activity activity) {
    ArrayList<Class<?>> classHierarchy = new ArrayList<>();
    classHierarchy.add(activity.getClass());
    // Climbing stops once the next superclass is Activity or AppCompatActivity, so those framework
    // classes are not searched themselves.
    while (classHierarchy.get(classHierarchy.size() - 1).getSuperclass() != Activity.class
        && classHierarchy.get(classHierarchy.size() - 1).getSuperclass() != AppCompatActivity.class) {
      classHierarchy.add(classHierarchy.get(classHierarchy.size() - 1).getSuperclass());
    }
    for (Class c : classHierarchy) {
      for (Method method : c.getDeclaredMethods()) {
        // Matches by name only, so any method with this name in a searched class satisfies the
        // check.
        if (method.getName().equals("onRequestPermissionsResult")) {
          return;
        }
      }
    }
    throw new RuntimeException("Activity: " + activity.getClass().getName() + " must override onRequestPermissionsResult and forward all arguments to this object's onRequestPermissionsResult to function properly.");

  }

  public void onRequestPermissionsResult(int requestCode,
                                         @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    // Results carrying another request code are dropped silently.
    if (requestCode != this.requestCode) {
      return;
    }
    // Every result must be a grant
    if (grantResults.length > 0
        && allResultsGranted(grantResults)) {
      Log.d(TAG, "Permission granted");
      permissionsGranted.set(true);
      listener.onPermissionGranted();
    } else if (needReason()) {
      Log.d(TAG, "Permission denied mildly");
      listener.onPermissionDenied(activity, this);
    } else {
      Log.d(TAG, "Permission denied permanently");
      listener.onPermissionDeniedPermanently(activity, this);
    }
  }

  public void rerun() {
    // When everything is already held, the grant callback fires without any system prompt.
    if (allPermissionsAlreadyGranted()) {
      Log.d(TAG, "All permissions already granted");
      permissionsGranted.set(true);
      listener.onPermissionGranted();
    } else {
      Log.d(TAG, "Not all permissions already granted.");
      if (needReason()) {
        Log.d(TAG, "Need to show reason for some permissions.");
        // The system request waits until the listener runs the supplied runnable; the default
        // implementation runs it when its dialog is dismissed.
        listener.showReasonForPermissionRequest(activity, () -> {
          ActivityCompat.requestPermissions(activity, permissions,
              requestCode);
        });
      } else {
        Log.d(TAG, "Requesting for permission.");
        ActivityCompat.requestPermissions(activity, permissions,
            requestCode);
      }
    }

  }

  /**
   * Returns true for an empty array; the caller checks the length separately.
   */
  private static boolean allResultsGranted(int[] grantResults) {
    for (int result : grantResults) {
      if (result != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  private int rand() {
    // nextInt(35535) gives 0 to 35534, so codes fall between 30000 and 65534 inclusive and stay
    // below 65536.
    return RAND.nextInt(35535) + 30000;
  }

  private boolean needReason() {
    // Every permission is queried and logged rather than stopping at the first true; the result is
    // true if any one wants a rationale.
    boolean need = false;
    for (String s : permissions) {
      boolean check = ActivityCompat.shouldShowRequestPermissionRationale(activity, s);
      Log.v(TAG, "Reason needed for " + s + ": " + check);
      need |= check;
    }
    return need;
  }

  private boolean allPermissionsAlreadyGranted() {
    // Every permission is checked and logged; an empty permission array yields true.
    boolean all = true;

    for (String s : permissions) {
      boolean check = ContextCompat.checkSelfPermission(activity, s) == PackageManager.PERMISSION_GRANTED;
      Log.v(TAG, "Permission check of " + s + ": " + check);
      all &= check;
    }

    return all;
  }

  /**
   * Only the grant callback is required; by default a denial retries and a permanent denial sends
   * the user to the app's settings.
   */
  public static abstract class OnPermissionChangeListener {
    public abstract void onPermissionGranted();

    public void onPermissionDenied(Context context, PermissionsHandler handler) {
      // Re-enters rerun, which may show the rationale again and request again, so a user who keeps
      // refusing is prompted repeatedly.
      handler.rerun();
    }

    public void showReasonForPermissionRequest(Context context, Runnable okHandler) {
      new AlertDialog.Builder(context)
          .setTitle("Permissions required")
          .setMessage("This application requires some critical permissions in order to function properly. Please ALLOW permissions at the prompt.")
          .setPositiveButton("Ok", (dialog, which) -> {
            dialog.dismiss();
          }).setOnDismissListener(dialog -> {
        // Runs on any dismissal, including back or an outside touch, not only on Ok, so the
        // request always follows the dialog.
        okHandler.run();
      }).show();
    }

    public void onPermissionDeniedPermanently(Activity activity, PermissionsHandler handler) {
      new AlertDialog.Builder(activity).setTitle("Permissions must be enabled")
          .setCancelable(false)
          .setMessage(AppName.getApplicationName(activity) + " requires some critical permissions in order to function properly. You will be redirected to this app's permissions page. Please enable all permissions, and rerun the app.")
          .setPositiveButton("Ok", (dialog, which) -> {
            dialog.dismiss();
          }).setOnDismissListener(dialog -> {
        // The dialog cannot be cancelled, so it closes through Ok. Its dismissal opens the system
        // details screen for this app, addressed by a package: URI.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
      }).show();
    }
  }
}
