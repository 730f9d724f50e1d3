// Stand-in for the platform's "unknown value" tests (mellano.epi.util); the sentinel matches the project's Uti.unknownIntCN.
package mellano.epi.util;

public final class UnknownValue {

	private static final long unknownLongCN = Long.MIN_VALUE + 1;

	private UnknownValue() {
	}

	public static boolean unknown(long v) {
		return v == unknownLongCN;
	}
}
