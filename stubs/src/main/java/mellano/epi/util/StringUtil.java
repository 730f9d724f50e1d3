// Stand-in for the platform's string helpers (mellano.epi.util).
package mellano.epi.util;

public final class StringUtil {

	private StringUtil() {
	}

	public static boolean isEmptyOrNull(String s) {
		return s == null || s.length() == 0;
	}
}
