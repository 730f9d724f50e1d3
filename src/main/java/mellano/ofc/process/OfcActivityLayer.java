/*
 * Supplies the application's answers to the process runtime through ActivityLayer;
 * ActivityLayerService hands an instance to ActivityManager.init. Most hooks accept by default:
 * they return successCN, pass on the error code they were given, or return null, false or an empty
 * list. The real work is in three places. First, the look-up from a process instance to its
 * process object, cached in the static procInstToPO map that register and getProcessObject share.
 * Second, moving in-quantity objects to a new quantity object. Third, processNewICSRequest, which
 * creates objects in one transaction, starts their process instances outside it, then sets
 * milestone early dates in a second transaction.
 */
package mellano.ofc.process;

import mellano.bpm.ProcInst;
import mellano.bpm.RootSet;
import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManager;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.IdGen;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.epi.xml.XmlElement;
import mellano.ofc.foundation.XmlContainer;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlException;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCategoryTP;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.osmediation.AsyncService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The application's layer of the process runtime: the classes of its tasks, milestones, logs and
 * selections, the look-ups of tasks and process objects, the objects to lock, and the hooks
 * around each activity phase, which accept by default.
 */
public class OfcActivityLayer implements ActivityLayer
{
	/** Process instance id to process object id, filled as process objects get their instances. */
	private static final Map procInstToPO = new ConcurrentHashMap();

	/**
	 * Null ids are skipped rather than stored, because ConcurrentHashMap rejects null keys and
	 * values. A later call with the same instance id replaces the object id stored before.
	 */
	static void register(String procInstId, String processObjectId) {
		if (procInstId != null && processObjectId != null) {
			procInstToPO.put(procInstId, processObjectId);
		}
	}

	public Class getClassForTask() {
		return OfcProcessTask.class;
	}

	public Class getClassForMilestone() {
		return OfcMilestone.class;
	}

	public Class getClassForTaskLog() {
		return OfcTaskLog.class;
	}

	public Class getClassForActivitySelection() {
		return OfcActivitySelection.class;
	}

	public Class getClassForBaseProcInst() {
		return BaseProcInst.class;
	}

	public Class getSplitQuantityActivity() {
		return NegotiableActivity.class;
	}

	public ProcessTask getTask(String p_TaskID) {
		return p_TaskID == null ? null : OfcProcessTask.find(p_TaskID);
	}

	public ProcessTask getTaskFromHistory(String p_TaskID) {
		return getTask(p_TaskID);
	}

	/** The process object of the root of the instance: known from this run, else read by its current instance id. */
	public ProcessObject getProcessObject(ProcInst inst) {
		if (inst == null) {
			return null;
		}
		// The cache is keyed by root instance id, so a sub-process instance resolves to its root's
		// object. An instance with no root is its own key.
		ProcInst root = inst.getRootProcInst();
		String id = root == null ? inst.getId() : root.getId();
		String poId = (String) procInstToPO.get(id);
		// On a cache hit, the result of getProcessObject(String) is returned as it is, and the
		// query by instance id below is not made.
		if (poId != null) {
			return getProcessObject(poId);
		}
		List l = new ArrayList();
		try {
			// Falls back to a query by example: a temporary object with only ProcessInstanceId
			// set, matched on that single attribute.
			OfcProcessObject example = (OfcProcessObject) DataManagerFactory.get().createTemporary(OfcProcessObject.class);
			example.setProcessInstanceId(id);
			DataManagerFactory.get().queryByExample(example,
				new Attribute[] {Attribute.getAttribute(OfcProcessObject.class, "ProcessInstanceId")}, l);
		} catch (DataManagerException e) {
			// The caller sees a data-manager failure only as null; its details go on the session
			// message stack as message 3009.
			IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
			return null;
		}
		if (l.isEmpty()) {
			return null;
		}
		// When several objects match, the first one in the list is taken and cached for later
		// calls.
		ProcessObject po = (ProcessObject) l.get(0);
		register(id, po.getId());
		return po;
	}

