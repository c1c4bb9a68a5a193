package com.brivitec.testutil;

import android.app.Application;

import clinicserver.ClinicServer;

import org.junit.After;
import org.junit.Before;

/**
 * The base of the tests that run against the clinic server stand-in: before each test it starts
 * the stand-in and a fresh device pointed at it (Host.prepare); after the test it stops the
 * stand-in.
 */
public abstract class StandInServerBase {

  /** The stand-in of the running test. */
  protected ClinicServer server;
  /** The app, on the fresh device. */
  protected Application app;

  @Before
  public void startTheStandInOnAFreshDevice() throws Exception {
    server = Host.startServer();
    app = Host.prepare(server);
  }

  @After
  public void stopTheStandIn() {
    server.stop();
  }
}
