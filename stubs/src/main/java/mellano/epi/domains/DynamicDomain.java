// Stand-in for the platform's interface of domains whose values depend on a context (mellano.epi.domains).
package mellano.epi.domains;

import java.util.Iterator;

public interface DynamicDomain {

	/** The values of the domain valid in the given context. */
	Iterator iterator(Object context);
}
