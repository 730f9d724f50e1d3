package mellano.ofc.foundation;

import mellano.epi.management.Configurable;

/***
 * Base Interface definition for Database Definition 
 * 
 */

public interface BaseDatabasePreloadMBean
    extends Configurable
{
}
