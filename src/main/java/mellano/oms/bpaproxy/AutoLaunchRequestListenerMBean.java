/*
 * Management view of AutoLaunchRequestListener, exposing only the resource it listens on.
 */
package mellano.oms.bpaproxy;

import mellano.epi.management.Configurable;

public interface AutoLaunchRequestListenerMBean extends Configurable
{
   public String getResourceName();
}
