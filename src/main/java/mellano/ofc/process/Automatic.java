/*
 * Extends AutomaticBase with the entry points for running an activity and processing asynchronous
 * responses. run, processAsyncResponse and handleAsyncResponse each fill two holders, an
 * asynchronous flag and a completion status, besides returning an ErrorCode.
 */
package mellano.ofc.process;

import mellano.epi.util.params.BooleanHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;

public interface Automatic extends AutomaticBase
{
//=================================================================================
//	Business Methods
//=================================================================================

	ErrorCode run(BooleanHolder o_fAsynchronous,
                            ActivityCompletionStatusHolder o_eActivityCompletionStatus);

	ErrorCode processAsyncResponse(ExternalResponse msg,
                              BooleanHolder o_fAsynchronous,
                              ActivityCompletionStatusHolder o_eActivityCompletionStatus);

	ErrorCode handleAsyncResponse(ExternalResponse asyncMessage,
                                BooleanHolder o_fAsynchronous,
                                ActivityCompletionStatusHolder o_eActivityCompletionStatus);

	/**
	 * routeResponse takes only the message, with no holders for the caller to read.
	 */
	ErrorCode routeResponse(ExternalResponse asyncMessage);

}
