/*
 * Defines a persistent, cached retry policy (id, maximum attempts, retry period in seconds, policy
 * type, last execution time) and the SQL updates that put a policy's next retry date onto
 * task-table and tb_xml rows. Each instance joins the shared allObjects registry when it is
 * created or loaded, and the static calcNextDate(String) looks policies up there by id. The next
 * retry date comes from calcNextDate(), which adds the period in plain seconds or, for type "WD",
 * in working days. All writes go through executeSqlStmt, which commits only when at most one row
 * changed. Most methods report failures by pushing message 3009 onto the session message stack and
 * returning a sentinel rather than throwing.
 */
package mellano.oms.alcore;

import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivityLayer;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseStepInst;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.Utils;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class RetryPolicy extends IlEntity implements Persistent, NonTransactional, UsesCachePermanentObjectCache, OnCreate, OnLoad
{
private static final Log _log = LogManagerFactory.get().find(RetryPolicy.class);
public static final String atch$RetryPolicy$NoTransaction = "Yes";
public static final String atch$RetryPolicy$CacheManagedClass = "Yes";
public static final String atch$RetryPolicy$PrimaryKey = "ObjName";
/**
 * Seconds in one day (24 * 60 * 60 = 86400), used to split a retry period into whole days and a
 * remainder.
 */
public static final int dayInSeconds = 24 * 60 * 60;
/**
 * Registry of every policy created or loaded in this process, filled by onCreate and onLoad;
 * calcNextDate(String) scans it linearly, so a policy that has not been loaded cannot be found by
 * id.
 */
protected static ListSet allObjects = new TypedListSet(RetryPolicy.class);

public static ListSet getAllObjects()
{
	return allObjects;
}

public static IlEntity find(String pk)
{
	return (IlEntity) DataManagerFactory.get().findByPrimaryKey(RetryPolicy.class, pk);
}

public static IlEntity create(String pk) throws DataManagerException
{
	return (IlEntity) DataManagerFactory.get().create(RetryPolicy.class, pk);
}

/**
 * Registers a newly created policy only after the base entity's own create handling has run.
 */
public void onCreate()
{
	super.onCreate();
	allObjects.add(this);
}

public void onLoad()
{
	allObjects.add(this);
}

protected abstract String getretryPolicyId();

protected abstract void setretryPolicyId(String value);

protected abstract int getmaxAttempts();

protected abstract void setmaxAttempts(int value);

protected abstract int getretryPeriod();

protected abstract void setretryPeriod(int value);

protected abstract Date getlastExecutionTime();

protected abstract void setlastExecutionTime(Date value);

protected abstract String getpolicyType();

protected abstract void setpolicyType(String value);

/**
 * The public *Val accessors wrap the abstract property methods; on any exception they push message
 * 3009 onto the session stack and return a sentinel instead: null for objects, -Integer.MAX_VALUE
 * for ints, ErrorCode.errorCN for setters that return a status.
 */
public String getPolicyTypeVal()
{
	try
	{
		return getpolicyType();
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
}

public void setPolicyTypeVal(String newval)
{
	try
	{
		setpolicyType(newval);
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
	}
}

public String getRetryPolicyIdVal()
{
	try
	{
		return getretryPolicyId();
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
}

public ErrorCode setRetryPolicyIdVal(String newval)
{
	try
	{
		setretryPolicyId(newval);
		return ErrorCode.successCN;
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}

/**
 * A result of -Integer.MAX_VALUE means the read failed, not a real count.
 */
public int getMaxAttemptsVal()
{
	try
	{
		return getmaxAttempts();
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return -Integer.MAX_VALUE;
	}
}

public ErrorCode setMaxAttemptsVal(int newval)
{
	try
	{
		setmaxAttempts(newval);
		return ErrorCode.successCN;
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}

public int getRetryPeriodVal()
{
	try
	{
		return getretryPeriod();
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return -Integer.MAX_VALUE;
	}
}

public ErrorCode setRetryPeriodVal(int newval)
{
	try
	{
		setretryPeriod(newval);
		return ErrorCode.successCN;
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}

public Date getLastExecutionTimeVal()
{
	try
	{
		return getlastExecutionTime();
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
}

public ErrorCode setLastExecutionTimeVal(Date newval)
{
	try
	{
		setlastExecutionTime(newval);
		return ErrorCode.successCN;
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}

/**
 * Gets the named query through an IlQueryHolder out-parameter and runs it; the rows go into a
 * local list, and the caller receives only the status.
 */
public static ErrorCode loadAllRetryPolicies()
{
	try
	{
		IlQuery ilQuery = null;
		List resultList = new TypedList(Object.class);
		IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);
		if (IlQuery.getTheQuery("ALQeury_GetAllREtryPolicies", ilQueryH) != ErrorCode.successCN)
		{
			ilQuery = ilQueryH.value;
			return ErrorCode.errorCN;
		}
		ilQuery = ilQueryH.value;
		if (ilQuery.executeQuery(resultList) != ErrorCode.successCN)
		return ErrorCode.errorCN;
		return ErrorCode.successCN;
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
}

// Doubles single quotes so a value can be embedded in an SQL string literal
private static String escapeSql(String value)
{
	return value == null ? null : value.replace("'", "''");
}

/**
 * Runs one update on a connection taken from the "GEN_DS" data store and commits it only when it
 * changed zero or one row; two or more rows are rolled back, o_oErrStr gets a message with the
 * count, and false is returned.
 */
private static boolean executeSqlStmt(String sql, StringHolder o_oErrStr)
{
	try
	{
		Connection conn = null;
		try
		{
			DataStore store = DataStore.find("GEN_DS");
			JdbcConnector jdbc = (JdbcConnector) store.getConnector();
			conn = jdbc.getConnection();
			Statement stmt = conn.createStatement();
			int nRows;
			// The statement is closed in its own finally block, so it is released even when
			// executeUpdate throws.
			try { nRows = stmt.executeUpdate(sql); } finally { stmt.close(); }
			if (nRows > 1)
			{
				conn.rollback();
				o_oErrStr.value = "The SQL Stmt '" + sql + "' affected " + nRows + 
					" rows.  Expected to modify only a single row.";
				return false;
			}
			conn.commit();
			return true;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			o_oErrStr.value = msg.getMsgText();
			// On failure o_oErrStr gets the pushed message's text before the rollback.
			conn.rollback();
			return false;
		}
		finally
		{
			// The connection is handed to the app server for cleanup first, and it is closed even
			// if that cleanup throws; a failed close only pushes message 1000507.
			if (conn != null)
			{
				try
				{
					AppServerInfoFactory.get().cleanupConnection(conn);
				}
				finally
				{
					try{conn.close();}catch(SQLException e)
					{
						IlMessage msg = new IlMessage(1000507, "Connection", e, true);
						IlSession.getSession().getMessageStack().push(msg);
					}
				}
			}
		}
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		o_oErrStr.value = msg.getMsgText();
		return false;
	}
}

/**
 * Looks up the policy by id to get the next retry date, then writes the policy id, the attempts
 * left and that date to the assignment's row in the task table. It returns false if the assignment
 * id is null, if the policy id is not registered or if no date could be computed.
 */
public static boolean setAssignmentRetryPolicyInDb(String assignmentId, String policyId, String numAttempts, StringHolder o_oErrStr)
{
	try
	{
		String oracleDate = calcNextDate(policyId);
		BaseStepInst tempStep = null;
		if (assignmentId == null)
		{
			_log.error("No 'assignmentId' passed.");
			return false;
		}
		if (oracleDate == null)
		{
			_log.error("Next retry date not determined.");
			return false;
		}
		ActivityManager mgr = ActivityManager.getInstance();
		// If the step instance is already in memory, its handled-in-db marker is cleared before
		// the row is given a retry schedule.
		tempStep = mgr.getStepInstance(assignmentId, true);
		if (tempStep != null)
			tempStep.SetIsHandledInDb(null);
		ActivityLayer activityLayer = mgr.getActivityLayer();
		String taskTableName = activityLayer.getTaskTableName();
		// Every string value is passed through escapeSql, and the date goes through TO_DATE with
		// the native SQL date format, so the update matches step_instance_id as a quoted literal.
		String sql = "update " + taskTableName + " set retry_policy_Id = '" + escapeSql(policyId) + 
			"', retry_attempts_left = '" + escapeSql(numAttempts) + 
			"', retry_next_date = TO_DATE('" + oracleDate + 
			"', '" + NativeQuery.getSqlDateFormat() + 
			"') where step_instance_id = '" + escapeSql(assignmentId) + "'";
		
		return executeSqlStmt(sql, o_oErrStr);
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return false;
	}
}

/**
 * Clears all three retry columns for the assignment and marks any step instance already in memory
 * as handled in the database by this node's name.
 */
public static boolean removeAssignmentRetryPolicyFromDb(String assignmentId, StringHolder o_oErrStr)
{
	try
	{
		BaseStepInst tempStep = null;
		if (assignmentId == null)
		{
			_log.error("No 'assignmentId' passed.");
			return false;
		}
		ActivityManager mgr = ActivityManager.getInstance();
		tempStep = mgr.getStepInstance(assignmentId, true);
		if (tempStep != null)
			tempStep.SetIsHandledInDb(AppServerInfoFactory.get().getNodeName());
		ActivityLayer activityLayer = mgr.getActivityLayer();
		String taskTableName = activityLayer.getTaskTableName();
		String sql = "update " + taskTableName + " set retry_policy_Id = null" +
			", retry_attempts_left = null" +
			", retry_next_date = null" +
			" where step_instance_id = '" + escapeSql(assignmentId) + "'";
		return executeSqlStmt(sql, o_oErrStr);
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return false;
	}
}

/**
 * Instance counterpart of the assignment update: it uses this policy's own id and next date, not a
 * registry lookup, and it sets attempts left from the caller's string.
 */
public boolean setXmlRetryPolicyInDb(
		String xmlId, 
		String maxAttempts, 
		StringHolder oErrStr)
{
	try
	{
		String oracleDate = calcNextOracleDate();
		if (xmlId == null)
		{
			_log.error("No 'xmlId' passed.");
			return false;
		}
		if (oracleDate == null)
		{
			_log.error("Next retry date not determined.");
			return false;
		}
		String sql = "update tb_xml set tb_xml.retry_policy_Id = '" + 
			escapeSql(Utils.strCast(getretryPolicyId())) + 
			"', tb_xml.retry_attempts_left = '" + escapeSql(maxAttempts) + 
			"', tb_xml.retry_next_date = TO_DATE('" + oracleDate + 
			"', '" + NativeQuery.getSqlDateFormat() + 
			"') where tb_xml.xml_id = '" + escapeSql(xmlId) + "'";
		
		return executeSqlStmt(sql, oErrStr);
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return false;
	}
}

/**
 * -Integer.MAX_VALUE is treated as "no id", the same sentinel the int getters return on failure.
 */
public static boolean removeXmlRetryPolicyFromDb(int xmlId, StringHolder oErrStr)
{
	try
	{
		if (xmlId == -Integer.MAX_VALUE)
		{
			_log.error("No 'xmlId' passed.");
			return false;
		}
		String sql = "update tb_xml set tb_xml.retry_policy_Id = null" +
			", tb_xml.retry_attempts_left = null" +
			", tb_xml.retry_next_date = null" +
			" where tb_xml.xml_id = '" + Utils.strCast(xmlId) + "'";
		return executeSqlStmt(sql, oErrStr);
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return false;
	}
}

/**
 * Returns the next date, in Oracle form, of the first registered policy whose id equals policyId,
 * or null when none matches or the scan throws.
 */
private static String calcNextDate(String policyId)
{
	try
	{
		Iterator it = allObjects.iterator();
		while (it.hasNext())
		{
			RetryPolicy pol = (RetryPolicy)it.next();
			if (pol.getRetryPolicyIdVal().equals(policyId))
			return pol.calcNextOracleDate();
		}
		
		return null;
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
}

/**
 * Converts calcNextDate() to Oracle time text and passes a null date straight through as null.
 */
private String calcNextOracleDate()
{
	String oracleDate = null;
	Date serverDate = calcNextDate();
	if (serverDate == null)
	return null;
	oracleDate = DateTime.toOracleTime(serverDate);
	return oracleDate;
}

/**
 * Computes now plus the retry period. Non-"WD" types add the period as plain seconds, so 3600
 * gives now plus one hour. "WD" first adds period / 86400 working days. It then handles the
 * remainder by stepping back (86400 - remainder) seconds and adding one working day. For 90000 s:
 * one working day is added, then the remainder of 3600 becomes -82800 s, and one more working day
 * is added. Any failed addWorkingDays returns null.
 */
public Date calcNextDate()
{
	try
	{
		Date serverDate = null;
		int modulus = 0;
		DateHolder serverDateH = new DateHolder();
		serverDate = DateTime.getDate();
		String policyType = getpolicyType();
		// A null policy type falls into the plain-seconds branch.
		if (policyType != null && policyType.equals("WD"))
		{
			modulus = getretryPeriod() % RetryPolicy.dayInSeconds;
			if (getretryPeriod() >= RetryPolicy.dayInSeconds)
			{
				serverDateH.value = serverDate;
				ErrorCode rv = DateTime.addWorkingDays(serverDateH, getretryPeriod() / RetryPolicy.dayInSeconds);
				if (rv != ErrorCode.successCN)
				return null;
				serverDate = serverDateH.value;
			}
			if (modulus > 0)
			{
				modulus = modulus - RetryPolicy.dayInSeconds;
				serverDateH.value = serverDate;
				DateTime.addSeconds(serverDateH, modulus);
				ErrorCode rv = DateTime.addWorkingDays(serverDateH, 1);
				if (rv == ErrorCode.successCN)
				serverDate = serverDateH.value;
				else
				return null;
			}
		}
		else
		{
			serverDateH.value = serverDate;
			DateTime.addSeconds(serverDateH, getretryPeriod());
			serverDate = serverDateH.value;
		}
		return serverDate;
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
}

/**
 * Policies that are not "WD" are always due for scanning; "WD" policies are scanned only when
 * isAWorkingDay says the current server date qualifies. An exception gives false, so the policy is
 * skipped.
 */
public boolean isToScanPolicy()
{
	try
	{
		String policyType = getpolicyType();
		if (policyType != null && policyType.equals("WD"))
		{
			Date serverDate = DateTime.getDate();
			return isAWorkingDay(serverDate);
		}
		else
		return true;
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return false;
	}
}

/**
 * Steps back one day from serverDate, adds one working day, and treats serverDate as non-working
 * if it is still earlier than the result. If the working-day addition fails, the day counts as
 * working.
 */
private boolean isAWorkingDay(Date serverDate)
{
	try
	{
		Date calcDate = null;
		int modulus = getretryPeriod();
		int negDayInSeconds = - RetryPolicy.dayInSeconds;
		DateHolder serverDateH = null;
		serverDateH = new DateHolder(serverDate);
		DateTime.addSeconds(serverDateH, negDayInSeconds);
		DateHolder calcDateH = new DateHolder(serverDateH.value);
		ErrorCode rv = DateTime.addWorkingDays(calcDateH, 1);
		if (rv != ErrorCode.successCN)
		{
			calcDate = calcDateH.value;
			return true;
		}
		calcDate = calcDateH.value;
		if (serverDate.before(calcDate))
		return false;
		return true;
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return false;
	}
}

/**
 * Moves only retry_next_date for a tb_xml row, using the registered policy's next date; the error
 * text from executeSqlStmt goes into a local holder and is never returned to the caller.
 */
public static boolean setXmlRetryNextDateInDb(int xmlId, String policyId)
{
	try
	{
		String oracleDate = calcNextDate(policyId);
		StringHolder oErrStr = new StringHolder();
		if (xmlId == -Integer.MAX_VALUE)
		{
			_log.error("No 'xmlId' passed.");
			return false;
		}
		if (oracleDate == null)
		{
			_log.error("Next retry date not determined.");
			return false;
		}
		String sql = "update tb_xml set tb_xml.retry_next_date = TO_DATE('" + oracleDate + 
			"', '" + NativeQuery.getSqlDateFormat() + "') where tb_xml.xml_id = '" + 
			Utils.strCast(xmlId) + "'";
		return executeSqlStmt(sql, oErrStr);
	}
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return false;
	}
}

/**
 * Fetches the policy through the entity-by-key query instead of the in-memory registry and returns
 * null on any non-success status.
 */
public static RetryPolicy getById(String policyId)
{
	AnyObjectHolder h = new AnyObjectHolder();
	if(IlQuery.getEntityByKey(RetryPolicy.class,policyId,h)!=ErrorCode.successCN)
		return null;
	return (RetryPolicy)h.value;
}

}
