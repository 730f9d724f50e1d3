/*
 * Management interface for database preload, inheriting all operations from
 * BaseDatabasePreloadMBean.
 */
package mellano.oms.infra;

import mellano.ofc.foundation.BaseDatabasePreloadMBean;

public interface DatabasePreloadMBean extends BaseDatabasePreloadMBean 
{
}
