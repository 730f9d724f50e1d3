// Stand-in for the platform's lock types (mellano.epi.lock).
package mellano.epi.lock;

import java.io.Serializable;

public final class LockType implements Serializable {

	/** Exclusive: one owner at a time. */
	public static final LockType writeCN = new LockType("write");

	private final String name;

	private LockType(String name) {
		this.name = name;
	}

	private Object readResolve() {
		return writeCN;
	}

	@Override
	public String toString() {
		return name;
	}
}
