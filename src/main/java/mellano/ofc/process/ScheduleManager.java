package mellano.ofc.process;

import mellano.bpm.AlarmInst;
import mellano.bpm.AlarmInstCreateInfo;
import mellano.bpm.ProcInst;
import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.foundation.AppLog;
import mellano.oms.infra.Context;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Notification;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.EventTypeTP;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton that keeps milestone and task due dates on orchestration alarms or process instances,
 * and applies overdue notifications. activityManager and activityLayer must be set before use.
 * Otherwise calls fail with message 3009.
 */
public class ScheduleManager {
	private static volatile ScheduleManager manager;
	private ActivityManager activityManager;
	private ActivityLayer activityLayer;

	void setActivityManager(ActivityManager value) {
		activityManager = value;
	}

	void setActivityLayer(ActivityLayer value) {
		activityLayer = value;
	}

	/**
	 * Created through Factory on first use. createInstance checks again under the lock so only one
	 * instance is made.
	 */
	public static ScheduleManager getInstance() {
		if (manager == null)
			createInstance();
		return manager;
	}

	private static synchronized void createInstance() {
		if (manager == null)
			manager = (ScheduleManager) Factory.CreateAnon(ScheduleManager.class);
	}

	/**
	 * Sets the due date of the specified milestone according to the existing state.
	 * The default due date is taken from the step instance or the previous process
	 * instance, and the activity layer may supply a different initial due date.
	 *
	 * @param milestone the milestone to schedule
	 */
	public ErrorCode scheduleMilestone(Milestone milestone) {
		try {
			if (milestone == null)
				throw new IllegalArgumentException("milestone is null");
			
			// if the initial due date differs from the computed default, store it on the
			// step instance or previous process instance as well
			StepInst stepInst = MilestoneManager.getInstance().getStepInstance(milestone);
			// The default is the previous process instance date when set, otherwise the earliest
			// step alarm date. It is null when neither is set.
			Date defaultDueDate = getMilestoneDueDate(stepInst);
			Date dueDate = activityLayer.getMilestoneInitialDueDate(milestone, defaultDueDate);
			// The orchestration objects are written only when the layer supplies a different,
			// non-null date. Otherwise the milestone just takes the default, which may be null.
			if (dueDate != null && !dueDate.equals(defaultDueDate)) {
				scheduleMilestone(milestone, stepInst, dueDate);
			} else {
				milestone.setDueDate(defaultDueDate);
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Sets the due date of the specified milestone to the given date.
	 *
	 * @param milestone the milestone for which to set the due date.
	 * @param dueDate the new due date
	 */
	public ErrorCode scheduleMilestone(Milestone milestone, Date dueDate) {
		try {
			if (milestone == null)
				throw new IllegalArgumentException("milestone is null");

			if (dueDate == null)
				throw new IllegalArgumentException("dueDate is null");

			StepInst stepInst = MilestoneManager.getInstance().getStepInstance(milestone);
			return scheduleMilestone(milestone, stepInst, dueDate);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Schedule the milestone given an open step instance.
	 *
	 * @param milestone the milestone for which to set the due date
	 * @param stepInst the StepInst for the milestone
	 * @param dueDate the new due date
	 */
	private ErrorCode scheduleMilestone(Milestone milestone, StepInst stepInst, Date dueDate) {
		try {
			// retrieve the previous process instance
			ProcInst procInst = activityManager.getPreviousProcessInstance(stepInst);

			// When a previous process instance exists, it receives the date and the step alarms
			// are left untouched.
			if (procInst != null) {
				setDueDate(procInst, dueDate);
			} else {
				setDueDate(stepInst, dueDate);
			}

			// The milestone is updated last, so a failure above leaves its old due date in place.
			milestone.setDueDate(dueDate);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Sets the due date of the specified task according to the existing state.
	 * The default due date is taken from the step instance, and the activity layer
	 * may supply a different initial due date.
	 *
	 * @param task the task to schedule
	 */
	public ErrorCode scheduleTask(ProcessTask task) {
		try {
			if (task == null)
				throw new IllegalArgumentException("task is null");
			// if the initial due date differs from the computed default, store it on the
			// step instance as well
			StepInst stepInst = activityManager.getStepInstance(task.getStepInstanceId(), false);
			// The default may be null when the step has no dated alarm.
			Date defaultDueDate = getDueDate(stepInst);
			Date dueDate = activityLayer.getTaskInitialDueDate(task, defaultDueDate);
			if (dueDate != null && !dueDate.equals(defaultDueDate)) {
				scheduleTask(task, stepInst, dueDate);
			} else {
				task.setDueDate(defaultDueDate);
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Sets the due date of the specified task to the given date.
	 *
	 * @param task the task for which to set the due date
	 * @param dueDate the new due date
	 */
	public ErrorCode scheduleTask(ProcessTask task, Date dueDate) {
		try {
			if (task == null)
				throw new IllegalArgumentException("task is null");

			if (dueDate == null)
				throw new IllegalArgumentException("dueDate is null");

			StepInst stepInst = activityManager.getStepInstance(task.getStepInstanceId(), false);
			return scheduleTask(task, stepInst, dueDate);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Schedule the task given an open step instance.
	 *
	 * @param task the task in question
	 * @param stepInst the StepInst for the task
	 * @param dueDate the new due date
	 */
	private ErrorCode scheduleTask(ProcessTask task, StepInst stepInst, Date dueDate) {
		try {
			// The step instance is written before the task. A failure there leaves the task's due
			// date unchanged.
			setDueDate(stepInst, dueDate);
			task.setDueDate(dueDate);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Set the due date of a step instance.  If the step instance has no alarms
	 * targeting it, one is created; otherwise all existing alarms are updated.
	 * 
	 * @param stepInst the orchestration StepInst of the activity in question
	 * @param dueDate the due date to be set on the step instance
	 */
	private void setDueDate(StepInst stepInst, Date dueDate) throws DataManagerException {
		// The lock is taken before the alarm list is read, so the read and the updates happen
		// under the same lock.
		activityManager.lockStepInstance(stepInst);
		List alarmInsts = stepInst.getAlarmInstsTargetingMe();
		// Without an alarm there would be nowhere to keep the date, and getDueDate would keep
		// returning null.
		if (alarmInsts.isEmpty()) {
			// create an AlarmInst for this StepInst to store the new due date
			AlarmInst alarm = AlarmInst.createDyn(stepInst, stepInst, dueDate, new AlarmInstCreateInfo());

			// set the due date on the new alarm
			alarm.setDueDate(dueDate);
		} else {
			// Every alarm gets the same date, so getDueDate afterwards returns exactly dueDate.
			for (Iterator i = alarmInsts.iterator(); i.hasNext();) {
				AlarmInst alarm = (AlarmInst) i.next();

				// set the due date on the existing alarm
				alarm.setDueDate(dueDate);
			}
		}
	}

	/**
	 * Get the earliest due date of the alarms targeting the step instance.
	 * 
	 * @param stepInst the StepInst that contains the data
	 * 
	 * @return a <CODE>Date</CODE> object representing the due date, or <CODE>null</CODE> if none is set
	 */
	private Date getDueDate(StepInst stepInst) {
		// Earliest non-null alarm date. For example, alarms at 10:00, unset and 09:00 give 09:00.
		// No alarms give null.
		Date dueDate = null;
		List list = stepInst.getAlarmInstsTargetingMe();
		for (Iterator it = list.iterator(); it.hasNext();) {
			AlarmInst alarm = (AlarmInst) it.next();
			Date alarmDate = alarm.getDueDate();			
			if (alarmDate != null) {
				if (dueDate == null || alarmDate.before(dueDate)) {
					dueDate = alarmDate;
				}
			}					
		}
		return dueDate;
	}

	/**
	 * Similar to getDueDate(StepInst), except that it checks the previous process
	 * instance too.  This method is used for milestones.
	 * 
	 * @param stepInst the StepInst that contains the data
	 * 
	 * @return a <CODE>Date</CODE> object representing the due date, or <CODE>null</CODE> if none is set
	 */
	private Date getMilestoneDueDate(StepInst stepInst) throws DataManagerException {
		Date dueDate = getDueDate(stepInst);

		// retrieve the previous process instance due date
		ProcInst procInst = activityManager.getPreviousProcessInstance(stepInst);

		if (procInst != null) {
			Date procInstDueDate = getDueDate(procInst);
			if (procInstDueDate != null) {
				dueDate = procInstDueDate;
			}
		}

		return dueDate;
	}

	/**
	 * Get the due date of input procInst from its overdue time.
	 * 
	 * @param procInst Process instance
	 * @return a <CODE>Date</CODE> object representing the due date, or <CODE>null</CODE> if none is set
	 */
	public Date getDueDate(ProcInst procInst) {
		long dueDateMS = procInst.getOverdueMillisecs();
		// Zero means no overdue time is set, so an instant of 0 ms cannot be stored as a real due
		// date.
		if (dueDateMS != 0) {
			return DateTime.getDate(dueDateMS);
		} else {
			return null;
		}
	}

	/**
	 * Set the due date of the process instance.
	 * 
	 * @param procInst the process instance to set the date on
	 * @param date the due date to be set on the process instance
	 */
	private void setDueDate(ProcInst procInst, Date date) throws DataManagerException {
		activityManager.lockProcessInstance(procInst);
		// Stored as epoch milliseconds. A null date throws here.
		procInst.setOverdueMillisecs(date.getTime());
	}

	/**
	 * Handle an overdue notification for a process or a task.  If the event is
	 * relevant, either all tasks of the process or the specific task are marked
	 * as overdue.
	 *
	 * @param procInstId the ProcInstId of the embedded process in which the event occurred
	 * @param stepInstId the StepInstId of the embedded step in which the event occurred
	 */
	public ErrorCode notify(String procInstId, String stepInstId) {
		boolean started = false;
		try {
			List allProcessTasks = new TypedList(ProcessTask.class);
			Context context = null;
			boolean continueUpdate = true;
			ProcessObject tempPO = null;
			BaseProcInst rootProcInst = (BaseProcInst) ActivityManager.getInstance().getProcessInstance(procInstId, false)
					.getRootProcInst();
			tempPO = ActivityManager.getInstance().getActivityLayer().getProcessObject(rootProcInst);

			List params = new TypedList(String.class);
			// Without a process object, message 27 is pushed before any transaction is opened.
			if (tempPO == null) {
				IlSession session = IlSession.getSession();
				params.add(Uti.GetClassNameFromMem(session.getActivityVal()));
				session.getMESSAGE_STACKVal().push(27, params, null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
			
			// The parent of the root process object is locked for the whole update. Failure gives
			// message 80.
			if (IlSession.lockAndStartTransaction(EpiCollections.singletonTypedList(Object.class, tempPO.getParent())) != ErrorCode.successCN) {
				IlSession.getSession().getMESSAGE_STACKVal().push(80, new TypedList(String.class), null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
			
			started = true;
			// check whether event is relevant
			if (!activityLayer.isRelevantEvent(rootProcInst.getRootContext(), procInstId, stepInstId)) {
				// Irrelevant events end the transaction without commit but still count as success.
				started = false;
				IlSession.endTransaction(false);
				return ErrorCode.successCN;
			}

			boolean commit = true;
			if (stepInstId == null) {
				allProcessTasks = tempPO.getTasks();
				if (!allProcessTasks.isEmpty()) {
					for (Iterator i = allProcessTasks.iterator(); i.hasNext();) {
						ProcessTask activity = (ProcessTask) i.next();
						if (checkTaskState(activity)) {
							// The holder starts at the previous answer, so the layer sees what it
							// returned for the last task. The loop itself never stops early.
							BooleanHolder holder = new BooleanHolder(continueUpdate);
							if (activityLayer.taskInOverdue(activity, holder) == ErrorCode.successCN) {
								if (holder.value) {
									continueUpdate = holder.value;
									activity.setOverdue(true);

									// log overdue activities if event logging is activated
									if (Notification.eventLog) {
										IlEntityHolder contextHolder = new IlEntityHolder(context);
										Factory.createEntity(Context.class, contextHolder);
										context = (Context) contextHolder.value;

										// fill context with relevant information
										context.setactivityNameVal(Utils.strCast(activity.getDisplayNameForGUI()));
										context.seteventTypeVal(EventTypeTP.Activity_Overdue);
										AppLog.log(context, activity.getId());
									}
								}
							}
							continueUpdate = holder.value;
						}
					}
				} else {
					// A process with no tasks is an error: message 28, then rollback.
					IlSession session = IlSession.getSession();
					params.add(Uti.GetClassNameFromMem(session.getActivityVal()));
					session.getMESSAGE_STACKVal().push(28, params, null, null, null, null, 0);
					started = false;
					IlSession.endTransaction(false );
					return ErrorCode.errorCN;
				}
			} else {
				// mark only the specific task as overdue
				ErrorCode errorCode = markTaskAsOverdue(stepInstId);
				if (errorCode != ErrorCode.successCN) {
					commit = false;
				}
			}
			// Failure to end the transaction gives message 80.
			started = false;
			if (IlSession.endTransaction(commit) != ErrorCode.successCN) {
				IlMessage msg = new IlMessage(80);
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			if (started)
				IlSession.endTransaction(false);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Check whether the task is acceptable for overdue indicator check and set.
	 * 
	 * @param task to be checked
	 * @return true if the task passes the checks, otherwise - false
	 */
	public boolean checkTaskState(ProcessTask task) {
		// Only tasks in states RE, SF or AC are eligible. An exception while reading the state
		// counts as not eligible.
		try {
			if (task.getTaskState() == AssignmentStateTP.RE || task.getTaskState() == AssignmentStateTP.SF
					|| task.getTaskState() == AssignmentStateTP.AC) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return false;
	}

	/**
	 * Mark the specific task as overdue.
	 * 
	 * @param stepInstanceID identifies the task to be updated
	 * @return errorCN if the task is not found or the transaction could not be ended, successCN otherwise
	 */
	public ErrorCode markTaskAsOverdue(String stepInstanceID) {
		// An unknown step instance gives message 28 and errorCN before any transaction starts.
		ProcessTask activity = ActivityManager.getInstance().getTask(stepInstanceID);

		if (activity == null) {
			IlMessage message = new IlMessage(28, Uti.GetClassNameFromMem(IlSession.getSession().getActivityVal()));
			IlSession.getSession().getMessageStack().push(message);

			return ErrorCode.errorCN;
		}

		IlSession.startTransaction();

		try {
			if (checkTaskState(activity)) {
				boolean continueUpdate = true;
				BooleanHolder holder = new BooleanHolder(continueUpdate);
				// The flag is set only when the layer returns successCN and answers true in the
				// holder.
				if (activityLayer.taskInOverdue(activity, holder) == ErrorCode.successCN) {
					if (holder.value) {
						activity.setOverdue(true);
					}
				}
			}
		} catch (RuntimeException e) {
			IlSession.endTransaction(false);
			throw e;
		}

		// Always ends with commit, even when the task was not marked.
		if (IlSession.endTransaction(true) != ErrorCode.successCN) {
			IlMessage msg = new IlMessage(80);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		return ErrorCode.successCN;
	}
}
