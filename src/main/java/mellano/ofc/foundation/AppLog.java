/*
 * Records IlEvent entities and reads them back. log creates an event from a Context only when the
 * Decision singleton says logging is needed, and it reports the outcome as an ErrorCode. The
 * getters fetch events either with a single-attribute lookup or with a named query whose name is
 * held in a static field. Each getter then passes the result list through getEventArray.
 * Query-based getters set the ErrorCodeHolder and return null when nothing matches, while
 * getEventsByProcessObjectId also sorts by event time.
 */
package mellano.ofc.foundation;

import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.infra.Context;
import mellano.oms.infra.Decision;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEvent;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.EventTypeTP;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

abstract public class AppLog {
    
    /**
     * Query names passed to IlQuery.getTheQuery, one per query-based getter; when the lookup
     * yields no query, that getter finds nothing.
     */
    static String eventsByEventTypeQueryName;
    static String eventsQueryName;
    static String eventsByLogIdQueryName;
    static String eventsbyEventTypeandActivityName;

    /**
     * Creates a log event for the given context, if the context requires logging.
     */
    public static ErrorCode log(Context logContext, String logProcessObjectId) {

        // Any exception from the decision check or from creating the event is pushed on the
        // session message stack as message 3009 and ends in errorCN instead of propagating.
        try{

            String processObjectId = null;
            if(logProcessObjectId != null){

                processObjectId = logProcessObjectId;
            }

            //Check if to generate log or not
            if( Decision.getInstance().isGenerateLog(logContext)){
                
                // The event takes its type, activity and process names from the context;
                // processObjectId stays null when none was passed.
                IlEvent.create( logContext.geteventType(), 
                                logContext.getactivityName(),
                                logContext.getprocessName(),
                                processObjectId );

                return ErrorCode.successCN;
            }            
            // errorCN here means logging was not required, so the code alone does not tell a
            // skipped log from a failed one.
            return ErrorCode.errorCN;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage( 3009, e, true );
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
        }

    }       

    /**
     * Copies the list into an array of the same size, in iteration order, casting each element to
     * IlEvent; an empty list gives a zero-length array. If the assignment inside the loop throws,
     * message 3009 is pushed and null is returned instead of a partly filled array.
     */
    public static IlEvent[] getEventArray(ArrayList entObjs){
          int i;
          i = 0;
          IlEvent[] eventList = null;
          int size = entObjs.size();
          eventList = new IlEvent[size];
          for( Iterator _itr_r = entObjs.iterator(); _itr_r.hasNext(); ) {
              IlEvent r = (IlEvent) _itr_r.next();
              try{
	              eventList[i] = r;
                  i++;
              }catch(Exception e)
              {
                  IlMessage msg = new IlMessage( 3009, e, true);
                  IlSession.getSession().getMessageStack().push( msg );
                  return null;
              }
          }

          return eventList;
    }

    public static IlEvent[] getEventsByProcessObjectId( String processObjectId, ErrorCodeHolder rv )
    {
          ListSet entObjs = new TypedListSet(IlEvent.class);
          IlEvent[] eventList = null;
          // Collects every event whose process object id equals the argument; the lookup's status
          // is discarded and this method does not set rv.
          IlQuery.getEntityBySingleAttr(IlEvent.class, IlEvent._ProcessObjectId, processObjectId, entObjs);
          
          //sort the result in ascending order according to the time stamp of the event objects
          List copyForSort = new ArrayList(entObjs);
          // Events without a time sort after all timed ones: times 09:00, null and 08:00 come out
          // as 08:00, 09:00, null. Collections.sort is stable, so two null times keep their lookup
          // order.
          Collections.sort(copyForSort, new Comparator()
          {
            public int compare(Object o1, Object o2) 
            {
              Date o1Date = ((IlEvent)o1).getEventTime();
              Date o2Date = ((IlEvent)o2).getEventTime();
              int iRes = 0;
            	   
              if(o1Date == null && o2Date == null) 
                iRes = 0; //both are null - same order
              else if(o1Date == null) 
                iRes = 1; //o1Date is null and o2Date is not - o1Date afterwards
            	   else if(o2Date == null) 
            	     iRes = -1; //o1Date isn't null and o2Date is - o1Date first
            	   else iRes = o1Date.compareTo(o2Date); // compare them both 
            	       
            	   return iRes;
          	}
         }
        );
     
        eventList =  getEventArray((ArrayList) copyForSort);
        
        return eventList;
     }    
     
