/*
 * Extends Activity with operations that run and complete an activity with a completion status,
 * mark it semi-final, start and stop retries, and track resend and manual-completion flags.
 * processExternalMessages fills the same asynchronous-flag and completion-status holder pair that
 * Automatic's methods use.
 */
package mellano.ofc.process;

import mellano.epi.util.params.BooleanHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;

public interface AutomaticBase extends Activity
{
//=================================================================================
//	Business Methods
//=================================================================================
	ErrorCode runAutomatic();

	ErrorCode complete(ActivityCompletionStatusTP.ActivityCompletionStatus p_ActivityCompletionStatus);

	ErrorCode markAsSemiFinal();

	/**
	 * Of the retry pair, only the start call takes an argument, the event string p_sWFEvent.
	 */
	ErrorCode startAutomaticRetry(String p_sWFEvent);

	ErrorCode stopAutomaticRetry();

//=================================================================================
//	Generate Accessors methods
//=================================================================================

	boolean isInResendMode();

	void setResendMode(boolean p_fInResendMode);

	boolean isResendAllowed();

	void setResendAllowed(boolean p_fResendAllowed);

	/**
	 * Manual completion permission is kept apart from the resend flags above and has its own
	 * setter.
	 */
	boolean isManualCompletionAllowed();

	void setManualCompletionAllowed(boolean p_fManualCompletionMode);

	ErrorCode applyAutomaticActivity();

	ErrorCode resendActivityHandler();

	ErrorCode handleRetryFailure();

	ErrorCode processExternalMessages(BooleanHolder o_fAsynchronous,
                                            ActivityCompletionStatusHolder o_eActivityCompletionStatus);
}
