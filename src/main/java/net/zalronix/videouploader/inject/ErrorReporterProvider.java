/*
 * Supplies the ErrorReporter returned by ErrorReporter.a() to injection, with one provider
 * instance per context.
 */
package net.zalronix.videouploader.inject;

import com.google.inject.Provider;

import org.acra.ErrorReporter;

import roboguice.inject.ContextSingleton;

@ContextSingleton
public class ErrorReporterProvider implements Provider<ErrorReporter> {
    @Override
    public ErrorReporter get() {
        return ErrorReporter.a();
    }
}
