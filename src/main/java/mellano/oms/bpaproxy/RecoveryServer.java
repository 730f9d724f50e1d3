/*
 * Recovers step instances in batches. handleGroupedEvents cuts the given ids into batches through
 * getPartialList, sleeps between them, and hands each id to recoverStepInstance. That method
 * checks and marks the step inside its own transaction, then after the commit handles it as an
 * available step or, for quantity steps, through handleRecoveryQuantity. hasRecoveryIntervalPassed
 * tells whether a step's status is older than stuckStepAgeInMinutes by querying its status change
 * time. Exceptions are pushed onto the session's message stack rather than thrown.
 */
package mellano.oms.bpaproxy;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.ManagementException;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseStepInst;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The recovery service: steps left available but never handled (their server stopped after
 * marking them) are handled again, in batches of MaxAvailableBeforeSleep with a pause of
 * ThreadSleepTime between them. nudgeSteps recovers steps older than stuckStepAgeInMinutes,
 * recoverStep one step at once.
 */
public class RecoveryServer extends RecoveryServerBase
{
	private static final Log _log = LogManagerFactory.get().find(RecoveryServer.class);

	/**
	 * A step counts as stuck when its status has not changed since the bound date.
	 */
	protected static final String stuckStepSqlCN = "SELECT OBJID FROM TABLE_BPM_STEP_INST WHERE OBJID = ? AND STATUS_CHANGE_TIME <= TO_DATE(?, '"
			+ NativeQuery.getSqlDateFormat() + "')";

	public RecoveryServer(HashMap initialSettings) throws ManagementException
	{
		super(initialSettings);
	}

	protected void handleGroupedEvents(List steps, RecoveryScan escort)
	{
		try
		{
			List ids = new ArrayList(steps);
			// The boundary marker is noted once here so batches can be cut with it in mind. It is
			// stripped from every batch before the ids are recovered.
			boolean withBoundary = ids.contains(refTextBoundaryCN);
			// A MaxAvailableBeforeSleep of zero or less means no batch limit.
			int limiter = MaxAvailableBeforeSleep > 0 ? MaxAvailableBeforeSleep : Integer.MAX_VALUE;
			IntegerHolder counterH = new IntegerHolder(0);
			List partIds = getPartialList(ids, limiter, withBoundary, counterH);
			while (partIds != null && !partIds.isEmpty())
			{
				// The marker is not a step id and must not reach recoverStepInstance.
				partIds.removeAll(Collections.singletonList(refTextBoundaryCN));
				for (Iterator it = partIds.iterator(); it.hasNext();)
				{
					String id = (String) it.next();
					// Every id counts toward totalStepCounter, and only those whose recovery
					// returns an error also count as failed.
					totalStepCounter++;
					if (recoverStepInstance(id, escort) != ErrorCode.successCN)
						totalFailedStepCount++;
				}
				// Stops right after the last batch, so no sleep follows it.
				if (ids.isEmpty())
					break;
				// The pause comes only between batches, and only for a positive ThreadSleepTime.
				if (ThreadSleepTime > 0)
					Thread.sleep(ThreadSleepTime);
				partIds = getPartialList(ids, limiter, withBoundary, counterH);
			}
		}
		catch (Exception e)
		{
			// Any exception, including an interrupted sleep, abandons the remaining batches and is
			// reported on the session's message stack.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * A regular step is checked and marked in one transaction, then handled as an available step.
	 * A quantity step goes through handleRecoveryQuantity, which checks and marks it itself.
	 */
	private ErrorCode recoverStepInstance(String id, RecoveryScan escort)
	{
		// Tracks whether an exception must roll back the open transaction.
		boolean inTransaction = false;
		try
		{
			ActivityManager mgr = ActivityManager.getInstance();
			List ids = Collections.singletonList(id);
			boolean isQuantity = escort.getIsQuantityVal();
			if (IlSession.startTransaction() != ErrorCode.successCN)
				return ErrorCode.errorCN;
			inTransaction = true;
			// The check and the marking run inside one transaction so they commit together.
			// Quantity steps are checked with QUAN_CHECKED, regular ones with QUAN_NONE.
			List stepInsts = isToRecoverSteps(prepareSteps(new ArrayList(), ids), escort, isQuantity ? QUAN_CHECKED : QUAN_NONE);
			if (IlSession.endTransaction(true) != ErrorCode.successCN)
				return ErrorCode.errorCN;
			inTransaction = false;
			// Every quantity step is tried even after one fails, and any failure makes the result
			// errorCN.
			if (isQuantity)
			{
				ErrorCode ret = ErrorCode.successCN;
				for (Iterator it = stepInsts.iterator(); it.hasNext();)
				{
					// Each step gets its own flag holder, starting at QUAN_NONE.
					IntegerHolder quanFlagH = new IntegerHolder(QUAN_NONE);
					if (handleRecoveryQuantity((BaseStepInst) it.next(), quanFlagH, null, escort) != ErrorCode.successCN)
						ret = ErrorCode.errorCN;
				}
				return ret;
			}
			ErrorCode ret = ErrorCode.successCN;
			for (Iterator it = stepInsts.iterator(); it.hasNext();)
			{
				BaseStepInst stepInstance = (BaseStepInst) it.next();
				if (_log.canLogDebug())
					_log.debug("Recovery Server: recovering step instance " + stepInstance.getId());
				// Runs after the commit, outside the transaction, with the process object of the
				// step's parent process instance.
				if (mgr.handleAvailableStep(stepInstance, mgr.getProcessObject(stepInstance.getParentProcInst()), true) != ErrorCode.successCN)
					ret = ErrorCode.errorCN;
			}
			return ret;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// Rolls back only if the exception struck between starting and committing the
			// transaction.
			if (inTransaction)
				IlSession.endTransaction(false);
			return ErrorCode.errorCN;
		}
	}

	protected boolean hasRecoveryIntervalPassed(final String stepInstanceId)
	{
		try
		{
			// With stuckStepAgeInMinutes at 30, the bound is 1,800,000 ms before now. The long
			// literal keeps the product in long arithmetic.
			Date bound = new Date(DateTime.getDate().getTime() - stuckStepAgeInMinutes * 60000L);
			List params = new ArrayList();
			params.add(stepInstanceId);
			params.add(DateTime.toOracleTime(bound));
			// Any returned row means the step's status last changed on or before the bound.
			return !doSelectQuerySQL(stuckStepSqlCN, new StringHolder(), params).isEmpty();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// On a query error, the step is taken as not stuck.
			return false;
		}
	}
}
