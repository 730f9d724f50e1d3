/*
 * Carries a classified connector failure: an exception type, an ErrorType, an error code and a
 * description. It is built either from these values directly or by unwrapping an
 * InvocationTargetException. When unwrapping, the target becomes the core exception and is pushed
 * as message 3009 onto the session message stack. Its message is then parsed: three parts split on
 * ERR_DELIMITER give the error type, code and description. Otherwise a RemoteException class name
 * found inside the message reclassifies the failure as remote.
 */
package mellano.oms.connector;

import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;

import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.List;

public class AbnormalFlowException extends Exception
{
	public static final String ERR_DELIMITER = "|~|";
	private static final String REMOTE_EXCEPTION = RemoteException.class.getName();  
		
	protected String exceptionType;
	protected ErrorType errorType;
	protected String errorCode;
	protected String errorDescription;
	protected Throwable coreException; 
	protected Boolean interfaceExecutionFailure = false;
	
	public void setCoreException(Throwable exception) { coreException = exception; }
	public Throwable getCoreException() { return coreException; }
	
	public AbnormalFlowException(InvocationTargetException invocationTargetExc)
	{
		// These defaults are set first, so the early returns (null target, or a null or empty
		// message) leave a TECHNICALCN / IMPLEMENTATION / DEFAULT classification with the
		// InvocationTargetException as cause.
		this(invocationTargetExc, "InvocationTargetException", ErrorType.TECHNICALCN, "IMPLEMENTATION", "DEFAULT");
		ListHolder errorAttrsListHolder = new ListHolder();
		List errorAttrsList = new TypedList (String.class);
		Throwable realException = invocationTargetExc.getTargetException();
		if (realException==null)
			return;
		
		setCoreException(realException);
		IlMessage msg = new IlMessage(3009, realException, true);
		IlSession.getSession().getMessageStack().push(msg);
		
		exceptionType = realException.getClass().getName();
		
		String formatDescription = realException.getMessage();
		if((formatDescription==null)||("".equals(formatDescription)))
		{
			return;
		}
		
		// Only exactly three parts count as a structured message, e.g.
		// "TECHNICALCN|~|E42|~|Timeout" gives type TECHNICALCN, code E42 and description Timeout;
		// two or four parts fall to the free-text branch.
		int numElementsSplit = Utils.splitStr(formatDescription, ERR_DELIMITER, errorAttrsListHolder);
		if((errorAttrsListHolder == null)||(numElementsSplit != 3))
		{
			int remoteIndex = formatDescription.indexOf(REMOTE_EXCEPTION);
			// The index must be above 0, so a message that starts with the class name keeps the
			// default classification and full text.
			if (remoteIndex > 0)
			{
				exceptionType= REMOTE_EXCEPTION;

				errorType = ErrorType.REMOTECN;
				errorCode ="EXCEPTION";
				//skip the class name and the two characters after it
				formatDescription = formatDescription.substring(
						Math.min(remoteIndex+REMOTE_EXCEPTION.length()+2, formatDescription.length()));  
			}
			// The exception type stays the target's class name unless the remote case above
			// replaced it.
			errorDescription = formatDescription;
		}
		else
		{
			errorAttrsList = (List)(errorAttrsListHolder.getValue());
			// The first part must name an ErrorType constant exactly, otherwise valueOf throws
			// IllegalArgumentException from this constructor.
			errorType = ErrorType.valueOf((String)errorAttrsList.get(0));
			errorCode = (String)errorAttrsList.get(1);
			errorDescription = (String)errorAttrsList.get(2);			
		}		
		return;
	}
	
    public AbnormalFlowException(Throwable cause,String i_excType,ErrorType i_errType,String i_errCode,String i_errMessage)
    {
    	super(cause);
        exceptionType = i_excType;
        errorType = i_errType;
        errorCode = i_errCode;
        errorDescription = i_errMessage;        
    }
    
    
    public AbnormalFlowException(String i_excType,ErrorType i_errType,String i_errCode,String i_errMessage)
    {
    	super(i_errMessage);
        exceptionType = i_excType;
        errorType = i_errType;
        errorCode = i_errCode;
        errorDescription = i_errMessage;
    }
    
    public String getExceptionType() { return exceptionType; }
    public ErrorType getErrorType() {return errorType;}
    public String getErrorCode() { return errorCode; }
    public String getErrorDescription() { return errorDescription; }
    public Boolean getInterfaceExecutionFailure() { return interfaceExecutionFailure; }
    
}