	public ProcessObject getProcessObject(String Inst) {
		return Inst == null ? null : OfcProcessObject.find(Inst);
	}

	public ProcessObjectGroup getProcessObjectGroup(String p_POID) {
		// A process object serves as its own group, looked up by the same id.
		return getProcessObject(p_POID);
	}

	public boolean isMilestone(StepInst stepInst) {
		return stepInst.getStep() instanceof MilestoneStep;
	}

	public Milestone getMilestone(StepInst stepInst) {
		return OfcMilestone.find(stepInst.getId());
	}

	public MilestoneTypeTP.MilestoneType getMilestoneType(StepInst stepInst) {
		// Any step that is not a MilestoneStep has a null milestone type.
		return stepInst.getStep() instanceof MilestoneStep ? ((MilestoneStep) stepInst.getStep()).getMilestoneType() : null;
	}

	/**
	 * A new quantity (Q) process object beside the quantity po, to which the in-quantity objects of the list move. Each
	 * of their tasks (but TA) leaves the quantity task of its index at po (refreshed) for the new object's quantity task
	 * of its step, as a new in-quantity task joins one.
	 */
	public ProcessObject createQuantityProceeObject(ProcessObject po, List qruantityList) {
		try {
			// The new object is a sibling of po: it has the same parent, and its id is po's id, an
			// underscore, then IdGen.uniqueId().
			ProcessObject quantity = OfcProcessObject.create(po.getId() + "_" + IdGen.uniqueId(), ConfigurationTP.Q);
			quantity.setParent(po.getParent());
			Iterator it = qruantityList.iterator();
			while (it.hasNext()) {
				ProcessObject inQuantity = (ProcessObject) it.next();
				inQuantity.setParent(quantity);
				Iterator tasks = inQuantity.getTasks().iterator();
				while (tasks.hasNext()) {
					ProcessTask task = (ProcessTask) tasks.next();
					// Tasks of category TA stay where they are and keep their index.
					if (task.getActivityCategory() == ActivityCategoryTP.TA) {
						continue;
					}
					// The old quantity task is found at po by the moving task's current index. If
					// it is missing, message 388 is pushed and null returned, and changes already
					// made for earlier tasks are not undone here.
					ProcessTask quantityTask = po.getTaskByIndex(task.getIndex());
					if (quantityTask == null) {
						IlSession.getSession().getMessageStack().push(new IlMessage(388));
						return null;
					}
					// The old quantity task loses the task and is refreshed before the task joins
					// the new one, so the old task's state no longer counts it.
					quantityTask.removeInQuantityTask(task);
					QuantityManager.getInstance().refreshQuantityTask(quantityTask);
					quantityTask = quantity.getOrCreateQuantityTask(task);
					quantityTask.addInQuantityTask(task);
					// The task now points at its new quantity task: it takes that task's step
					// instance id and index, replacing the index it had at po.
					task.setQuantityStepInstanceId(quantityTask.getStepInstanceId());
					task.setIndex(quantityTask.getIndex());
					quantityTask.setQuantityState();
				}
			}
			return quantity;
		} catch (DataManagerException e) {
			// Only DataManagerException is caught here; any other exception leaves the method.
			IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
			return null;
		}
	}

	public SynchronizedProcessObjectGroup getOrderCreateGroup(String OrderID, String CustomerID) {
		return null;
	}

	/**
	 * Each of the three lock lists holds at most the one process object. A null argument, or one
	 * with no process object, gives an empty list, never null.
	 */
	public List getObjectsToLock(ProcessTask task) {
		List l = new ArrayList();
		if (task != null && task.getProcessObject() != null) {
			l.add(task.getProcessObject());
		}
		return l;
	}

	public List getObjectsToLock(ProcessObject po) {
		List l = new ArrayList();
		if (po != null) {
			l.add(po);
		}
		return l;
	}

	public List getObjectsToLock(Activity act) {
		List l = new ArrayList();
		if (act != null && act.getProcessObject() != null) {
			l.add(act.getProcessObject());
		}
		return l;
	}

