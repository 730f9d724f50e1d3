package mellano.ofc.process;

import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;
import mellano.epi.management.Registerable;

import java.util.HashMap;

/**
 * Configured service that starts the process runtime: it hands the application's ActivityLayer
 * to ActivityManager.init.
 */
public class ActivityLayerService extends ConfigurableCls implements ActivityLayerServiceMBean, Registerable
{
	public ActivityLayerService(HashMap initialSettings) throws ManagementException {
		super(initialSettings);
	}

	public void register() throws ManagementException {
		ActivityManager.getInstance().init(new OfcActivityLayer());
	}
}
