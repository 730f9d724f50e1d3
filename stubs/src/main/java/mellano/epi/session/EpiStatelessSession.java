// Stand-in for the platform's base remote interface of stateless session beans (mellano.epi.session).
package mellano.epi.session;

import javax.ejb.EJBObject;

public interface EpiStatelessSession extends EJBObject {
}
