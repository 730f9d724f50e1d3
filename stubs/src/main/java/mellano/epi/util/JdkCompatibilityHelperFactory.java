// Stand-in for the platform's factory of the boxing helper (mellano.epi.util).
package mellano.epi.util;

public final class JdkCompatibilityHelperFactory {

	private static final JdkCompatibilityHelper helper = new JdkCompatibilityHelper();

	private JdkCompatibilityHelperFactory() {
	}

	public static JdkCompatibilityHelper get() {
		return helper;
	}
}
