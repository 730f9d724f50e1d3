/*
 * Exposes activity-manager operations as static calls for a UI layer and wraps process-layer
 * results in UI wrapper objects. Each method forwards to the single static ActivityManager stored
 * by setActivityManager, so that setter must run before any call that uses it. Until then the
 * field is null, and the resulting NullPointerException lands in the method's catch block.
 * Failures are reported twice: a message is pushed on the current session's message stack and a
 * sentinel is returned (ErrorCode.errorCN, false or 0). Results travel through holders: the
 * manager fills a process-layer holder, and its value is then wrapped into the caller's UI holder.
 */
package mellano.ofc.ui;

import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.act.NegotiationStatusQuery;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.ConsolidatedActivitySetHolder;
import mellano.ofc.process.NegotiableHolder;
import mellano.ofc.process.ProcessObjectGroup;
import mellano.ofc.process.ProcessTask;
import mellano.ofc.process.ProcessTaskHolder;
import mellano.oms.ahi.ConsolidatedInfo;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.ArrayList;
import java.util.List;

public class ActivityManagerUI  {


    /* Initialize implicit public fields */
    /**
     * The method signature passed in the .ldd
     **/
    public static final String atch$instantiateAndInitService$Signature = "ErrorCode instantiateAndInitService( java.lang.String, java.lang.String[], boolean, mellano.ofc.ui.NegotiableUIHolder)";
    /**
     * The method signature passed in the .ldd
     **/
    public static final String atch$getNegotiationStatus$Signature = "ErrorCode getNegotiationStatus( java.lang.String, java.lang.String, java.lang.String[])";


    /**
     * Shared by every caller in the JVM, so replacing it through setActivityManager affects all
     * later calls. Only the consolidated-number getters and getNegotiationStatus work without it.
     */
    private static ActivityManager manager; 


    /**
     * No null check is made here: passing null makes later manager calls fail into their catch
     * blocks with message 3009.
     */
    public static void setActivityManager(ActivityManager mgr)
    {
        manager = mgr;
    }
    
