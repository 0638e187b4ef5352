/*
 * The constructor does the performance library's startup wiring. It hands the app's context to the
 * config resolver and the app state monitor, and registers a PerfListener with the monitor. Only
 * when installations is non-null does it prepare AppStartTrace and run its c_2 task on the
 * executor. Finally, it starts gauge collection on the shared SessionManager.
 */
package app.perf;

import android.content.Context;

import com.google.firebase.o_2;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.session.SessionManager;

import java.util.concurrent.Executor;

public class PerfInitializer {
  public PerfInitializer(
      com.google.firebase.f_2 firebaseApp,
      o_2 firebaseInstallations,
      Executor executor) {
    Context context = firebaseApp.k();
    com.google.firebase.perf.config.a_2 configResolver = com.google.firebase.perf.config.a_2.g();
    configResolver.O(context);
    com.google.firebase.perf.application.a_2 appStateMonitor = com.google.firebase.perf.application.a_2.b();
    appStateMonitor.i(context);

    appStateMonitor.j(new PerfListener());

    if (firebaseInstallations != null) {
      AppStartTrace trace = AppStartTrace.o();
      trace.A(context);
      executor.execute(new AppStartTrace.c_2(trace));
    }

    SessionManager.getInstance().initializeGaugeCollection();
  }
}
