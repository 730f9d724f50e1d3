package mellano.oms.osmediation;

import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.ExternalResponse;
import mellano.ofc.process.ProcessTask;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;

/**
 * The application's response of an external system (AppInitializer.getExternalResponseClass):
 * created by InterfaceExtension, filled from the response context, and handed to the waiting
 * task's automatic activity through the ActivityManager.
 */
public abstract class OmsExternalResponse extends IlEntity
	implements ExternalResponse, Persistent, NonTransactional
{
	public static final String atch$OmsExternalResponse$PrimaryKey = "ObjName";

	/** The reply handed back to the AsyncService that brought the response (InterfaceExtension.runExternalRequest). */
	private transient ServiceReply serviceReply = new ServiceReply();

	public ServiceReply getServiceReply() { return serviceReply; }
	public void setServiceReply(ServiceReply serviceReply) { this.serviceReply = serviceReply; }

	/**
	 * The task's Automatic activity handles the response and tells whether it completes.
	 */
	public ErrorCode handleResponse(ProcessTask pTask, BooleanHolder isInterim, ActivityCompletionStatusHolder completionStatus)
	{
		try {
			return ActivityManager.getInstance().handleResponse(this, pTask, isInterim, completionStatus);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public ErrorCode routeResponse(ProcessTask pTask)
	{
		try {
			return ActivityManager.getInstance().routeResponse(this, pTask);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
}
