package com.velderel.buildinglife.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The README's start command: starts the backend replacement on this machine, then the app's
 * launcher activity on a phone under Robolectric (StartSession), driven by typed commands.
 */
public class Start {
    public static void main(String[] args) throws Exception {
        backend.StubServer.running();
        Result r = new JUnitCore().run(StartSession.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
