/*
 * Declares the contract of a process object, which is itself a ProcessObjectGroup and so also a
 * ProcessEntity. It groups accessors for process-instance ids, the parent chain up to a root
 * group, tasks and task logs, an int-based task history, milestones, configuration, quantity
 * splitting and groups, synchronization groups and criteria, locking, cancel mode, priority and
 * negotiation state.
 */
package mellano.ofc.process;

import mellano.oms.ahi.ahsynch.Criteria;
import mellano.oms.ahi.ahsynch.SyncGroup;
import mellano.oms.alcore.QtGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.domains.CancelModeHolder;
import mellano.oms.infra.domains.ConfigurationTP;

import java.util.List;

public interface ProcessObject extends ProcessObjectGroup
{
    String getProcessInstanceId();
    List getProcessInstanceIDs();
    void setProcessInstanceId(String processInstanceId);
    /**
     * Unlike setProcessInstanceId, takes a history flag alongside the id.
     */
    void assignProcessInstanceId(String processInstanceId, boolean history);
    void updateProcessInstanceId();
    boolean isCurrentlyInInitialProcess();

    String getServiceId();
    String getServiceType();

    ProcessObjectGroup getParent();
    ProcessObjectGroup getRootParent();
    void setParent(ProcessObjectGroup processObjectGroup);

    List getTasks();
    List getTasksForNegotiation();
    ProcessTask getTaskByIndex(int index);
    void addTask(ProcessTask processTask);
    void removeTask(ProcessTask processTask);
    void addTaskLog(TaskLog aTaskLog);
    void removeTaskLog(TaskLog aTaskLog);

    /**
     * Overloads, with an int entry, the ProcessTask version inherited from ProcessObjectGroup.
     */
    void addToTaskHistory(int history);
    List getTaskHistory();
    void setTaskHistory(List history);
    int getLastHistoryEntryIndex();

    void setLastNegotiatedTask(ProcessTask processTask);
    ProcessTask getLastNegotiatedTask();

    List getMilestones();
    void addMilestone(Milestone milestone);

    ConfigurationTP.Configuration getConfiguration();
    void setConfiguration(ConfigurationTP.Configuration configuration);

    int getQuantity();
    int getQuantitySequenceNumber();
    ProcessTask getOrCreateQuantityTask(ProcessTask processTask);
    List getQuantityGroups();
    void addQuantityGroup(QtGroup qtGroup);
    void removeQuantityGroup(QtGroup qtGroup);
    String getSplitStep();
    void setSplitStep(String splitStep);

    void addSyncGroup(SyncGroup syncGroup);
    void removeSyncGroup(SyncGroup syncGroup);
    List getSyncGroups();
    void setSyncGroups(List syncGroups);

    void addSynchronizationCriteria(Criteria criteria);
    List getSynchronizationCriteria();

    SynchronizedProcessObjectGroup getGroupByActivityName(String activityName);

    /**
     * Both lock methods report their outcome as an ErrorCode return value rather than through a
     * declared exception.
     */
    ErrorCode lockWithQuantity();
    ErrorCode lockWithParents();

    boolean isValidForUnload();

    boolean isRedoAllowed();

    /**
     * Takes and returns an int rather than a boolean flag.
     */
    void setContinueNegotiation(int i);
    int getContinueNegotiation();

    ErrorCode getCancelMode(CancelModeHolder cancelMode);
    public int getPriority();

    void setInNegotiation (boolean isInNegotiation);
    boolean getInNegotiation();

    void setIsProcessStarted(boolean isProcessStarted);
    boolean getIsProcessStarted();
}
