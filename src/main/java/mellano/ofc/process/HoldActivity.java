package mellano.ofc.process;

import mellano.epi.util.params.BooleanHolder;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.ocs.AutoLaunch;

import java.util.Date;

/**
 * An automatic activity that holds its task: run leaves it on hold (SF) until its hold-until date
 * and registers an auto-launch request of operation REACT for that date, whose run
 * (ActivityManager.reactivateScheduledActivity) resumes it. The hold-until date is kept on the
 * task.
 */
public abstract class HoldActivity extends AutomaticActivity implements SchedulableActivity
{
	/**
	 * How long a task is held, in seconds, when it has no hold-until date yet.
	 */
	public static final int holdSecondsCN = 60;

	public ErrorCode run(BooleanHolder o_fComplete, ActivityCompletionStatusHolder o_eActivityCompletionStatus) {
		try {
			DateHolder holdUntilH = new DateHolder();
			if (calcHoldUntilDate(holdUntilH) != ErrorCode.successCN)
				return ErrorCode.errorCN;
			// not complete: the task goes on hold
			o_fComplete.value = false;
			return registerToAutoLaunch(holdUntilH.value);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * The task's hold-until date, else now plus holdSecondsCN.
	 */
	public ErrorCode calcHoldUntilDate(DateHolder holdUntil) {
		try {
			holdUntil.value = getTask().getHoldUntilDate();
			if (holdUntil.value == null) {
				holdUntil.value = DateTime.getDate();
				return DateTime.addSeconds(holdUntil, holdSecondsCN);
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Keeps the date on the task and registers the request that reactivates it then.
	 */
	public ErrorCode registerToAutoLaunch(Date holdUntil) {
		try {
			((OfcProcessTask) getTask()).setretryNextDate(holdUntil);
			if (AutoLaunch.registerRequest(holdUntil, operationCodeCN, getStepInstanceId()) == null)
				return ErrorCode.errorCN;
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Completes the activity once its date has come, else holds it again until then. Called under
	 * the transaction and locks of ActivityManager.reactivateScheduledActivity.
	 */
	public ErrorCode resumeAfterHold() {
		try {
			DateHolder holdUntilH = new DateHolder();
			if (calcHoldUntilDate(holdUntilH) != ErrorCode.successCN)
				return ErrorCode.errorCN;
			if (DateTime.getDate().before(holdUntilH.value))
				return registerToAutoLaunch(holdUntilH.value);
			((OfcProcessTask) getTask()).setretryNextDate(null);
			// complete ends a transaction of the activity's own
			if (startTransaction() != ErrorCode.successCN)
				return ErrorCode.errorCN;
			return complete(ActivityCompletionStatusTP.Success);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
}