	public ErrorCode lockActivity(Activity act) {
		ProcessObject po = act.getProcessObject();
		// An activity without a process object counts as locked; otherwise the object is locked
		// inside the current transaction. act itself must not be null.
		return po == null ? ErrorCode.successCN : po.lockEntityInTransaction();
	}

	public ErrorCode lockAllSynchronizedProcessObjects(AbstractActivity act) {
		// Synchronized objects are not locked separately; only the activity's own process object
		// is locked.
		return lockActivity(act);
	}

	public boolean isMacroLockEnabled() {
		return false;
	}

	public ErrorCode onBeforeServiceInit(Activity act, String[] CanExecuteDuringServiceInit) {
		return ErrorCode.successCN;
	}

	public ErrorCode onAfterServiceInit(Activity act) {
		return ErrorCode.successCN;
	}

	public void onServiceInitError(Activity act) {
	}

	public ErrorCode onBeforeNegotiableInit(Activity act) {
		return ErrorCode.successCN;
	}

	public ErrorCode onAfterNegotiableInit(Activity act) {
		return ErrorCode.successCN;
	}

	public void onNegotiableInitError(Activity act) {
	}

	public ErrorCode onBeforeAutomatic(Activity act) {
		return ErrorCode.successCN;
	}

	public ErrorCode onBeforeAutomaticComplete(Activity act) {
		return ErrorCode.successCN;
	}

	public ErrorCode onAfterAutomaticComplete(Activity act) {
		return ErrorCode.successCN;
	}

	public ErrorCode onAutomaticSemiFinal(Activity act) {
		return ErrorCode.successCN;
	}

	public void onAutomaticError(Activity act) {
	}

	public void onAfterCommit(Activity act, ErrorCode errorCode, ActivityCompletionStatusTP.ActivityCompletionStatus activityCompletionStatus) {
	}

	/**
	 * The check and save hooks return the code they receive, so the runtime's own result, success
	 * or failure, passes through unchanged.
	 */
	public ErrorCode onAfterCheck(Activity act, ErrorCode Ec) {
		return Ec;
	}

	public ErrorCode onAfterSave(Activity act, ErrorCode Ec) {
		return Ec;
	}

	public ErrorCode onPostSave(Activity act, ErrorCode Ec) {
		return Ec;
	}

	public ErrorCode onBeforeNegotiableComplete(Activity act) {
		return ErrorCode.successCN;
	}

	public ErrorCode onBeforeActivate(ProcessTask task) {
		return ErrorCode.successCN;
	}

	public ErrorCode onQuantitySplit(List toBeSplitted, String newState, List NewQuantityOrPOs, BooleanHolder was_all_selected_splitted) {
		return ErrorCode.successCN;
	}

	public void onBeforeReactivate(ProcessObject target_po) {
	}

	public List getTaskAttributes() {
		return new ArrayList();
	}

	public String getTaskGridCaption() {
		return null;
	}

	public String getDefaultTeamForNegotiation(ProcessObject po) {
		return null;
	}

	public void onBeforeAutoMode(ProcessObject po) {
	}

	public ErrorCode onAutoMode(ProcessTask task) {
		return ErrorCode.successCN;
	}

	public boolean isRestartAllowed(ProcessObject po) {
		// Restart, like waiting for asynchronous messages in canWaitAsyncMsgsByStatus, is allowed
		// only for an existing, active process object.
		return po != null && po.isActive();
	}

	public boolean onPreviousAsyncResponse(ExternalResponse msg, long currentMillis, List pendingPOs) {
		return false;
	}

	public Activity loadConsolidatedActivity(ProcessTask task) {
		return null;
	}

	public ErrorCode onNewActivity(Activity activity) {
		return ErrorCode.successCN;
	}

	public ErrorCode onNewFictitiousActivity(Activity activity, ProcessObject fictitiousProcessObject, ProcessObjectGroup fictitiousGroup) {
		return ErrorCode.successCN;
	}

