/*
 * Management interface for BaseBusProcManager that adds nothing to the inherited operations.
 */
package mellano.ofc.process;

import mellano.bpm.BusProcManagerClsMBean;

public interface BaseBusProcManagerMBean extends BusProcManagerClsMBean 
{
}
