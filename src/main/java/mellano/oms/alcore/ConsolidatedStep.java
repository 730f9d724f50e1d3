/*
 * Abstract persistent entity keyed by ObjName whose subclass stores two string attributes, a step
 * implementation function and a form id. The public wrappers around them catch any exception, push
 * message 3009 onto the current session's stack, and return null or errorCN in place of throwing.
 * The static Initialize runs the GetAlConsolidatedSteps query, keeps the results in the shared
 * steps list, and gathers each step's implementation function into a name list.
 * getConsolidatedActivityNames returns null until Initialize succeeds.
 */
package mellano.oms.alcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Persistent entity describing a consolidated step.
 */
public abstract class ConsolidatedStep extends IlEntity implements Persistent, NonTransactional, OnCreate
{
    //----------------Primary Keys---------------------------
    public final static String atch$ConsolidatedStep$PrimaryKey="ObjName";
 
    public static IlEntity find(String pk)
    {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(ConsolidatedStep.class, pk);
    }
    
    /**
     * Failures from the data manager propagate as DataManagerException instead of being pushed
     * onto the message stack.
     */
    public static IlEntity create(String pk)
    	throws DataManagerException
    {
        return (IlEntity)DataManagerFactory.get().create(ConsolidatedStep.class, pk);
    }

    //-----------------Attributes---------------------------------
      


	public void onCreate () {
		// The superclass runs first, and then both attributes are set to null explicitly.
		super.onCreate();
		setstepImplementationFunction(null);// initialize values to null
		setformId(null);
	}

	
    protected abstract String getstepImplementationFunction();
    protected abstract void setstepImplementationFunction(String value);
    
    protected abstract String getformId();
    protected abstract void setformId(String value);    

	/**
	 * Shared by all callers and replaced on each successful Initialize, so it stays null until
	 * then.
	 */
	public static ListSet steps=null;
	private static List consolidatedActivityNames=null;


	public String getStepImplementationFunctionVal() 
	{
		try
		{
			return getstepImplementationFunction();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Reports the outcome as successCN or errorCN. On failure, the details are on the session
	 * message stack.
	 */
	public ErrorCode setStepImplementationFunctionVal(String newval)
	{
		try
		{
			setstepImplementationFunction(newval);
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;      
		}
	}

	public String getFormIdVal() 
	{
		try
		{
			return getformId();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ErrorCode setFormIdVal(String newval)
	{
		try
		{
			setformId(newval);
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public static ErrorCode Initialize()
	{
		try
		{
			List resultList = new TypedList(Object.class);

			IlQuery ilQuery = null;
			IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);
			// getTheQuery puts the query into the holder, and the query is read back from the
			// holder only after success.
			if (IlQuery.getTheQuery("GetAlConsolidatedSteps",ilQueryH)
			!= ErrorCode.successCN)
			{
			   ilQuery = ilQueryH.value;
					return ErrorCode.errorCN;
			}
			ilQuery = ilQueryH.value;
			// executeQuery fills resultList. On failure, steps and the name list keep their
			// previous contents.
			if (ilQuery.executeQuery(resultList)
			!= ErrorCode.successCN)
			{
					return ErrorCode.errorCN;
			}

			steps=new UniqueList(resultList);
			
			// Rebuilt in iteration order of steps. Duplicate or null function names are kept,
			// since this is a plain ArrayList.
			consolidatedActivityNames=new ArrayList();
			Iterator i=steps.iterator();
			while (i.hasNext()){
				// Every query result must be a ConsolidatedStep. Any other object throws
				// ClassCastException, which the catch turns into errorCN.
				ConsolidatedStep step=(ConsolidatedStep)i.next();
				consolidatedActivityNames.add(step.getstepImplementationFunction());
			}
			
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
    
	/**
	 * Returns the stored list itself, so changes a caller makes are seen by every later caller.
	 */
	public static List getConsolidatedActivityNames() {
		return consolidatedActivityNames;
	}

}
