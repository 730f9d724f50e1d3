// Stand-in for the platform's interface of lockable objects (mellano.epi.lock).
package mellano.epi.lock;

/**
 * Objects with a marshalled key are locked by that key (so two copies of one object share the
 * lock); objects without one (the defaults) are locked by equals/hashCode.
 */
public interface Lockable {

	/** The key made with LockManager.marshalKey, or null. */
	default byte[] getMarshalledKey() {
		return null;
	}
}
