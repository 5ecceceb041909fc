package com.dalvilia.aispoken;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;

import standin.server.StandInServer;

/**
 * Robolectric with the stand-in server: one server per JVM, loaded outside the sandboxes so that every test
 * sees the same one, and the app's server setting (aispoken.server) pointed at it before any app class loads.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            System.setProperty("aispoken.server", StandInServer.shared().getBaseUrl());
        } catch (IOException e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin.server")
                .build();
    }
}
