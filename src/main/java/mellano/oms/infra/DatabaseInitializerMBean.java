/*
 * Management interface for DatabaseInitializer, adding nothing beyond Configurable.
 */
package mellano.oms.infra;

import mellano.epi.management.Configurable;

public interface DatabaseInitializerMBean extends Configurable 
{
}
