// Stand-in for the platform's array constants (mellano.epi.util).
package mellano.epi.util;

public final class ArrayUtil {

	public static final String[] emptyStringArrayCN = new String[0];

	private ArrayUtil() {
	}
}