	public ErrorCode onAfterFinish(Activity act, BaseStepInst si) {
		return ErrorCode.successCN;
	}

	public ErrorCode onActivityCompletion(Activity act, ActivityCompletionStatusTP.ActivityCompletionStatus acs) {
		return ErrorCode.successCN;
	}

	public void onStartTransactionError(Activity act) {
	}

	public ErrorCode customizeNegotiableException(IlException e, Activity act, String type, StringHolder with_data_msg) {
		return ErrorCode.successCN;
	}

	public boolean filterAutoMode(List poList) {
		return false;
	}

	public ErrorCode onAfterApplyCheck(Activity act, ErrorCode ec, boolean forced_check) {
		return ec;
	}

	public ErrorCode onAfterSave(Activity act, ErrorCode ec, boolean is_consolid_key) {
		return ec;
	}

	public ErrorCode onAfterApplySave(Activity act, ErrorCode ec, boolean is_consolid_key) {
		return ec;
	}

	public String setConsolidatedKey(Activity act) {
		return null;
	}

	public void restoreKey(Activity act) {
	}

	public String customizeDisplayName(Activity act, String cfgDisplay) {
		return cfgDisplay;
	}

	public ErrorCode onBeforeConsolidated(Activity act) {
		return ErrorCode.successCN;
	}

	public boolean showConsolidated(Activity act) {
		return false;
	}

	public String getInQuantityDisplay(Activity act) {
		// The in-quantity display is the process object's id, or null when the activity has no
		// process object.
		return act.getProcessObject() == null ? null : act.getProcessObject().getId();
	}

	public ErrorCode onAfterCheckForDonePO(Activity act, ErrorCode Ec) {
		return Ec;
	}

	public ErrorCode onAfterSaveForDonePO(Activity act, ErrorCode Ec) {
		return Ec;
	}

	/** A process object whose process has synchronized steps joins the synchronization groups of those steps. */
	public ErrorCode onNewProcess(BaseProcInst p_Inst, ProcessCreateInfo p_Info) {
		ProcessObject po = p_Info.getProcessObject();
		// Only a BaseBusinessProcess with at least one sync activity name subscribes. Any other
		// process, or a missing process object, succeeds without subscribing, and a subscription's
		// error code is returned as it is.
		if (po != null && p_Inst.getBusProc() instanceof BaseBusinessProcess
			&& !((BaseBusinessProcess) p_Inst.getBusProc()).getSyncActivityNames().isEmpty()) {
			return SynchronizationManager.getInstance().subscribeToSynchronization(po);
		}
		return ErrorCode.successCN;
	}

	public ErrorCode onNewSubProcess(BaseProcInst p_Inst, ProcessCreateInfo p_Info) {
		return ErrorCode.successCN;
	}

	public ErrorCode onNewTask(ProcessTask val, StepInst si) {
		return ErrorCode.successCN;
	}

	public ErrorCode onNewMilestone(Milestone val, StepInst si) {
		return ErrorCode.successCN;
	}

	public String getRoleForFictitious(ProcessTask src) {
		// A fictitious task takes the role of its source task.
		return src.getRole();
	}

	public ErrorCode onTaskReset(ProcessTask task) {
		return ErrorCode.successCN;
	}

	public ErrorCode onNextTaskReset(ProcessTask task) {
		return ErrorCode.successCN;
	}

	public List getNotCopiedTaskAttributes() {
		return new ArrayList();
	}

	public String getInitialPerformer(ProcessTask task) {
		return null;
	}

	public String getInitialTeam(ProcessTask task) {
		return null;
	}

	public void onNewTaskLog(ProcessTask atask, TaskLog lastLog) {
	}

	/** Whether a consolidated activity of the key and class was stored and applied. */
	public String getSelectStatementForConsolidatedActivity() {
		// The two parameters are the task id, then the step implementation function. A matching
		// row yields the constant 1 and APPLIED_IND, read from the same table getTaskTableName
		// names.
		return "SELECT 1, APPLIED_IND FROM TBOFC_TASK WHERE TASK_ID = ? AND STEP_IMPL_FUNC = ?";
	}

