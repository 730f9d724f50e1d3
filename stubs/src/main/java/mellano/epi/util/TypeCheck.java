// Element type check shared by the typed collections of the platform stand-in (mellano.epi.util).
package mellano.epi.util;

import mellano.epi.error.EpiIllegalArgumentException;

final class TypeCheck {

	private TypeCheck() {
	}

	static Class of(Class type) {
		return type == null ? Object.class : type;
	}

	/** Null is accepted; any other element must be an instance of type. */
	static void check(Class type, Object o) {
		if (o != null && !type.isInstance(o)) {
			throw new EpiIllegalArgumentException("element of class " + o.getClass().getName()
					+ " is not a " + type.getName());
		}
	}
}
