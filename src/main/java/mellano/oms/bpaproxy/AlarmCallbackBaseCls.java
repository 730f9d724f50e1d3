package mellano.oms.bpaproxy;

import mellano.bpm.AlarmCallback;
import mellano.bpm.AlarmInst;
import mellano.bpm.DbUtil;
import mellano.epi.event.EventManagerFactory;
import mellano.epi.management.ManagementException;
import mellano.epi.reflect.Attribute;
import mellano.ofc.process.ActivityManager;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans all the due alarms whose duration type is one of those given by the
 * getDurationTypes function. It is the extending class's responsibility to
 * ensure that at least one duration type is returned; if getDurationTypes
 * returns an empty list an exception is raised.
 * 
 * The expired alarm instances found are reported in an OmsAlarmsExpiredEvent.
 * 
 */

public abstract class AlarmCallbackBaseCls implements AlarmCallback {

	/*
	 * The alarm instance, OMS alarm instance and process instance tables are
	 * referred to by the aliases below. The queryPrefixCN constant string holds
	 * the query up to the due time bound.
	 */
	public static final String queryPrefixCN = initQueryPrefix(DbUtil.getAlarmInstIntermedAtrs());
	/**
	 * These aliases are constant expressions, so their values are already in place when
	 * queryPrefixCN, declared above them, is built during class initialisation.
	 */
	public static final String alarmInstTableAliasCN = "BPA_AI";
	public static final String caseTableAliasCN = "BPA_CS";
	public static final String alarmInstOmsTableAliasCN = "BPA_AI_OMS";
	public static final String alarmInstOmsTableCN = "BPA_ALRM_INST_OMS";
	/**
	 * The pattern must match the TO_DATE mask 'MM/DD/YYYY HH24:MI:SS' that doScan appends, so
	 * change both together.
	 */
	private static final SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

	/*
	 * NOTE: The current date must be appended to the end of the query prefix as
	 * the due time bound of the where clause.
	 */
	private static String initQueryPrefix(Attribute[] atrs) {
		// The optimizer hints refer to the table aliases by name, so renaming an alias means
		// updating the hints as well.
		StringBuffer sb = new StringBuffer("select /*+ ordered Index("
				+ alarmInstTableAliasCN + " BPM_ALARM_INST_4IX) index("
				+ alarmInstOmsTableAliasCN + " BPA_ALRM_INST_OMS_1IX) index("
				+ caseTableAliasCN + " BPM_PROC_INST_PK) use_hash("
				+ alarmInstTableAliasCN + " " + alarmInstOmsTableAliasCN
				+ " ) use_nl(" + caseTableAliasCN + ") */ ");

		DbUtil.appendQueryAtrs(DbUtil.getAlarmInstDataMap(), atrs,
				alarmInstTableAliasCN, sb);
		// The string deliberately ends inside the opening quote of TO_DATE, so it is not valid SQL
		// until doScan appends the date and the closing mask.
		sb.append(" from ").append("TABLE_BPM_ALARM_INST").append(" ")
				.append(alarmInstTableAliasCN).append(", ").append(
						alarmInstOmsTableCN).append(" ").append(
						alarmInstOmsTableAliasCN).append(", ").append(
						"TABLE_BPM_PROC_INST").append(" ")
				.append(caseTableAliasCN)
				.append(" where ").append(alarmInstTableAliasCN).append(".due_time is not null and ")
				.append(caseTableAliasCN).append(".Status <> ").append(2).append(" and ")
				.append(alarmInstTableAliasCN).append(".root2proc_inst = ")
          .append(caseTableAliasCN).append(".objid and ")
          .append(alarmInstTableAliasCN).append(".due_time < TO_DATE('");

		return sb.toString();
	}

	public void doScan() throws Exception {

		StringBuffer query = new StringBuffer(queryPrefixCN);

		// Append the current date as the due time bound.
		String dueTimeBound;
		synchronized (dateFormatter) {
			dueTimeBound = dateFormatter.format(DateTime.getDate());
		}
		query.append(dueTimeBound).append(
				"', 'MM/DD/YYYY HH24:MI:SS') and ").append(alarmInstTableAliasCN)
				.append(".objid = ").append(
						alarmInstOmsTableAliasCN).append(".id and (");

		// The result is cast to ArrayList, so getDurationTypes must return an ArrayList.
		List durationTypes = (ArrayList) getDurationTypes();
		int durationTypesSize = durationTypes.size();
		if (durationTypesSize < 1) {
			IlMessage msg = new IlMessage(3096);
			(IlSession.getSession()).getMessageStack().push(msg);
			throw new ManagementException(msg.getMsgText());
		}

		for (int i = 0; i < durationTypesSize; i++) {

			query.append(alarmInstOmsTableAliasCN).append(".duration_type");
			if (durationTypes.get(i).equals("null")) {
				query.append(" is null");
			} else {
				query.append(" = '").append(durationTypes.get(i)).append("'");
			}

			// This places " or " only between terms. For example, with three types the output is
			// "a or b or c", and a single type gets no " or ".
			if (durationTypesSize > 1 && durationTypesSize != i + 1) {
				query.append(" or ");
			}
		}

		// This closes the parenthesis opened after the join condition, so the OR group does not
		// bind with the preceding ANDs.
		query.append(")");
		Object[] queryResult = null;
		List queryResultList = new ArrayList();

		/*
		 * Query the DB for all the due alarms
		 */
		DbUtil.getDataStore().nativeQueryIntAtrs(DbUtil.getAlarmInstDataMap(),
				DbUtil.getAlarmInstIntermedAtrs(), query.toString(), queryResultList);

		// An empty result reports no event and leaves the current session untouched.
		if (queryResultList.size() > 0) {
			IlSession prevSession = IlSession.getSession();
			IlSession newSession = null;
			ActivityManager mgr = ActivityManager.getInstance();
			try {
				// The event is reported under a freshly activated session. The caller's session is
				// restored in the finally block, even on failure.
				newSession = mgr.getAndActivateSession();
				queryResult = queryResultList.toArray(new AlarmInst[queryResultList.size()]);
				EventManagerFactory.get().report(
						new OmsAlarmsExpiredEvent((AlarmInst[]) queryResult));
			} catch (Exception e) {
				// A failure while reporting is pushed to the message stack and not rethrown, so
				// doScan still returns normally.
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			} finally {
				if (newSession != null) {
					mgr.returnAndDeactivateSession(newSession);
				}
				if (prevSession != null) {
					prevSession.setCurrentIlSession();
				}
			}
			return;

		}
	}

	/*
	 * This function should return the relevant duration types; the string "null"
	 * matches alarms without a duration type. At least one duration type must be
	 * returned, otherwise doScan raises an exception.
	 */
	public abstract List getDurationTypes();

}
