package mellano.ofc.process;

import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.ErrorCode;

import java.util.Date;

public interface SchedulableActivity extends Activity {
	/**
	 * Operation code used for reactivating an activity.
	 */
	public static final String operationCodeCN = "REACT";

	/**
	 * Writes the computed hold-until date into the holder. The outcome is reported only through
	 * the returned ErrorCode.
	 */
	public ErrorCode calcHoldUntilDate(DateHolder holdUntil);

	/**
	 * Registers itself so that it can be launched automatically at the given date,
	 * typically from the "On Hold" state.
	 */
	public ErrorCode registerToAutoLaunch(Date holdUntil);

	/**
	 * Resume itself when it's need to do so and reschedule itself when that shouldn't
	 * be done yet.
	 */
	public ErrorCode resumeAfterHold();
}
