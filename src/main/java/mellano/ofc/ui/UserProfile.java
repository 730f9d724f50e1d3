/*
 * Lets a profile store and return a ReassignProcess and receive a terminate callback.
 */
package mellano.ofc.ui;

import mellano.ofc.process.ReassignProcess;

public interface UserProfile
{
	void setReassignProcess(ReassignProcess reassignProcess);

	ReassignProcess getReassignProcess();

	void onTerminate();
}
