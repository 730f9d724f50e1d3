package mellano.ofc.act;

import mellano.bpm.DbUtil;
import mellano.bpm.ProcInst;
import mellano.bpm.StepInst;
import mellano.bpm.StepInstStatus;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.ofc.process.ActivityLayer;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseStepInst;
import mellano.ofc.process.Milestone;
import mellano.ofc.process.MilestoneManager;
import mellano.ofc.process.NegotiationType;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.ProcessObjectGroup;
import mellano.ofc.process.ProcessTask;
import mellano.ofc.process.Rendezvous;
import mellano.ofc.process.SynchronizationManager;
import mellano.ofc.process.TaskManager;
import mellano.oms.alcore.QtGroup;
import mellano.oms.alcore.Response;
import mellano.oms.alcore.ResponseCode;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.MilestoneStatusTP;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A persisted status entry: one process object, an optional quantity process object, and the
 * Response list describing why it is where it is. The static methods walk a negotiation unit and
 * collect one entry for each reported situation.
 */
public abstract class NegotiationStatusQuery extends IlEntity implements BusinessObject {
   public NegotiationStatusQuery() {
   }

   public static IlEntity find(java.lang.String pk) {
      return (IlEntity)(DataManagerFactory.get().findByPrimaryKey(mellano.ofc.act.NegotiationStatusQuery.class, pk));
   }

   public static IlEntity create(java.lang.String pk) throws DataManagerException {
      return (IlEntity)(DataManagerFactory.get().create(mellano.ofc.act.NegotiationStatusQuery.class, pk));
   }

   protected abstract mellano.ofc.process.ProcessObject getprocessObject();

   protected abstract void setprocessObject(mellano.ofc.process.ProcessObject value);

   protected abstract mellano.ofc.process.ProcessObject getqtProcessObject();

   protected abstract void setqtProcessObject(mellano.ofc.process.ProcessObject value);

   protected abstract java.util.List getresponse();

   protected abstract void setresponse(java.util.List value);

   protected abstract boolean addresponse(mellano.oms.alcore.Response child);

   /**
    *
    * This method is "static constructor". 
    * It set input info into output object
    *
    * @param oNegStatus NegotiationStatusQuery being constructed
    */
   public static mellano.oms.infra.ErrorCode createAndFillNewObject(mellano.ofc.process.ProcessObject processObject,mellano.ofc.process.ProcessObject quantityProcessObject,mellano.oms.alcore.ResponseCode responseCode,int messageName,java.util.List messageParams,mellano.ofc.act.NegotiationStatusQueryHolder oNegStatus){

        // Build the Response first, then attach it to the entry in oNegStatus. An entry already in
        // the holder is reused, so repeated calls with the same holder pile responses onto one
        // entry, and each call overwrites its process object and quantity process object. Any
        // exception pushes message 3009 and returns errorCN.
        try
        {
			mellano.oms.infra.IlEntityHolder responseObjH = new mellano.oms.infra.IlEntityHolder();
            if(mellano.oms.infra.Factory.createEntity(Response.class,null,responseObjH)
										!= mellano.oms.infra.ErrorCode.successCN)
                        return mellano.oms.infra.ErrorCode.errorCN;
			mellano.oms.alcore.Response responseObj = (mellano.oms.alcore.Response)(responseObjH.value);
            responseObj.setresponseCode(responseCode);
            responseObj.setmessageName(messageName);
			responseObj.setmessageParams(messageParams);

            // create NegotiationStatusObj if not exist
            if(oNegStatus.value == null)
            {
                    mellano.oms.infra.IlEntityHolder negStatH = new mellano.oms.infra.IlEntityHolder();
                    if(mellano.oms.infra.Factory.createEntity(NegotiationStatusQuery.class,null,negStatH)
                            != mellano.oms.infra.ErrorCode.successCN)
                            return mellano.oms.infra.ErrorCode.errorCN;
                    oNegStatus.value = (mellano.ofc.act.NegotiationStatusQuery)(negStatH.value);
            }

            if(oNegStatus.value == null)
                return mellano.oms.infra.ErrorCode.errorCN;

            oNegStatus.value.setprocessObject(processObject);
            oNegStatus.value.setqtProcessObject(quantityProcessObject);
			oNegStatus.value.addresponse(responseObj);
    	}
        catch( Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }

        return mellano.oms.infra.ErrorCode.successCN;
   }