    public static ErrorCode instantiateAndInitService(String iServiceName, ListHolder iContext, 
                BooleanHolder oPromptForm, NegotiableUIHolder oActivityInstance)
    {
        try{
            
            // Copies the context list into a String array because the manager takes String[]. A
            // list element that is not a String raises ArrayStoreException, which the catch below
            // turns into message 3009.
            String[] contextParams = new String[iContext.value.size()];
            contextParams = (String[])iContext.value.toArray(contextParams);
            
            NegotiableHolder oActivity = new NegotiableHolder(); 
            
            ErrorCode ret =  manager.instantiateAndInitService(iServiceName, 
                            contextParams, oPromptForm, oActivity);
            
            // The wrapper is built whatever ret holds, so the returned code, not the holder, tells
            // the caller whether instantiation succeeded.
            oActivityInstance.value =  new NegotiableUI(oActivity.value);
            return ret;
            
        } catch (Exception e){
            // Any exception, including a null iContext or an unset manager, is reported as message
            // 3009 carrying the exception, and oActivityInstance is left unchanged.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
  
    public static ErrorCode instantiateAndInitActivity(String stepInstanceId, BooleanHolder oPromptForm, 
            String performerId, String roleId, NegotiableUIHolder oActivityInstance, StringHolder oConsolidatedTaskId)
    {     
        try{
            
            NegotiableHolder oActivity = new NegotiableHolder();
            
            ErrorCode ret = manager.instantiateAndInitActivity(stepInstanceId, 
                    oPromptForm, performerId, roleId, oActivity, oConsolidatedTaskId);
                
                
            oActivityInstance.value = new NegotiableUI(oActivity.value);
            return ret;
        } catch (Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }        
    }

     
    public static ErrorCode instantiateAndInitConsolidatedActivity(String stepInstanceId, 
            String processObjectGroupId, NegotiableUIHolder oActivityInstance, boolean iIsReopened)
    {
        try{
            
   
            // The group id is resolved here, before the manager is called. An unknown id stops
            // with message 3224 and errorCN, leaving oActivityInstance untouched.
            ProcessObjectGroup processObjectGroup = manager.getActivityLayer().getProcessObjectGroup(processObjectGroupId);
            if (processObjectGroup==null){
                IlMessage msg = new IlMessage(3224);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }
            
            
            NegotiableHolder h = new NegotiableHolder();
                        
            ErrorCode ret = manager.instantiateAndInitConsolidatedActivity(stepInstanceId,
                         processObjectGroup, h, iIsReopened);
                
            // Wrapped unconditionally, as in instantiateAndInitService.
            oActivityInstance.value = new NegotiableUI(h.value);
            return ret;
        } catch (Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }   
    }
    
   
    public static ErrorCode getConsolidatedInfo(String groupId, String consolidatedTaskId, 
            ConsdolidatedActivitySetUIHolder oActivitySet)
    {
        try{
            ConsolidatedActivitySetHolder h = new ConsolidatedActivitySetHolder();
            // groupId and consolidatedTaskId go to the manager unchecked, and the set it returns
            // is wrapped even when ret signals an error.
            ErrorCode ret = manager.getConsolidatedInfo(groupId, consolidatedTaskId, h);
            oActivitySet.value = new ConsolidatedActivitySetUI(h.value);
            return ret;
        } catch (Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }          
    }

    
    public static ErrorCode goBackTask(String stepInstanceId, BooleanHolder oBackIsAllowed, ProcessTaskUIHolder oTask)
    {
        try{
            // A null id is rejected with message 145 before any lookup.
            if(stepInstanceId == null){
                IlMessage msg = new IlMessage(145);
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return ErrorCode.errorCN;
            }
            // The id is resolved to a task first because goBackTask works on the task object; when
            // no task is found, message 3226 is pushed.
            ProcessTask currentTask = manager.getTask(stepInstanceId);
            if (currentTask==null){
                IlMessage msg = new IlMessage(3226);
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }
            
            ProcessTaskHolder h = new ProcessTaskHolder();
            ErrorCode ret = manager.goBackTask(currentTask, oBackIsAllowed, h);
            // Only here is the holder tested: when the manager supplies no task, oTask keeps
            // whatever value it had rather than receiving a wrapper around null.
            if(h.value != null)
            	oTask.value = new ProcessTaskUI(h.value);
            return ret;
        } catch (Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;            
        }   
    }

    
    public static ErrorCode resendActivity(String stepInstanceId) 
    { 
        try{
            // The second argument is always null from this entry point, and the id is not checked
            // here, unlike in goBackTask.
            return manager.resendActivity(stepInstanceId, null); 
        } catch (Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;            
        }           
    }

    /**
     * Reads ConsolidatedInfo directly, so it works before setActivityManager and has no error
     * handling of its own.
     */
    public static int getWarningConsolidatedNumber()
    { 
        return ConsolidatedInfo.getWarningAmount();
    }
    
    public static int getMaximumConsolidatedNumber()
    { 
        return ConsolidatedInfo.getMaxAmount();
    }   

    /**
     * True only when the group holds exactly one consolidated process object. Zero, or two or
     * more, give false, as does an unknown group (message 3224) or any exception (message 3009),
     * so false alone does not tell these cases apart.
     */
    public static boolean hasOneConsolidatedChild(String processObjectGroupId)
    {
        try{
            ProcessObjectGroup processObjectGroup = manager.getActivityLayer().getProcessObjectGroup(processObjectGroupId);
            if (processObjectGroup==null){
                IlMessage msg = new IlMessage(3224);
                IlSession.getSession().getMessageStack().push(msg);
                return false;
            }
            List processObjects = processObjectGroup.getConsolidatedProcessObjects();
            return (processObjects.size()==1);
            
        } catch (Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;            
        }   
    }

    /*
     * returns the total number of children.
     */
	public static int getTotalNumberOfChildern(String negUnitId) 
	{
		try{
			// An unknown group returns 0 without pushing a message, unlike
			// hasOneConsolidatedChild, so 0 can mean no group or a group with no children.
			ProcessObjectGroup group = manager.getActivityLayer().getProcessObjectGroup(negUnitId);
			if (group==null)
				return 0;
			// getAllChildren appends into this fresh list and the count is its size; for example,
			// three entries collected give 3.
			List childList = new ArrayList();
			manager.getAllChildren(group,true,childList);
			return childList.size();
		} 
		catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return 0;            
		}
	}
    
    /**
     * get the negotiation status of an activity 
     * @param performerId
     * @param negUnitId
     * @param oResponse response - the most negotiated child/parent or all parents/children
     * @return ErrorCode ErrorCode.errorCN/ErrorCode.successCN
     */
    public static ErrorCode getNegotiationStatus(String performerId, String negUnitId, ListHolder oResponse){
        // Messages that the query places in this local holder are not passed back to the caller or
        // pushed on the session stack here; only the ErrorCode and oResponse reach the caller.
        // This method needs no manager.
        ListHolder ilMessagesH = new ListHolder();
        return NegotiationStatusQuery.getNegotiationStatus(performerId, negUnitId, oResponse, ilMessagesH);
    }

	public static boolean isValidForManualCompletion(String stepInstanceId) {
		   try{
	            // false covers several outcomes: a null id (message 145), an unknown task (3226),
	            // an exception (3009), or the manager's own negative answer. Only the first three
	            // push a message here.
	            if(stepInstanceId == null){
	                IlMessage msg = new IlMessage(145);
	                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
	                return false;
	            }
	            ProcessTask task = manager.getTask(stepInstanceId);
	            if (task==null){
	                IlMessage msg = new IlMessage(3226);
	                IlSession.getSession().getMessageStack().push(msg);
	                return false;
	            }
	            return manager.isValidForManualCompletion(task);                
	        } catch (Exception e){
	            IlMessage msg = new IlMessage(3009, e, true);
	            IlSession.getSession().getMessageStack().push(msg);
	            return false;            
	        }   		
	}
 }
