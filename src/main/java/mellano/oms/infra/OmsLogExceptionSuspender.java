package mellano.oms.infra;

import mellano.epi.log.LogManager;
import mellano.epi.log.LogManagerClsMBean;
import mellano.epi.log.LogManagerFactory;

import java.util.Arrays;

/**
 *  Utility class used to temporarily supress logged exceptions
 *
 * Usage:
 * try 
 * {
 * 		// Prepare the suspender for a specific exception class
 * 		OmsLogExceptionSuspender les = new OmsLogExceptionSuspender(MyException.class.getName());
 *
 * 		//Save the state before suspending the exception from the log
 * 		les.suspend();
 * 		
 * 		try
 * 		{
 *			// Place here all the activities that might throw this MyException
 * 		}
 * 		finally
 * 		{
 *			// Restore the state after any kind of execution is done
 * 			les.resume();
 * 		}
 * }
 */
public class OmsLogExceptionSuspender 
{

	/** An enum to indicate the supension mode
		DO_NOTHING - will not change the state of the logged exception
		           Used when the state can't be evaluated (LogManager is not LogManagerClsMBean)
				   or if the supplied class is not loggable to begin with
		DO_REMOVE - Will totally remove the class from the logging list.
		            Used when the class is loggable and not explicitly included
		ADD_TO_INCLUDED - The class was already explicitly included. All we need is to 
				   signal the LogManager to explicitly exclude it for the duration
			 */
	public enum State {DO_NOTHING, DO_REMOVE, ADD_TO_INCLUDED};
	
	/** The class reference that we hold to */
	private String exceptionFullClassName;
	
	/** An enum state field to indicate how to manage our state */
	private State state;

	/** The logManagerClsMBean instance of the LogManager */
	private LogManagerClsMBean logManagerClsMBean = null;

	/** Constructor
	 * @param exceptionFullClassName - a full name of the exception class
	 */
	public OmsLogExceptionSuspender(String exceptionFullClassName) {	
		// Checked only when assertions are enabled.
		assert exceptionFullClassName != null ;
		this.exceptionFullClassName = exceptionFullClassName;
		
		LogManager logManager = LogManagerFactory.get();
		boolean isExceptionLoggable = logManager.isExceptionLoggable(exceptionFullClassName);

		// The state is fixed at construction; later changes to the log manager are not seen by
		// suspend or resume.
		if (isExceptionLoggable && logManager instanceof LogManagerClsMBean) { // if the log manager supports the log accessing
			// Remember the logManagerClsMBean instance
			logManagerClsMBean = (LogManagerClsMBean)logManager;
			// Check if the exception is explicitly included
			String expIncludedListStr = logManagerClsMBean.listLoggedExceptions(true);
			// Matches the whole class name only, not a longer name that contains it.
			boolean exceptionIncludedFlag = 
				expIncludedListStr != null ? Arrays.asList(expIncludedListStr.split("[^\\w.$]+")).contains(exceptionFullClassName) : false;
			
			// If explicitly included - we will need to include it again later
			if (exceptionIncludedFlag){
				state = State.ADD_TO_INCLUDED;
			} else {
			// if the exception is not included explicitly - we only need to make sure it is not in the list 										
				state = State.DO_REMOVE;
			}
		
		} else {
		// if the log manager does not supports the log accessing
		// or the exception class is not loggable (hence not explicitly excluded)
			state = State.DO_NOTHING;
		}
	}
	
	/** Returns the exception class name related to this suspender
	 * @return The exception full class name 
	 */
	public String getExceptionName()
	{
		return exceptionFullClassName;
	}
	
	/** returns the current status of the logged exception */
	public State getState() 
	{
		return state;
	}
	
	/** 
	 * Supresses the exception from the logger 
	 */
	public void suspend()
	{
		// Only if this suspender has someting to do
		if (state == State.DO_NOTHING) return;
		
		// Pair every suspend with a resume. resume changes the list even if suspend was never
		// called.
		logManagerClsMBean.addLoggedException(exceptionFullClassName, false);

	}	

	/** 
	 * Restores the logging state of the exception 
	 */
	public void resume()
	{
		// Only if this suspender has someting to do
		if (state == State.DO_NOTHING) return;
		
		if(state == State.DO_REMOVE)
		{
			// Drops the entry entirely instead of restoring a previous one, because the class was
			// not explicitly included before.
			logManagerClsMBean.removeLoggedException(exceptionFullClassName);
			return;
		}
		if(state == State.ADD_TO_INCLUDED)
		{
			// Re-adds the class with true, restoring its explicit inclusion.
			logManagerClsMBean.addLoggedException(exceptionFullClassName, true);
			return;
		}
	}
	

	
}
