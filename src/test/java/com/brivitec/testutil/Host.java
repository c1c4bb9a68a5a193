package com.brivitec.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;

import clinicserver.ClinicServer;
import com.brivitec.apilib.apis.common.ApiSettings;
import com.brivitec.storagelib.R;
import com.brivitec.storagelib.utils.FolderStructure;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's part in tests: the clinic server stand-in, a fresh device with the permissions a user
 * grants, the cloud login, and waiting for work the app does on the main looper and other threads.
 */
public final class Host {

  private static final String[] DATABASES = {"com.brivitec.storagelib.diabetes.DiabetesDb",
      "com.brivitec.storagelib.cardio.CardioDb", "com.brivitec.storagelib.pulmonary.PulmonaryDb",
      "com.brivitec.storagelib.malnutrition.MalnutritionDb",
      "com.brivitec.storagelib.mental_health.MentalHealthDb"};

  private Host() {
  }

  /** Starts the stand-in on a free port of 127.0.0.1 with the certificate the build made. */
  public static ClinicServer startServer() throws Exception {
    return ClinicServer.start(0, new File("target/clinicserver.p12"), "changeit");
  }

  /**
   * A fresh device: grants the permissions, points ApiSettings at the server (when there is one)
   * and forgets the databases and files of earlier tests. FolderStructure.ROOT is fixed when the
   * first test loads it, so every test's external storage is put there and emptied.
   */
  public static Application prepare(ClinicServer server) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION);
    if (server != null) {
      new ApiSettings(app).setApiRoot("https://127.0.0.1:" + server.port());
    }
    ShadowEnvironment.setExternalStorageDirectory(Paths.get(FolderStructure.ROOT));
    try (Stream<Path> files = Files.walk(Paths.get(FolderStructure.ROOT))) {
      files.sorted(Comparator.reverseOrder()).map(Path::toFile)
          .filter(f -> !f.getPath().equals(FolderStructure.ROOT)).forEach(File::delete);
    }
    for (String name : DATABASES) {
      for (Field field : Class.forName(name).getDeclaredFields()) {
        if (field.getName().endsWith("INSTANCE")) {
          field.setAccessible(true);
          field.set(null, null);
        }
      }
    }
    return app;
  }

  /**
   * Logs in on the family's cloud login screen as the stand-in's clinician, as a user does, and
   * picks the first group. Returns the finished screen.
   */
  public static Activity logIn(Class<? extends Activity> cloudLogin) throws InterruptedException {
    Activity login = Robolectric.buildActivity(cloudLogin).setup().get();
    logInOn(login, 0);
    return login;
  }

  /**
   * On a cloud login screen: types the stand-in clinician's username and password, taps Log In,
   * picks the group at a position and waits for the screen to finish.
   */
  public static void logInOn(Activity login, int group) throws InterruptedException {
    ScreenSteps.type(login, R.id.usernameEt, ClinicServer.USERNAME);
    ScreenSteps.type(login, R.id.passwordEt, ClinicServer.PASSWORD);
    login.findViewById(R.id.loginBtn).performClick();
    ScreenSteps.awaitDialog("Select Current Active Group").getListView()
        .performItemClick(null, group, group);
    await(login::isFinishing, "the login to finish");
  }

  /** Runs the main looper until done holds, for at most ten seconds. */
  public static void await(BooleanSupplier done, String what) throws InterruptedException {
    long end = System.currentTimeMillis() + 10_000;
    while (true) {
      idle();
      if (done.getAsBoolean()) {
        return;
      }
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("Timed out waiting for " + what);
      }
      Thread.sleep(20);
    }
  }

  /** Runs what the main looper holds. */
  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Waits until the background work the app queued through AsyncTask.execute has run. */
  public static void settle() throws InterruptedException {
    CountDownLatch done = new CountDownLatch(1);
    AsyncTask.execute(done::countDown);
    done.await(10, TimeUnit.SECONDS);
    idle();
  }

  /**
   * Runs a database call on a worker thread, as the app does (Room refuses the main thread), and
   * returns its result within ten seconds.
   */
  public static <T> T offMain(Callable<T> call) {
    FutureTask<T> task = new FutureTask<>(call);
    new Thread(task).start();
    try {
      return task.get(10, TimeUnit.SECONDS);
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }
}
