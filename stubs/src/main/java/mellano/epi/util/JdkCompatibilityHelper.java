// Stand-in for the platform's boxing helper (mellano.epi.util), written from the project's calls.
package mellano.epi.util;

public class JdkCompatibilityHelper {

	public Byte makeByte(byte v) {
		return Byte.valueOf(v);
	}

	public Short makeShort(short v) {
		return Short.valueOf(v);
	}

	public Integer makeInteger(int v) {
		return Integer.valueOf(v);
	}

	public Long makeLong(long v) {
		return Long.valueOf(v);
	}
}