	public String getTaskTableName() {
		return "TBOFC_TASK";
	}

	public List getGroupActivityNames() {
		// The shared immutable empty list, so callers cannot add names to it.
		return Collections.EMPTY_LIST;
	}

	public IlMessage getMessageForDone(ProcessObjectGroup group) {
		// Each group or object message carries the group's or object's id as its single argument.
		return new IlMessage(3028, group.getId());
	}

	public IlMessage getMessageForNonActive(ProcessObjectGroup group) {
		return new IlMessage(122, group.getId());
	}

	public IlMessage getMessageForInProcess(ProcessObjectGroup group) {
		return new IlMessage(3027, group.getId());
	}

	public IlMessage getMessageForOperationTimedOut() {
		return new IlMessage(1000123);
	}

	public IlMessage getTitleMessageForProcessObject(ProcessObject po) {
		return new IlMessage(126, po.getId());
	}

	public IlMessage getTitleMessageForChildProcessObject(ProcessObject po) {
		return new IlMessage(127, po.getId());
	}

	public IlMessage getTitleMessageForWaitingQuantity(ProcessObject po) {
		return new IlMessage(125, po.getId());
	}

	public boolean addSFReasonMsg(ProcessTask task, IntegerHolder order_nb_holder, ListHolder prefix_msg_holder) {
		return false;
	}

	public boolean addSuspendReasonMsg(ProcessTask task, IntegerHolder order_nb_holder, ListHolder prefix_msg_holder) {
		return false;
	}

	public ErrorCode onMilestoneReached(Milestone task, StepInst rel_step) {
		return ErrorCode.successCN;
	}

	public ErrorCode onMilestoneAchieved(Milestone task, StepInst rel_step) {
		return ErrorCode.successCN;
	}

	public boolean isAutoExecuted(ProcessTask task) {
		// The constant is compared first, so a task with a null role is not auto-executed.
		return Assignable.serverCN.equals(task.getRole());
	}

