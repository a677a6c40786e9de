package hik.isms.dolphin.facetectportal.launch;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** "Start the program": boots Robolectric's Android runtime (through its JUnit runner) and runs LaunchScreen. */
public final class AppLauncher {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(LaunchScreen.class, "launch"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
