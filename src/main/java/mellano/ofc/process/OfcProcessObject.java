package mellano.ofc.process;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.ahsynch.Criteria;
import mellano.oms.ahi.ahsynch.SyncGroup;
import mellano.oms.alcore.QtGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCategoryTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.CancelModeHolder;
import mellano.oms.infra.domains.CancelModeTP;
import mellano.oms.infra.domains.ConfigurationTP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The process object (table TBOFC_PROCESS_OBJECT): the business object a process instance works on.
 * Its task and milestone lists are read by example from their tables; the history of task indexes
 * and the group history of task ids are stored as comma lists.
 */
public abstract class OfcProcessObject extends OfcEntity implements ProcessObject, Persistent
{
	public static final String atch$OfcProcessObject$PrimaryKey = "ObjName";
	/**
	 * Status codes written by create, complete and cancel; isActive also treats a null status as
	 * active.
	 */
	public static final String activeCN = "AC";
	public static final String doneCN = "DN";
	public static final String cancelledCN = "CN";

	/**
	 * Filled lazily by the synchronized getters and then kept for the object's life; add and
	 * remove act on the cached list only.
	 */
	private transient List tasks;
	private transient List milestones;
	private transient List taskLogs = new ArrayList();
	private transient List children;
	private transient List quantityGroups = new ArrayList();
	private transient List syncGroups = new ArrayList();
	private transient List criteria = new ArrayList();
	private transient ProcessTask lastNegotiatedTask;
	private transient ProcessStatus processStatus;
	private transient ProcessObjectGroupStatus processGroupStatus;
	private transient int continueNegotiation;
	private transient boolean inNegotiation;
	private transient RescheduleReason rescheduleReason;
	/**
	 * A per-object lock handed out by getReadyTasksMonitor; final, so every caller synchronizes on
	 * the same instance.
	 */
	private final transient Object readyTasksMonitor = new Object();

	public static ProcessObject find(String id) {
		return (ProcessObject)DataManagerFactory.get().findByPrimaryKey(OfcProcessObject.class, id);
	}

	/** A new process object of configuration R (or the given one), stored with the transaction. */
	public static ProcessObject create(String id, ConfigurationTP.Configuration configuration) throws DataManagerException {
		// A missing configuration falls back to R; the status starts as active and the creator is
		// the session's principal.
		OfcProcessObject po = (OfcProcessObject)DataManagerFactory.get().create(OfcProcessObject.class, id);
		po.setconfigurationCode(configuration == null ? ConfigurationTP.R.getCode() : configuration.getCode());
		po.setstatusCode(activeCN);
		po.setCreator(IlSession.getSession().getPrincipalName());
		return po;
	}

	public abstract String getProcessInstanceId();
	public abstract void setProcessInstanceId(String processInstanceId);
	public abstract String getprocessInstanceIds();
	public abstract void setprocessInstanceIds(String ids);
	public abstract String getparentId();
	public abstract void setparentId(String id);
	public abstract String getconfigurationCode();
	public abstract void setconfigurationCode(String code);
	public abstract String getstatusCode();
	public abstract void setstatusCode(String code);
	public abstract String getOwner();
	public abstract void setOwner(String owner);
	public abstract String getCreator();
	public abstract void setCreator(String creator);
	public abstract String getServiceId();
	public abstract void setServiceId(String id);
	public abstract String getServiceType();
	public abstract void setServiceType(String type);
	public abstract String getExternalId();
	public abstract void setExternalId(String id);
	public abstract String getSalesChannelVal();
	public abstract void setSalesChannelVal(String val);
	public abstract int getPriority();
	public abstract void setPriority(int priority);
	public abstract int getQuantitySequenceNumber();
	public abstract void setQuantitySequenceNumber(int number);
	public abstract String getSplitStep();
	public abstract void setSplitStep(String splitStep);
	public abstract String gettaskHistoryText();
	public abstract void settaskHistoryText(String text);
	public abstract String getgroupHistoryText();
	public abstract void setgroupHistoryText(String text);
	public abstract boolean getIsProcessStarted();
	public abstract void setIsProcessStarted(boolean isProcessStarted);
	public abstract Date getDueDate();
	public abstract void setDueDate(Date val);
	public abstract boolean isOverdue();
	public abstract void setOverdue(boolean val);
	public abstract String getRescheduleReasonText();
	public abstract void setRescheduleReasonText(String val);
	public abstract String getcancelModeCode();
	public abstract void setcancelModeCode(String code);

