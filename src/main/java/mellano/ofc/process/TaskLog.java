package mellano.ofc.process;

import mellano.epi.reflect.Persistent;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.dynamic.DescTextTP;

import java.util.Date;

/**
 * Stores status of activities having pending tasks at any given moment
 * If an activity does not have pending task then it won't be present in this collection
 */
public interface TaskLog extends Persistent{
	
	/**
	 * Id of the step instance whose pending task this entry records. Per the interface comment,
	 * entries exist only while a task is pending. A lookup by this id that finds nothing therefore
	 * means no pending task, not a failure.
	 */
	public String getStepInstanceId();

	/**
	 * @param aStepInstanceId to set
	 */
	public void setStepInstanceId(String aStepInstanceId);

	/**
	 * @return  the log index
	 */
	public int getLogIndex();

	/**
	 * @param aLogIndex index to set
	 */
	public void setLogIndex(int aLogIndex);

	/**
	 * @return the processObject
	 */
	public ProcessObject getProcessObject();

	/**
	 * @param aProcessObject - to set
	 */
	public void setProcessObject(ProcessObject aProcessObject);

	/**
	 * @return the completionStatus
	 */
	public ActivityCompletionStatusTP.ActivityCompletionStatus getCompletionStatus();

	/**
	 * @param aCompletionStatus - set the completion status
	 */
	public void setCompletionStatus(ActivityCompletionStatusTP.ActivityCompletionStatus aCompletionStatus);

	/**
	 * @return the executionDate
	 */
	public Date getExecutionDate();

	/**
	 * @param aExecutionDate the executionDate to set
	 */
	public void setExecutionDate(Date aExecutionDate);

	/**
	 * @return the role
	 */
	public String getRole();

	/**
	 * @param aRole the role to set
	 */
	public void setRole(String aRole);

	/**
	 * @return the performerName
	 */
	public String getPerformer();

	/**
	 * @param aPerformerName the performerName to set
	 */
	public void setPerformer(String aPerformerName);

	/**
	 * @return the displayName
	 */
	public DescTextTP.DescText getDisplayName();

	/**
	 * @param aDisplayName the displayName to set
	 */
	public void setDisplayName(DescTextTP.DescText aDisplayName);

	/**
	 * @return if part of crossecution path
	 */
	public boolean isException();

	/**
	 * @param aIsException the isException to set
	 */
	public void setException(boolean aIsException);
	/**
	 * @return the owner
	 */
	public String getOwner();

	/**
	 * @param aOwner to set
	 */
	public void setOwner(String aOwner);

	/**
	 * @return task state
	 */
	public AssignmentStateTP.AssignmentState getTaskState();

	/**
	 * @param aTaskState the task state to set
	 */
	public void setTaskState(AssignmentStateTP.AssignmentState aTaskState);
	/**
	 * @param aDueDate
	 */
	public void setDueDate(Date aDueDate);
	
	/**
	 * @return Due date
	 */
	public Date getDueDate();

}