	/**
	 * A new request starts the process named by its context's interfaceName, else by the root tag of its data (a
	 * file of the file scanner comes with the plain context "ics"), on a new process object named after the
	 * request's container. The data's attribute parentId puts that object under the process object of that id
	 * (made when missing); its attribute quantity makes it a quantity (Q) object whose in-quantity (I) objects,
	 * so many, each run the process; its attribute earlyDate is the early date of their milestones. The reply
	 * names the process object and its (first) instance.
	 */
	public ErrorCode processNewICSRequest(XmlContainer object_to_change_container, AsyncService svc_resource) {
		// Records whether a transaction started by this method is open, so the catch rolls back
		// only that transaction.
		boolean inTransaction = false;
		try {
			XmlDataStoreManager xmlMng = XmlDataStoreManagerFactory.get();
			// With a service resource, its already parsed context is used; otherwise the
			// container's raw context text is parsed.
			XmlElement context = svc_resource != null ? svc_resource.getm_contextObject() : AsyncService.parseContext(object_to_change_container.getcontext());
			String process = context == null ? null : (String) Utils.getAttributeValue(context, "interfaceName");
			Object content = object_to_change_container.getXMLContent();
			// Data that is already an XmlElement is used as it is; any other content is turned
			// into a string and parsed.
			XmlElement data = content instanceof XmlElement ? (XmlElement) content : xmlMng.parseXml(String.valueOf(content), true);
			// Without interfaceName, the data's root element name picks the process; for example,
			// data rooted at Order starts process Order.
			if (process == null) {
				process = data.getName();
			}
			// An unknown process name pushes message 525 and fails before any object is created.
			if (ActivityManager.getInstance().getBusinessProcess(process) == null) {
				IlSession.getSession().getMessageStack().push(new IlMessage(525, process));
				return ErrorCode.errorCN;
			}
			String parentId = (String) Utils.getAttributeValue(data, "parentId");
			String quantity = (String) Utils.getAttributeValue(data, "quantity");
			// A quantity that is not a whole number throws and is caught below. A zero or negative
			// quantity creates no in-quantity objects but still makes po a Q object.
			int count = quantity == null ? 0 : Integer.parseInt(quantity);
			String poId = String.valueOf(object_to_change_container.getXML_Id());
			IlSession.startTransaction();
			inTransaction = true;
			// The first transaction only creates objects, so they are committed before any process
			// instance starts.
			ProcessObject po = OfcProcessObject.create(poId, quantity == null ? null : ConfigurationTP.Q);
			if (parentId != null) {
				ProcessObject parent = getProcessObject(parentId);
				// A parent that does not exist yet is created, with no configuration type.
				po.setParent(parent != null ? parent : OfcProcessObject.create(parentId, null));
			}
			List runners = new ArrayList();
			for (int i = 1; i <= count; i++) {
				// In-quantity ids count from 1: for poId X and quantity 3, the objects X_1, X_2
				// and X_3 are made, each a child of X.
				ProcessObject inQuantity = OfcProcessObject.create(poId + "_" + i, ConfigurationTP.I);
				inQuantity.setParent(po);
				runners.add(inQuantity);
			}
			// The flag is cleared before the commit, so a failed commit only returns errorCN and
			// is not rolled back again in the catch.
			inTransaction = false;
			if (IlSession.endTransaction(true) != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}
			// With no in-quantity objects, the process object itself runs the process.
			if (runners.isEmpty()) {
				runners.add(po);
			}
			BaseProcInst pi = null;
			Iterator it = runners.iterator();
			while (it.hasNext()) {
				ProcessCreateInfo info = new ProcessCreateInfo();
				info.setBusinessProcessName(process);
				info.setUseLatest(true);
				info.setStart(true);
				info.setProcessObject((ProcessObject) it.next());
				info.setIsInitialProcess();
				// pi is null only on the first pass, so only the first runner of a quantity
				// request is marked first in quantity. pi keeps that first instance for the reply.
				info.setFirstInQuantity(quantity != null && pi == null);
				// Instances are not created inside a transaction of this method. A failure returns
				// errorCN, leaving the committed objects and any instances created before it in
				// place.
				BaseProcInst created = ActivityManager.getInstance().createProcessInstance(info);
				if (created == null) {
					return ErrorCode.errorCN;
				}
				pi = pi == null ? created : pi;
			}
			// the data's earlyDate (yyyyMMddHHmmss): no milestone of the request's processes is achieved before it
			String earlyDate = (String) Utils.getAttributeValue(data, "earlyDate");
			// The same date string is parsed again for each milestone of each runner; a runner
			// without milestones is skipped.
			if (earlyDate != null) {
				IlSession.startTransaction();
				inTransaction = true;
				it = runners.iterator();
				while (it.hasNext()) {
					Iterator ms = ((ProcessObject) it.next()).getMilestones().iterator();
					while (ms.hasNext()) {
						((Milestone) ms.next()).setEarlyDate(DateTime.fromOracleTime(earlyDate));
					}
				}
				inTransaction = false;
				if (IlSession.endTransaction(true) != ErrorCode.successCN) {
					return ErrorCode.errorCN;
				}
			}
			// The reply is an empty XML element named after the process, with attributes
			// processObjectId and processInstanceId for the first instance. Without a service
			// resource, no reply is set.
			if (svc_resource != null) {
				svc_resource.setm_replyData("<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + process + " processObjectId=\"" + poId
					+ "\" processInstanceId=\"" + pi.getId() + "\"/>");
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			// Any exception, such as a non-numeric quantity, rolls back only an open transaction
			// of this method and pushes message 3009.
			if (inTransaction) {
				IlSession.endTransaction(false);
			}
			IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
			return ErrorCode.errorCN;
		}
	}

	/** An outgoing request is kept under its step instance and interface name, as the query GetSentContracts finds it. */
	public void saveOutgoingXML(String fannout_instance_id, Activity act, XmlContainer xml_cntr) {
		// The external id is the activity's step instance id, and the contract id is the fan-out
		// instance id passed in.
		xml_cntr.setxmlExternalId(act.getStepInstanceId());
		xml_cntr.setcontractId(fannout_instance_id);
	}

	public void updateXmlContainer(XmlContainer xml_cntr, ProcessTask task) {
	}

	public Attribute getTaskExceptionIndicatorAttribute() {
		// The Exception attribute serves as the exception indicator, of the task here and of the
		// task log below.
		return Attribute.getAttribute(OfcProcessTask.class, "Exception");
	}

	public Attribute getTaskLogExceptionIndicatorAttribute() {
		return Attribute.getAttribute(OfcTaskLog.class, "Exception");
	}

	public void handleUnsolicitedGroupMessage(ExternalResponse msg) {
	}

	public void handleUnsolicitedIDMessage(ExternalResponse msg) {
	}

	public void handleZombiePOMessage(ExternalResponse msg, ProcessTask task) {
	}

	public void handleZombiAssignmentMessage(ExternalResponse msg, ProcessTask task) {
	}

	public void handleZombiRedoTaskMessage(ExternalResponse msg, ProcessTask task) {
	}

	public void handleZombiePOGroupMessage(ExternalResponse msg, ProcessTask task, List pret_outstaning_pos_cps_key) {
	}

	public ErrorCode handleIncomingMessage(ExternalResponse msg, ProcessTask task) {
		return ErrorCode.successCN;
	}

	public void logPerformance(Log perf_log, long dlt_time, String comment, Activity act) {
		// Logs only when a log is given and allows performance logging. The step instance id is
		// added after a space, so comment run for step S1 gives run S1; a null act leaves a
		// trailing space.
		if (perf_log != null && perf_log.canLogPerformance()) {
			perf_log.performance(dlt_time, comment + " " + (act == null ? "" : act.getStepInstanceId()));
		}
	}

	public void logPerformance(Log perf_log, long dlt_time, String comment, Activity act, Class<?> svc, Object svc_obj) {
		// The service class name, when given, is added after a space, and then the four-argument
		// form logs.
		logPerformance(perf_log, dlt_time, comment + (svc == null ? "" : " " + svc.getName()), act);
	}

	public ErrorCode taskInOverdue(ProcessTask at, BooleanHolder was_all_init) {
		// Marks the task overdue and, when a holder is given, always sets it to true.
		at.setOverdue(true);
		if (was_all_init != null) {
			was_all_init.value = true;
		}
		return ErrorCode.successCN;
	}

	public boolean isRelevantEvent(RootSet rs, String ev_obj_id, String type) {
		return true;
	}

	public Date getMilestoneInitialDueDate(Milestone milestone, Date dddDate) {
		// The due dates of milestones and tasks are the dates the runtime passes in, unchanged.
		return dddDate;
	}

	public Date getTaskInitialDueDate(ProcessTask task, Date dddDate) {
		return dddDate;
	}

	public ErrorCode xmlTreatmentForICS(Activity activity) {
		return ErrorCode.successCN;
	}

	public boolean canWaitAsyncMsgsByStatus(ProcessObject po) {
		return po != null && po.isActive();
	}

	public void handleResentAssignment(ProcessTask resent_task) {
	}

	public void handleManualCompletionAssignment(ProcessTask atask) {
	}

	public List<BaseProcInst> getAndSortProcessInstances2Lock(mellano.bpm.Dependency dep, List<BaseProcInst> historyProcInst) {
		// Sorts a copy of the list by instance id, so the caller's list stays as it was and every
		// caller gets the same order; for example, ids B, A, C come back as A, B, C.
		List l = new ArrayList(historyProcInst);
		Collections.sort(l, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((BaseProcInst) o1).getId().compareTo(((BaseProcInst) o2).getId());
			}
		});
		return l;
	}

	public boolean isNeedToSaveInHistory(ProcessObject po) {
		// Every non-null process object is saved in history.
		return po != null;
	}
}
