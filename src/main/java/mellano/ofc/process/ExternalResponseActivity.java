package mellano.ofc.process;

import mellano.epi.util.params.BooleanHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;

/**
 * An automatic activity that waits for the external response of its step: run leaves it waiting,
 * the response (ActivityManager.reactivateProcessInstance) completes it with status Success.
 */
public abstract class ExternalResponseActivity extends AutomaticActivity
{
	public ErrorCode run(BooleanHolder o_fComplete, ActivityCompletionStatusHolder o_eActivityCompletionStatus) {
		o_fComplete.value = false;
		o_eActivityCompletionStatus.value = ActivityCompletionStatusTP.Success;
		return ErrorCode.successCN;
	}

	public ErrorCode handleAsyncResponse(ExternalResponse asyncMessage, BooleanHolder o_fComplete,
	                                     ActivityCompletionStatusHolder o_eActivityCompletionStatus) {
		o_fComplete.value = true;
		o_eActivityCompletionStatus.value = ActivityCompletionStatusTP.Success;
		return ErrorCode.successCN;
	}
}
