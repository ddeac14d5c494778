/*
 * Guice module that wires analytics and crash reporting into injection: Tracker and ErrorReporter
 * come from their providers, and the lifecycle dispatcher is built as soon as the injector is
 * created.
 */
package net.zalronix.videouploader.inject;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.h;
import com.google.inject.AbstractModule;

import net.zalronix.videouploader.services.ActivityLifecycleDispatcher;

import org.acra.ErrorReporter;

public class AppModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(Tracker.class).toProvider(TrackerProvider.class);
        // Requests for h resolve through the Tracker binding, so they also get TrackerProvider's
        // tracker.
        bind(h.class).to(Tracker.class);
        bind(ErrorReporter.class).toProvider(ErrorReporterProvider.class);
        bind(ActivityLifecycleDispatcher.class).asEagerSingleton();
    }
}
