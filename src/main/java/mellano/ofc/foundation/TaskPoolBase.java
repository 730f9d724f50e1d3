/*
 * Builds task lists and counts for the session user or team on top of ProcessPoolBase. List
 * methods funnel through the five-argument executeQuery, which runs the query through the shared
 * ProcessPoolBase instance with the caller's filter class. It then casts each row to TaskPool and
 * lets the caller set its display for the login user before collecting it in a typed list set.
 * Counters delegate to ProcessPoolBase.getCounterByQuery, and team-based methods read the team id
 * from the session. Caught exceptions push message 3009 and yield an empty list set,
 * -Integer.MAX_VALUE or null.
 */
package mellano.ofc.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedListSet;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public abstract class TaskPoolBase extends IlEntity implements Persistent, NonTransactional
{
	public final static String atch$TaskPoolBase$NoTransaction = "yes";
	
	public static final String atch$TaskPoolBase$PrimaryKey = "ObjName";

	// colors of task
	public static final String regularCN = "R";
	public static final String boldCN = "B";
	public static final String grayCN = "G";
    
    public TaskPoolBase()
    {
        super();
    }
    
    
    
    public static IlEntity find(String pk)
    {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(TaskPoolBase.class, pk);
    }
  
    
    public static IlEntity create(String pk) throws DataManagerException
    {
       return (IlEntity)DataManagerFactory.get().create(TaskPoolBase.class, pk);
    }

    
    /**
     * Shared instance handed out by getPoolManager, created on its first call.
     */
    private static TaskPoolBase poolManager = null;
    
    public static TaskPoolBase getPoolManager() {
    	
    	try {
    	    // If Factory.CreateAnon throws, message 3009 is pushed and null is returned, leaving
    	    // the field unset so a later call tries again; callers must handle the null.
    	    if (poolManager == null)
    	    	poolManager = (TaskPoolBase)Factory.CreateAnon(TaskPoolBase.class);
    	    
    	    return poolManager;
    	}
    	catch(Exception e) 
        {
        	IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
    	}
	}
    
    public ListSet getMyToDo(String userId, String queryName, PoolInterface oCaller)
    {
    	try {
        	// userId becomes the single query parameter, with the language parameter bound before
        	// it.
        	return executeQuery(queryName, userId, oCaller);
    	}
    	catch(Exception e) 
        {
        	IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
    	}
    	
    }
     
    public int getCounterMyToDo(String userId, String queryName,  TaskPool oTo)
    {
        try
        {
            // oTo acts as the caller, so its getCounter runs queryName; the result is
            // -Integer.MAX_VALUE when no count comes back.
            return ProcessPoolBase.getCounterByQuery(queryName,  oTo);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return -Integer.MAX_VALUE;
        }
    }
  
    
    public ListSet getToDoByTeam(String queryName, TaskPool oTo)
    {
    	try 
    	{
        	// The team id is the only query parameter; an empty result, including the shared empty
        	// set returned on failure, is returned without sorting.
        	final String teamId = Utils.strCast(IlSession.getSession().getTeamVal());
                     
        	// the queryPrm for this query is the team ID/role - the second param is NULL
        	ListSet resultList = executeQuery(queryName, teamId,  oTo);
                
        	// custom sort
        	if(!resultList.isEmpty()) 
        	{
        		// Create List obj from the ListSet obj for sort it
        		List sortList = new ArrayList(resultList);
     		
           		// The ListSet is copied to an ArrayList for sorting, then cleared and refilled so
           		// the returned set holds the rows in sortCB order.
           		Collections.sort(sortList, new Comparator() 
        		{
        			public int compare(Object o1, Object o2) {
        				TaskPool a1 = (TaskPool)o1;
        				TaskPool a2 = (TaskPool)o2;
						return a1.sortCB(a2);
					}});
        		
        		// remove the origin list from resultList and refill it. When its done we return the correct resultList
        		resultList.clear();
        		resultList.addAll(sortList);
        	}
        
        	return resultList;
    	
    	}  	
    	catch(Exception e) 
        {
        	IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
    	}
    	
    	
    }
    
    public int getCounterByTeam(String queryName,  TaskPool oTo)
    {
        try
        {
            // Same path as getCounterMyToDo: the count comes from oTo's getCounter for queryName.
            return ProcessPoolBase.getCounterByQuery(queryName,  oTo);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return -Integer.MAX_VALUE;
        }
    }

    public ListSet getInByTeam( String queryName, PoolInterface oCaller)
    {
        try
        {
            // Unlike getToDoByTeam, rows come back in query order without a sortCB pass.
            String teamId = Utils.strCast(IlSession.getSession().getTeamVal());
                     
            // the queryPrm for this query is the team ID/role - the second param is NULL
            return executeQuery(queryName, teamId,  oCaller);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
        }

    }
    
    public ListSet getInByTeam2( String queryName,  PoolInterface oCaller)
    {
        try
        {
            String teamId = Utils.strCast(IlSession.getSession().getTeamVal());
                     
            // the team ID/role is passed as both query parameters
            ListSet resultList = executeQuery(queryName, teamId, teamId,  oCaller);
                        
            return resultList;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
        }
    }
    
        
    /*
     * Calls NativeQuery 
     */
    public ListSet executeQuery(String queryName, Object singleParam, PoolInterface oCaller)
    {
                
    	try {
    		// The overloads differ only in defaults: this one binds no second parameter and
    		// enables the language parameter.
    		return executeQuery(queryName, singleParam, null, true, oCaller);
    	}
    	catch(Exception e) 
        {
        	IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
    	}
    	
    }

    /*
    * Calls NativeQuery 
    */   
    public ListSet executeQuery(String queryName, Object firstParam, Object secondParam, PoolInterface oCaller)
    {    
    	try {
        	// Enables the language parameter and binds both values in this order.
        	return executeQuery(queryName, firstParam, secondParam, true, oCaller);
    	}
    	catch(Exception e) 
        {
        	IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
    	}
    }
   
    /*
     * Calls NativeQuery 
     */
    public ListSet executeQuery(String queryName, Object singleParam, boolean useLangParam, PoolInterface oCaller)
    {                
    	try {
        	// Leaves out the second parameter and lets the caller decide whether the language is
        	// bound.
        	return executeQuery(queryName, singleParam, null, useLangParam, oCaller);
    	}
    	catch(Exception e) 
        {
        	IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
    	}
    	
    }
    
    public ListSet executeQuery(String queryName, Object singleParam, Object secondParam, boolean useLangParam, PoolInterface oCaller)
	{
		        
	    try
		{			
			// Rows are collected into a set typed to TaskPool.
			ListSet tasks = new TypedListSet(TaskPool.class);
			String loginId = IlSession.getSession().getUserId();
			// ProcessPoolBase already turns its own failures into an empty list, so a failed query
			// gives an empty set here.
			List resultList = new ProtectableList(ProcessPoolBase.getInstance().executeQuery(
					queryName, 
					singleParam, 
					secondParam, 
					useLangParam, 
					oCaller.getFilterClass(),
					oCaller));


			Iterator iterator = resultList.iterator();
		    while (iterator.hasNext())
		    {
		    	Object r = iterator.next();
		    	// Every row must be a TaskPool and oCaller must itself implement TaskPool;
		    	// otherwise the ClassCastException drops the whole result and the catch returns
		    	// the empty list set.
		    	TaskPool task=(TaskPool) r;	
		    	((TaskPool)oCaller).setDisplay(task, loginId);
		    	
		    	tasks.add(task); 
		    }
		    return tasks;
		}
		catch(Exception e) 
        {
        	IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
    	}
		
	}  
}
