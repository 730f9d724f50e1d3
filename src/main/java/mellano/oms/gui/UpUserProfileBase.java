package mellano.oms.gui;

import mellano.ofc.process.ReassignProcess;
import mellano.ofc.ui.UserProfile;

/**
 * The application's user profile: the GUI profile settings of mellano.ofc.ui.UpUserProfileBase,
 * held by each IlSession as its UserProfile (AppInitializer.getUserProfileClass). Profiles are
 * found in memory under this class name (UIservices.convertStrToDateFormat).
 */
public abstract class UpUserProfileBase extends mellano.ofc.ui.UpUserProfileBase implements UserProfile
{
	public void setReassignProcess(ReassignProcess reassignProcess) {
		setReassignProcessVal(reassignProcess);
	}

	public ReassignProcess getReassignProcess() {
		return getReassignProcessVal();
	}
}
