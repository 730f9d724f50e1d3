/*
 * Management interface for SalesEngineInitializer, adding nothing to Configurable.
 */
package mellano.oms.infra;

import mellano.epi.management.Configurable;

public interface SalesEngineInitializerMBean extends Configurable
{

}
