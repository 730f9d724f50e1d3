package mellano.oms.infra;

import mellano.epi.management.Configurable;

/**
 * Cache Provider MBean
 *
 */
public interface OmsCacheManagerMBean extends Configurable {

}
