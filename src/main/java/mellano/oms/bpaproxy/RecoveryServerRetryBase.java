package mellano.oms.bpaproxy;

import mellano.bpm.DbUtil;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.ComplexObj;
import mellano.epi.management.ManagementException;
import mellano.epi.management.SerialSchedulableCls;
import mellano.epi.management.services.Msg;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivityLayer;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.Negotiable;
import mellano.ofc.process.ProcessTask;
import mellano.oms.alcore.RetryPolicy;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This class is used as base class for the Retry server recovery
 * mechanism. It will scan for failed tasks and xmls of failed
 * activities and retry them.
 */
public abstract class RecoveryServerRetryBase extends SerialSchedulableCls implements
      RecoveryServerRetryBaseMBean {

   /**
    * This marker separates groups of entries. getPartialList counts it in boundary mode and treats
    * a list holding only the marker as empty.
    */
   final static public String refTextBoundaryCN = "===ref text boundary===";

   /** The log for this class. */
   private static final Log _log = LogManagerFactory.get().find(
         RecoveryServerRetryBase.class);
   /** Number of days to retry failed requests. */
   public static int numberOfDaysToRetry = 0;

   /**
    * Maximum steps to scan for retry.
    */
   public final static int stepsLimitCN = 50;

   /**
    * The authenticated session.
    */
   private IlSession session = null;

   /**
    * The original session.
    */
   private IlSession origSession = null;
   
   private int makeAvailableIterSize = 0;
   /**
    * This is the default batch size for steps and xmls. The constructor replaces it only with a
    * positive setting.
    */
   private int maxAvailable = 50;
   private long threadSleepTime = 0;

   public int getMakeAvailableIterSize() {
      return makeAvailableIterSize;
   }
   public void setMakeAvailableIterSize(int makeAvailableIterSize ){
      this.makeAvailableIterSize=makeAvailableIterSize;
   }

   public int getMaxAvailable() {
      return maxAvailable;
   }
   public void setMaxAvailable(int maxAvailable ){
      this.maxAvailable=maxAvailable;
   }
   public long getThreadSleepTime() {
      return threadSleepTime;
   }
   public void setThreadSleepTime(long threadSleepTime ){
      this.threadSleepTime=threadSleepTime;
   }

   // Lock retry settings
   private int maxLockRetryImpl = 0;
   public void setMaxLockRetryImpl(int maxLockRetry ) {maxLockRetryImpl = maxLockRetry;}
   public int  getMaxLockRetryImpl()                  {return maxLockRetryImpl;}
   
   /**
    * Constructor.
    * 
    * @param initialSettings -
    *           HashMap holding all the properties.
    * @exception ManagementException
    *               When there is a problem with property.
    */
   public RecoveryServerRetryBase(HashMap initialSettings)
         throws ManagementException {
      super(initialSettings);
      try {
         // Number of days to retry failed requests
         Integer numOfDaysToRetry = (Integer) initialSettings
               .get("numberOfDaysToRetry");
         if (numOfDaysToRetry != null) {
            // This field is static, so the setting from the last constructed instance applies to
            // every instance.
            numberOfDaysToRetry = numOfDaysToRetry.intValue();
         }
         
         // Lock retry settings
         Integer maxLockRetryImpl = (Integer)initialSettings.get("MaxLockRetryImpl");
         if (maxLockRetryImpl != null) this.maxLockRetryImpl = maxLockRetryImpl.intValue();
         
         // Fine tuning of the retry server
         Integer makeAvailableIterSize = (Integer)initialSettings.get("MakeAvailableIterSize");
         // Missing or non-positive values are ignored, keeping 0 here and 50 for maxAvailable.
         if ( makeAvailableIterSize != null && makeAvailableIterSize.intValue() > 0 )
            this.makeAvailableIterSize = makeAvailableIterSize.intValue();
         
         Integer maxAvailable = (Integer)initialSettings.get("MaxAvailable");
         if ( maxAvailable != null && maxAvailable.intValue() > 0 )
            this.maxAvailable = maxAvailable.intValue();
         
         // The setting must be a Long, or the cast fails and construction aborts. It is not
         // range-checked: zero or a negative value means no sleep between batches.
         Long threadSleepTime = (Long)initialSettings.get("ThreadSleepTime");
         if ( threadSleepTime != null ) this.threadSleepTime = threadSleepTime.intValue();
         
         // Set recoverable exceptions with activities in property
         // IlMessage.IlThrowableInfo.recoverableExceptionsAndActivities
         Object recoverableExceptions = initialSettings
               .get("RecoverableExceptions");
         setRecoverableExceptions(recoverableExceptions);

         // Preload all retry policies
         mellano.oms.alcore.RetryPolicy.loadAllRetryPolicies();
         
      } catch (Exception e) {
         // Any bad setting, unloadable class or policy load failure is wrapped here, so
         // construction fails as a whole.
         throw new ManagementException("Failed to start recovery server", e);
      }
   }

   /**
    * Set recoverable exceptions in property <code>IlMessage.IlThrowableInfo.recoverableExceptionsAndActivities</code>.
    * The value is from service startup property <code>RecoverableExceptions</code>
    * 
    * @param recoverableExceptions
    * @throws Exception
    */
   private void setRecoverableExceptions(Object recoverableExceptions) throws Exception {
      List<Class[]> recoverables = new ArrayList<Class[]>();

      // It should be array
      if (recoverableExceptions != null) {
         // The setting must be an Object array. Each element must be a ComplexObj with exactly two
         // class names.
         if (!recoverableExceptions.getClass().isArray()) {
            throw new ManagementException(Msg.def.get(
                  74, 
                  "RecoverableExceptions"));
         }
         Object[] arr = (Object[]) recoverableExceptions;
         
         // For each member of the array, it should record the exception class
         // and its supposed to handle activity class
         for (int i = 0; i < arr.length; i++) {
            ComplexObj record = (ComplexObj) arr[i];
            Object[] recoverable = record.getObjAr();
            
            // Its number of fields should be 2
            int len = recoverable.length;
            if (len != 2) {
               throw new ManagementException(Msg.def.get(
                     30, 
                     "RecoverableExceptions"));
            }
            
            // Create class objects and save the relation. 
            Class[] rec = new Class[2];
            for (int j = 0; j < recoverable.length; j++) {
               String className = (String) recoverable[j];
               // A null or empty name leaves its slot null. For example, ["x.Foo", ""] gives
               // {Foo.class, null}.
               if (className != null && className.length() > 0)
                  rec[j] = Class.forName(className);
            }
            recoverables.add(rec);
         }
      }
      // The static list is replaced as a whole. A missing setting installs an empty list.
      IlMessage.IlThrowableInfo.recoverableExceptionsAndActivities = recoverables;
   }
   
   /**
    * Standard start method call by the EPI.
    */
   protected void doSerialScheduledTask() {
      // Each scheduled run scans all retry policies once.
      retryStepsCb();
   }

   /**
    * Scan the assignments for retry service according its retry settings.
    *
    * @see     RetryPolicy#setAssignmentRetryPolicyInDb.
    */

   protected void retryStepsCb() {
      try {
         // origSession is the thread's current session. session is borrowed from ActivityManager.
         // handleAutoRetry swaps between the two, so both must be set before any step is handled.
         origSession = IlSession.getSession();
         session = ActivityManager.getInstance().getSession();

         List stepIds = new TypedList(String.class);
         List partStepIds = new TypedList(String.class);
         String err = null;
         String xmlErr = null;
         int counter = 0;
         int xmlCounter = 0;
         List xmlIds = new TypedList(Double.class);
         List partXmlIds = new TypedList(Double.class);
         // Get all retry policies
         ListSet retryPols = mellano.oms.alcore.RetryPolicy
               .getAllObjects();
         if (retryPols.size() > 0) {
            // Loop retry policies, scan assignments for each policy
            for (Iterator _itr_retryPols = retryPols.iterator();
                 _itr_retryPols.hasNext(); ) {
               mellano.oms.alcore.RetryPolicy pol = (mellano.oms.alcore.RetryPolicy) _itr_retryPols.next();
               // Policies not flagged for scanning are skipped before any steps or xmls are
               // fetched for them.
               if (pol.isToScanPolicy()) {
                  // Get all failed assignments
                  IntegerHolder counterH = new IntegerHolder(counter);
                  StringHolder errH = new StringHolder(err);
                  stepIds = new ProtectableList(getTasksForPolicy(pol,
                        counterH, errH));
                  if (_log.canLogDebug()) {
                     _log.debug("RecoveryServerRetry:retryStepsCb - Retrieved " + stepIds.size()
                           + " steps for retry policy " + pol.getRetryPolicyIdVal());
                  }
                  counter = counterH.value;
                  err = errH.value;
                  
                  // Get all failed xmls
                  IntegerHolder xmlCounterH = new IntegerHolder(xmlCounter);
                  StringHolder xmlErrH = new StringHolder(xmlErr);
                  xmlIds = new ProtectableList(getXmlsForPolicy(pol, 
                        xmlCounterH, xmlErrH));
                  xmlCounter = xmlCounterH.value;
                  xmlErr = xmlErrH.value;
                  
                  // Retry all tasks of this policy
                  counterH = new IntegerHolder(counter);
                  // This overwrites the count reported by getTasksForPolicy with the size of the
                  // first batch.
                  partStepIds = getPartialList(stepIds, maxAvailable, false, counterH);
                  counter = counterH.value;
                  
                  // The counter holds the size of the last batch, not the number still waiting.
                  // The loop ends when getPartialList has nothing left to take from stepIds.
                  while (counter > 0) {  
                     handleRetrySteps(partStepIds, pol);
                     counterH = new IntegerHolder(counter);
                     if ( threadSleepTime > 0 ) {
                        if (_log.canLogDebug()) {
                           _log.debug("Recovery Retry Server: Recovery Retry Service has handled one batch of assignments of size " 
                                 + partStepIds.size() +  
                                 " registered for retry policy "+ pol.getRetryPolicyIdVal() + 
                                 " before going to sleep for " + threadSleepTime + " miliseconds.");
                        }
                        Thread.sleep(threadSleepTime);
                     } 
                     else {
                        if (_log.canLogDebug()) {
                           _log.debug("Recovery Retry Server: Recovery Retry Service has handled one batch of assignments of size " 
                                 + partStepIds.size() +  
                                 " registered for retry policy "+ pol.getRetryPolicyIdVal());
                        }
                  }
                     partStepIds = getPartialList(stepIds, maxAvailable, false, counterH);
                  counter = counterH.value;
                  }
                    
                  // Retry all XMLs of this policy
                  ListHolder xmlIdsH = new ListHolder(xmlIds);
                  xmlCounterH = new IntegerHolder(xmlCounter);
                  partXmlIds = new ProtectableList(getPartialIntList(xmlIdsH, maxAvailable, xmlCounterH));
                  xmlIds = xmlIdsH.value;
                  xmlCounter = xmlCounterH.value;
                  if (_log.canLogDebug()) {
                     _log.debug("RecoveryServerRetry:retryStepsCb - Retrieved " + xmlIds.size()
                           + " xmls for retry policy " + pol.getRetryPolicyIdVal());
                  } 
                  while (xmlCounter > 0) {
                     handleRetryXmls(partXmlIds,pol);
                     // The holder is rebuilt from the remaining xml ids, so the next batch
                     // continues after the ones already handled.
                     xmlIdsH = new ListHolder(xmlIds);
                     xmlCounterH =  new IntegerHolder(xmlCounter);
                     if ( threadSleepTime > 0 ) {
                        if (_log.canLogDebug()) {
                           _log.debug("Recovery Retry Server(handle xml): Recovery Retry Service(handle xml) has handled one batch of xmls of size " 
                                 + partXmlIds.size() + 
                                 " registered with retry policy " + pol.getRetryPolicyIdVal() +
                                 " before going to sleep for " + threadSleepTime + " miliseconds.");
                        }
                        Thread.sleep(threadSleepTime);
                     }
                     else {
                        if (_log.canLogDebug()) {
                           _log.debug("Recovery Retry Server(handle xml): Recovery Retry Service(handle xml) has handled one batch of xmls of size " 
                                 + partXmlIds.size() + 
                                 " registered with retry policy " + pol.getRetryPolicyIdVal());
                        }
                     }
                     partXmlIds = new ProtectableList(getPartialIntList(xmlIdsH, maxAvailable, xmlCounterH));
                     xmlIds = xmlIdsH.value;
                     xmlCounter = xmlCounterH.value;
                  }
               }  
            }
         }
      } catch (Exception e) {
         // Any exception ends the whole run, including the policies not yet reached. It is
         // reported on the message stack rather than rethrown, so later scheduled runs still
         // happen.
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return;
      } finally {
         origSession = null;
         // The borrowed session is returned even when scanning throws. The fields are then
         // cleared, so handleAutoRetry works only during a run.
         if (session != null)
            ActivityManager.getInstance().returnSession(session);
         session = null;
      }
   }
   
   /**
    * Extracts a list from the input list and leaves the rest in the input
    * list.
    * 
    * @param i_inList List to extract data from.
    * @param limiter The size of the returned list.
    * @param o_counter The size of the returned list.
    * @param iWithBoundary Whether to count only boundary markers towards the limit.
    * @return The extracted list.
    */

   public  List getPartialList(List i_inList, int limiter, boolean iWithBoundary, IntegerHolder o_counter)
   {
       try {
           List outList = new ArrayList();
   
           o_counter.value = 0;
   
           // A list holding only the marker gives an empty batch with counter 0, and the marker
           // stays in the input.
           if ((i_inList.size() == 1) && (((String)i_inList.get(0)).equals(refTextBoundaryCN)))
           {
               return Collections.EMPTY_LIST;
           }
   
           for (Iterator _itr_il = i_inList.iterator(); _itr_il.hasNext(); )
           {
           	String il = (String)_itr_il.next();

               outList.add(il);
               // Each taken element is removed from i_inList through the iterator, so repeated
               // calls drain the caller's list. For example, 120 ids with limiter 50 give batches
               // of 50, 50 and 20, then an empty batch with counter 0.
               _itr_il.remove();
               if (iWithBoundary)
               {
                   // In boundary mode only marker entries count toward the limit, so a batch ends
                   // on its limiter-th marker. For example, limiter 2 on [a, b, M, c, M, d]
                   // returns [a, b, M, c, M] and leaves [d].
                   if (il.equals(refTextBoundaryCN))
                       o_counter.value++;
               }
               else
                   o_counter.value++;
                   
               // The element that reaches the limit is added before the break, so a batch never
               // exceeds limiter. A limiter of zero or less still yields one element per call,
               // because the counter is already 1.
               if (o_counter.value >= limiter) break;
           }
           
           return outList;
       }
       catch (Exception e) {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return null;
       }
   }

   /**
    * Returns a list of failed assignments related to specified retry policy .
    * 
    * @param pol -
    *           Retry configuration object .
    * @param counter -
    *           a counter to update the number of failed assignment in DB.
    * @param err -
    *           a StringHolder to set error message.
    * @return List of corresponding assignments .
    */
   protected abstract List getTasksForPolicy(
         mellano.oms.alcore.RetryPolicy pol,
         IntegerHolder counter, StringHolder err);
   
   
   /**
    * Returns a list of failed xmls related to specified retry policy .
    * 
    * @param pol -
    *           Retry configuration object .
    * @param counter -
    *           a counter to update the number of failed activities in DB.
    * @param err -
    *           a StringHolder to set error message.
    * @return List of corresponding xmls .
    */
   protected abstract List getXmlsForPolicy(
         mellano.oms.alcore.RetryPolicy pol,
         IntegerHolder counter, StringHolder err);

   

   /**
    * Handles a list of failed steps for retry.
    * 
    * @param stepList -
    *           list of step instance ids.
    * @param pol -
    *           retry policy object.
    * @return ErrorCode.
    */
   private ErrorCode handleRetrySteps(
         List stepList, mellano.oms.alcore.RetryPolicy pol) {
      boolean inTx = false;
      try {
         ActivityLayer activityLayer = ActivityManager.getInstance()
               .getActivityLayer();
         for (Iterator _itr_sl = stepList.iterator(); _itr_sl.hasNext(); ) {
        	 String sl = (String)_itr_sl.next();
            inTx = false;
            ProcessTask task = activityLayer.getTask(sl);
            if (task == null) {
               _log.info("Retry of step instance " + sl + " failed.");
               continue;
            }

            List locks = activityLayer.getObjectsToLock(task);
            // A step whose objects cannot be locked is skipped for this batch. No transaction was
            // started, so there is none to end.
            if (IlSession.lockAndStartTransaction(locks) != ErrorCode.successCN) {
               continue;
            }
            inTx = true;
            // The retry fields are written to the task table with SQL (RetryPolicy), behind the
            // task in memory, so the locked task is read again before they are checked.
            ((Persistent) task).refresh(true);

            // no retry attempts left
            if (task.getRetryAttemptsLeft() <= 0) {
               task.setRetryAttemptsLeft(0);
               IlSession.endTransaction(false);
               continue;
            }

            // verify it is OK to retry
            if (!hasTaskRetryDatePassed(sl, pol)) {
               IlSession.endTransaction(false);
               continue;
            }

            // decrease number of retries and update DB
            int retryAttempts = task.getRetryAttemptsLeft() - 1;
            StringHolder errH = new StringHolder();
            if (!RetryPolicy.setAssignmentRetryPolicyInDb(String
                  .valueOf(sl), String.valueOf(pol
                  .getRetryPolicyIdVal()), String.valueOf(retryAttempts),
                  errH)) {
               _log.error("Retry : Failed to update new date for assignment: "
                     + sl + " .");
               IlSession.endTransaction(false);
               // A failed DB update stops the rest of this batch, not just this step. The method
               // still returns successCN.
               break;
            }
            
            // cache it and commit
            task.setRetryAttemptsLeft(retryAttempts);
            // This commit happens before dispatch, so the new attempt count persists whatever the
            // dispatch returns.
            IlSession.endTransaction(true);
            
            inTx = false;
            // handle auto/negotiable retry
            String perfomer = task.getPerformer();
            // A "server" performer means an automatic task, which is enqueued. Otherwise auto-mode
            // processes go to the subclass, and everything else gets a manual negotiable retry.
            if (perfomer != null && perfomer.equals("server") )
               handleAutoRetry(task);
            else if ( task.getProcessObject().isAutoMode())
            	           handleNegotiableAutoModeRetry(task);
            else
               handleNegotiableRetry(task);
         }
         return ErrorCode.successCN;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         if (inTx)
            IlSession.endTransaction(false);
         return ErrorCode.errorCN;
      }
   }
   
   /**
    * Extracts a list from the input list and leaves the rest in the input
    * list.
    * This particular function is for message ids (Doubles)
    * 
    * @param io_inList List to extract data from and put back data to.
    * @param limiter The size of the returned list.
    * @param o_counter The size of the returned list.
    * @return The extracted list.
    */
      
      private List getPartialIntList(ListHolder io_inList, int limiter, IntegerHolder o_counter)
      {
          try {
          // The holder now holds a ProtectableList over its old value, and removals go through
          // that list. Callers must read the remainder back from the holder, as retryStepsCb does
          // after each call.
          io_inList.value = new ProtectableList(io_inList.value);
          List outList = new TypedList(Double.class);
   
          o_counter.value = 0;
   
          for ( Iterator _itr_il = io_inList.value.iterator(); _itr_il.hasNext(); ) {
         	  Double il = (Double)_itr_il.next();

              outList.add(il);
              io_inList.value.remove(il);
              o_counter.value++;
                  
              if (o_counter.value >= limiter) {
                  break;
              }
          }
          
          return outList;
      }
      catch (Exception e) {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
              return Collections.EMPTY_LIST;
          }
   }

   
   /**
    * Handles a list of failed xmls for retry.
    * 
    * @param xmlIds -
    *           list of xml ids.
    * @param pol -
    *           retry policy object.
    * @return ErrorCode.
    */
   protected abstract ErrorCode handleRetryXmls(List xmlIds, mellano.oms.alcore.RetryPolicy pol);

 
   /***********************************************************************************************
    * doSelectSQL 
    *
    * This selects Strings
    *
    * @param sql - select statement to run
    * @param IN oCounter - update the counter
    * @param OUT oErrStr - error string
    * @return List<String> 
    *
    ***********************************************************************************************/
   public List doSelectSQL( String sql
         ,IntegerHolder io_oCounter
         ,StringHolder oErrStr ) {
      return doSelectSQL(sql, io_oCounter, new ArrayList(), oErrStr);
   }
   public List doSelectSQL( String sql
         ,IntegerHolder io_oCounter
         ,List params
         ,StringHolder oErrStr ) {
      try {
         Connection con = null;
         ResultSet rs = null;
         Object id = null;
         PreparedStatement pstmt = null;
         List res = new ArrayList();
         // The counter is reset and then incremented per row, so on success it equals the size of
         // the returned list.
         io_oCounter.value = 0;
         
         try {
            con = DbUtil.getConnection();
            pstmt = con.prepareStatement(sql.toString());
            if (params != null && !params.isEmpty()) {
               addParamsList(pstmt, params);
            }

            rs = pstmt.executeQuery();
            while (rs.next()) {
               io_oCounter.value++;            
               // Only the first column of each row is read, as a string.
               id = rs.getString(1);
               res.add(id);
            }
            return res;
         } catch (Exception e) {
            IlMessage msg = new IlMessage(590, "Failed execute SQL: " + sql);
            IlSession.getSession().getIlMessageStack().push(msg);
            // On query failure the result is null, and the counter keeps however many rows were
            // read before the failure.
            return null;
         } finally {
            
            Exception closeError = null;
            try {
               if (rs != null)
                  rs.close();
            } catch (Exception e) {
               closeError = e;
            }
            
            try {
               if (pstmt != null)
                  pstmt.close();
            } catch (Exception e) {
               closeError = e;
            }
            if (con != null){
               // The connection goes through cleanupConnection before it is closed. A close
               // failure is only reported and does not change the result.
               try {
                  AppServerInfoFactory.get().cleanupConnection(con);
               } finally {
                  try {
								con.close();
							} catch (SQLException e) {
								 IlMessage msg = new IlMessage(1000507, "Connection", e, true);
                IlSession.getSession().getMessageStack().push(msg);
							}
               }
            }
            
            // A result set close failure is raised only after the connection is handled. Because
            // it is thrown from finally, it replaces the list about to be returned.
            if (closeError != null) {
               throw new AssertionException("Unable to close JDBC Statement");
            }
         }

      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }      
   
   /***********************************************************************************************
    * doSelectSQlForInt 
    *
    * This selects Doubles
    *
    * @param sql - select statement to run
    * @param IN oCounter - update the counter
    * @param OUT oErrStr - error string
    * @return List<Double> 
    *
    ***********************************************************************************************/
   public List doSelectSQLForInt( String sql
         ,IntegerHolder io_oCounter
         ,StringHolder o_oErrStr ){
      return doSelectSQLForInt(sql, io_oCounter, new ArrayList(), o_oErrStr);
   }
   public List doSelectSQLForInt( String sql
         ,IntegerHolder io_oCounter
         ,ArrayList params
         ,StringHolder o_oErrStr ){
      try {
         Connection con = null;
         ResultSet rs = null;
         Double id = null;
         PreparedStatement pstmt = null;
         List res = new ArrayList();
         io_oCounter.value = 0;

         try {
            con = DbUtil.getConnection();
            pstmt = con.prepareStatement(sql.toString());
            if (params != null && !params.isEmpty()) {
               addParamsList(pstmt, params);
            }
            rs = pstmt.executeQuery();
            while (rs.next()) {
               io_oCounter.value++;            
               // By JDBC rules, getDouble returns 0 for SQL NULL, so a null id appears as 0.0.
               id = rs.getDouble(1);
               res.add(id);
            }
            return res;
         } catch (Exception e) {
            // As in doSelectSQL, a query failure gives null, and the counter may hold a partial
            // count.
            IlMessage msg = new IlMessage(590, "Failed execute SQL: " + sql);
            IlSession.getSession().getIlMessageStack().push(msg);
            return null;
         } finally {
            Exception closeError = null;
            try {
               if (rs != null)
                  rs.close();
            } catch (Exception e) {
               closeError = e;
            }
            
            try {
               if (pstmt != null)
                  pstmt.close();
            } catch (Exception e) {
               closeError = e;
            }
            if (con != null){
               try {
                  AppServerInfoFactory.get().cleanupConnection(con);
               } finally {
                  try {
								con.close();
							} catch (SQLException e) {
								 IlMessage msg = new IlMessage(1000507, "Connection", e, true);
                IlSession.getSession().getMessageStack().push(msg);
							}
               }
            }
            
            if (closeError != null) {
               throw new AssertionException("Unable to close JDBC Statement");
            }
         }

      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
   }

      
   /**
    * Checks if the assignment passed its next retry date.
    * 
    * @param stepInstanceId - step instance to check.
    * @param pol - retry policy object to check against.
    * @return true on if passed.
    */
   private boolean hasTaskRetryDatePassed(String stepInstanceId, RetryPolicy pol ) {
      try {
         String err = null;
         String res = null;
         StringHolder errH = new StringHolder(err);
         res = getTaskRetryDate(stepInstanceId, errH);
         err = errH.value;
         if (err != null) {
            _log.error(err);
            return false;
         }
         // A non-null date from the subclass means the step is due. A null date with no error
         // means it is not due yet. An error always means not due.
         if (res != null) {
            return true;
         }
         _log.error("Retry next date for assignment " + stepInstanceId + " not passed.");
         return false;
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return false;
      }
   }

   protected abstract String getTaskRetryDate(String stepInstanceId, StringHolder err);
   
   /**
    * Handles manual retry of a task. Creates the negotiable activity,
    * initiates it and commits its data.
    * 
    * @param task -
    *           task to retry.
    * @return ErrorCode.
    */
   private ErrorCode handleNegotiableRetry(ProcessTask task) {
      boolean inTx = false;
      try {
         ActivityManager mgr = ActivityManager.getInstance();
         Negotiable activityInstance = (Negotiable) mgr
               .createActivity(task);
         if (activityInstance == null)
            return ErrorCode.errorCN;
         // Locks are taken again because the transaction in handleRetrySteps was already
         // committed. Another session may hold them by now.
         List locks = mgr.getActivityLayer().getObjectsToLock(task);
         //in cases the task was locked by other session in the meanwhile
         if (IlSession.lockAndStartTransaction(locks) != ErrorCode.successCN)
            return ErrorCode.errorCN;
         inTx = true;
         // initiate new retry
         String prevPerformerId = task.getPerformer();
         // The performer is the session user only while the activity is initiated and committed.
         // It is set back just before the successful commit.
         task.setPerformer(IlSession.getSession()
               .getUserId());
         BooleanHolder isToPromptFormH = new BooleanHolder();
         StringHolder consolidatedIdH = new StringHolder();
         ErrorCode ret = ActivityManager.getInstance()
               .initNegotiableActivity(activityInstance, isToPromptFormH,
                     consolidatedIdH);
         if (ret != ErrorCode.successCN) {
            IlSession.endTransaction(false);
            _log.error("Retry : initNegotiableActivity() of "
                  + Uti.getClassNameFromMem(activityInstance)
                  + " failed.");
            return ErrorCode.errorCN;
         }
         ActivityCompletionStatusHolder rActStatusH = new ActivityCompletionStatusHolder();
         ret = activityInstance.commitEntityData(rActStatusH);
         if (ret != ErrorCode.successCN) {
            IlSession.endTransaction(false);
            _log.error("Retry : commitEntityData() of "
                  + Uti.getClassNameFromMem(activityInstance)
                  + " failed.");
            return ErrorCode.errorCN;
         } 
         task.setPerformer(prevPerformerId);
         IlSession.endTransaction(true);
         return ErrorCode.successCN;
      }  catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         if (inTx)
            IlSession.endTransaction(false);
         return ErrorCode.errorCN;
      }
   }

   protected abstract ErrorCode handleNegotiableAutoModeRetry(ProcessTask task);

   /**
    * Handles automatic retry of a task by enqueuing it under the
    * authenticated session.
    * 
    * @param task -
    *           task to retry.
    * @return ErrorCode.
    */
   private ErrorCode handleAutoRetry(ProcessTask task) {
      try {
         // The task is enqueued under the borrowed ActivityManager session. The finally block
         // makes the thread's original session current again, even when enqueue throws.
         origSession.unsetCurrentSession();
         session.setCurrentIlSession();
         return ActivityManager.getInstance().enqueue(task);
      }  catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      } finally {
         session.unsetCurrentSession();
         origSession.setCurrentIlSession();
      }
  }
   
    /**
     * Binds the given parameters to the JDBC statement.
     */
     public void addParamsList(PreparedStatement pstmt, List bindParams) {
         try {
            int count = 0;
            for (Iterator _itr = bindParams.iterator(); _itr.hasNext();) {
               // JDBC parameter indexes start at 1. The index advances for every element, so a
               // value of an unhandled type such as Long leaves its placeholder unbound while
               // later values keep their positions.
               ++count;
               Object bindParam = _itr.next();
               if (bindParam instanceof String)
                  pstmt.setString(count, (String)bindParam);
               else if (bindParam instanceof Date)
                  pstmt.setDate(count, (Date)bindParam);
               else if (bindParam instanceof Integer)
                  pstmt.setInt(count, (Integer)bindParam);
               else if (bindParam instanceof Boolean)
                  pstmt.setBoolean(count, (Boolean)bindParam);
            }
         } 
         catch (SQLException b) {
            IlMessage msg = new IlMessage(3009, b, true);
            IlSession.getSession().getMessageStack().push(msg);
            // The SQL error is pushed on the message stack before the AssertionException is
            // thrown, so the caller sees both.
            throw new AssertionException("Unable to add param to JDBC Statement");
         }
      }
   
}
