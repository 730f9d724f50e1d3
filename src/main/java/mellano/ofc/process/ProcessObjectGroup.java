/*
 * Declares group-level behaviour on top of ProcessEntity. It covers consolidation of process
 * objects and tasks, a group status setter returning ErrorCode, sales-channel values, a task
 * history read and trimmed from its last entry, and a ready-tasks monitor returned as a plain
 * Object.
 */
package mellano.ofc.process;

import mellano.oms.infra.ErrorCode;

import java.util.Collection;
import java.util.List;

public interface ProcessObjectGroup extends ProcessEntity
{
    boolean isConsolidated();

    List getConsolidatedProcessObjects();

    List getConsolidatedTasks();

    ErrorCode setProcessGroupStatus(
        ProcessObjectGroupStatus processObjectGroupStatus);

    String getSalesChannelVal();

	void addToTaskHistory(ProcessTask task);
	ProcessTask getLastHistoryEntry();
	List getLastHistoryEntries();
	Collection getHistory();
	void removeLastHistoryEntry();
    void removeHistoryEntry(ProcessTask task);
	Object getReadyTasksMonitor();
	
	boolean isForceUnlockAllowed();
	
	String getCurrentSalesChannelVal();
}
