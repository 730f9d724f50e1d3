package mellano.oms.osmediation;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.ManagementException;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.foundation.XmlContainer;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.ProcessTask;
import mellano.oms.alcore.RetryPolicy;
import mellano.oms.bpaproxy.RecoveryServerRetryBase;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The retry service: the tasks and the stored XML requests that a retry policy marked (its id,
 * the attempts left and the next retry date, see RetryPolicy) are retried once their date has
 * passed, while attempts are left. With numberOfDaysToRetry set, rows whose retry date is older
 * than that many days are left alone. It lives beside InterfaceExtension, whose retryRequest
 * reruns a stored XML request.
 */
public class RecoveryServerRetry extends RecoveryServerRetryBase
{
	private static final Log _log = LogManagerFactory.get().find(RecoveryServerRetry.class);

	private static final String toDateCN = "TO_DATE(?, '" + NativeQuery.getSqlDateFormat() + "')";

	public RecoveryServerRetry(HashMap initialSettings) throws ManagementException
	{
		super(initialSettings);
	}

	/**
	 * The condition on the policy, the attempts left and the days to retry, with its parameters.
	 */
	private static String retryCondition(RetryPolicy pol, List params)
	{
		params.add(pol.getRetryPolicyIdVal());
		String cond = " where retry_policy_Id = ? and retry_attempts_left > 0";
		if (numberOfDaysToRetry > 0)
		{
			params.add(DateTime.toOracleTime(new Date(DateTime.getDate().getTime() - numberOfDaysToRetry * 86400000L)));
			cond += " and retry_next_date >= " + toDateCN;
		}
		return cond;
	}

	protected List getTasksForPolicy(RetryPolicy pol, IntegerHolder counter, StringHolder err)
	{
		List params = new ArrayList();
		String sql = "select step_instance_id from " + ActivityManager.getInstance().getActivityLayer().getTaskTableName()
				+ retryCondition(pol, params) + " order by retry_next_date";
		List ids = doSelectSQL(sql, counter, params, err);
		return ids == null ? new ArrayList() : ids;
	}

	protected List getXmlsForPolicy(RetryPolicy pol, IntegerHolder counter, StringHolder err)
	{
		ArrayList params = new ArrayList();
		String sql = "select xml_id from tb_xml" + retryCondition(pol, params) + " and retry_next_date <= " + toDateCN
				+ " order by retry_next_date";
		params.add(DateTime.toOracleTime(DateTime.getDate()));
		List ids = doSelectSQLForInt(sql, counter, params, err);
		return ids == null ? new ArrayList() : ids;
	}

	/**
	 * Like the tasks: one attempt less is written with the next retry date before the request is
	 * run again; a request that now succeeds leaves the policy.
	 */
	protected ErrorCode handleRetryXmls(List xmlIds, RetryPolicy pol)
	{
		try
		{
			InterfaceExtension extension = (InterfaceExtension) Factory.CreateAnon(InterfaceExtension.class);
			for (Iterator it = xmlIds.iterator(); it.hasNext();)
			{
				double xmlId = ((Double) it.next()).doubleValue();
				XmlContainer xmlContainer = XmlContainer.load((long) xmlId);
				if (xmlContainer == null)
					continue;
				StringHolder errH = new StringHolder();
				if (!pol.setXmlRetryPolicyInDb(String.valueOf((long) xmlId), String.valueOf(xmlContainer.getretryAttemptsLeft() - 1), errH))
				{
					_log.error("Retry : Failed to update new date for xml: " + (long) xmlId + " .");
					break;
				}
				if (extension.retryRequest(xmlId) == ErrorCode.successCN)
					RetryPolicy.removeXmlRetryPolicyFromDb((int) xmlId, errH);
			}
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * The retry date of the task when it has passed, else null.
	 */
	protected String getTaskRetryDate(String stepInstanceId, StringHolder err)
	{
		List params = new ArrayList();
		params.add(stepInstanceId);
		params.add(DateTime.toOracleTime(DateTime.getDate()));
		String sql = "select to_char(retry_next_date, '" + NativeQuery.getSqlDateFormat() + "') from "
				+ ActivityManager.getInstance().getActivityLayer().getTaskTableName()
				+ " where step_instance_id = ? and retry_next_date <= " + toDateCN;
		List dates = doSelectSQL(sql, new IntegerHolder(0), params, err);
		return dates == null || dates.isEmpty() ? null : (String) dates.get(0);
	}

	/**
	 * A task of a process in auto mode goes back to the activity layer, as a newly available one
	 * does.
	 */
	protected ErrorCode handleNegotiableAutoModeRetry(ProcessTask task)
	{
		return ActivityManager.getInstance().getActivityLayer().onAutoMode(task);
	}
}
