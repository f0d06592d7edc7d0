/*
 * Stand-in for the phone (not a test): the Robolectric runner that hosts the app. It starts the
 * replacement web service (stubs/server) in this JVM on a free port of 127.0.0.1 and points the
 * app's base-URL settings (system properties betswall.api.base, and betswall.media.base for the
 * profile pictures) at it before the app starts.
 */
package device;

import java.lang.reflect.Method;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import server.ApiServer;

public class DeviceRunner extends RobolectricTestRunner {

	private static ApiServer server;

	public DeviceRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	/** The one server of this JVM, started on first use. */
	public static synchronized ApiServer server() {
		if (server == null) {
			// The service places matches and coupons up to hours either side of the time it starts.
			// Before noon UTC, the phone's and the service's zone is moved east so that it starts
			// near noon and none of them falls on another day. The zone never lies west of UTC: the
			// live list asks for its day by that day's midnight in UTC.
			int hour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
			TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(Math.max(0, 12 - hour))));
			server = ApiServer.start();
			System.setProperty("betswall.api.base", server.baseUrl());
			System.setProperty("betswall.media.base", server.mediaUrl());
		}
		return server;
	}

	/** The server and this runner stay outside the app's sandbox, so that there is one of each. */
	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("server.")
				.doNotAcquireClass(DeviceRunner.class.getName())
				.build();
	}

	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		server();
		super.beforeTest(sandbox, method, bootstrappedMethod);
	}
}
