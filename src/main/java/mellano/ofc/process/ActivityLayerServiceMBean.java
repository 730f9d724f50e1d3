package mellano.ofc.process;

import mellano.epi.management.Configurable;

/**
 * Management interface of ActivityLayerService.
 */
public interface ActivityLayerServiceMBean extends Configurable
{
}
