// Stand-in for ACRA's ErrorReporter: no report is sent anywhere; the exceptions handed to it are
// kept so a test can read them.
package org.acra;

import java.util.ArrayList;
import java.util.List;

public class ErrorReporter {
    private static final ErrorReporter instance = new ErrorReporter();

    public final List<Throwable> reports = new ArrayList<Throwable>();

    public static ErrorReporter a() {
        return instance;
    }

    public void handleSilentException(Throwable e) {
        synchronized (reports) {
            reports.add(e);
        }
    }
}