	private static List split(String text) {
		List l = new ArrayList();
		// Null or empty text gives an empty list; "a,b" gives [a, b]. The result is a new
		// ArrayList, so callers may add to and remove from it.
		if (text != null && text.length() > 0) {
			l.addAll(Arrays.asList(text.split(",")));
		}
		return l;
	}

	private static String join(List l) {
		StringBuilder sb = new StringBuilder();
		Iterator it = l.iterator();
		while (it.hasNext()) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(it.next());
		}
		// An empty list is stored as null rather than an empty string, and split turns null back
		// into an empty list.
		return sb.length() == 0 ? null : sb.toString();
	}

	/**
	 * Builds a temporary example object with one attribute set, lets the data manager fill the
	 * list with matching rows, and sorts them by a numeric attribute such as Index. On a query
	 * error the message is pushed and whatever the list holds, possibly nothing, is still sorted
	 * and returned.
	 */
	private static List queryByAttribute(Class cls, String atr, Object val, String sortAtr) {
		List out = new ArrayList();
		try {
			Object example = DataManagerFactory.get().createTemporary(cls);
			Attribute a = Attribute.getAttribute(cls, atr);
			a.getAccessor().set(example, val);
			DataManagerFactory.get().queryByExample(example, new Attribute[] {a}, out);
		} catch (DataManagerException e) {
			IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
		}
		final Attribute s = Attribute.getAttribute(cls, sortAtr);
		Collections.sort(out, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((Number)s.getAccessor().get(o1)).intValue() - ((Number)s.getAccessor().get(o2)).intValue();
			}
		});
		return out;
	}

	public List getProcessInstanceIDs() {
		List ids = split(getprocessInstanceIds());
		// Before any list has been stored, the single current id is returned as a one-entry list.
		if (ids.isEmpty() && getProcessInstanceId() != null) {
			ids.add(getProcessInstanceId());
		}
		return ids;
	}

	/**
	 * Records a process instance of this object. The initial process (history true) becomes the
	 * current one; a later process waits in the list until the current one ends.
	 */
	public void assignProcessInstanceId(String processInstanceId, boolean history) {
		List ids = split(getprocessInstanceIds());
		if (!ids.contains(processInstanceId)) {
			ids.add(processInstanceId);
		}
		setprocessInstanceIds(join(ids));
		// Example: with stored ids "P1" and current P1, assigning P2 with history false stores
		// "P1,P2" and keeps P1 current, and updateProcessInstanceId later moves to P2. An id
		// already listed is not added twice.
		if (history || getProcessInstanceId() == null) {
			setProcessInstanceId(processInstanceId);
		}
		// Registration with OfcActivityLayer happens on every call, even when the id was already
		// listed.
		OfcActivityLayer.register(processInstanceId, getId());
	}

	/** Moves to the process instance recorded after the current one; stays when there is none. */
	public void updateProcessInstanceId() {
		List ids = split(getprocessInstanceIds());
		int i = ids.indexOf(getProcessInstanceId());
		// An unknown current id gives -1, and the last id has no successor; in both cases the
		// current id stays as it is.
		if (i >= 0 && i + 1 < ids.size()) {
			setProcessInstanceId((String)ids.get(i + 1));
		}
	}

	public boolean isCurrentlyInInitialProcess() {
		List ids = getProcessInstanceIDs();
		// True with no recorded instances, or when the current id is the first one listed.
		return ids.isEmpty() || ids.get(0).equals(getProcessInstanceId());
	}

	public ProcessObjectGroup getParent() {
		return getparentId() == null ? null : find(getparentId());
	}

	public ProcessObjectGroup getRootParent() {
		ProcessObjectGroup g = this;
		// Climbs parent links until an object has none; an object without a parent is its own
		// root.
		while (g instanceof ProcessObject && ((ProcessObject)g).getParent() != null) {
			g = ((ProcessObject)g).getParent();
		}
		return g;
	}

	public void setParent(ProcessObjectGroup parent) {
		ProcessObjectGroup old = getParent();
		// The old parent drops this object only when the parent really changes, and the new parent
		// is told after the id is set; addChild ignores a repeat, so setting the same parent again
		// changes nothing.
		if (old != null && old != parent) {
			old.removeChild(this);
		}
		setparentId(parent == null ? null : ((ProcessEntity)parent).getId());
		if (parent != null) {
			parent.addChild(this);
		}
	}

	public synchronized List getChildProcessObjects() {
		// Queried once by parentId and cached from then on, so children stored later appear only
		// through addChild; duplicates in the query result are dropped.
		if (children == null) {
			children = new ArrayList();
			List l = new ArrayList();
			try {
				OfcProcessObject example = (OfcProcessObject)DataManagerFactory.get().createTemporary(OfcProcessObject.class);
				example.setparentId(getId());
				DataManagerFactory.get().queryByExample(example, new Attribute[] {Attribute.getAttribute(OfcProcessObject.class, "parentId")}, l);
			} catch (DataManagerException e) {
				IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
			}
			Iterator it = l.iterator();
			while (it.hasNext()) {
				Object child = it.next();
				if (!children.contains(child)) {
					children.add(child);
				}
			}
		}
		return children;
	}

	public void addChild(ProcessObject po) {
		if (!getChildProcessObjects().contains(po)) {
			getChildProcessObjects().add(po);
		}
	}

	public void removeChild(ProcessObject po) {
		getChildProcessObjects().remove(po);
	}

	public boolean isConsolidated() {
		return getConfiguration() == ConfigurationTP.C;
	}

	public List getConsolidatedProcessObjects() {
		// A consolidated (C) object stands for its children; any other object stands for itself
		// alone.
		return isConsolidated() ? getChildProcessObjects() : Collections.singletonList(this);
	}

	public List getConsolidatedTasks() {
		List l = new ArrayList();
		Iterator it = getConsolidatedProcessObjects().iterator();
		while (it.hasNext()) {
			ProcessObject po = (ProcessObject)it.next();
			l.addAll(po.getTasks());
		}
		return l;
	}

	public synchronized List getTasks() {
		if (tasks == null) {
			// Tasks are loaded by ProcessObjectId and sorted by ascending Index.
			tasks = queryByAttribute(OfcProcessTask.class, "ProcessObjectId", getId(), "Index");
		}
		return tasks;
	}

	public List getTasksForNegotiation() {
		List l = new ArrayList();
		Iterator it = getTasks().iterator();
		while (it.hasNext()) {
			ProcessTask t = (ProcessTask)it.next();
			// Only tasks of category PN whose state is RE or AC are offered for negotiation.
			if (t.getActivityCategory() == ActivityCategoryTP.PN
				&& (t.getTaskState() == AssignmentStateTP.RE || t.getTaskState() == AssignmentStateTP.AC)) {
				l.add(t);
			}
		}
		return l;
	}

	public ProcessTask getTaskByIndex(int index) {
		Iterator it = getTasks().iterator();
		while (it.hasNext()) {
			ProcessTask t = (ProcessTask)it.next();
			// The first match wins; null when no task has the index.
			if (t.getIndex() == index) {
				return t;
			}
		}
		return null;
	}

	public void addTask(ProcessTask t) {
		if (!getTasks().contains(t)) {
			getTasks().add(t);
		}
	}

	public void removeTask(ProcessTask t) {
		getTasks().remove(t);
	}

	public void addTaskLog(TaskLog l) {
		if (!taskLogs.contains(l)) {
			taskLogs.add(l);
		}
	}

	public void removeTaskLog(TaskLog l) {
		taskLogs.remove(l);
	}

	public synchronized List getMilestones() {
		if (milestones == null) {
			milestones = queryByAttribute(OfcMilestone.class, "processObjectId", getId(), "Index");
		}
		return milestones;
	}

	public void addMilestone(Milestone m) {
		if (!getMilestones().contains(m)) {
			getMilestones().add(m);
		}
	}

	/** The history of indexes: the tasks (and no-op steps) done, in order. */
	public void addToTaskHistory(int index) {
		// Example: history "3,5" and index 7 give "3,5,7"; indexes may repeat here, unlike the
		// last entry of the group history.
		List l = split(gettaskHistoryText());
		l.add(String.valueOf(index));
		settaskHistoryText(join(l));
	}

	public List getTaskHistory() {
		List l = new ArrayList();
		Iterator it = split(gettaskHistoryText()).iterator();
		while (it.hasNext()) {
			// Each entry is parsed with Integer.valueOf, so the text must hold only integers.
			l.add(Integer.valueOf((String)it.next()));
		}
		return l;
	}

	public void setTaskHistory(List history) {
		settaskHistoryText(history == null ? null : join(history));
	}

	public int getLastHistoryEntryIndex() {
		List l = getTaskHistory();
		// -2 is returned when no index is recorded; for "3,5,7" the result is 7.
		return l.isEmpty() ? -2 : ((Integer)l.get(l.size() - 1)).intValue();
	}

	public void removeLastHistoryEntry() {
		List l = split(gettaskHistoryText());
		if (!l.isEmpty()) {
			l.remove(l.size() - 1);
		}
		settaskHistoryText(join(l));
	}

	/**
	 * Records a done task in both histories: its id in the group history and its index in the
	 * history of indexes. A process object that is its own root parent is told twice in a row;
	 * the second call finds the task already last and adds nothing.
	 */
	public void addToTaskHistory(ProcessTask task) {
		List l = split(getgroupHistoryText());
		// Only a repeat of the very last id is skipped; the same task done again after another
		// task is recorded again.
		if (!l.isEmpty() && l.get(l.size() - 1).equals(task.getStepInstanceId())) {
			return;
		}
		l.add(task.getStepInstanceId());
		setgroupHistoryText(join(l));
		addToTaskHistory(task.getIndex());
	}

	public Collection getHistory() {
		List l = new ArrayList();
		Iterator it = split(getgroupHistoryText()).iterator();
		while (it.hasNext()) {
			// Ids the activity layer does not resolve are skipped, so the result can be shorter
			// than the stored history.
			ProcessTask t = ActivityManager.getInstance().getActivityLayer().getTask((String)it.next());
			if (t != null) {
				l.add(t);
			}
		}
		return l;
	}

	public ProcessTask getLastHistoryEntry() {
		List l = (List)getHistory();
		return l.isEmpty() ? null : (ProcessTask)l.get(l.size() - 1);
	}

	public List getLastHistoryEntries() {
		ProcessTask t = getLastHistoryEntry();
		// A new mutable list holding at most the last task.
		return t == null ? new ArrayList() : new ArrayList(Collections.singletonList(t));
	}

	/** Drops the task's last entry from both histories; nothing when the group history lacks it. */
	public void removeHistoryEntry(ProcessTask task) {
		List l = split(getgroupHistoryText());
		// The last occurrence is removed, so a task recorded twice loses only its latest entry;
		// the index history likewise drops its last entry with the task's index, which need not be
		// the final entry.
		int i = l.lastIndexOf(task.getStepInstanceId());
		if (i < 0) {
			return;
		}
		l.remove(i);
		setgroupHistoryText(join(l));
		List h = split(gettaskHistoryText());
		int j = h.lastIndexOf(String.valueOf(task.getIndex()));
		if (j >= 0) {
			h.remove(j);
		}
		settaskHistoryText(join(h));
	}

	public void setLastNegotiatedTask(ProcessTask t) {
		lastNegotiatedTask = t;
	}

	public ProcessTask getLastNegotiatedTask() {
		return lastNegotiatedTask;
	}

	public ConfigurationTP.Configuration getConfiguration() {
		if (getconfigurationCode() == null) {
			// No code reads as R, matching the default in create.
			return ConfigurationTP.R;
		}
		return (ConfigurationTP.Configuration)ConfigurationTP.def.findByCode(getconfigurationCode());
	}

	public void setConfiguration(ConfigurationTP.Configuration c) {
		setconfigurationCode(c == null ? null : c.getCode());
	}

	/** The quantity (Q) task of this process object for the step of the in-quantity task; made on first demand. */
	public ProcessTask getOrCreateQuantityTask(ProcessTask processTask) {
		// Existing Q tasks are matched by step id; when the given task has no step, nothing
		// matches and a new task is made.
		String stepId = processTask.getStep() == null ? null : processTask.getStep().getId();
		Iterator it = getTasks().iterator();
		while (it.hasNext()) {
			ProcessTask t = (ProcessTask)it.next();
			if (t.getConfiguration() == ConfigurationTP.Q && t.getStep() != null && t.getStep().getId().equals(stepId)) {
				return t;
			}
		}
		// The new Q task takes its step, function, form, display name and description from the
		// given task, then its category, role and performer; a null result from the factory is
		// returned as is.
		ProcessTask q = ActivityManager.getInstance().createFictitiousTask(this, null, IdGen.uniqueId(), processTask.getStep(),
			processTask.getStepImplementationFunction(), ConfigurationTP.Q, processTask.getFormId(), processTask.getDisplayName(), processTask.getDescription());
		if (q != null) {
			q.setActivityCategory(processTask.getActivityCategory());
			q.setRole(processTask.getRole());
			q.setPerformer(processTask.getPerformer());
		}
		return q;
	}

	/** The number of in-quantity (I) process objects under this one. */
	public int getQuantity() {
		int n = 0;
		Iterator it = getChildProcessObjects().iterator();
		while (it.hasNext()) {
			ProcessObject child = (ProcessObject)it.next();
			if (child.getConfiguration() == ConfigurationTP.I) {
				n++;
			}
		}
		return n;
	}

	public List getQuantityGroups() {
		return quantityGroups;
	}

	public void addQuantityGroup(QtGroup g) {
		if (!quantityGroups.contains(g)) {
			quantityGroups.add(g);
		}
	}

	public void removeQuantityGroup(QtGroup g) {
		quantityGroups.remove(g);
	}

	public void addSyncGroup(SyncGroup g) {
		if (!syncGroups.contains(g)) {
			syncGroups.add(g);
		}
	}

	public void removeSyncGroup(SyncGroup g) {
		syncGroups.remove(g);
	}

	public List getSyncGroups() {
		return syncGroups;
	}

	public void setSyncGroups(List l) {
		// A null list is replaced by a new empty one; any other list is used as passed, not
		// copied.
		syncGroups = l == null ? new ArrayList() : l;
	}

	public void addSynchronizationCriteria(Criteria c) {
		if (!criteria.contains(c)) {
			criteria.add(c);
		}
	}

	public List getSynchronizationCriteria() {
		return criteria;
	}

	public SynchronizedProcessObjectGroup getGroupByActivityName(String activityName) {
		return null;
	}

	/** An in-quantity object is locked together with its quantity object, which locks its in-quantity objects in turn. */
	public ListSet getRelatedObjects() {
		ProcessObjectGroup parent = getParent();
		return getConfiguration() == ConfigurationTP.I && parent != null ? EpiCollections.singletonListSet(parent) : super.getRelatedObjects();
	}

	public ErrorCode lockWithQuantity() {
		// This object is locked first and, for a Q object, each child follows. The first failure
		// ends the method with errorCN, and locks already taken are left in place.
		if (lockEntityInTransaction() != ErrorCode.successCN) {
			return ErrorCode.errorCN;
		}
		if (getConfiguration() == ConfigurationTP.Q) {
			Iterator it = getChildProcessObjects().iterator();
			while (it.hasNext()) {
				ProcessObject child = (ProcessObject)it.next();
				if (child.lockEntityInTransaction() != ErrorCode.successCN) {
					return ErrorCode.errorCN;
				}
			}
		}
		return ErrorCode.successCN;
	}

	public ErrorCode lockWithParents() {
		ProcessObjectGroup g = this;
		// Locks this object, then each ancestor up to the root, stopping at the first failure.
		while (g != null) {
			if (((ProcessEntity)g).lockEntityInTransaction() != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}
			g = g instanceof ProcessObject ? ((ProcessObject)g).getParent() : null;
		}
		return ErrorCode.successCN;
	}

	public boolean isValidForUnload() {
		return true;
	}

	public boolean isRedoAllowed() {
		return isActive();
	}

	public void setContinueNegotiation(int i) {
		continueNegotiation = i;
	}

	public int getContinueNegotiation() {
		return continueNegotiation;
	}

	/** The cancel mode stored for this process object; without one, the mode reached so far stays. */
	public ErrorCode getCancelMode(CancelModeHolder cancelMode) {
		if (getcancelModeCode() != null) {
			// The holder is written only when a code is stored, so its incoming value serves as
			// the default.
			cancelMode.value = (CancelModeTP.CancelMode)CancelModeTP.def.findByCode(getcancelModeCode());
		}
		return ErrorCode.successCN;
	}

	public void setInNegotiation(boolean b) {
		inNegotiation = b;
	}

	public boolean getInNegotiation() {
		return inNegotiation;
	}

	public boolean isActive() {
		// A null status counts as active, so a row without a status is still active.
		return activeCN.equals(getstatusCode()) || getstatusCode() == null;
	}

	public boolean isDone() {
		return doneCN.equals(getstatusCode());
	}

	public void cancel() {
		setstatusCode(cancelledCN);
		completeQuantity();
	}

	public void complete() {
		setstatusCode(doneCN);
		completeQuantity();
	}

	/** A quantity object is done, in the same transaction, once none of its in-quantity objects is active any more. */
	private void completeQuantity() {
		// Only a parent configured as Q and still active is considered. ActivityManager collects
		// its children into the list, with true as the flag; an empty list completes the parent,
		// and that complete call runs this check again one level up.
		ProcessObject q = (ProcessObject)getParent();
		List active = new ArrayList();
		if (q != null && q.getConfiguration() == ConfigurationTP.Q && q.isActive()) {
			ActivityManager.getInstance().getAllChildren(q, true, active);
			if (active.isEmpty()) {
				q.complete();
			}
		}
	}

	public boolean isAutoMode() {
		return false;
	}

	public boolean doIsValidForReassign() {
		return isActive();
	}

	public boolean isValidForDiscontinueCancel(ListSetHolder invalidEntities, boolean noChanges, boolean hasMHalt,
	                                           CancelProblemHolder cancelProblemHolder) {
		return isActive();
	}

	public boolean isValidForDiscontinueCancel(CancelProcessParameters cancelProcessParameters) {
		return isActive();
	}

	public ProcessStatus getProcessStatus() {
		return processStatus;
	}

	public ErrorCode setProcessStatus(ProcessStatus status) {
		processStatus = status;
		return ErrorCode.successCN;
	}

	public ProcessObjectGroupStatus getProcessGroupStatus() {
		return processGroupStatus;
	}

	public ErrorCode setProcessGroupStatus(ProcessObjectGroupStatus status) {
		processGroupStatus = status;
		return ErrorCode.successCN;
	}

	public String getCurrentSalesChannelVal() {
		return getSalesChannelVal();
	}

	public Object getReadyTasksMonitor() {
		return readyTasksMonitor;
	}

	public boolean isForceUnlockAllowed() {
		return true;
	}

	public RescheduleReason getRescheduleReason() {
		return rescheduleReason;
	}

	public void setRescheduleReason(RescheduleReason val) {
		rescheduleReason = val;
		setRescheduleReasonText(val == null ? null : val.getCode());
	}
}