	/**
	*
	* /description 1. This method returns the status of a negotiation or an assignment.
	* 2. The method receives as input parameters performerId and negUnitId (where negUnitId
	* is mandatory).
	* 3. If the negUnitId is a processObjectId, getStatus checks the status of the process
	* object. If negUnitId is a ProcessObjectGroup, getStatus checks the status of all the
	* process objects in the group. If performerId is not null, only assignments that were
	* assigned to the performer will be checked. If null, all assignments will be checked.
	* 4. Depending on the result from other methods, the method will return a status for each
	* process object, and optionally also for quantity status for the process objects.
	* 5. The method also return the oResponse list, containing all the return status in a localized
	* form.
	*
	 * @param performerId actor id
	 * @param negUnitId processObjectId or processObjectGroups id
	 * @param oResponse localized status texts
	 * @param oILMessages the messages behind the status texts
	 * @return error code indicating success or failure of this method.
	 */
	public static ErrorCode getNegotiationStatus(
		String performerId,
		String negUnitId,
		ListHolder oResponse,
		ListHolder oILMessages)
		{
        try
        {
			if (oResponse.value == null) {
				oResponse.value = new ArrayList();
			}
			if (oILMessages.value == null) {
				oILMessages.value = new ArrayList();
			}

			IlSession session = IlSession.getSession();
			// The stack is flushed first so that it holds only the messages pushed by this call.
			// oResponse, oILMessages and the stack are all filled in step.
			session.getMESSAGE_STACKVal().flush();

			//Negotiation Unit Id has to be valid
			if (negUnitId == null) {
		        // This throw is caught by the catch below, so a null negUnitId returns errorCN
		        // with message 3009 instead of propagating.
		        throw new IllegalArgumentException("null negUnitId");
			}
			// don't allow running this method from within another step
			if (session.getRefCounterVal() > 0) {
				IlMessage msg = new IlMessage(123);
				oResponse.value.add( msg.getMsgText() );
				oILMessages.value.add(msg);
				session.getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
			ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
			ProcessObjectGroup negUnit = activityLayer.getProcessObjectGroup(negUnitId);

			//Negotiation Unit Id must be valid
			if (negUnit == null)
			{
				IlMessage msg = new IlMessage(451);
				oResponse.value.add( msg.getMsgText() );
				oILMessages.value.add(msg);
				session.getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}

			List negStatList = new ArrayList();

			if(negUnit.isDone()) {
				//If Negotiation is DONE -> report it as closed
				IlMessage msg = activityLayer.getMessageForDone(negUnit);
				oResponse.value.add( msg.getMsgText() );
				oILMessages.value.add(msg);
				session.getMessageStack().push(msg);
			}
			else {

				if( areThereActivePOs( negUnit ) ){
					List processObjects;
					// A process object is investigated on its own. A plain group is investigated
					// through its child process objects.
					if( negUnit instanceof ProcessObject){
					 	processObjects = java.util.Collections.singletonList((ProcessObject)negUnit);}
					else{
						processObjects = negUnit.getChildProcessObjects();
					}

					for (Iterator it = processObjects.iterator(); it.hasNext();) {
						ProcessObject processObject = (ProcessObject) it.next();
						// On failure this pops the top of the session message stack and shows it.
						// That works only because every failing branch below pushes a message
						// before returning errorCN. A new failure path that returns errorCN
						// without pushing would make this pop take an unrelated message or fail.
						if (investigateProcessObject(processObject, performerId, null, negStatList)
							!= ErrorCode.successCN)
							{
							// report the error the investigation left on the message stack
							IlMessage msg = (IlMessage) IlSession.getSession().getMessageStack().pop();
							oResponse.value.add( msg.getMsgText() );
							oILMessages.value.add(msg);
							session.getMessageStack().push(msg);
							return ErrorCode.errorCN;
						}
					}
				} else {
					IlMessage msg = activityLayer.getMessageForNonActive(negUnit);
					oResponse.value.add( msg.getMsgText() );
					oILMessages.value.add(msg);
					session.getMessageStack().push(msg);
				}
			}

			if (createLog(negStatList , oResponse, oILMessages)
			!= ErrorCode.successCN) {
					return ErrorCode.errorCN;
			}

			// nothing to report
			if (oResponse.value.isEmpty()) {
				IlMessage m = activityLayer.getMessageForOperationTimedOut();
				String msgText = m.localize();
				oResponse.value.add( msgText );
				oILMessages.value.add(m);
				session.getMessageStack().push(m);
			}

			return ErrorCode.successCN;
        }
        catch( Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }//getNegotiationStatus

	private static boolean areThereActivePOs(ProcessObjectGroup group) {
		try {
			// Check if this element gets active POs...
			if (group instanceof ProcessObject) {
				ProcessObject po = (ProcessObject) group;
				if (po.isActive()) {
					return true;
				}
			}

			ActivityManager mgr = ActivityManager.getInstance();
			List childList = new java.util.ArrayList();
			// The group counts as active when it is an active process object itself, or when
			// getAllChildren returns any children for it.
			mgr.getAllChildren(group, true, childList);
			return !childList.isEmpty();

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		// After an exception the message is pushed and false is returned, so the caller reports
		// the unit as not active rather than failing.
		return false;
	}

	/**
	* Get the Quantity Status for a ProcessObject
	* @param processObject ProcessObject
	* @param qtResNegotationStatusObjects List - output parameter.
	* @return success or not
	*/
	public static ErrorCode processQuantityPO(
		ProcessObject processObject,
		List qtResNegotationStatusObjects) {

		List qAvailSteps;

		try {

			qAvailSteps = new ArrayList();

			//must be QT group
			List qtGroups = processObject.getQuantityGroups();
			boolean flag = true;
			//Build Qavailable array here
			for (Iterator qtGroupIt = qtGroups.iterator(); qtGroupIt.hasNext();) {
				QtGroup ag = (QtGroup) qtGroupIt.next();
				// Every group runs its own database query through quantityGroupInProcess, so the
				// cost grows with the number of groups.
				qAvailSteps.addAll(ag.getALQTlistVal());
				// a complete group or a group still in process suppresses the waiting message
				if(ag.getIsCompleteVal() == mellano.oms.infra.domains.BooleanValTP._1)
					flag = false;
				if (quantityGroupInProcess(ag))
					flag = false;
			} //END GROUP LOOP


			// The waiting message 100 is written only when groups exist and none of them is
			// complete or was updated within the last 10 minutes. When some group is complete or
			// in process, nothing is reported and the result is still success.
			if(!qtGroups.isEmpty() && flag) {
				NegotiationStatusQueryHolder negStatObjH = new NegotiationStatusQueryHolder();
				if ( createAndFillNewObject(
							processObject,
							null,
							ResponseCode.waitForEventsCN,
							100,
							new TypedList(String.class),
							negStatObjH)
						 != ErrorCode.successCN) {
					return ErrorCode.errorCN;
				}
				if(negStatObjH.value != null)
					qtResNegotationStatusObjects.add(negStatObjH.value);

				return ErrorCode.successCN;
			}
			// Without quantity groups, the waiting milestones of this process object are checked
			// instead.
			if(qtGroups.isEmpty()){
				// the quantity status will be checked, since it is a quantity process node...
				// Retrieve all Milestones from the Process Object
				NegotiationStatusQueryHolder negStatObjH = new NegotiationStatusQueryHolder();
				if (checkForQuantityMilestone(
					processObject,
					negStatObjH)
					!= ErrorCode.successCN) {
					return ErrorCode.errorCN;
				}
				if(negStatObjH.value != null)
					qtResNegotationStatusObjects.add(negStatObjH.value);
			}

			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	} // processQuantityPO

	/**
	 * Check the constraints of every waiting milestone in current PO.
	 *
	 * @param processObject ProcessObject
	 * @param oNegStat NegotiationStatusQuery - output parameter
	 * @return success or not
	 */
	private static ErrorCode checkForQuantityMilestone(
		ProcessObject processObject,
		NegotiationStatusQueryHolder oNegStat) {
		try {

			List milestonesSet = processObject.getMilestones();

			// If no milestones are found, there is nothing to check
			if (milestonesSet.isEmpty())
				return ErrorCode.successCN;

			// Only waiting milestones are checked. All their constraint messages accumulate in the
			// one entry held by oNegStat.
			for (Iterator milestoneIt = milestonesSet.iterator(); milestoneIt.hasNext();) {
				Milestone ms = (Milestone) milestoneIt.next();
				if (ms.getMilestoneStatus() == MilestoneStatusTP.WA) {
					if(checkForConstraint(processObject, ms, null, oNegStat) != ErrorCode.successCN)
						return ErrorCode.errorCN;
				}
			}
			return ErrorCode.successCN;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}

   public static ErrorCode createLog(List negStatList,ListHolder oResponse,ListHolder oILMessages){
		try {
			String gap = "##";
			int num = 0;
			// qSet ensures the waiting-quantity title is written once for each quantity process
			// object, even when several entries share it.
			Set qSet = new HashSet();
			ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
			for (Iterator negStatIt = negStatList.iterator(); negStatIt.hasNext();) {
				NegotiationStatusQuery obj = (NegotiationStatusQuery) negStatIt.next();
				IlMessage msg;
				//add the process object to the list
				//if there is a quantity process object, we'll add it before the negotiation process object
				String title = null;
				// Numbering restarts for every entry. For a child of a quantity node the title
				// gets 1, giving "1##<title>", and its responses follow as "2##...", "3##...".
				// Without a quantity node the title is not numbered and the responses start at
				// "1##".
				num = 0;
				ProcessObject quantityProcessobject = obj.getqtProcessObject();
				if (quantityProcessobject != null && !qSet.contains(quantityProcessobject))
					{
					msg = activityLayer.getTitleMessageForWaitingQuantity(
						quantityProcessobject);
					title = msg.getMsgText();
					oResponse.value.add(title);
					oILMessages.value.add(msg);
					IlSession.getSession().getMessageStack().push(msg);
					qSet.add(quantityProcessobject);
				}

				if (quantityProcessobject != null) {
					msg = activityLayer.getTitleMessageForChildProcessObject(obj.getprocessObject());
					// Add a number the single ProcessObject title
					num++;
					title = Utils.strCast(num) + gap + msg.getMsgText();
				} else {
					msg = activityLayer.getTitleMessageForProcessObject(obj.getprocessObject());
					title = msg.getMsgText();
				}
				oILMessages.value.add(msg);
				IlSession.getSession().getMessageStack().push(msg); // push associated message
				oResponse.value.add(title);
				int titleRespIdx = oResponse.value.size() - 1;
				int titleMsgIdx = oILMessages.value.size() - 1;
				//go over the response list that have been created for this negStatus and
				//add them one by one
				for (Iterator respIt = obj.getresponse().iterator(); respIt.hasNext();) {
					Response resp = (Response) respIt.next();
					//if this response doesn't exist in the log already
					msg = new IlMessage(resp.getmessageName(), resp.getmessageParams());
					String msgText = msg.getMsgText();
					num++;
					// Duplicates are matched on the numbered text. The same message text at a
					// different position number is therefore kept.
					if (!oResponse.value.contains(Utils.strCast(num) + gap + msgText)) {
							oResponse.value.add(Utils.strCast(num) + gap + msgText);
							oILMessages.value.add(msg);
							IlSession.getSession().getMessageStack().push(msg); // push associated message
					} else {
			            //remove the title of this duplicate response from the list
			            if (titleRespIdx != -1) {
			                oResponse.value.remove(titleRespIdx);
			                //remove the message of that title as well
			                oILMessages.value.remove(titleMsgIdx);
			                titleRespIdx = -1;
			            }
			        }
				}
			}

			return ErrorCode.successCN;
		}catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
			return ErrorCode.errorCN;
   }

	/**
	 * Process a process object with 1 or no completed task(s)
	 *
	 * @param completedTasks TaskList
	 * @param processObject ProcessObject
	 * @param qProcessObject if the current process object is under quantity process node,
	 * this indicates the quantity process node's po. Otherwise this will be null.
	 * @param oNegStat NegotiationStatusQuery
	 * @return ErrorCode
	 */
	public static ErrorCode processSinglePO(
		List completedTasks,
		ProcessObject processObject,
		ProcessObject qProcessObject,
		NegotiationStatusQueryHolder oNegStat) {
		try {
			if (completedTasks.isEmpty()) {
				if (noCOTasks(processObject, oNegStat) == ErrorCode.successCN)
					return ErrorCode.successCN;
				else
					return ErrorCode.errorCN;
			}

			// Extract the ProcessTask from the list (if exists)
			TaskManager.getInstance().sortTasksByCompletionDate(completedTasks, false);
			// Only the first completed task after sorting by completion date is examined.
			ProcessTask task = (ProcessTask) completedTasks.get(0);

			//Get the StepInst from TaskList
			ActivityManager mgr = ActivityManager.getInstance();
			BaseStepInst stepInstance = mgr.getStepInstance(task.getStepInstanceId(), false);

			//Verify that StepInst was available
			if (stepInstance == null) {
				IlMessage msg = new IlMessage(144);
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}
			// If the step is not finished, this is some problem in the step execution...!
			if (stepInstance.getStatus() != StepInstStatus.finishedCN) {
				// A completed task whose step is not finished is reported with message 106 and the
				// task's display name.
				List msgParams = new ArrayList();
				msgParams.add(task.getDisplayNameForGUI());
				if (createAndFillNewObject(
					processObject,
					qProcessObject,
					ResponseCode.errorInMarkStepAsDoneCN,
					106,
					msgParams,
					oNegStat)
					!= ErrorCode.successCN) {
					return ErrorCode.errorCN;
				}
				return ErrorCode.successCN;
			}

			Set passedStepsIds = new HashSet();
			// The start step is seeded into the passed set so a loop back to it stops.
			passedStepsIds.add(stepInstance.getId());

			//Check the next steps & create Log element for the ProcessObject
			if (investigateNextSteps(processObject, stepInstance, oNegStat, passedStepsIds)
				!= ErrorCode.successCN)
				return ErrorCode.errorCN;

			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}

	/**
	 * Investigate the next steps after DONE step in current process object
	 *
	 * @param processObject ProcessObject
	 * @param startStep step from which we start the search. This step is always done.
	 * @param oNegStat NegotiationStatusQuery
	 * @param passedStepIds Set keeps trace on the steps that have been through this method
	 * so we won't iterate through the same step twice
	 * @return ErrorCode
	 */
	public static ErrorCode investigateNextSteps(
		ProcessObject processObject,
		StepInst startStep,
		NegotiationStatusQueryHolder oNegStat,
		Set passedStepIds) {
		try {
			ProcessObject qtProcessObject = null;
			//if po is quantity child po
			if(processObject.getConfiguration() == ConfigurationTP.I)
				qtProcessObject = (ProcessObject) processObject.getParent();

			// nextSteps is modified in the loop below, so the steps are taken into a separate list
			// object.
			List nextSteps = new ProtectableList(startStep.getNextStepInsts());
			// When a finished step has no successors, message 110 is reported with the process
			// object id, the step name and the business process name.
			if (nextSteps.isEmpty()) {
				List msgParams = new ArrayList();
				msgParams.add(processObject.getIdForDisplay());
				msgParams.add(startStep.getStep().getName());
				msgParams.add(getBpName(startStep));
				if (createAndFillNewObject(
					processObject,
					qtProcessObject,
					ResponseCode.noMoreStepsCN,
					110,
					msgParams,
					oNegStat)
					!= ErrorCode.successCN) {
					return ErrorCode.errorCN;
				}

				return ErrorCode.successCN;
			}

			// 5.1.Separate steps in the following states: ready or done. If a step has no Task,
			// investigateAvailableStep needs always the done steps first (in order to get their
			// next steps (unavailable)).
			List availableSteps = new ArrayList();
			List doneSteps = new ArrayList();
			for (Iterator stepIt = new ArrayList(nextSteps).iterator(); stepIt.hasNext();) {
				StepInst step = (StepInst) stepIt.next();

				// Check that this step has not been passed yet... if there is a loop
				String id = step.getId();
				// passedStepIds is shared by every recursive call, so a step reached again through
				// a loop is handled only once and the recursion ends. A repeated step is removed
				// from nextSteps so it is not later reported as an unavailable step.
				if (!passedStepIds.contains(id))
					passedStepIds.add(id);
				else {
					nextSteps.remove(step); // We check the steps that were not iterated
					continue; // in order to build approriate message
				}

				StepInstStatus status = step.getStatus();
				// Available or started steps take priority. Finished steps are followed only when
				// none are available, and every other status is left for investigateUnAvailSteps.
				if (status == StepInstStatus.availableCN || status == StepInstStatus.startedCN) {
					availableSteps.add(step);
				} else if (status == StepInstStatus.finishedCN) {
					doneSteps.add(step);
				}
			}

			// 5.3.in case more than 1 avaialble step:
			if (!availableSteps.isEmpty()) {
				for (Iterator availStepIt = availableSteps.iterator(); availStepIt.hasNext();) {
					StepInst step = (StepInst) availStepIt.next();
					if (investigateAvailStep(processObject, step, qtProcessObject, oNegStat)
						!= ErrorCode.successCN)
						return ErrorCode.errorCN;
				}
				return ErrorCode.successCN; // 5.2 Go to step name investigateAvailable Step
			}

			// 5.4.if there are done steps (this means during iterations some step was completed but
			// not "marked as done"), for all steps with state =  done do:
			// 5.4.1.this step is againpassed to "investigateNextSteps" method call, i.e. step 5
			if (!doneSteps.isEmpty()) {
				for (Iterator doneStepIt = doneSteps.iterator(); doneStepIt.hasNext();) {
					StepInst step = (StepInst) doneStepIt.next();
					// Recursion on a finished step that was completed but not marked as done. Its
					// own next steps are examined with the same passed set.
					if (investigateNextSteps(processObject, step, oNegStat, passedStepIds)
						!= ErrorCode.successCN)
						return ErrorCode.errorCN;
				}
				return ErrorCode.successCN;
			}
			// 5.5.in case all remaining steps are not available or done, investigate them as unavailable steps
			if (investigateUnAvailSteps(processObject, nextSteps, qtProcessObject, oNegStat)
				!= ErrorCode.successCN)
				return ErrorCode.errorCN;
			return ErrorCode.successCN;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}

	/**
	 *
	 * @param processObject ProcessObject
	 * @param performerId String The actor who owns the tasks
	 * @param qtProcessObject quantity process node
	 * @param messageList
	 * @return ErrorCode
	 */

	private static ErrorCode investigateTasks(
		ProcessObject processObject,
		String performerId,
		ProcessObject qtProcessObject,
		List messageList) {
		try {
			List tasks = processObject.getTasks();
			List availableTasks = new ArrayList();
			List stuckTasks = new ArrayList();
			List userTasks = new ArrayList();
			boolean continueInvestigating = true;

			// 4.3. Investigate the tasks.
			// Verify that they are in available status
			for (Iterator it = tasks.iterator(); it.hasNext();) {
				ProcessTask t = (ProcessTask) it.next();
				AssignmentStateTP.AssignmentState state = t.getTaskState();
				// 4.3.1. Handle available tasks
				if (state == AssignmentStateTP.AC || state == AssignmentStateTP.RE) {
					availableTasks.add(t);
				}

				// 4.3.2. Handle tasks in status "suspended" or "stuck".
				if (state == AssignmentStateTP.SU
					|| state == AssignmentStateTP.SF
					|| (state == AssignmentStateTP.LO && t.getAssignmentIdxVal() == Uti.unknownIntCN))
					stuckTasks.add(t);
			}

			// collect the available tasks of the performer (of any performer when performerId is null)
			for (Iterator it = availableTasks.iterator(); it.hasNext();) {
				ProcessTask t = (ProcessTask) it.next();
				String taskPerformerId = t.getPerformer();
				if (taskPerformerId != null) {
					// Tasks without a performer never count as the user's tasks, even when
					// performerId is null.
					if ((performerId == null || taskPerformerId.equals(performerId)))
						userTasks.add(t);
				}
			}

			//report the available tasks
			if(!availableTasks.isEmpty())
			{
		        if(investigateAvailTasks(processObject, performerId, availableTasks, userTasks, qtProcessObject, messageList)
		                != ErrorCode.successCN)
		            return ErrorCode.errorCN;
				continueInvestigating = false;
			}
			//investigate the stuck assignments
			if (!stuckTasks.isEmpty() && processObject.getConfiguration() != ConfigurationTP.Q) {
				for (Iterator it = stuckTasks.iterator(); it.hasNext();) {
					ProcessTask t = (ProcessTask) it.next();
					NegotiationStatusQueryHolder negStatObjH = new NegotiationStatusQueryHolder();
					if(investigateStuckTask(processObject, t, qtProcessObject, negStatObjH)
						!= ErrorCode.successCN)
						return ErrorCode.errorCN;
					if(negStatObjH.value != null)
						messageList.add(negStatObjH.value);
				}
				//we don't need to go anymore to processSinglePo
				continueInvestigating = false;
			}
			// 4.4. in case no available assignment was found, or if this PO is a quantity PO,
			// call investigateNoAvailabaleTasks
			else if(continueInvestigating){
				// Reached only when no available task was found and the stuck branch did not run.
				// For a Q process object this can happen even when stuck tasks exist.
				if(investigateNoAvailableTasks(processObject, tasks, qtProcessObject, messageList)
					!= ErrorCode.successCN)
					return ErrorCode.errorCN;
			}

			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
    }//investigateTasks

	/**
	 *
	 * @param processObject ProcessObject
	 * @param performerId
	 * @param availableTasks
	 * @param userTasks
	 * @param qtProcessObject
	 * @param messageList
	 * @return ErrorCode
	 */
	private static ErrorCode investigateAvailTasks(
		ProcessObject processObject,
		String performerId,
		List availableTasks,
		List userTasks,
		ProcessObject qtProcessObject,
		List messageList){

		String taskPerformerId = null;
		try {
			ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
			IlSession session = null;

			// Permissions are checked against the performer's session when one exists, otherwise
			// against the current session.
			if (performerId != null)
				session = IlSession.getUserSession(performerId);

			if (session == null)
				session = IlSession.getSession();
			//create message(s) according to possible performers(rollNames or actors)
			List msgParams = new ArrayList();
			// When the performer has no tasks of their own, every available task is reported by
			// who holds it. Otherwise only the performer's tasks are reported.
			if(userTasks.isEmpty())
			{
				for (Iterator it = availableTasks.iterator(); it.hasNext();)
				{
					ProcessTask t = (ProcessTask) it.next();
					//tasks of category TA get no message
					if(t.getActivityCategory() == mellano.oms.infra.domains.ActivityCategoryTP.TA)
						continue;
					msgParams.clear();
					msgParams.add(t.getDisplayNameForGUI());
					//In case there is a performer ID, it means that this task was assigned to specific user
					taskPerformerId = t.getPerformer();
					NegotiationType negType = TaskManager.getInstance().getNegotiationType();
					// A fresh holder for every task makes each reported task a separate entry in
					// messageList.
					NegotiationStatusQueryHolder negStatObjH = new NegotiationStatusQueryHolder();
					if (taskPerformerId != null)
					{
						if(taskPerformerId.equals("server"))
						{
							if(createAndFillNewObject(
								processObject,
								qtProcessObject,
								mellano.oms.alcore.ResponseCode.assProcessedByServerCN,
								3026,
								msgParams,
								negStatObjH) != ErrorCode.successCN)
								return ErrorCode.errorCN;
						}
						else if (negType == NegotiationType.performerCN && taskPerformerId.equals(performerId))
						{
							if(createAndFillNewObject(
								processObject,
								qtProcessObject,
								mellano.oms.alcore.ResponseCode.availAssForUserCN,
								96,
								msgParams,
								negStatObjH) != ErrorCode.successCN)
								return ErrorCode.errorCN;
						}
						else
						{
							// The requested performerId is appended as a second parameter, even
							// when it is null.
							msgParams.add(Utils.strCast(performerId));
							if(createAndFillNewObject(
								processObject,
								qtProcessObject,
								mellano.oms.alcore.ResponseCode.availAssNotForUserCN,
								101,
								msgParams,
								negStatObjH) != ErrorCode.successCN)
								return ErrorCode.errorCN;
						}
					}
					//if there is no specific performer it is necessary to check if the current user
					//has the permission to perform this task based on his roleName
					else
					{
						//in case of Automatic calss the response is assigned for us
						if(processObject.isAutoMode() && activityLayer.isAutoExecuted(t))
						{
							// Auto-executed tasks in auto mode are reported with the role and
							// message 101, yet under availAssForUserCN.
							msgParams.add(t.getRole());
							if(createAndFillNewObject(
								processObject,
								qtProcessObject,
								mellano.oms.alcore.ResponseCode.availAssForUserCN,
								101,
								msgParams,
								negStatObjH) != ErrorCode.successCN)
								return ErrorCode.errorCN;
						}
						else if (t.hasPermissions(session))
						{
							if(createAndFillNewObject(
								processObject,
								qtProcessObject,
								mellano.oms.alcore.ResponseCode.availAssForUserCN,
								96,
								msgParams,
								negStatObjH) != ErrorCode.successCN)
								return ErrorCode.errorCN;
						}
						else
						{
							// The role is the second parameter. Message 97 is used under a
							// quantity node and 102 otherwise.
							msgParams.add(t.getRole());
							if(qtProcessObject != null)
							{
								if(createAndFillNewObject(
										processObject,
										qtProcessObject,
										mellano.oms.alcore.ResponseCode.availAssNotForUserCN,
										97,
										msgParams,
										negStatObjH) != ErrorCode.successCN)
								return ErrorCode.errorCN;
							}
							else
							{
								if(createAndFillNewObject(
										processObject,
										qtProcessObject,
										mellano.oms.alcore.ResponseCode.availAssNotForUserCN,
										102,
										msgParams,
										negStatObjH) != ErrorCode.successCN)
								return ErrorCode.errorCN;
							}
						}
					}
					//if the negStat object isn't null then add it to the list
					if(negStatObjH.value != null)
						messageList.add(negStatObjH.value);
				}
			} //userTasks.isEmpty
			else{
				//create messages for the performer's own tasks
				for (Iterator it = userTasks.iterator(); it.hasNext();) {
					ProcessTask t = (ProcessTask) it.next();

					//tasks of category TA get no message
					if (t.getActivityCategory() == mellano.oms.infra.domains.ActivityCategoryTP.TA)
						continue;

					msgParams.clear();
					msgParams.add(t.getDisplayNameForGUI());
					NegotiationStatusQueryHolder negStatObjH = new NegotiationStatusQueryHolder();
					taskPerformerId = t.getPerformer();
					if(taskPerformerId != null)
						msgParams.add(taskPerformerId);
					else
						msgParams.add(t.getRole());
					// Message 104 is used under a quantity node and 96 otherwise. The second
					// parameter is the performer, or the role when there is none.
					if(qtProcessObject != null)
					{
						if(createAndFillNewObject(
								processObject,
								qtProcessObject,
								mellano.oms.alcore.ResponseCode.availAssForUserCN,
								104,
								msgParams,
								negStatObjH) != ErrorCode.successCN)
						return ErrorCode.errorCN;
					}
					else
					{
						if(createAndFillNewObject(
								processObject,
								qtProcessObject,
								mellano.oms.alcore.ResponseCode.availAssForUserCN,
								96,
								msgParams,
								negStatObjH) != ErrorCode.successCN)
						return ErrorCode.errorCN;
					}
					//if the negStat object isn't null then add it to the list
					if(negStatObjH.value != null)
						messageList.add(negStatObjH.value);
				}
       		}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}


    /**
    * Get the status for po with no available tasks.
    * @param processObject
    * @param tasks
    * @param qtProcessObject quantity process object
    * @param messageList
    * @return ErrorCode
    */
	private static ErrorCode investigateNoAvailableTasks(
			ProcessObject processObject,
			List tasks,
			ProcessObject qtProcessObject,
			List messageList){
		try{
			List completedTasks = new ArrayList();
			for (Iterator it = tasks.iterator(); it.hasNext();) {
				ProcessTask t = (ProcessTask) it.next();
				if (t.getTaskState() == mellano.oms.infra.domains.AssignmentStateTP.CO) {
					completedTasks.add(t);
				}
			}
			// Q process objects go through the quantity path, which adds its entries straight to
			// messageList. All other process objects go through their latest completed task.
			if(processObject.getConfiguration() != ConfigurationTP.Q){
				NegotiationStatusQueryHolder negStatObjH = new NegotiationStatusQueryHolder();
				if (processSinglePO(completedTasks, processObject, qtProcessObject, negStatObjH)
					!= ErrorCode.successCN)
				return ErrorCode.errorCN;
				if(negStatObjH.value != null)
					messageList.add(negStatObjH.value);
       		}
			else
			{
				if(processQuantityPO(processObject, messageList)!= ErrorCode.successCN)
				return ErrorCode.errorCN;
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
					IlMessage msg = new IlMessage(3009, e, true);
					IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}//investigateNoAvailableTasks

	/**
    * Investigate the processObject, get all the tasks, Child processes...
    * @param processObject ProcessObject
    * @param performerId
    * @param qtProcessObject quantity process node
    * @param messageList
    * @return ErrorCode.successCN
    */
   	private static ErrorCode investigateProcessObject(
   		ProcessObject processObject,
   		String performerId,
   		ProcessObject qtProcessObject,
   		List messageList){
   		try{
			 int ownFirst = messageList.size();

			 //get the tasks and live status only if the po is active
			if( processObject.isActive()){
				// Tasks are investigated only for active process objects. Children are always
				// visited.
				if(investigateTasks(processObject, performerId, qtProcessObject, messageList) != ErrorCode.successCN)
					return ErrorCode.errorCN;
			}
			 // a quantity node stops here once an available assignment or a milestone constraint was reported
			if(processObject.getConfiguration() == ConfigurationTP.Q)
			{
				if(!messageList.isEmpty()){
					for(Iterator negStatIt = messageList.subList(ownFirst, messageList.size()).iterator(); negStatIt.hasNext();)
					{
						NegotiationStatusQuery ns = (NegotiationStatusQuery) negStatIt.next();
						// Only the first response of each entry is checked. Every entry has at
						// least one, because createAndFillNewObject adds a Response before it
						// reports success. Only the entries this node added are checked, not those
						// of the process objects visited before it.
						ResponseCode responseCode = ((Response)ns.getresponse().get(0)).getresponseCode();
						 if(responseCode == ResponseCode.availAssNotForUserCN ||
							 responseCode == ResponseCode.availAssForUserCN ||
							 responseCode == ResponseCode.milestoneCsCN)
							 return ErrorCode.successCN;
					}
				}
				// Children of a quantity node are investigated with this node as their quantity
				// process object. createLog then groups their titles under it.
				qtProcessObject = processObject;
			}

			 //get processObject for future tasks search
			 List processObjects = processObject.getChildProcessObjects();

			 for (Iterator it = processObjects.iterator(); it.hasNext();) {
				 ProcessObject po = (ProcessObject) it.next();
				 if(investigateProcessObject(po, performerId, qtProcessObject, messageList) != ErrorCode.successCN)
					return ErrorCode.errorCN;
			 }
			 return ErrorCode.successCN;
		}//try
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}//investigateProcessObject()

	/**
	* Investigate a process object that has no completed tasks, starting from its begin step.
	* @param processObject
	* @param oNegStat
	* @return ErrorCode
	*/
	private static ErrorCode noCOTasks(
		ProcessObject processObject,
		NegotiationStatusQueryHolder oNegStat)
	{

		try {

			String procInstId = processObject.getProcessInstanceId();
			ActivityManager mgr = ActivityManager.getInstance();
			ProcInst procInst = (ProcInst)mgr.getProcessInstance(procInstId, false);

			//ProcInst could not be located...?
			if (procInst == null) {
				IlMessage msg = new IlMessage(94, procInstId);
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
			}


			StepInst stepInstance = procInst.getBeginStepInst();
			if (stepInstance == null) {
				IlSession.getSession().getMessageStack().push(new IlMessage(95, procInstId));
				return ErrorCode.errorCN;
			}
			// A begin step in any status other than unavailable, available, started or finished
			// yields success with nothing reported.
			StepInstStatus status = stepInstance.getStatus();
			// If the begin step status is unavailable - this problem has occured while creating the Process
			if(status == mellano.bpm.StepInstStatus.unavailableCN){
				// An unavailable begin step is reported without a quantity process object.
				List msgParams = new ArrayList();
				msgParams.add(processObject.getIdForDisplay());
				if(createAndFillNewObject(
							processObject,
							null,
							mellano.oms.alcore.ResponseCode.createCaseErrorCN,
							105,
							msgParams,
							oNegStat) != ErrorCode.successCN)
							return ErrorCode.errorCN;
				return ErrorCode.successCN;
			}
			// If the begin step is available, investigate it
			else if (status == mellano.bpm.StepInstStatus.availableCN ||
				status == mellano.bpm.StepInstStatus.startedCN){
				if(investigateAvailStep(processObject, stepInstance, null, oNegStat) != ErrorCode.successCN)
					return ErrorCode.errorCN;
			}
			// If the begin step is finished, investigate its next steps
			else if (status == mellano.bpm.StepInstStatus.finishedCN) {
				Set passedStepIds = new HashSet();
				passedStepIds.add(stepInstance.getId());
				if(investigateNextSteps(processObject, stepInstance, oNegStat, passedStepIds) != ErrorCode.successCN)
					return ErrorCode.errorCN;
			}

			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return ErrorCode.errorCN;
	} //noCOTasks

	/**
	 * Investigate an available step within the current process object.
	 * If a task is created for this step, continue to the task investigation;
	 * if the task is missing, this may be a technical problem and a message will be sent to the log.
	 * Otherwise the step is checked for milestones, and if it is none, a step execution
	 * error message will be sent to the log.
	 *
	 * @param processObject ProcessObject
	 * @param stepInstance step from which we examine the step type and act accordingly.
	 * @param qtProcessObject - If the po is child of quantity process node,
	 * this is the po for quantity process node
	 * @param oNegStat NegotiationStatusQuery
	 * @return ErrorCode
	 */
	private static ErrorCode investigateAvailStep(
		ProcessObject processObject,
		StepInst stepInstance,
		ProcessObject qtProcessObject,
		NegotiationStatusQueryHolder oNegStat) {
		try {
			// isStepInProcess is a database query that runs on every call, whichever branch
			// follows.
			ActivityManager mgr = ActivityManager.getInstance();

			//if the step is in process,  don't report it
			boolean isStepInProcess = stepInProcess(stepInstance);


			//If a task is created for this step, investigate the task
			if (mgr.createTaskFor(stepInstance.getStep())) {
				// When a task is expected but missing, message 99 is reported, unless the step is
				// still in process.
				ProcessTask task = mgr.getTask(stepInstance.getId());
				if(task == null){
					if(isStepInProcess)
						return ErrorCode.successCN;
					List msgParams = new ArrayList();
					msgParams.add(Utils.strCast(stepInstance.getStep().getName()));
					if(createAndFillNewObject(
							processObject,
							qtProcessObject,
							mellano.oms.alcore.ResponseCode.technicalProblemCN,
							99,
							msgParams,
							oNegStat) != ErrorCode.successCN)
							return ErrorCode.errorCN;
					return ErrorCode.successCN;
				}
				else if(investigateStuckTask(processObject, task, qtProcessObject, oNegStat) != ErrorCode.successCN)
					return ErrorCode.errorCN;
			}
			else
			{
				String stepName = stepInstance.getStep().getName();
				//no task was created for this step
				//add message to list according to reason why a task wasn't created
				BooleanHolder mileFlagH = new BooleanHolder();
				// When no task is created for the step, it is treated as a milestone if it is one.
				// If it is not, message 109 is reported, unless the step is in process.
				if(checkForMilestone(processObject, stepInstance, qtProcessObject, isStepInProcess, mileFlagH, oNegStat)
					!= ErrorCode.successCN)
					return ErrorCode.errorCN;
				boolean mileFlag = mileFlagH.value;
				if(!mileFlag)
				{
					if(isStepInProcess)
						return ErrorCode.successCN;
					List msgParams = new ArrayList();
					msgParams.add(stepName);
					if(createAndFillNewObject(
						processObject,
						qtProcessObject,
						mellano.oms.alcore.ResponseCode.errorInStepExecCN,
						109,
						msgParams,
						oNegStat)!= ErrorCode.successCN)
						return ErrorCode.errorCN;
				}
			}
			return ErrorCode.successCN;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	} //investigateAvailStep

	/**
	 * Return if the given step instance is in process
	 *
	 * @param stepInstance
	 * @return boolean
	 */
	private static boolean stepInProcess(StepInst stepInstance)
	{
		Connection conn = null;
		PreparedStatement stmt = null;
		java.sql.Timestamp lastUpdate = null;
		long maxProcessTimeCN = 10 * 60 * 1000; //10 min
		try
		{
			conn  = DbUtil.getConnection();
			String sql = "SELECT CTDB_UPD_DATETIME FROM TABLE_BPM_STEP_INST WHERE OBJID = ?";
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, stepInstance.getId());
			java.sql.ResultSet rs = stmt.executeQuery();
			if(rs != null)
			{
				rs.next();
				lastUpdate = rs.getTimestamp(1);
				// A null timestamp counts as time 0, so the difference is huge and the step is not
				// in process.
				long lastUpdateTime = (lastUpdate != null ? lastUpdate.getTime() : 0);
				long now = System.currentTimeMillis();
				long diff = now - lastUpdateTime;
				// A step counts as in process when it was updated less than 10 minutes (600000 ms)
				// ago. For example, an update 4 minutes ago gives diff 240000, which is below
				// 600000, so the result is true. An update 12 minutes ago gives 720000, so the
				// result is false.
				if(diff < maxProcessTimeCN)
					return true;
				else
					return false;
			}
		}
		catch(java.lang.Exception b)
		{
			IlMessage msg = new IlMessage(3009, b, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		finally{
			try {
				if(stmt != null)
					stmt.close();
			} catch (Exception c) {
				IlMessage msg = new IlMessage(1000507, "Statement", c, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
			finally {
				if (conn != null) {
					// The connection goes back through the app server cleanup before it is closed.
					// A failure to close only pushes message 1000507 and does not change the
					// result.
					try {
						AppServerInfoFactory.get().cleanupConnection(conn);
					} finally {
						try {
							conn.close();
						} catch (java.sql.SQLException e) {
							IlMessage msg = new IlMessage(1000507, "Connection", e, true);
							IlSession.getSession().getMessageStack().push(msg);
						}
					}
				}
			}
		}
		return false;
	}//stepInProcess

	/**
	 * Return if the given quantity group is in process
	 *
	 * @param qtGroup
	 * @return boolean
	 */
	private static boolean quantityGroupInProcess(QtGroup qtGroup)
	{
		Connection conn = null;
		PreparedStatement stmt = null;
		java.sql.Timestamp lastUpdate = null;
		// The same 10-minute window as stepInProcess, applied to the group row's update time.
		long maxProcessTimeCN = 10 * 60 * 1000; //10 min
		try
		{
			conn  = DbUtil.getConnection();
			String sql = "SELECT CTDB_UPD_DATETIME FROM TBALQT_GROUP WHERE GROUP_ID = ?";
			stmt = conn.prepareStatement(sql);
			// The group id is bound as a string.
			stmt.setString(1, String.valueOf(qtGroup.getGroupIdVal()));
			java.sql.ResultSet rs = stmt.executeQuery();
			if(rs != null)
			{
				rs.next();
				lastUpdate = rs.getTimestamp(1);
				long now = System.currentTimeMillis();
				long diff = now - (lastUpdate != null ? lastUpdate.getTime() : 0);
				if(diff < maxProcessTimeCN)
					return true;
				else
					return false;
			}
		}
		catch(java.lang.Exception b)
		{
			IlMessage msg = new IlMessage(3009, b, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		finally{
			try {
				if(stmt != null)
					stmt.close();
			} catch (Exception c) {
				IlMessage msg = new IlMessage(1000507, "Statement", c, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
			finally{
				if (conn != null) {
					try {
						AppServerInfoFactory.get().cleanupConnection(conn);
					} finally {
						try {
							conn.close();
						} catch (java.sql.SQLException e) {
							IlMessage msg = new IlMessage(1000507, "Connection", e, true);
							IlSession.getSession().getMessageStack().push(msg);
						}
					}
				}
			}
		}
		return false;
	}//quantityGroupInProcess

	/**
	 * Investigate the next steps in currently worked business process.
	 * The steps are still with state unavailable.
	 *
	 * @param processObject ProcessObject
	 * @param nextSteps the steps to check (with UNAVAILABLE state)
	 * @param qtProcessObject quantity process node
	 * @param oNegStatus NegotiationStatusQuery to add the info into
	 */
	private static ErrorCode investigateUnAvailSteps(
		ProcessObject processObject,
		List nextSteps,
		ProcessObject qtProcessObject,
		NegotiationStatusQueryHolder oNegStatus){
		boolean started = false;
		try {

			boolean mileFlag = false;
			//Iterate through the unavailable steps, and count the ones with Flow Conditions and the ones with preconditions
			List stepsWithPrecond = new ArrayList();
			List stepsWithWrongFlowCond = new ArrayList();
			for (Iterator stepIt = nextSteps.iterator(); stepIt.hasNext();) {
				StepInst step = (StepInst) stepIt.next();

				//if the step is in process then don't insert any status into the log
				if(stepInProcess(step) == true)
					continue;

				StepInstStatus stepStatus = step.getStatus();
				// Steps that are already in process, or that are not unavailable, produce no
				// message.
				if(stepStatus != mellano.bpm.StepInstStatus.unavailableCN)
					continue;

				// Handle the case that step configured as milestone
				BooleanHolder mileFlagH = new BooleanHolder();
				if(checkForMilestone(processObject, step, qtProcessObject, false, mileFlagH, oNegStatus)
					!= ErrorCode.successCN)
					return ErrorCode.errorCN;
				mileFlag = mileFlagH.value;

				//If the milestone related flag got true, than this step
				//will not be presented in the "next steps" status message
				if(mileFlag == true)
					continue;

				// Steps with a precondition get message 112. All other steps are blamed on a flow
				// condition and get 111 with the business process name. Every message is added to
				// the single entry in oNegStatus.
				if(step.getStep().getPreconditionExpr() != null)
					stepsWithPrecond.add(step);
				else
					stepsWithWrongFlowCond.add(step);
			}

			List msgParams = new ArrayList();
			for (Iterator precondStepIt = stepsWithPrecond.iterator(); precondStepIt.hasNext();) {
				StepInst step = (StepInst) precondStepIt.next();
				msgParams.clear();
				msgParams.add(step.getStep().getName());
				if(createAndFillNewObject(
					processObject,
					qtProcessObject,
					mellano.oms.alcore.ResponseCode.stepPrecondProblemCN,
					112,
					msgParams,
					oNegStatus) != ErrorCode.successCN)
					return ErrorCode.errorCN;
			}

			for (Iterator wrongFlowStepIt = stepsWithWrongFlowCond.iterator(); wrongFlowStepIt.hasNext();) {
				StepInst step = (StepInst) wrongFlowStepIt.next();
				msgParams.clear();
				msgParams.add(step.getStep().getName());
				msgParams.add(getBpName(step));
				if(createAndFillNewObject(
					processObject,
					qtProcessObject,
					mellano.oms.alcore.ResponseCode.flowCondProblemCN,
					111,
					msgParams,
					oNegStatus) != ErrorCode.successCN)
					return ErrorCode.errorCN;
			}
			return ErrorCode.successCN;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	} //investigateUnAvailSteps

	private static String getBpName(StepInst step) {
		try {
			ProcInst procInst = step.getParentProcInst();
			return procInst.getBusProc().getName();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		// On failure this returns null, and the null ends up as a message parameter.
		return null;
	}
	/**
	 * Check if this step is connected to a milestone. If it is, the milestone flag is set
	 * and the milestone's state is reported.
	 *
	 * @param processObject
	 * @param stepInstance Step Instance
	 * @param qtProcessObject quantity process node
	 * @param isStepInProcess
	 * @param oMileFlag MileFlag
	 * @param oNegStat NegotiationStatusQuery
	 * @return Error Code
	 */
	private static ErrorCode checkForMilestone(
		ProcessObject processObject,
		StepInst stepInstance,
		ProcessObject qtProcessObject,
		boolean isStepInProcess,
		BooleanHolder oMileFlag,
		NegotiationStatusQueryHolder oNegStat) {

		try {
			MilestoneManager mgr = MilestoneManager.getInstance();
			// Any milestone step sets the flag, even when nothing is reported below. Callers use
			// the flag to keep the step out of their own messages.
			if (mgr.isMilestone(stepInstance)) {
				// Skip this step, set milFlag to true.
				oMileFlag.value = true;
				//Find milestone in currently examined group of milestones
				Milestone milestone = mgr.getMilestone(stepInstance);
				// in case milestone is not in WAITING state
				MilestoneStatusTP.MilestoneStatus status = milestone.getMilestoneStatus();
				if (status != MilestoneStatusTP.WA) {

					// A milestone that is not waiting gives message 116, unless the step is still
					// in process. In that case nothing is reported.
					if(isStepInProcess)
						return ErrorCode.successCN;
					List msgParams = new ArrayList();
					msgParams.add(processObject.getIdForDisplay());
					if(createAndFillNewObject(
						processObject,
						qtProcessObject,
						mellano.oms.alcore.ResponseCode.milestoneCsCN,
						116,
						msgParams,
						oNegStat) != ErrorCode.successCN)
						return ErrorCode.errorCN;
					return ErrorCode.successCN;
				}
				else if(checkForConstraint(processObject, milestone, qtProcessObject, oNegStat)!= ErrorCode.successCN)
					return ErrorCode.errorCN;
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	} // checkForMilestone

	/**
	 * When milestone is in "WAITING" state, we'll check it's dependencies, rendezvous
	 * and early date, and create the appropriate message.
	 *
	 * @param processObject ProcessObject
	 * @param milestone Milestone
	 * @param qtProcessObject quantity process node
	 * @param oNegStatus NegotiationStatusQuery
	 */
	private static ErrorCode checkForConstraint(ProcessObject processObject, Milestone milestone, ProcessObject qtProcessObject, NegotiationStatusQueryHolder oNegStatus) {

		try{
			// A dependent milestone is described only by its enabling milestones. Rendezvous and
			// early date are not looked at.
			if (milestone.isDependent()) {

				// Get the enabling milestones of this milestone
				List milestones = milestone.getEnablingMilestones(true);
				String s = null;

				// The enabling process object ids are joined with ", ", for example "A1, B2". An
				// empty list leaves s null, and message 119 is used.
				for (Iterator milestoneIt = milestones.iterator(); milestoneIt.hasNext();) {
					Milestone ms = (Milestone) milestoneIt.next();
					if (s == null)
						s = Utils.strCast(ms.getProcessObject().getIdForDisplay());
					else
						s += ", " + Utils.strCast(ms.getProcessObject().getIdForDisplay());
				}

				int msgName;
				List msgParams = new ArrayList();
				msgParams.add(s);
				// Message 120 is used for more than one enabling milestone, and 119 otherwise.
				if (milestones.size() > 1) {
					msgName = 120;
				} else {
					msgName = 119;
				}
				if(createAndFillNewObject(
					processObject,
					qtProcessObject,
					mellano.oms.alcore.ResponseCode.milestoneCsCN,
					msgName,
					msgParams,
					oNegStatus)
					!= ErrorCode.successCN) {
					return ErrorCode.errorCN;
				}
				return ErrorCode.successCN;
			} else {
				/*
				 * If the milestone has a rendezvous, collect the other milestones of the
				 * rendezvous that are in IN or RE status and create an appropriate message
				 */
				Rendezvous rendezvous = milestone.getRendezvous();

				if (rendezvous != null) {
					int count = 0;
					String s = null;

					List milestones = rendezvous.getMilestones();

					for (Iterator milestoneIt = milestones.iterator(); milestoneIt.hasNext();) {
						Milestone ms = (Milestone) milestoneIt.next();
						// The milestone itself is skipped. Only the other rendezvous members in IN
						// or RE status are listed.
						if (ms != milestone) {
							MilestoneStatusTP.MilestoneStatus status = ms.getMilestoneStatus();
							// if one of them is in IN or RE status
							if (status == MilestoneStatusTP.IN || status == MilestoneStatusTP.RE) {
								if (s == null)
									s = Utils.strCast(ms.getProcessObject().getIdForDisplay());
								else
									s += ", " + Utils.strCast(ms.getProcessObject().getIdForDisplay());
								count++;
							}
						}
					}
					int msgName;
					//add message according to number of blocking milestones
					List msgParams = new ArrayList();
					msgParams.add(s);
					// Message 118 is used for two or more blocking members, and 117 otherwise.
					// This includes 0, in which case the parameter is null.
					if (count > 1) {
						msgName = 118;
					} else {
						msgName = 117;
					}

					if(createAndFillNewObject(
						processObject,
						qtProcessObject,
						mellano.oms.alcore.ResponseCode.milestoneCsCN,
						msgName,
						msgParams,
						oNegStatus) != ErrorCode.successCN)
						return ErrorCode.errorCN;
					return ErrorCode.successCN;
				}

				// 4. If there are milestones tagged by Early tag.
				Date earlyDate = milestone.getEarlyDate();
				if (earlyDate != null) {
					List msgParams = new ArrayList();
					msgParams.add(DateTime.toGUIDateFormat(earlyDate));
					//get current date
					Date currentDate = DateTime.getDate();
					// Message 121 is used while the early date is still ahead, and 1167 once it
					// has passed. A milestone with no dependency, rendezvous or early date reports
					// nothing.
					if (currentDate.before(earlyDate)) {
						if(createAndFillNewObject(
							processObject,
							qtProcessObject,
							mellano.oms.alcore.ResponseCode.milestoneCsCN,
							121,
							msgParams,
							oNegStatus) != ErrorCode.successCN)
							return ErrorCode.errorCN;
					} else {
						if(createAndFillNewObject(
							processObject,
							qtProcessObject,
							mellano.oms.alcore.ResponseCode.milestoneCsCN,
							1167,
							msgParams,
							oNegStatus) != ErrorCode.successCN)
							return ErrorCode.errorCN;
					}
				}
				return ErrorCode.successCN;
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	} //checkForConstraint()


	/**
	 * Investigate a task that is in stuck (LO/SF/CO/SU) state. Check its reason & act accordingly.
	 *
	 * @param processObject
	 * @param task
	 * @param qtProcessObject
	 * @param oNegStat
	 * @return ErrorCode
	 */
	private static ErrorCode investigateStuckTask(ProcessObject processObject, ProcessTask task, ProcessObject qtProcessObject, NegotiationStatusQueryHolder oNegStat) {

		try {
			ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
			// This is the initial message name handed to the reason lookups, which may replace
			// both the name and the parameters.
			int messageName = 3000;


			List msgParams = new ArrayList();
			msgParams.add(task.getDisplayNameForGUI());
			ErrorCode errorCode = null;

			AssignmentStateTP.AssignmentState state = task.getTaskState();

			// 1. Locked assignments
			if (state == mellano.oms.infra.domains.AssignmentStateTP.LO) {
				if(createAndFillNewObject(processObject,
										 qtProcessObject,
										 mellano.oms.alcore.ResponseCode.assWasNotSetToRECN,
										 114,
										 msgParams,
										 oNegStat) != ErrorCode.successCN)
					return ErrorCode.errorCN;
			}

			// 2. Suspended Assignments
			else if (state == mellano.oms.infra.domains.AssignmentStateTP.SF) {
				// 2.1. check for error text
				IntegerHolder messageNameH = new IntegerHolder(messageName);
				ListHolder msgParamsH = new ListHolder(msgParams);
				// A reason message takes priority over all others. After it comes the hold-until
				// date (3220), then automatic-category tasks (108), and 107 for everything else.
				if (activityLayer.addSFReasonMsg(task, messageNameH, msgParamsH)) {
					messageName = messageNameH.value;
					msgParams = new ProtectableList(msgParamsH.value);
					errorCode = createAndFillNewObject(
								processObject,
								qtProcessObject,
								mellano.oms.alcore.ResponseCode.sFassignmentCN,
								messageName,
								msgParams,
								oNegStat);
				}
				// 2.2. if there is no reason messages, check the Hold Until field
				else if (task.getHoldUntilDate() != null) {
					msgParams.add(task.getHoldUntilDate().toString());
					errorCode = createAndFillNewObject(
								processObject,
								qtProcessObject,
								mellano.oms.alcore.ResponseCode.sFassignmentCN,
								3220,
								msgParams,
								oNegStat);
				}
				// 2.3. automatic assignment without 'Hold Until'
				else if (task.getActivityCategory() == mellano.oms.infra.domains.ActivityCategoryTP.AU) {
					errorCode = createAndFillNewObject(
								processObject,
								qtProcessObject,
								mellano.oms.alcore.ResponseCode.sFassignmentCN,
								108,
								msgParams,
								oNegStat);
				}
				else {
					errorCode = createAndFillNewObject(
								processObject,
								qtProcessObject,
								mellano.oms.alcore.ResponseCode.sFassignmentCN,
								107,
								msgParams,
								oNegStat);
				}
				if (errorCode != ErrorCode.successCN)
					return ErrorCode.errorCN;

			} // 2. Suspended assignment
			// error in marking step as done insert message
			else if (state == mellano.oms.infra.domains.AssignmentStateTP.CO) {
				// A completed task that is still listed gets the same message 106 that
				// processSinglePO uses for an unfinished step.
				if(createAndFillNewObject(processObject,
										 qtProcessObject,
										 mellano.oms.alcore.ResponseCode.errorInMarkStepAsDoneCN,
										 106,
										 msgParams,
										 oNegStat) != ErrorCode.successCN)
					return ErrorCode.errorCN;

			}

			// 3. Suspended Assignments
			else if (state == mellano.oms.infra.domains.AssignmentStateTP.SU) {
				IntegerHolder messageNameH = new IntegerHolder(messageName);
				ListHolder msgParamsH = new ListHolder(msgParams);
				// 3.1. check if have Reason Msg
				// if there is a reason message add only it
				if (activityLayer.addSuspendReasonMsg(task, messageNameH, msgParamsH)) {
					messageName = messageNameH.value;
					msgParams = new ProtectableList(msgParamsH.value);
					if(createAndFillNewObject(
											processObject,
											qtProcessObject,
											mellano.oms.alcore.ResponseCode.sUassignmentCN,
											messageName,
											msgParams,
											oNegStat) !=  ErrorCode.successCN)
						return ErrorCode.errorCN;

				} else if (processObject.isActive()) {
					//3.2. list the process objects the task is waiting for
					SynchronizationManager syncManager = SynchronizationManager.getInstance();
					// Without a reason message, a suspended task is reported only when its process
					// object is active and it is waiting for other process objects. Their ids are
					// joined with ", ", for example "P1, P2". Otherwise nothing is reported.
					List pendingProcessObjects = syncManager.getPendingProcessObjects(task);
					if (!pendingProcessObjects.isEmpty()) {
						String s = "";
						for (Iterator it = pendingProcessObjects.iterator(); it.hasNext();) {
							ProcessObject po = (ProcessObject) it.next();
							if (!s.equals(""))
								s += ", ";
							s += po.getIdForDisplay();
						}
						msgParams.add(s);
						if(createAndFillNewObject(
											processObject,
											qtProcessObject,
											mellano.oms.alcore.ResponseCode.sUassignmentCN,
											17,
											msgParams,
											oNegStat) != ErrorCode.successCN)
							return ErrorCode.errorCN;

					}
				}

			} // 3. Suspended Assignments
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	} //investigateStuckTask


	public List getResponeList() {
		return this.getresponse();
	}

	public mellano.ofc.process.ProcessObject getProcessObject() {
		return this.getprocessObject();
	}

	public mellano.ofc.process.ProcessObject getQuantityProcessObject() {
		return this.getqtProcessObject();
	}

	public static final String atch$NegotiationStatusQuery$PrimaryKey = "ObjName";
	public static final java.lang.String atch$response$ElementType = "mellano.oms.alcore.Response";
	/**
	 * The same 10-minute window that stepInProcess and quantityGroupInProcess declare locally.
	 */
	public static final long maxProcessTimeCN = 10 * 60 * 1000; //10 min
}
