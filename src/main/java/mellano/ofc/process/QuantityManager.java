package mellano.ofc.process;

import mellano.bpm.ProcInst;
import mellano.bpm.ProcInstManager;
import mellano.bpm.ProcInstManagerFactory;
import mellano.bpm.Step;
import mellano.bpm.StepInst;
import mellano.epi.error.AssertionException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.oms.alcore.QtAvailStep;
import mellano.oms.alcore.QtGroup;
import mellano.oms.alcore.QtGroupHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCategoryTP;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.SplitTypeTP;
import mellano.oms.infra.domains.dynamic.DescTextTP;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class QuantityManager {
	private static volatile QuantityManager manager;
	private ActivityManager activityManager;
	private SynchronizationManager synchronizationManager;
	private ActivityLayer activityLayer;

	private static final Log _log = LogManagerFactory.get().find(QuantityManager.class);
	private static final Log _plog = LogManagerFactory.get().findPerformance(QuantityManager.class);

	/**
	 * flagOff is set when the number of the available steps in the group has
	 * not reached the required quantity.
	 */
	public static final int flagOff = 0;

	/**
	 * flagSplit is set when a split is recommended; a split task is then
	 * created by recommendSplit.
	 */
	public static final int flagSplit = 2;

	/**
	 * flagSplitAll is set when the number of the available steps in the group
	 * has reached the required quantity and the quantity process object has a
	 * split step; the split is then handled by handleQuantitySplit.
	 */
	public static final int flagSplitAll = 3;

	/**
	 * flagOn is set when no split of the quantity is necessary, and a quantity
	 * assignable creation event has to be fired by the
	 * quantityStepAssignableEvent method.
	 */
	public static final int flagOn = 1;

	/**
	 * Returns the manager's instance, creating it if needed
	 */
	public static QuantityManager getInstance() {
		if (manager == null) {
			createInstance();
		}
		return manager;
	}

	/**
	 * Creates an instance of this manager
	 */
	private synchronized static void createInstance() {
		if (manager == null) {
			manager = (QuantityManager) Factory.CreateAnon(QuantityManager.class);
		}
	}

	/**
	 * Set the manager's activityManager
	 */
	void setActivityManager(ActivityManager activityManager) {
		this.activityManager = activityManager;
	}

	/**
	 * Set the manager's synchronizationManager
	 * 
	 * @param manager
	 */
	void setSynchronizationManager(SynchronizationManager manager) {
		this.synchronizationManager = manager;
	}

	/**
	 * Set the manager's application layer
	 */
	void setActivityLayer(ActivityLayer appLayer) {
		this.activityLayer = appLayer;
	}

	/**
	 * @return true if the activity can be selected; false otherwise
	 */
	public boolean isSelectionGroupEnabled(Negotiable activity) {
		try {
			ListSet selectionGroup = activity.getSelectionGroup();
			boolean selectionInd = false;
			// An activity with no selection group is always selectable. Otherwise one entry
			// available for selection is enough, and an exception yields false.
			if (selectionGroup.isEmpty()) {
				return true;
			}
			Iterator sgIterator = selectionGroup.iterator();
			ActivitySelection entry;
			// Find an entry that is available for selection
			while (sgIterator.hasNext()) {
				entry = (ActivitySelection) (sgIterator.next());
				if (entry.isAvailableForSelection()) {
					return (selectionInd = true);
				}
			}
			return selectionInd;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
	 * Creates a split fictitious task on the quantity process object.
	 * 
	 * @param quantityProcessObject
	 *            The quantity process object
	 * @return A ProcessTask entity representing the fictitious task, or null if
	 *         failed
	 */
	public ProcessTask createSplitTask(ProcessObject quantityProcessObject) {
		try {
			// Only a quantity (Q) object can get a split task. Any other configuration pushes
			// message 91 and returns null.
			if (quantityProcessObject.getConfiguration() != ConfigurationTP.Q) {
				IlMessage msg = new IlMessage(91);
				IlSession.getSession().getMessageStack().push(msg);
				return null;
			}
			List locks = activityLayer.getObjectsToLock(quantityProcessObject);
			if (IlSession.lockAndStartTransaction(locks) == ErrorCode.errorCN)
				return null;
			String stepInstanceId = IdGen.uniqueId();

			// set split selection
			DescTextTP.DescText taskName = (DescTextTP.DescText) DescTextTP.def
					.findByCode("ACTIVITY_DISP_NAME_acActSplitQuantityGroup");
			DescTextTP.DescText taskDescription = (DescTextTP.DescText) DescTextTP.def
					.findByCode("ACTIVITY_DESCRIPTION_acActSplitQuantityGroup");
			String taskFormId = "GenActivities.acActSplitSelectionGroup";
			Class activityClass = activityLayer.getSplitQuantityActivity();

			// The fictitious task is created with configuration R and gets no performer and no
			// parent step here.
			ProcessTask splitTask = activityManager.createFictitiousTask(quantityProcessObject, null, stepInstanceId,
					null, activityClass.getName(), ConfigurationTP.R, taskFormId, taskName, taskDescription);
			if (splitTask == null) {
				IlMessage msg = new IlMessage(57, "mellano.ofc.process.Task");
				IlSession.getSession().getMessageStack().push(msg);
				// After the transaction has started, a failed task creation is rolled back before
				// returning null.
				IlSession.endTransaction(false);
				return null;
			}
			String team = activityLayer.getDefaultTeamForNegotiation(quantityProcessObject);
			splitTask.setTeam(team);
			// A failed commit returns null even though the task object was already built.
			if (IlSession.endTransaction(true) == ErrorCode.errorCN)
				return null;
			return splitTask;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Creates a split fictitious task on the quantity process object, and
	 * records it as the last available step instance of its performer's
	 * session.
	 * 
	 * @param quantityProcessObject
	 *            The quantity process object
	 * @return ErrorCode.successCN if successful, ErrorCode.errorCN otherwise
	 */
	public ErrorCode recommendSplit(ProcessObject quantityProcessObject) {
		try {
			if (quantityProcessObject.getConfiguration() != ConfigurationTP.Q) {
				IlMessage msg = new IlMessage(91);
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
			ProcessTask splitTask = createSplitTask(quantityProcessObject);
			if (splitTask == null) {
				IlMessage msg = new IlMessage(57, "mellano.ofc.process.Task");
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}

			String performerId = splitTask.getPerformer();
			// The split task's step instance id is recorded only when the task has a performer
			// with an open user session.
			if (performerId != null) {
				IlSession session = IlSession.getUserSession(performerId);
				if (session != null) {
					session.setLastAvailableStepInstanceIdVal(splitTask.getStepInstanceId());
				}
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * This is an initialization event, fired upon creation of a BPT step for an
	 * in-quantity flow. This method is responsible for creating new QtAvailStep
	 * instances and associating them to a quantity group, as well as to check
	 * the number of steps that have arrived. When the required number of steps
	 * arrived, the output flag tells whether a quantity assignable is to be
	 * created or a split of the quantity is to be performed.
	 * 
	 * @param quantityProcessObject
	 *            The quantity process object
	 * @param inQuantityProcessObject
	 *            The in-quantity process object
	 * @param availableSteps
	 *            The available step instances
	 * @param oFlag
	 *            The output flag
	 * @param groupH
	 *            The output quantity group, or null if not found
	 * @return ErrorCode.successCN if successful, ErrorCode.errorCN otherwise
	 */
	public ErrorCode quantityStepInitEvent(ProcessObject quantityProcessObject, ProcessObject inQuantityProcessObject,
			List availableSteps, IntegerHolder oFlag, QtGroupHolder groupH) {
		try {
			List locks = activityLayer.getObjectsToLock(quantityProcessObject);
			if (IlSession.lockAndStartTransactionWithRetry(locks) == ErrorCode.errorCN)
				return ErrorCode.errorCN;
			// lock the quantity to avoid concurrency
			if (quantityProcessObject.lockWithQuantity() != ErrorCode.successCN) {
				IlSession.endTransaction(false);
				return ErrorCode.errorCN;
			}

			/* Get or create a new quantity group */
			groupH.value = QtGroup.getOrCreateGroup(quantityProcessObject, (StepInst) availableSteps.get(0));
			if (groupH.value == null) {
				IlSession.endTransaction(false);
				return ErrorCode.errorCN;
			}
			// increase the counter
			groupH.value.raiseCounter();
			Iterator istIterator = availableSteps.iterator();
			// create the ALQTs of the available steps
			while (istIterator.hasNext()) {
				BaseStepInst ist = (BaseStepInst) istIterator.next();
				if (instantiateAndInitALQT(ist, inQuantityProcessObject, quantityProcessObject, groupH.value) != ErrorCode.successCN) {
					IlSession.endTransaction(false);
					return ErrorCode.errorCN;
				}
				// Each step instance is locked and its handled indicator is cleared after its ALQT
				// exists. A failure on any step rolls back the whole event.
				activityManager.lockStepInstance(ist);
				ist.setIsHandledVal(null);
			}
			// While fewer events than the required quantity have arrived, the group stays open and
			// the transaction commits with flagOff. handleQuantitySteps then returns without
			// further action.
			if (groupH.value.getCounterVal() < quantityProcessObject.getQuantity()) {
				oFlag.value = flagOff;
				IlSession.endTransaction(true);
				return ErrorCode.successCN;
			}
			/* Split check */
			// if the quantity has a split step
			if (quantityProcessObject.getSplitStep() != null) {
				oFlag.value = flagSplitAll;
			}
			// otherwise ask the group whether a split is necessary
			if (oFlag.value != flagSplit && oFlag.value != flagSplitAll) {
				oFlag.value = groupH.value.isSplitNecessary();
			}
			// if no split is necessary
			if (oFlag.value != flagSplit && oFlag.value != flagSplitAll) {
				// close the group completely.
				groupH.value.completeGroup();
			}
			if (IlSession.endTransaction(true) == ErrorCode.errorCN)
				return ErrorCode.errorCN;
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Instantiate an ALQT based on input BPT step instance, and add it to the
	 * input group.
	 * 
	 * @param stepInstance
	 *            The BPT step instance
	 * @param inQuantityProcessObject
	 *            The in-quantity process object
	 * @param quantityProcessObject
	 *            The quantity process object
	 * @param group
	 *            The quantity group
	 * @return ErrorCode.successCN if successful, ErrorCode.errorCN otherwise
	 */
	public ErrorCode instantiateAndInitALQT(StepInst stepInstance, ProcessObject inQuantityProcessObject,
			ProcessObject quantityProcessObject, QtGroup group) {
		try {
			List qtSteps = group.getALQTlistVal();
			String objName = stepInstance.getId();
			// Check if ALQT was already created
			Iterator qIterator = qtSteps.iterator();
			QtAvailStep q;
			while (qIterator.hasNext()) {
				q = (QtAvailStep) qIterator.next();
				// An existing ALQT for the same step instance id is reused, so a step that is
				// delivered twice adds no second entry to the group.
				if (q.getStepInstanceIdVal().equals(objName)) {
					// instantiated ALQT already exists
					return ErrorCode.successCN;
				}
			}

			QtAvailStep qtStep = (QtAvailStep) Factory.CreateAnon(QtAvailStep.class);
			if (qtStep == null) {
				IlMessage msg = new IlMessage(57, "mellano.oms.alcore.QtAvailStep");
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return ErrorCode.errorCN;
			}

			// ids identifying the ALQT
			qtStep.setQuantityProcessObjectIdVal(quantityProcessObject.getId());
			qtStep.setCaseIdVal(inQuantityProcessObject.getProcessInstanceId());
			qtStep.setStepInstanceIdVal(stepInstance.getId());
			qtStep.setStepReferenceVal(stepInstance.getStep().getId());

			// Link to the in quantity process object
			qtStep.setProcessObjectIdVal(inQuantityProcessObject.getId());

			qtStep.setGroupIdVal(group.getGroupIdVal());

			group.addALQTtoGroup(qtStep);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Examine and handle the quantity related steps among the input available
	 * steps.
	 * 
	 * @param process
	 *            The owner process instance
	 * @param processObject
	 *            The in-quantity process object
	 * @param availableSteps
	 *            The available steps belonging to the process object
	 */
	void handleQuantitySteps(ProcInst process, ProcessObject processObject, List availableSteps) {
		ProcessObject quantityProcessObject = (ProcessObject) processObject.getParent();
		if (quantityProcessObject == null || quantityProcessObject.getConfiguration() != ConfigurationTP.Q) {
			IlMessage msg = new IlMessage(3223);
			IlSession.getSession().getIlMessageStack().push(msg);
			return;
		}
		MilestoneManager milestoneMgr = MilestoneManager.getInstance();
		Iterator stepIterator = availableSteps.iterator();
		while (stepIterator.hasNext()) {
			StepInst si = (StepInst) stepIterator.next();
			// Only the first reached milestone among the steps is handled, and the method returns
			// afterwards in both outcomes. No quantity group is touched for this batch of steps.
			if (milestoneMgr.isMilestone(si) && milestoneMgr.getMilestone(si).isReached()) {
				// Milestone was reached, the step is handled directly by
				// handleAvailableStep
				if (activityManager.handleAvailableStep(si, processObject, false) != ErrorCode.successCN) {
					IlSession.getSession().getIlMessageStack().flush();
					return;
				}
				return;
			}
		}
		IntegerHolder flagH = new IntegerHolder();
		QtGroupHolder groupH = new QtGroupHolder();
		if (quantityStepInitEvent(quantityProcessObject, processObject, availableSteps, flagH, groupH) != ErrorCode.successCN) {
			IlSession.getSession().getIlMessageStack().flush();
			return;
		}
		int flag = flagH.value;
		QtGroup group = groupH.value;

		// flagOff also enters this branch and simply returns, leaving the group to wait for
		// further init events.
		if (flag != QuantityManager.flagOn) {
			if (flag == QuantityManager.flagSplit) {
				recommendSplit(quantityProcessObject);
			} else if (flag == QuantityManager.flagSplitAll) {
				String splitStepName = quantityProcessObject.getSplitStep();
				handleQuantitySplit(quantityProcessObject, splitStepName);
			}
			return;
		}
		if (quantityStepAssignableEvent(quantityProcessObject, group) != ErrorCode.successCN) {
			IlSession.getSession().getIlMessageStack().flush();
			return;
		}
		// if we get here, then there will be a quantity assignable available.
		// Now this quantity assignable might need a split. So, get a splittable
		// step, and record it as the split step.
		Iterator splitIterator = availableSteps.iterator();
		// Only the first step whose BaseStep has the split-required indicator is recorded. Its
		// activity class name becomes the split step that the next init event turns into
		// flagSplitAll.
		while (splitIterator.hasNext()) {
			StepInst si = (StepInst) splitIterator.next();
			Step step = si.getStep();
			if (!(step instanceof BaseStep && ((BaseStep) step).getSplitRequiredIndVal())) {
				continue;
			}

			List locks = activityLayer.getObjectsToLock(processObject);
			if (IlSession.lockAndStartTransaction(locks) == ErrorCode.errorCN)
				return;

			quantityProcessObject.setSplitStep(activityManager.getActivityClassName(step));
			if (IlSession.endTransaction(true) == ErrorCode.errorCN)
				return;
			break;
		}
	}

	/**
	 * Handles the step instances of the group's ALQTs, gets or creates the
	 * quantity tasks for their tasks and handles the suspended ones, then
	 * removes the quantity group.
	 * 
	 * @param quantityProcessObject
	 *            The quantity process object
	 * @param group
	 *            The quantity group
	 * @return ErrorCode.successCN if successful, ErrorCode.errorCN otherwise
	 */
	public ErrorCode quantityStepAssignableEvent(ProcessObject quantityProcessObject, QtGroup group) {
		try {
			List locks = activityLayer.getObjectsToLock(quantityProcessObject);
			if (IlSession.lockAndStartTransactionWithRetry(locks) == ErrorCode.errorCN)
				return ErrorCode.errorCN;
			List qtList = group.getALQTlistVal();
			// All step instances are resolved first, so the per-step handling below runs over a
			// fixed list.
			List stepsList = new ArrayList();
			Iterator it = qtList.iterator();
			while (it.hasNext()) {
				QtAvailStep qtAvail = (QtAvailStep) it.next();
				BaseStepInst stepInst = activityManager.getStepInstance(qtAvail.getStepInstanceIdVal(), false);

				stepsList.add(stepInst);
			}
			List allQuantityTasks = new ArrayList();
			Iterator stepIterator = stepsList.iterator();
			while (stepIterator.hasNext()) {
				StepInst step = (StepInst) stepIterator.next();
				ProcInst procInst = step.getRootProcInst();
				ProcessObject processObject = activityLayer.getProcessObject(procInst);
				// get or create task for this step
				if (activityManager.handleAvailableStep(step, processObject, true) != ErrorCode.successCN) {
					IlSession.endTransaction(false);
					return ErrorCode.errorCN;
				}
				// Steps that yield no task are skipped and get no quantity task.
				ProcessTask task = activityLayer.getTask(step.getId());
				if (task != null) {
					// get or create q task according to the task
					ProcessTask qTask = quantityProcessObject.getOrCreateQuantityTask(task);
					allQuantityTasks.add(qTask);
				}
			}
			// handle the quantity tasks that are suspended
			Iterator taskIterator = allQuantityTasks.iterator();
			while (taskIterator.hasNext()) {
				ProcessTask qTask = (ProcessTask) taskIterator.next();
				// Suspended quantity tasks are handled only after every step has its task, so each
				// quantity task is checked once.
				if (qTask.getTaskState() == AssignmentStateTP.SU
						&& synchronizationManager.handleSuspendedQuantity(qTask) != ErrorCode.successCN) {
					IlSession.endTransaction(false);
					return ErrorCode.errorCN;
				}
			}
			// Milestone steps of type Committed, Completed or Done mark the
			// task history of the quantity process object.
			MilestoneManager milestoneMgr = MilestoneManager.getInstance();
			stepIterator = stepsList.iterator();
			while (stepIterator.hasNext()) {
				StepInst step = (StepInst) stepIterator.next();
				if (milestoneMgr.isMilestone(step)) {
					Milestone milestone = milestoneMgr.getMilestone(step);
					MilestoneTypeTP.MilestoneType milestoneType = milestone.getMilestoneType();
					// Any matching milestone among the steps replaces the task history with the
					// same one-element list. Several matches give the same result.
					if (milestoneType == MilestoneTypeTP.Committed || milestoneType == MilestoneTypeTP.Completed || milestoneType == MilestoneTypeTP.Done) {
						quantityProcessObject.setTaskHistory(Collections.singletonList(new Integer(-2)));
					}
				}
			}

			// remove the quantity group, its handling is complete
			quantityProcessObject.removeQuantityGroup(group);
			if (IlSession.endTransaction(true) != ErrorCode.successCN)
				return ErrorCode.errorCN;
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Retrieve the in-quantity tasks to negotiate. For an uncompleted task of
	 * category AU, only the in-quantity tasks whose state is not CO are
	 * returned.
	 * 
	 * @param task
	 *            The input task for which we extract the in-quantity tasks
	 * @return The in-quantity tasks ready for negotiation.
	 */
	List getInQuantityTasksToNegotiate(ProcessTask task) {
		List iqTasks = task.getInQuantityTasks();
		// Filtering applies only to an uncompleted AU task. In every other case the list from
		// getInQuantityTasks is returned as is.
		if (task.getTaskState() != AssignmentStateTP.CO && task.getActivityCategory() == ActivityCategoryTP.AU) {
			List tasks = new ArrayList();
			Iterator assIterator = iqTasks.iterator();
			while (assIterator.hasNext()) {
				ProcessTask t = (ProcessTask) assIterator.next();
				if (t.getTaskState() != AssignmentStateTP.CO)
					tasks.add(t);
			}
			return tasks;
		}
		return iqTasks;
	}

	/**
	 * Based on the split decision of the activity layer, in-quantity process
	 * objects are split out of the quantity process object structure.
	 * 
	 * @param quantityProcessObject
	 *            The quantity process object
	 * @return ErrorCode.successCN if successful, ErrorCode.errorCN otherwise
	 */
	public ErrorCode handleQuantitySplit(ProcessObject quantityProcessObject, String splitStepName) {
		try {
			List inQuantityProcessObjects = quantityProcessObject.getChildProcessObjects();
			List groups = new TypedList(SplitSelection.class);
			BooleanHolder splitFlagH = new BooleanHolder();
			if (activityLayer.onQuantitySplit(inQuantityProcessObjects, splitStepName, groups, splitFlagH) != ErrorCode.successCN)
				return ErrorCode.errorCN;
			boolean splitFlag = splitFlagH.value;
			if (splitFlag) {
				List locks = activityLayer.getObjectsToLock(quantityProcessObject);
				if (IlSession.lockAndStartTransaction(locks) == ErrorCode.errorCN)
					return ErrorCode.errorCN;
				if (quantityProcessObject.lockWithQuantity() != ErrorCode.successCN) {
					IlSession.endTransaction(false);
					return ErrorCode.errorCN;
				}
				// An empty decision list means that every in-quantity object is split out on its
				// own, one call per object.
				if (groups.isEmpty()) {
					// split all in-quantity process objects
					Iterator poIterator = inQuantityProcessObjects.iterator();
					while (poIterator.hasNext()) {
						ProcessObject po = (ProcessObject) poIterator.next();
						if (splitQuantityProcessObject(Collections.singletonList(po)) != ErrorCode.successCN) {
							IlSession.endTransaction(false);
							return ErrorCode.errorCN;
						}
					}
				} else { // apply the split decision
					Iterator groupIterator = groups.iterator();
					while (groupIterator.hasNext()) {
						SplitSelection group = (SplitSelection) groupIterator.next();
						List processObjects = group.getProcessObjectsToSplit();
						SplitTypeTP.SplitType splitType = group.getSplitType();
						if (splitType != SplitTypeTP.G) {
							Iterator poIterator = processObjects.iterator();
							while (poIterator.hasNext()) {
								ProcessObject po = (ProcessObject) poIterator.next();
								if (splitQuantityProcessObject(Collections.singletonList(po)) != ErrorCode.successCN) {
									IlSession.endTransaction(false);
									return ErrorCode.errorCN;
								}
							}
						} else { // split type is G: split the objects together
							if (splitQuantityProcessObject(processObjects) != ErrorCode.successCN) {
								IlSession.endTransaction(false);
								return ErrorCode.errorCN;
							}
						}
					}
				}
			}
			// The split step is cleared whether or not onQuantitySplit asked for a split, so a
			// later event does not repeat the same split.
			quantityProcessObject.setSplitStep(null);
			if (IlSession.endTransaction(true) == ErrorCode.errorCN)
				return ErrorCode.errorCN;
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Moves the ALQTs of quantityProcessObject to newProcessObject.
	 * 
	 * @param quantityProcessObject
	 *            The original quantity process object
	 * @return ErrorCode.successCN if successful, ErrorCode.errorCN otherwise
	 */
	public ErrorCode moveALQTsToNewProcessObject(ProcessObject quantityProcessObject, ProcessObject newProcessObject) {
		try {
			if (quantityProcessObject.getConfiguration() != ConfigurationTP.Q) {
				IlMessage msg = new IlMessage(91);
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
			// Get the list of groups of the Q process object
			List originalGroupSet = new ArrayList(quantityProcessObject.getQuantityGroups());

			if (originalGroupSet.isEmpty()) {// No groups were found
				return ErrorCode.successCN;
			}
			List origPOs = quantityProcessObject.getChildProcessObjects();
			List newPOs = newProcessObject.getChildProcessObjects();
			// Adding the new object itself lets ALQTs linked directly to it match, as when one
			// in-quantity object is split out and becomes the target.
			newPOs.add(newProcessObject);
			// For each group
			Iterator groupIterator = originalGroupSet.iterator();
			while (groupIterator.hasNext()) {
				QtGroup gr = (QtGroup) groupIterator.next();
				// The ALQT list is copied because removeALQTfromGroup changes the group's list
				// during this iteration.
				List originalList = new ArrayList(gr.getALQTlistVal());
				Iterator oqtIterator = originalList.iterator();
				while (oqtIterator.hasNext()) {
					QtAvailStep oqt = (QtAvailStep) oqtIterator.next();
					boolean found = false;
					// first check in the qtProcessObject
					Iterator poIterator = origPOs.iterator();
					while (poIterator.hasNext()) {
						ProcessObject po = (ProcessObject) poIterator.next();
						String poId = po.getId();
						String qTId = oqt.getProcessObjectIdVal();
						if (poId.equals(qTId)) {
							found = true;
							break;
						}
					}
					if (!found) { // if not found, check in the new
						// qtProcessObject
						poIterator = newPOs.iterator();
						while (poIterator.hasNext()) {
							ProcessObject po = (ProcessObject) poIterator.next();
							String poId = po.getId();
							String qTId = oqt.getProcessObjectIdVal();
							if (poId.equals(qTId)) {
								found = true;
								// Move the ALQT to the matching group of the
								// new process object
								QtGroup group = QtGroup
										.getOrCreateGroup(newProcessObject, gr.getPrevBPTStepVal());
								if (group == null)
									return ErrorCode.errorCN;
								// add the ALQT to the new group and remove it
								// from the original group
								group.addALQTtoGroup(oqt);
								gr.removeALQTfromGroup(oqt);

								oqt.setGroupIdVal(group.getGroupIdVal());

								// Both counters are reset after a move, so each group counts
								// arrivals again from zero.
								group.setCounterVal(0);
								gr.setCounterVal(0);
								break;
							}
						}
					}
					// An ALQT linked to neither side aborts with message 128. ALQTs moved before
					// this point stay moved.
					if (!found) {
						IlMessage msg = new IlMessage(128);
						IlSession.getSession().getMessageStack().push(msg);
						return ErrorCode.errorCN;
					}
				}
				List originalSet = gr.getALQTlistVal();
				// A group that lost all of its ALQTs is removed from the quantity object.
				if (originalSet.isEmpty()) {
					quantityProcessObject.removeQuantityGroup(gr);
				}
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Executes a split of the collection of inQuantityProcessObjects out of
	 * quantityProcessObject.
	 * 
	 * @param inQuantityProcessObjects
	 *            The in-quantity process objects which will be split out
	 * @return ErrorCode.successCN if successful, ErrorCode.errorCN otherwise
	 */
	public ErrorCode splitQuantityProcessObject(List inQuantityProcessObjects) {
		try {
			if (inQuantityProcessObjects.isEmpty()) {
				IlMessage msg = new IlMessage(490);
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
			ProcessObject firstIQ = (ProcessObject) inQuantityProcessObjects.get(0);
			// The parent of the first object is taken as the quantity object for the whole list,
			// so all objects in the list must share that parent.
			ProcessObject quantityProcessObject = (ProcessObject) firstIQ.getParent();
			if (quantityProcessObject == null || quantityProcessObject.getConfiguration() != ConfigurationTP.Q) {
				IlMessage msg = new IlMessage(91);
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
			int numOfIQ = inQuantityProcessObjects.size();

			ProcessObject newProcessObject = null;
			// Move the ALQTs if necessary, and reactivate their step instances

			if (numOfIQ > 1) {
				newProcessObject = activityLayer.createQuantityProceeObject(quantityProcessObject,
						inQuantityProcessObjects);
				if (newProcessObject == null)
					return ErrorCode.errorCN;
				// Move ALQTs of quantityProcessObject.id to newProcessObject.id
				ErrorCode rstat = moveALQTsToNewProcessObject(quantityProcessObject, newProcessObject);
				if (rstat != ErrorCode.successCN)
					return ErrorCode.errorCN;
				newProcessObject.setTaskHistory(quantityProcessObject.getTaskHistory());

				rstat = reactivateAfterSplit(newProcessObject);
				if (rstat != ErrorCode.successCN)
					return ErrorCode.errorCN;
			}
			if (numOfIQ == 1) {
				ProcessObjectGroup parent = quantityProcessObject.getParent();
				ProcessObject inQuantityProcessObject = (ProcessObject) inQuantityProcessObjects.get(0);
				inQuantityProcessObject.setParent(parent);
				quantityProcessObject.removeChild(inQuantityProcessObject);

				inQuantityProcessObject.setConfiguration(ConfigurationTP.R);
				// a quantity object at the root leaves the split object at the root
				if (parent != null)
					parent.addChild(inQuantityProcessObject);

				List tasks = inQuantityProcessObject.getTasks();
				Iterator it = tasks.iterator();
				while (it.hasNext()) {
					ProcessTask iqTask = (ProcessTask) it.next();
					// Only non-TA tasks are detached from the quantity task with the same index.
					// TA tasks are only reconfigured.
					if (iqTask.getActivityCategory() != ActivityCategoryTP.TA) {
						ProcessTask quantityTask = quantityProcessObject.getTaskByIndex(iqTask.getIndex());
						if (quantityTask == null) {
							IlMessage msg = new IlMessage(388);
							IlSession.getSession().getMessageStack().push(msg);
							return ErrorCode.errorCN;
						}

						quantityTask.removeInQuantityTask(iqTask);
						// The refresh recomputes the quantity task from the in-quantity tasks that
						// remain. Its result is not checked, so the split continues even if the
						// refresh only pushes a message.
						refreshQuantityTask(quantityTask);
					}
					iqTask.setConfiguration(ConfigurationTP.R);
					iqTask.setQuantityStepInstanceId(null);
				}
				// Move ALQTs of quantityProcessObject.id to
				// inQuantityProcessObject.id
				ErrorCode rstat = moveALQTsToNewProcessObject(quantityProcessObject, inQuantityProcessObject);
				if (rstat != ErrorCode.successCN)
					return ErrorCode.errorCN;

				inQuantityProcessObject.setTaskHistory(quantityProcessObject.getTaskHistory());
				rstat = reactivateAfterSplit(inQuantityProcessObject);
				if (rstat != ErrorCode.successCN)
					return ErrorCode.errorCN;
			}
			// Handle the in-quantity constraints of the milestones of the
			// split process objects.
			Iterator it = inQuantityProcessObjects.iterator();
			while (it.hasNext()) {
				ProcessObject iqPO = (ProcessObject) it.next();
				List iqMilestones = iqPO.getMilestones();
				Iterator iqMsIterator = iqMilestones.iterator();
				while (iqMsIterator.hasNext()) {
					Milestone iqMS = (Milestone) iqMsIterator.next();
					// For a single object, each milestone becomes regular and its constraints are
					// moved against that object. For several objects, they are moved against the
					// new quantity object.
					if (numOfIQ == 1) {
						iqMS.setConfiguration(ConfigurationTP.R);
						ErrorCode rstat = iqMS.handleInQuantityConstraintsForSplit(quantityProcessObject, iqPO);
						if (rstat != ErrorCode.successCN)
							return ErrorCode.errorCN;
					}
					if (numOfIQ > 1) {
						ErrorCode rstat = iqMS.handleInQuantityConstraintsForSplit(quantityProcessObject,
								newProcessObject);
						if (rstat != ErrorCode.successCN)
							return ErrorCode.errorCN;
					}
				}
			}
			// Once the quantity is zero, the quantity object is cancelled and all of its tasks are
			// set to CN. Otherwise its remaining steps are made available again.
			if (quantityProcessObject.getQuantity() == 0) {
				quantityProcessObject.cancel();
				List qTasks = quantityProcessObject.getTasks();
				Iterator qtIterator = qTasks.iterator();
				while (qtIterator.hasNext()) {
					ProcessTask qt = (ProcessTask) qtIterator.next();
					qt.setTaskState(AssignmentStateTP.CN);
				}
			} else {
				ErrorCode rstat = reactivateAfterSplit(quantityProcessObject);
				if (rstat != ErrorCode.successCN)
					return ErrorCode.errorCN;
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Re-initiates a process after a quantity process object was split out of
	 * it.
	 * 
	 * @param processObject
	 *            The process object to reactivate
	 * @return ErrorCode.successCN if successful, ErrorCode.errorCN otherwise
	 */
	public ErrorCode reactivateAfterSplit(ProcessObject processObject) {
		try {
			if (processObject == null || processObject.getConfiguration() == ConfigurationTP.I) {
				IlMessage msg = new IlMessage(396);
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
			List groups = processObject.getQuantityGroups();
			if (groups.isEmpty())
				return ErrorCode.successCN;
			List processObjects;
			// A regular object is reactivated for itself. Any other configuration reactivates each
			// of its child objects.
			if (processObject.getConfiguration() == ConfigurationTP.R)
				processObjects = Collections.singletonList(processObject);
			else
				processObjects = processObject.getChildProcessObjects();

			Iterator it = processObjects.iterator();
			while (it.hasNext()) {
				ProcessObject po = (ProcessObject) it.next();
				boolean firstFlag = true;
				List stepInstances = new ArrayList();
				Iterator groupIterator = groups.iterator();
				while (groupIterator.hasNext()) {
					QtGroup gr = (QtGroup) groupIterator.next();
					// Counters are reset to zero before the step instances are made available
					// again, so arrivals are counted anew.
					gr.setCounterVal(0);
					List ALQTs = gr.getALQTlistVal();
					Iterator qtIterator = ALQTs.iterator();
					while (qtIterator.hasNext()) {
						QtAvailStep qt = (QtAvailStep) qtIterator.next();
						if (po.getId().equals(qt.getProcessObjectIdVal())) {
							// Only the first step instance found for each process object is
							// fetched with true. Every later lookup for that object passes false.
							StepInst stepInstance = activityManager.getStepInstance(qt.getStepInstanceIdVal(),
									firstFlag);
							firstFlag = false;
							if (stepInstance == null) {
								IlMessage msg = new IlMessage(144);
								IlSession.getSession().getMessageStack().push(msg);
								return ErrorCode.errorCN;
							}
							stepInstances.add(stepInstance);
							ProcessTask task = activityLayer.getTask(stepInstance.getId());
							if (task != null && task.getTaskState() == AssignmentStateTP.SU)
								synchronizationManager.handleSuspendedTaskAfterSplit(task);
						}
					}
				}
				// All collected step instances of one process object are made available in a
				// single call.
				if (!stepInstances.isEmpty()) {
					ProcInstManager mgr = ProcInstManagerFactory.get();
					mgr.makeStepInstsAvail(stepInstances, null);
				}
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public void prepareQuantityActivity(Negotiable quantityActivity, List inQuantityActivities) {
		try {
			List selectionGroup = quantityActivity.getSelectionGroup();
			// set the index of each selectionGroup entry
			int index = 0;

			// Each in-quantity activity gets a back reference to the quantity activity.
			quantityActivity.setInQuantityActivities(new UniqueList(inQuantityActivities));

			Iterator iqIterator = inQuantityActivities.iterator();
			while (iqIterator.hasNext()) {
				Negotiable iq = (Negotiable) iqIterator.next();
				iq.setQuantityActivity(quantityActivity);
			}

			Iterator sIterator = selectionGroup.iterator();
			while (sIterator.hasNext()) {
				ActivitySelection s = (ActivitySelection) sIterator.next();
				s.setQuantityActivity(quantityActivity);
				// Selection entries are indexed from zero in list order, so three entries get 0, 1
				// and 2. Exceptions only push a message, because nothing is returned.
				s.setSelectionIndex(index);
				index++;
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/**
	 * Sets the assignment state (ProcessTask.taskState) attribute of the input
	 * quantity task.
	 * 
	 * @param quantityTask
	 *            The quantity task.
	 * @return ErrorCode.successCN if successful, ErrorCode.errorCN otherwise
	 */
	public ErrorCode setQuantityTaskState(ProcessTask quantityTask) {
		try {
			if (quantityTask.getConfiguration() != ConfigurationTP.Q)
				throw new IllegalArgumentException("input task is not a quantity task");
			quantityTask.lockEntityInTransaction();
			List inQuantityTasks = quantityTask.getInQuantityTasks();
			int size = inQuantityTasks.size();
			// An empty in-quantity list throws and is reported as the generic 3009 message with
			// errorCN.
			if (size == 0)
				throw new AssertionException("no in-quantity tasks found");
			AssignmentStateTP.AssignmentState[] states = new AssignmentStateTP.AssignmentState[size];
			for (int i = 0; i < size; ++i) {
				ProcessTask t = (ProcessTask) inQuantityTasks.get(i);
				states[i] = t.getTaskState();
			}
			// The quantity task takes the lowest-ranked state among its in-quantity tasks, which
			// calculateQuantityState looks up through s_numToNumTable.
			AssignmentStateTP.AssignmentState quantityState = calculateQuantityState(states);
			quantityTask.setTaskState(quantityState);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	// static and final members to the state calculation algorithm
	// state comparison is done by converting the state code to a number:
	// the sum of its two characters minus SUM_OF_AA indexes s_numToNumTable,
	// which gives the rank of the state (lower rank is a lower state)
	private static int[] s_numToNumTable = new int[52];
	private static final int MAX_CONFIG = 52;
	private static final int MIN_CONFIG = 0;
	private static final int EMPTY_CONFIG = -1;
	private static final int SUM_OF_AA = 65 + 65;
	static {
		// Every entry below MAX_CONFIG - 1 starts as EMPTY_CONFIG, so only the indexes set below
		// rank a state. Any other code fails the checks in calculateQuantityState.
		for (int i = 0; i < (MAX_CONFIG - 1); i++) {
			s_numToNumTable[i] = -1;
		}
		s_numToNumTable[38] = 0;
		s_numToNumTable[25] = 1;
		s_numToNumTable[21] = 2;
		s_numToNumTable[2] = 3;
		s_numToNumTable[23] = 4;
		s_numToNumTable[11] = 5;
		s_numToNumTable[16] = 6;
	}

	/**
	 * Takes an array of assignment states, and returns a state that reflects
	 * the lowest state in the list.
	 * 
	 * @param states
	 *            An assignments state array (non-empty)
	 * @return The assignment state that reflects the lowest state in the list
	 */
	private AssignmentStateTP.AssignmentState calculateQuantityState(AssignmentStateTP.AssignmentState[] states) {
		int numOfStates = states.length;
		if (numOfStates == 0)
			throw new IllegalArgumentException("empty states array");

		AssignmentStateTP.AssignmentState lowestState = states[0];
		String stateCode = lowestState.getCode();
		// A state code's two characters are summed and SUM_OF_AA is subtracted to give the table
		// index, so two uppercase letters give an index from 0 (65 + 65 - 130) to 50 (90 + 90 -
		// 130). A code shorter than two characters makes charAt throw.
		int num1 = (stateCode.charAt(0) + stateCode.charAt(1) - SUM_OF_AA);

		// num1 is out of range or does not have a corresponding hash value:
		if (num1 < MIN_CONFIG || num1 > (MAX_CONFIG - 1))
			throw new AssertionException("invalid input state");

		int smallestNum = s_numToNumTable[num1];
		// An index whose entry is EMPTY_CONFIG is not a ranked state, and the input is rejected
		// rather than ranked.
		if (smallestNum == EMPTY_CONFIG || smallestNum < MIN_CONFIG || smallestNum > (MAX_CONFIG - 1))
			throw new AssertionException("invalid input state");

		int lowestInList = 0;
		int num2;
		// go through the list:
		for (int i = 1; i < numOfStates; ++i) {
			lowestState = states[i];
			stateCode = lowestState.getCode();
			num1 = (stateCode.charAt(0) + stateCode.charAt(1) - SUM_OF_AA);
			// num1 is out of range or does not have a corresponding hash value:
			if (num1 < MIN_CONFIG || num1 > (MAX_CONFIG - 1))
				throw new AssertionException("invalid input state");
			num2 = s_numToNumTable[num1];
			if (num2 == EMPTY_CONFIG || smallestNum < MIN_CONFIG || smallestNum > (MAX_CONFIG - 1))
				throw new AssertionException("invalid input state");
			// The comparison is strict, so on a tie the earliest state in the array wins. The
			// returned value is the state object from the array, not a rebuilt one.
			if (num2 < smallestNum) {
				smallestNum = num2;
				lowestInList = i;
			}
		}
		// return the final lowest state:
		lowestState = states[lowestInList];
		return lowestState;
	}

	/**
	 * Sets the completion status (ProcessTask.completionStatus) attribute of
	 * the input quantity task.
	 * 
	 * @param quantityTask
	 *            The quantity task.
	 * @return ErrorCode.successCN if successful, ErrorCode.errorCN otherwise
	 */
	public ErrorCode setQuantityCompletionStatus(ProcessTask quantityTask) {
		try {
			if (quantityTask.getConfiguration() != ConfigurationTP.Q) {
				throw new IllegalArgumentException("input task is not a quantity task");
			}
			quantityTask.lockEntityInTransaction();
			List iqTasks = quantityTask.getInQuantityTasks();
			int size = iqTasks.size();
			if (size == 0) {
				throw new AssertionException("no in-quantity tasks found");
			}
			ProcessTask t = (ProcessTask) iqTasks.get(0);
			ActivityCompletionStatusTP.ActivityCompletionStatus s;
			ActivityCompletionStatusTP.ActivityCompletionStatus status = t.getCompletionStatus();
			// The quantity task keeps the shared completion status only when all in-quantity tasks
			// agree. For example, statuses X, X, Y give QuantityUnassigned.
			for (int i = 1; i < size; ++i) {
				t = (ProcessTask) iqTasks.get(i);
				s = t.getCompletionStatus();
				if (s != status) {
					status = ActivityCompletionStatusTP.QuantityUnassigned;
					break;
				}
			}
			quantityTask.setCompletionStatus(status);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Sets the execution date (ProcessTask.executionDate) attribute of the
	 * input quantity task.
	 * 
	 * @param quantityTask
	 *            The quantity task.
	 * @return ErrorCode.successCN if successful, ErrorCode.errorCN otherwise
	 */
	public ErrorCode setQuantityExecutionDate(ProcessTask quantityTask) {
		try {
			if (quantityTask.getConfiguration() != ConfigurationTP.Q)
				throw new IllegalArgumentException("input task is not a quantity task");
			quantityTask.lockEntityInTransaction();
			List iqTasks = quantityTask.getInQuantityTasks();
			int size = iqTasks.size();
			if (size == 0)
				throw new AssertionException("no in-quantity tasks found");
			ProcessTask t = (ProcessTask) iqTasks.get(0);
			Date date;
			Date latest = t.getExecutionDate();
			for (int i = 1; i < size; ++i) {
				t = (ProcessTask) iqTasks.get(i);
				date = t.getExecutionDate();
				// The latest non-null date wins, and null is kept only when every date is null.
				// For example, dates null, 1 May, 3 May give 3 May.
				if (date != null && (latest == null || latest.before(date)))
					latest = date;
			}
			quantityTask.setExecutionDate(latest);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Sets the completion date (ProcessTask.completionDate) attribute of the
	 * input quantity task.
	 * 
	 * @param quantityTask
	 *            The quantity task.
	 * @return ErrorCode.successCN if successful, ErrorCode.errorCN otherwise
	 */
	public ErrorCode setQuantityCompletionDate(ProcessTask quantityTask) {
		try {
			if (quantityTask.getConfiguration() != ConfigurationTP.Q)
				throw new IllegalArgumentException("input task is not a quantity task");
			quantityTask.lockEntityInTransaction();
			List iqTasks = quantityTask.getInQuantityTasks();
			int size = iqTasks.size();
			if (size == 0)
				throw new AssertionException("no in-quantity tasks found");
			ProcessTask t = (ProcessTask) iqTasks.get(0);
			Date date;
			Date latest = t.getCompletionDate();
			for (int i = 1; i < size; ++i) {
				t = (ProcessTask) iqTasks.get(i);
				date = t.getCompletionDate();
				// The latest non-null date wins, and null is kept only when every date is null. A
				// null first entry is replaced by any later date.
				if (date != null && (latest == null || latest.before(date)))
					latest = date;
			}
			quantityTask.setCompletionDate(latest);

			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Refreshes the calculated attributes (assignment state, completion status,
	 * execution date, completion date) of the input quantity task.
	 * 
	 * @param quantityTask
	 *            The quantity task.
	 * @return ErrorCode.successCN if successful, ErrorCode.errorCN otherwise
	 */
	public ErrorCode refreshQuantityTask(ProcessTask quantityTask) {
		try {
			if (quantityTask.getConfiguration() != ConfigurationTP.Q)
				throw new IllegalArgumentException("input task is not a quantity task");
			if (quantityTask.lockEntityInTransaction() != ErrorCode.successCN)
				return ErrorCode.errorCN;
			if (quantityTask.getInQuantityTasks().isEmpty())
				throw new AssertionException("no in-quantity tasks found");
			// Each value is recomputed through the task's own setters. A failed lock returns an
			// error without pushing a message.
			quantityTask.setQuantityExecutionDate();
			quantityTask.setQuantityCompletionDate();
			quantityTask.setQuantityCompletionStatus();
			quantityTask.setQuantityState();
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Changes the selection mode of activity's degenerated quantity group.
	 * 
	 * @param activity
	 * @param select
	 */
	public void setSelectionMode(Negotiable activity, boolean select) {
		ActivitySelection quantitySelection = activity.getActivitySelection();
		if (quantitySelection != null) {
			// Selected, available-for-selection and eligible-for-commit always take the same
			// value.
			quantitySelection.setSelected(select);
			quantitySelection.setAvailableForSelection(select);
			quantitySelection.setEligibleForCommit(select);
		} else {
			// Unlike most methods here, this failure is thrown to the caller rather than pushed as
			// a message.
			throw new AssertionException("activity does not have a quantity selection");
		}
	}

}