     public static IlEvent[] getEventsByEventType( EventTypeTP.EventType eventType, ErrorCodeHolder rv )
     {
         IlQuery query = null;
         // The holder receives the query found by name, so query is read back from it on the next
         // line.
         IlQueryHolder queryH = new IlQueryHolder(query);
         IlEvent[] eventList = null;
         ListSet entObjs = new TypedListSet(IlEvent.class);

         IlQuery.getTheQuery(eventsByEventTypeQueryName,queryH);
         query = queryH.value;

         // When no query is found the list stays empty, so callers get the same errorCN and null
         // as for a query with no matches.
         if (query != null)
         {
            query.addParameter(eventType);
            query.executeQuery(entObjs);
         }
         if (entObjs.size() > 0)
         {
            eventList = getEventArray((ArrayList) entObjs);
            rv.value = ErrorCode.successCN;
            return eventList;
         }
         rv.value = ErrorCode.errorCN ;
         return null;
     }   
     
     /**
      * Runs the parameterless query named by eventsQueryName, with the same null-and-errorCN
      * result on an empty list.
      */
     public static IlEvent[] getEvents(ErrorCodeHolder rv)
     {
         IlQuery query = null;
         IlQueryHolder queryH = new IlQueryHolder(query);
         ListSet entObjs = new TypedListSet(IlEvent.class);
         IlEvent[] eventList = null;

         IlQuery.getTheQuery(eventsQueryName,queryH);
         query = queryH.value;

         if (query != null)
         {
            query.executeQuery(entObjs);
         }
         if (entObjs.size() > 0)
         {
            eventList = getEventArray((ArrayList) entObjs);
            rv.value = ErrorCode.successCN;
            return eventList;
         }
         rv.value = ErrorCode.errorCN ;
         return null;
     }     

     /**
      * Same flow as getEventsByEventType, with the log id as the only query parameter.
      */
     public static IlEvent[] getEventsByLogId(String logid, ErrorCodeHolder rv)
     {
         IlQuery query = null;
         IlQueryHolder queryH = new IlQueryHolder(query);
         ListSet entObjs = new TypedListSet(IlEvent.class);
         IlEvent[] eventList = null;

         IlQuery.getTheQuery(eventsByLogIdQueryName,queryH);
         query = queryH.value;

         if (query != null)
         {
            query.addParameter(logid);
            query.executeQuery(entObjs);
         }
         if (entObjs.size() > 0)
         {
            eventList = getEventArray((ArrayList) entObjs);
            rv.value = ErrorCode.successCN;
            return eventList;
         }
         rv.value = ErrorCode.errorCN ;
         return null;
     }        

     /**
      * Unlike the query-based getters, rv takes the lookup's own status, and an empty result
      * yields a zero-length array rather than null.
      */
     public static IlEvent[] getEventsByActivityName(String activityName, ErrorCodeHolder rv)
     {

         ListSet entObjs = new TypedListSet(IlEvent.class);
         ErrorCode resStatus=IlQuery.getEntityBySingleAttr(IlEvent.class, IlEvent._ActivityName, activityName, entObjs);

         IlEvent[] eventList=null;
         rv.value = resStatus;
         eventList=getEventArray((ArrayList) entObjs);

         return eventList;
     }

     public static IlEvent[] getEventsByEventTypeandActivityName( EventTypeTP.EventType eventType, String activityName, ErrorCodeHolder rv )
     {
         IlQuery query = null;
         IlQueryHolder queryH = new IlQueryHolder(query);
         ListSet entObjs = new TypedListSet(IlEvent.class);
         IlEvent[] eventList = null;

         IlQuery.getTheQuery(eventsbyEventTypeandActivityName,queryH);
         query = queryH.value;

         if (query != null)
         {
            // Parameters are added event type first, then activity name, and the named query
            // receives them in that order.
            query.addParameter(eventType);
            query.addParameter(activityName);
            query.executeQuery(entObjs);
         }
         if (entObjs.size() > 0)
         {
            eventList = getEventArray((ArrayList) entObjs);
            rv.value = ErrorCode.successCN;
            return eventList;
         }
         rv.value = ErrorCode.errorCN ;
         return null;
     }
     

}
