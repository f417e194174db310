/*
 * Runs tests under Robolectric, except that the org.apache.http package is not acquired by
 * Robolectric's instrumenting class loader, so those classes come from the httpclient library on
 * the test classpath instead of the framework's old copies.
 */
package com.peldevik.gplay.texas;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with httpclient's own org.apache.http classes instead of the framework's old ones.
 */
public class TexasTestRunner extends RobolectricTestRunner {
	public TexasTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Starts from the default configuration for the method, so every other Robolectric setting
		// stays as it is and only this one package is excluded.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http").build();
	}
}
