/*
 * Runs named native queries for work pools and turns their results into lists or counts. A caller
 * implementing PoolInterface supplies the counter result, the filter class, the row limit and the
 * post-processing of ordered results. executeQuery here resolves the query, binds language, caller
 * and date parameters, applies the dynamic filter and runs it. Instance work goes through one
 * lazily created shared instance from getInstance. Caught exceptions push message 3009 on the
 * session message stack and return an empty list, an empty list set or -Integer.MAX_VALUE instead
 * of throwing.
 */
package mellano.ofc.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.NativeQueryHolder;
import mellano.oms.infra.Success;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.LanguageCodeTP;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class ProcessPoolBase extends IlEntity implements Persistent, NonTransactional
{
	public final static String atch$ProcessPoolBase$NoTransaction="yes";
	public static final String atch$ProcessPoolBase$PrimaryKey = "ObjName";

	
    
    public ProcessPoolBase()
    {
        super();
    }
    
    
    public static IlEntity find(String pk)
    {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(ProcessPoolBase.class, pk);
    }
    
    public static IlEntity create(String pk) throws DataManagerException
    {
       return (IlEntity)DataManagerFactory.get().create(ProcessPoolBase.class, pk);
    }
    
    /**
     * Shared instance created by getInstance; the synchronized accessor makes concurrent first
     * calls create it only once.
     */
    private static ProcessPoolBase pool = null;
    
    public static synchronized ProcessPoolBase getInstance()
    {
        if (pool == null)
        {
            pool = (ProcessPoolBase) Factory.CreateAnon(ProcessPoolBase.class);
        }
        
        return pool;
    }
  
    /**
     * Generic counter,
     * This method is called if one of functions counter getter is invoked (for example: getCounterMyToDo, getCounterByTeam).
     */
    public static int getCounterByQuery(String queryName,  PoolInterface oCaller)
    {
        try
        {
	        List resList = new TypedList(java.lang.String.class);
	        // -Integer.MAX_VALUE (-2147483647) is the no-count result; it stays unless the caller
	        // reports succeedCN and a non-empty list.
	        int counter = -Integer.MAX_VALUE;

	        mellano.epi.util.params.ListHolder resListH = new ListHolder(resList);
	        Success resStatus = oCaller.getCounter(queryName, resListH);

	        resList = new ProtectableList(resListH.value);
	        if ((resStatus == Success.succeedCN) && (!resList.isEmpty()))
	        {	
	        	// Only the first element is read, and it must be a decimal string: ["12", ...]
	        	// gives 12, while a non-numeric value makes parseInt throw, which lands in the
	        	// catch with message 3009.
	        	counter = Integer.parseInt((String) resList.get(0));
	        }
        
	        // Reaching here with the sentinel, after a failed status or an empty list, pushes
	        // message 387 and still returns -Integer.MAX_VALUE.
	        if (counter == -Integer.MAX_VALUE)
	            IlSession.getSession().getMESSAGE_STACKVal().push(387, new TypedList(java.lang.String.class), null, null, null, null, 0);
	        
	        return counter;
        }
        catch(Exception e) 
        {
       		IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return -Integer.MAX_VALUE;
    	}
    }


	/**
	 * Casting both Strings to Object makes the call resolve to the Object overload below instead
	 * of calling itself.
	 */
	public List executeQuery(String queryName, String singleParam, String singleOrTwoParms, boolean addLanguage, String filterName, PoolInterface oCaller)
	{
		return executeQuery(queryName, (Object) singleParam, (Object) singleOrTwoParms, addLanguage, filterName, oCaller);
	}

	/**
	 * This API will execute the query
	 * The paramters are : singleParam is the first param to substitute in query - can be NULL
	 * the second parameter is :single, not null and two are not null
	 */
	public List executeQuery(String queryName, Object singleParam, Object singleOrTwoParms, boolean addLanguage, String filterName, PoolInterface oCaller)
	{
				
		// Steps run in a fixed order: resolve the query by name, add parameters, apply the dynamic
		// filter, bind the row limit, execute, then let the caller post-process ordered results.
		// Each failing step pushes a message and returns Collections.EMPTY_LIST, and any
		// exception, for example Class.forName failing on filterName, pushes message 3009 and
		// returns the same empty list.
		try
		{
						
			NativeQuery query = null;
			List resultList = new TypedList(java.lang.Object.class);			
			new  TypedListSet(mellano.ofc.foundation.TaskPool.class);
			
			
			//Get user session
			IlSession session = IlSession.getSession();
			// for multilingual
			LanguageCodeTP.LanguageCode userLangDom = session.getLanguageCodeVal();
			// The session language code is used when set, otherwise the domain default; it is
			// bound only when addLanguage is true.
			String userLang = null;
			if (userLangDom == null) userLang = Domain.getDefaultLanguage();
			else userLang = userLangDom.getCode();
			
			//translate query
			IlQueryHolder queryH = new IlQueryHolder(query);
			ErrorCode status = IlQuery.getTheQuery(queryName, queryH);
		
		
			// An unknown query name pushes message 586 and returns an empty list before any
			// parameter is bound.
			if (status != ErrorCode.successCN)
			{
	
				// the error message needs to be added to the message stack !!
				IlSession.getSession().getMESSAGE_STACKVal().push(586, new TypedList(java.lang.String.class), null, null, null, null, 0);
				return Collections.EMPTY_LIST;
			}
		    //get query from IlQueryHolder
			query = (mellano.oms.infra.NativeQuery) queryH.value;		
			// language parameter (if needed)
			if (addLanguage)
            {
                // Parameters are appended in this order: language, singleParam, current date,
                // singleOrTwoParms, then the row limit in handleRowNum; each one is skipped when
                // its condition fails.
                StringHolder userLangH = new StringHolder(userLang);
                query.addParameter(userLangH);
                userLang = userLangH.value;
            }
			
			if(singleParam!= null)
			{
				query.addParameter(singleParam);
			}
            // Only these two query names, compared ignoring case, get the current date as an extra
            // parameter, placed between singleParam and singleOrTwoParms.
            if( queryName.equalsIgnoreCase("queryCompletedOrCancelledByTeam") ||  
                queryName.equalsIgnoreCase("queryCompletedOrCancelledByTeamNoReason"))
            {
                String sysdate = DateTime.toOracleTime(DateTime.getDate());
                query.addParameter(sysdate);
            }
			//in get counter, single is already included insigleParam
			if(singleOrTwoParms != null)
				query.addParameter(singleOrTwoParms);
			 
			NativeQueryHolder queryH2 = new NativeQueryHolder(query);
			// The filter class named by filterName is loaded by reflection; the filter may replace
			// the query in the holder, so the query is read back from queryH2 after the call.
			status = DynamicFilterBase.getFilterInstance().getFilterAndUpdateQuery(queryH2, null, Class.forName(filterName));
			if (status != ErrorCode.successCN) {
				query = queryH2.value;
				return Collections.EMPTY_LIST;
			}
			query = queryH2.value;

			// Runs after filtering, so the ROWNUM check inspects the where clause the filter
			// produced.
			int userPoolRownum = handleRowNum(session, new IlQueryHolder(query), oCaller);
			
			status = query.executeQuery(userPoolRownum, resultList);
			if (status != ErrorCode.successCN)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(586, new TypedList(java.lang.String.class), null, null, null, null, 0);
				return Collections.EMPTY_LIST;
			}        
			
			// Only ordered queries are handed to the caller's returnNumberOfResults, which may
			// replace the list through the holder; the value it leaves is wrapped in a
			// ProtectableList.
			if (query.hasOrderBy()) 
			{
				ListHolder resultListH = new ListHolder(resultList);
				oCaller.returnNumberOfResults(resultListH);
			    resultList = new ProtectableList(resultListH.value);				
			}
			return resultList;
		}
		catch(Exception e) 
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
		
	}
	
    /**
     * Asks the caller for the session's row limit and appends it as an IntegerHolder parameter
     * only when the where clause contains ROWNUM; the limit is returned either way and passed on
     * to query.executeQuery.
     */
    public int handleRowNum(IlSession userSession, IlQueryHolder queryH, PoolInterface oCaller)
    {
        int userPoolRownum = oCaller.getRowNum(userSession);
        String currQuery = queryH.value.getwhereClause();
        if(doesSqlUseRowNum(currQuery))
        {
            IntegerHolder userPoolRownumH = new IntegerHolder(userPoolRownum);
            queryH.value.addParameter(userPoolRownumH);
        }
        
        return userPoolRownum;
    }

    /**
     *  getCompletedOrCancelledByTeam
     * @param compOrCancelName
     * @param compOrCancelNoReasonName
     * @return ListSet
     */
    public ListSet getCompletedOrCancelledByTeam(String compOrCancelName, String compOrCancelNoReasonName, int compOrCancelDuration, ProcessPool oEntity)
    {
        try
        {
            // Both queries get the session team id and the duration as a string, with the language
            // parameter enabled, and run through the entity's own executeQuery.
            String teamId = Utils.strCast(IlSession.getSession().getTeamVal());
                        
            List resultList = oEntity.executeQuery(compOrCancelName, teamId, Utils.strCast(compOrCancelDuration), true);
            List noReasonResultList = oEntity.executeQuery(compOrCancelNoReasonName, teamId, Utils.strCast(compOrCancelDuration), true);
            
	        // Merge both lists and sort them into one list
            resultList.addAll(noReasonResultList);
           
	        // Collections.sort is stable, so rows that compare equal under sortCB keep their
	        // order, with rows from compOrCancelName ahead of rows from the no-reason query.
	        Collections.sort(resultList, new Comparator() {
	        	public int compare(Object o1, Object o2) {
        			ProcessPool a1 = (ProcessPool)o1;
        			ProcessPool a2 = (ProcessPool)o2;
					return a1.sortCB(a2);
			}});
	        // The sorted list is wrapped in a UniqueList inside a ProtectableListSet, and that set
	        // is what callers receive.
	        ListSet resultls = new ProtectableListSet(new UniqueList(resultList), true);
			return resultls;
        } 		
        catch(Exception e) 
        {
        	IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
    	}

    }
    
    /**
     * getCounterCompletedOrCancelledByTeam
     */
    public int getCounterCompletedOrCancelledByTeam(String queryName, ProcessPool oEntity)
    {
        try
        {
            String teamId = Utils.strCast(IlSession.getSession().getTeamVal());
                     
            // The count comes from getCounterByQuery with oEntity as the caller, so the entity's
            // getCounter runs queryName and supplies the value.
            return getCounterByQuery(queryName, oEntity);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return -Integer.MAX_VALUE;
        }

    }
                                          
    public final static String rowNumCN = "ROWNUM";
    /**
     * Case-sensitive substring test: a where clause containing ROWNUM matches, while lower-case
     * rownum does not; a null clause throws, which executeQuery catches as message 3009.
     */
    private boolean doesSqlUseRowNum(String sql)
    {
        int pos = sql.indexOf(rowNumCN);
        if (pos != -1)
            return true;

        return false;
    }
}
