/*
 * Carries the outcome of a contract call: either a reply object with the error type left at
 * SUCCESSCN, or an exception type, error type, code and description. The error constructor writes
 * those four values to the log named after the current thread and flushes it. The constructor
 * taking an AbnormalFlowException copies its fields through that same path and also keeps the
 * exception object.
 */
package mellano.oms.connector;

public class ContractReply 
{
	private Object replyData;
	private String exceptionType;
	/**
	 * Defaults to SUCCESSCN so that a reply built from data alone reports success.
	 */
	private ErrorType errorType = ErrorType.SUCCESSCN;
	private String errorCode;
	private String errorDescription;
	private AbnormalFlowException exceptionObj;
	

	public ContractReply(Object reply)
	{
		replyData = reply;
		return;
	}
	
	public ContractReply(String excType, ErrorType errType, String errCode, String errMessage)
	{
		exceptionType = excType;
		errorType = errType;
		errorCode = errCode;
		errorDescription = errMessage;
		Log log = Log.getLog(Thread.currentThread().getName());
		log.logMessage(0, 0, "Exception: " + exceptionType + ", type: " + errorType + ", code: " + errorCode + ", description: " + errorDescription);
		log.flush();
		return;
	}
	
	public ContractReply(AbnormalFlowException exception)
	{
		this(exception.getExceptionType(), exception.getErrorType(),
			 exception.getErrorCode(), exception.getErrorDescription());
		exceptionObj = exception;
		return;
	}
	
	public Object getReplyData() { return replyData; }
	
	public String getExceptionType() { return exceptionType; }
	
	public ErrorType getErrorType() { return errorType; }
	
	public String getErrorCode() { return errorCode; }
	
	public String getErrorDescription() { return errorDescription; }

	public AbnormalFlowException getExceptionObject() { return exceptionObj; }
}
