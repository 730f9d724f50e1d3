/*
 * Static facade between UI callers and a TaskManager: callers pass task ids, id lists and holders,
 * and each method forwards to the manager installed through setTaskManager, which must run first
 * or the manager field is null. Single-task check-in and check-out first resolve the id to a
 * ProcessTask through ActivityManager. Results returned as ProcessTask or Negotiable objects are
 * rewrapped as ProcessTaskUI or NegotiableUI in the caller's holders. Most methods turn exceptions
 * into message 3009 on the session's message stack and return errorCN or null, while both list
 * variants let exceptions propagate.
 */
package mellano.ofc.ui;

import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.NegotiableHolder;
import mellano.ofc.process.ProcessTask;
import mellano.ofc.process.TaskManager;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.domains.NegotiationModeTP;

import java.util.Iterator;
import java.util.List;

/**
 *
 * This is a pure static class which is responsible to handle task assignments
 * such as task check in/ check out, activate and other 
 * business operations that involve  assignments tasks.
 *
 *
 *
 */
public class TaskManagerUI {
	
	  /**
	   * Static, so one manager instance serves every caller, and setTaskManager replaces it for
	   * all of them.
	   */
	  private static TaskManager manager;
	
	  public static void setTaskManager(TaskManager manager) {
	        TaskManagerUI.manager = manager;
	    }	

      /**
       * An id that resolves to no task pushes message 3226 and returns errorCN without reaching
       * the manager; otherwise the manager's ErrorCode passes through, with null and false filling
       * its two trailing parameters.
       */
      public static ErrorCode checkIn(String roleId, String taskId) {
    	try{
            ProcessTask task = ActivityManager.getInstance().getTask(taskId);
            if (task == null) {
                mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3226);
                mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }
            return manager.checkIn(roleId, task, null, false);
    	}
    	catch(Exception e){
    		mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,
    				e, true);
    		mellano.oms.infra.IlSession.getSession().getMessageStack().push(
    				msg);
            return ErrorCode.errorCN;

        }    	 


    }
      public static final String atch$checkInList$Signature = "ErrorCode checkInList( java.lang.String, java.lang.String[])";

      /*** Performa check-in for a list of tasks
       *
       * @param roleId 
       * @param taskIdList
       * @return Error code
       *
       */
      public static ErrorCode checkInList(String roleId, List taskIdList) {
          // The id list goes to the manager unresolved, and with no try block here any exception
          // from the manager reaches the caller instead of becoming message 3009.
          return manager.checkInList(roleId, taskIdList, null, false);
      }

      /**
       * Mirrors checkIn, but manager.checkOut takes the task first and performerId second,
       * followed by two nulls and false.
       */
      public static ErrorCode checkOut(String performerId, String taskId) {
    	try{
            ProcessTask task = ActivityManager.getInstance().getTask(taskId);
            if (task == null) {
                mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3226);
                mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }
            return manager.checkOut(task, performerId, null, null, false);
    	}
    	catch(Exception e){
    		mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,
    				e, true);
    		mellano.oms.infra.IlSession.getSession().getMessageStack().push(
    				msg);
            return ErrorCode.errorCN;

        }    	 


    }
      public static final String atch$checkOutList$Signature = "ErrorCode checkOutList( java.lang.String, java.lang.String[])";

      /*** Performa check-out for a list of tasks.
       *
       * @param performerId
       * @param taskIdList
       * @return Error code
       *
       */
      public static ErrorCode checkOutList(String performerId, List taskIdList) {
          // Same shape as checkInList: ids pass unresolved and exceptions propagate.
          return manager.checkOutList(performerId, taskIdList, null, false);
      }

      /**
       * The manager writes ioIsToPromptForm and oConsolidatedAssignmentId in place, but fills a
       * private NegotiableHolder whose value is then wrapped for oActivityInstance.
       */
      public static ErrorCode checkOutAndActivate(
    		  String taskId, 
    		  String roleId, 
    		  String performerId,
              BooleanHolder ioIsToPromptForm, 
              NegotiableUIHolder oActivityInstance,     		  
              StringHolder oConsolidatedAssignmentId) {
    	try{
            NegotiableHolder h = new NegotiableHolder();
            ErrorCode status = manager.checkOutAndActivate(taskId,
                  roleId,
                  performerId,
                  ioIsToPromptForm,
                  h,
                  oConsolidatedAssignmentId,
                  null);
            // The wrapper is assigned whatever status the manager returned, and that status is
            // passed on unchanged.
            oActivityInstance.value = new NegotiableUI(h.value);
            return status;
    	}
    	catch(Exception e){
    		mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,
    				e, true);
    		mellano.oms.infra.IlSession.getSession().getMessageStack().push(
    				msg);
            return ErrorCode.errorCN;

        }    	 


    }
      public static final String atch$getAvailableTasksForUser$Signature = "mellano.oms.infra.ErrorCode getAvailableTasksForUser( java.lang.String, mellano.oms.infra.domains.NegotiationModeTP$NegotiationMode, java.lang.String[], mellano.ofc.process.NegotiationContext, java.lang.String, mellano.ofc.ui.ProcessTaskUI[], boolean, boolean)";

      /**
       * Tasks arrive in a private ListSetHolder and are appended to oTasks.value, which must
       * already hold a collection; existing entries stay, so with one entry present and two tasks
       * returned, oTasks ends with three.
       */
      public static ErrorCode getAvailableTasksForUser(String performerId,
    		  									 NegotiationModeTP.NegotiationMode negotiationMode, 
      											 List objectIdList,
      											 NegotiationContext context,
      											 String role,
      											 ListSetHolder oTasks,
                                                 BooleanHolder oIsAvailable,
                                                 BooleanHolder ioSearchActivePO) {
    	try{
            ListSetHolder h = new ListSetHolder();
            ErrorCode status = manager.getAvailableTasksForUser(performerId,
                  negotiationMode,
                  objectIdList,
                  context,
                  role,
                  h,
                  oIsAvailable,
                  ioSearchActivePO);
            // Each element is cast to ProcessTask, so any other element type raises
            // ClassCastException, which the catch below reports as message 3009.
            Iterator i = h.value.iterator();
            while(i.hasNext()) {
                ProcessTask t = (ProcessTask)i.next();
                oTasks.value.add(new ProcessTaskUI(t));
            }

            return status;
    	}
    	catch(Exception e){
    		mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,
    				e, true);
    		mellano.oms.infra.IlSession.getSession().getMessageStack().push(
    				msg);
    		return ErrorCode.errorCN;

    	}    	


    }

      /**
       * Null signals a caught exception with message 3009 pushed, and callers must tell it apart
       * from an empty list.
       */
      public static List getAllActiveProcessObjects(List objectIdList, NegotiationContext context) {
    	try{
            List activeProcessObjects = manager.getAllActiveProcessObjects(objectIdList, context);
            return activeProcessObjects;
    	}
    	catch(Exception e){
    		mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,
    				e, true);
    		mellano.oms.infra.IlSession.getSession().getMessageStack().push(
    				msg);
            return null;

        }    	 


    }
}
