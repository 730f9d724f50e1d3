/*
 * Gives automatic activities their default behaviour: run reports the activity complete at once
 * with status Success. An asynchronous response goes from processAsyncResponse to
 * handleAsyncResponse to run, so it completes the activity the same way unless a subclass
 * overrides run or handleAsyncResponse. The display and synchronization hooks do nothing, and they
 * return successCN where they return a code.
 */
package mellano.ofc.process;

import mellano.epi.util.params.BooleanHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;

/**
 * The plainest automatic activity: run completes it at once with status Success; an asynchronous
 * response completes it the same way.
 */
public abstract class AutomaticActivity extends AbstractActivity implements Automatic
{
	/**
	 * Both holders are outputs that are written directly, so callers must pass non-null holders.
	 */
	public ErrorCode run(BooleanHolder o_fComplete, ActivityCompletionStatusHolder o_eActivityCompletionStatus) {
		o_fComplete.value = true;
		o_eActivityCompletionStatus.value = ActivityCompletionStatusTP.Success;
		return ErrorCode.successCN;
	}

	public ErrorCode processAsyncResponse(ExternalResponse msg, BooleanHolder o_fComplete,
	                                      ActivityCompletionStatusHolder o_eActivityCompletionStatus) {
		return handleAsyncResponse(msg, o_fComplete, o_eActivityCompletionStatus);
	}

	public ErrorCode handleAsyncResponse(ExternalResponse asyncMessage, BooleanHolder o_fComplete,
	                                     ActivityCompletionStatusHolder o_eActivityCompletionStatus) {
		// Delegating to run means a subclass that overrides only run changes both the first run
		// and the response path.
		return run(o_fComplete, o_eActivityCompletionStatus);
	}

	public ErrorCode routeResponse(ExternalResponse asyncMessage) {
		return ErrorCode.successCN;
	}

	public boolean isDisplayable() {
		return false;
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
