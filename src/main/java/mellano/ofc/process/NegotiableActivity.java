/*
 * Gives negotiable (GUI) activities default phases. load, postLoad, check, cancelActivity and
 * postCancelActivity accept without doing any work, so a subclass overrides only the phases it
 * needs. save fills in the completion status, and isDisplayable is true.
 */
package mellano.ofc.process;

import mellano.epi.util.params.BooleanHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;

/**
 * The plainest negotiable (GUI) activity: it loads and checks nothing of its own and saves with
 * status Success, so a commit completes its task.
 */
public abstract class NegotiableActivity extends AbstractActivity implements Negotiable
{
	public ErrorCode load(BooleanHolder loadStepInstance) {
		return ErrorCode.successCN;
	}

	public ErrorCode postLoad(BooleanHolder loadStepInstance) {
		return ErrorCode.successCN;
	}

	public ErrorCode check() {
		return ErrorCode.successCN;
	}

	/**
	 * status is an output holder, and its value is the completion status reported for the save. An
	 * override that does its own saving should still set it.
	 */
	public ErrorCode save(ActivityCompletionStatusHolder status) {
		status.value = ActivityCompletionStatusTP.Success;
		return ErrorCode.successCN;
	}

	public ErrorCode cancelActivity() {
		return ErrorCode.successCN;
	}

	public ErrorCode postCancelActivity() {
		return ErrorCode.successCN;
	}

	public boolean isDisplayable() {
		return true;
	}

	public void updateQuickActionDisplayStatus(boolean b) {
	}

	public void updateQuickActionDisplayStatusAfterActivityCheck(boolean b) {
	}

	public ErrorCode postStartNegotiationInSync() {
		return ErrorCode.successCN;
	}

	public ErrorCode postActivityCheckDataInSync() {
		return ErrorCode.successCN;
	}
}
