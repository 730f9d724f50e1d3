package mellano.ofc.process;

import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.foundation.XmlContainer;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.osmediation.ServiceReply;

import java.util.List;

/**The ExternalResponse interface handles responses from external systems.
*/
public interface ExternalResponse 
{
	/**
	 * Plain accessors for the identifiers that tie a reply to its interface, step instance, sync
	 * group and request.
	 */
	public String getInterfaceName();
	public void setInterfaceName(String in_InterfaceName);
	public String getStepInstanceId();
	public void setStepInstanceId(String in_StepInstanceId);
	public String getSyncGroupId();
	public void setSyncGroupId(String in_SgId);
	public String getRequestId();
	public void setRequestId(String in_referenceId);
	/**
	 * Data and context are untyped here, so a reader must cast them to whatever type the setter
	 * was given.
	 */
	public Object getData();
	public void setData(Object in_Data);
	public Object getContext();
	public void setContext(Object in_Context);
	public XmlContainer getXmlContainer();
	public void setXmlContainer(XmlContainer in_xmlContainer);
	public ServiceReply getServiceReply();
	public void setServiceReply(ServiceReply serviceReply);
	
	/**
	 * handleResponse finds and executes the current activity to set the
	 * response it proccesed.
	 * @param pTask ProcessTask representing the current server task.
	 * @return ErrorCode representing the resulte od the execution.
	 */
	public ErrorCode handleResponse(ProcessTask pTask, BooleanHolder isInterim, ActivityCompletionStatusHolder completionStatus);
	
	/**
	 * This method is executed after execution of the activities
	 * for the response. It is responisible for the aggregation of interim
	 * events into their response.
	 * @return
	 */
	public ErrorCode routeResponse(ProcessTask pTask);
	
	/**
	 * Returns the list of ProcessObject involved in the response
	 * which are not active anymore (due to context switch)
	 * and therefore their response is incomplete.
	 * @return
	 */
	public List getNonActiveProcessObjects();
	
	/**
	 * Sets the list of non active process objects.
	 * @param newObjectList
	 */
	public void setNonActiveProcessObjects(List newObjectList);
}
