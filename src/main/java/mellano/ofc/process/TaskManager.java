/*
 * TaskManager is a lazily created singleton that assigns process tasks to performers, roles and
 * teams, finds the next tasks a user may negotiate, keeps per-task logs, and drives
 * ReassignProcess services. Methods that change a task share one pattern: get the objects to lock
 * from activityLayer, lockAndStartTransaction, check the current performer, apply
 * setPerformerAndRole, then endTransaction(true) to commit or endTransaction(false) on refusal.
 * Failures come back as ErrorCode values, with messages pushed on the session message stack and,
 * where a map is given, recorded per step instance id. The negotiation search reads and writes
 * session state (last negotiated process object, the continue-PO value, next service type,
 * business process name, new PO ids) while walking the process object tree. activityLayer and
 * activityManager are injected through package-private setters and must be set before most methods
 * run.
 */
package mellano.ofc.process;

import mellano.bpm.ProcInst;
import mellano.bpm.ProcInstManagerFactory;
import mellano.bpm.Step;
import mellano.bpm.StepInst;
import mellano.bpm.StepInstStatus;
import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.lock.LockManager;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.lock.LockType;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.security.AuthorizationManager;
import mellano.epi.security.AuthorizationManagerFactory;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.ui.NegotiationContext;
import mellano.ofc.ui.UserProfile;
import mellano.oms.hrm.BaseHook;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlException;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCategoryTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.NegotiationModeTP;
import mellano.oms.infra.domains.TeamRoutingLevelTP;
import mellano.oms.osmediation.HrInterface;
import mellano.oms.osmediation.HrmManager;
import mellano.oms.osmediation.HrmUser;
import mellano.oms.osmediation.Team;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Manager class which refers to the tasks that are part of each business process.
 */
public class TaskManager {
  /**
   * Volatile so that a TaskManager published by createInstance is seen fully built by threads that
   * take the unsynchronized null check in getInstance.
   */
  private static volatile TaskManager manager;

  /**
   * Dereferenced without null checks by checkOutAndActivate, getInitialRole,
   * canProcessObjectContinue and getAllActiveProcessObjects, so it must be set through
   * setActivityManager first.
   */
  private ActivityManager activityManager;
  /**
   * Supplies tasks by step instance id, the objects to lock for a task, process objects and
   * groups, the task log class and several hooks; most methods use it unchecked, so
   * setActivityLayer must be called before them.
   */
  private ActivityLayer activityLayer;
  /**
   * Read by validatePermissions, hasPermissions and onBack: under performerCN a task already held
   * by another user is refused, while under roleCN only the task's own permission check applies
   * and onBack releases the performer.
   */
  private NegotiationType negotiationType = NegotiationType.performerCN;

  private static final Log _log = LogManagerFactory
      .get().find(TaskManager.class);

  /**
   * Static, so one value is shared by every caller in the JVM; the static getters and setters
   * below read and replace these fields directly.
   */
  protected static int m_processTimeOut = 10000;
  protected static int m_iterationSleepTime = 200;

  public static int getProcessTimeOut() {
    return m_processTimeOut;
  }
  public static void setProcessTimeOut(int processTimeOut) {
    m_processTimeOut = processTimeOut;
  }
  public static int getIterationSleepTime() {
    return m_iterationSleepTime;
  }
  public static void setIterationSleepTime(int iterationSleepTime) {
    m_iterationSleepTime = iterationSleepTime;
  }

  /**
   * This method returns the system negotiation type. The default type is performerCN.
   */
  public NegotiationType getNegotiationType() {
    return negotiationType;
  }
  /**
   * This method sets the system negotiation type.
   *
   * @param val
   */
  public void setNegotiationType(NegotiationType val) {
    this.negotiationType = val;
  }

  /**
   * Returns the static instance of the class.
   */
  public static TaskManager getInstance() {
    // Double-checked creation: the unsynchronized check skips locking once the instance exists,
    // and createInstance repeats the check under the class lock so two racing first callers still
    // end up with a single instance.
    if (manager == null) {
      createInstance();
    }
    return manager;
  }
  private static synchronized void createInstance() {
    // Runs under the class monitor; Factory.CreateAnon builds the instance, and its collaborators
    // are not set here but by the injection setters.
    if (manager == null) {
      manager = (TaskManager) Factory.CreateAnon(TaskManager.class);
    }
  }
  /**
   * Dependency Injection for ActivityLayer
   * @param appLayer
   */
  void setActivityLayer(ActivityLayer appLayer) {
    activityLayer = appLayer;
  }
  /**
   * Dependency Injection for ActivityManager
   * @param activityManager
   */
  void setActivityManager(ActivityManager activityManager) {
    this.activityManager = activityManager;
  }

  /**
   * This method reassigns each of the given activities to the acceptor.
   *
   * @param performerId should be the new performer
   * @param roleId should be the new role
   * @param stepInstanceIds should be the list of step instance ids to reassign
   * @param team should be the new team
   * @param faildStepInstanceHashMap should be the structure for holding the step instances that were not reassigned with the error reason.
   */
  public ErrorCode reassignActivityList(String performerId, String roleId, List stepInstanceIds, String team, HashMap faildStepInstanceHashMap) {
    // Each id is processed on its own, and the method returns successCN even when some
    // reassignments fail, because the per-task results are not inspected; callers learn about
    // failures only from the map. Example: ids [a, b] with no task for a and b reassigned gives
    // the map {a: message} and successCN. An exception, such as a non-String element failing the
    // cast, stops the loop and returns errorCN.
    try {
      ProcessTask task;
      for (Iterator stepIt = stepInstanceIds.iterator(); stepIt.hasNext(); ) {
        String step = (String)stepIt.next();
        task = activityLayer.getTask(step);
        // A missing task is recorded under its own id and the loop goes on with the next id.
        if (task == null) {
          IlMessage msg = new IlMessage(3226);
          IlSession.getSession().getMessageStack().push(msg);
          if (faildStepInstanceHashMap != null) {
            faildStepInstanceHashMap.put(step, msg);
          }
          // does not stop the other tasks and return success but the unactivated activity is returned in faildStepInstanceHashMap parameter
          continue;
        }
        // The returned ErrorCode is dropped; reassignActivity has already written any failure for
        // this step into the map.
        reassignActivity(task, performerId, roleId, team, faildStepInstanceHashMap);
      }

      return ErrorCode.successCN;
    }
    catch (Exception e) {
      // No single step is to blame here, so the failure is recorded under the empty-string key
      // instead of a step id.
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      if (faildStepInstanceHashMap != null) {
        faildStepInstanceHashMap.put("", new IlMessage(98));
      }
      return ErrorCode.errorCN;
    }
  }

  /**
   * This method reassigns the activity to the acceptor.
   *
   * @param performerId should be the new performer
   * @param roleId should be the new role
   * @param stepInstanceId should be the current process stepInstance id
   * @param team should be the current teamId
   */
  public ErrorCode reassignActivityByTaskId(String performerId, String roleId, String stepInstanceId, String team) {
    // No null check: reassignActivity itself handles a null task by pushing a message and
    // returning errorCN, and no failure map is passed.
    ProcessTask task = activityLayer.getTask(stepInstanceId);
    ErrorCode ret = reassignActivity(task, performerId, roleId, team, null);
    return ret;
  }

  /**
   * This method reassigns the activity to the acceptor.
   *
   * @param task should be the current task
   * @param performerId should be the new performer
   * @param roleId should be the Role Id
   * @param team should be the new team
   * @param faildStepInstanceHashMap collects the failure message per step instance id
   */
  public ErrorCode reassignActivity(ProcessTask task, String performerId, String roleId, String team, HashMap faildStepInstanceHashMap) {
    try {
      // Checked before anything else because every later branch, including the catch block, calls
      // task.getStepInstanceId(); the failure goes under the empty-string key since there is no id
      // to use.
      if (task == null) {
        IlMessage msg = new IlMessage(153, "Task");
        IlSession.getSession().getMESSAGE_STACKVal().push(msg);

        if (faildStepInstanceHashMap != null) {
          faildStepInstanceHashMap.put("", msg);
        }
        return ErrorCode.errorCN;
      }

      //lock activity steps/tasks that can be reassigned
      List locks = activityLayer.getObjectsToLock(task);

      // If locking fails there is no transaction yet, so the method returns without calling
      // endTransaction.
      if (IlSession.lockAndStartTransaction(locks) == ErrorCode.errorCN) {
        if (faildStepInstanceHashMap != null) {
          faildStepInstanceHashMap.put(task.getStepInstanceId(), new IlMessage(53));
        }
        return ErrorCode.errorCN;
      }

      // The performer is read only after the lock and transaction above, so the check and the
      // update below belong to the same transaction.
      String currentTaskPerformer = task.getPerformer();
      String currentUserId = IlSession.getSession().getUserId();
      // Reassignment is allowed when the task has no performer, belongs to "server", already
      // belongs to the target performer, or belongs to the session user. Example: task held by u1,
      // target u2, session user u3 gives a refusal with u1 in the message and a rolled-back
      // transaction.
      if (currentTaskPerformer != null && !currentTaskPerformer.equals("server") &&
          !currentTaskPerformer.equals(performerId) && !currentTaskPerformer.equals(currentUserId)) {
        IlMessage msg = new IlMessage(3225, currentTaskPerformer);
        IlSession.getSession().getMessageStack().push(msg);
        IlSession.endTransaction(false);

        if (faildStepInstanceHashMap != null) {
          faildStepInstanceHashMap.put(task.getStepInstanceId(), msg);
        }
        return ErrorCode.errorCN;
      }

      // For a Q task setPerformerAndRole may have updated some in-quantity tasks before failing,
      // so the transaction is ended with false instead of being committed.
      if (setPerformerAndRole(task, performerId, roleId, team) != ErrorCode.successCN) {
        IlMessage msg = new IlMessage(53);
        IlSession.getSession().getMessageStack().push(msg);
        IlSession.endTransaction(false);

        if (faildStepInstanceHashMap != null) {
          faildStepInstanceHashMap.put(task.getStepInstanceId(), msg);
        }
        return ErrorCode.errorCN;
      }

      // A failed commit is still reported under the task's step id, with the same message code as
      // a failed lock.
      if (IlSession.endTransaction(true) == ErrorCode.errorCN) {
        if (faildStepInstanceHashMap != null) {
          faildStepInstanceHashMap.put(task.getStepInstanceId(), new IlMessage(53));
        }
        return ErrorCode.errorCN;
      }

      return ErrorCode.successCN;
    }
    catch (Exception e) {
      // The catch block can read task.getStepInstanceId() because a null task has already returned
      // above.
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      if (faildStepInstanceHashMap != null) {
        faildStepInstanceHashMap.put(task.getStepInstanceId(), new IlMessage(98));
      }
      return ErrorCode.errorCN;
    }
  }

  /**
   * This method reassigns the activity and sets the performer, role and teamId
   * @param task
   * @param performerId
   * @param roleId
   * @param team
   */
  public ErrorCode setPerformerAndRole(ProcessTask task, String performerId, String roleId, String team) {
    try {
      // The performer is written even when null, which is how checkIn releases a task; a null
      // roleId or team instead means "keep the current value".
      task.setPerformer(performerId);
      if (roleId != null) {
        task.setRole(roleId);
      }
      if (team != null) {
        task.setTeam(team);
      }
      // A Q task passes the same values to each of its in-quantity tasks by recursion. The first
      // child that fails stops the loop with errorCN, leaving the task and earlier children
      // changed: with children c1, c2, c3 and c2 failing, c1 is updated and c3 is not. No locking
      // happens here; callers hold the transaction.
      if (task.getConfiguration() == ConfigurationTP.Q) {
        List tasks = task.getInQuantityTasks();
        for (Object elem0 : tasks) {
          ProcessTask t = (ProcessTask) elem0;
          if (setPerformerAndRole(t, performerId, roleId, team) == ErrorCode.successCN) {
            continue;
          }

          return ErrorCode.errorCN;
        }
      }

      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * This method locks the task for the current user.
   *
   * @param task should be the current process task
   * @param performerId should be the new performer id
   * @param roleId should be the Role Id
   * @param faildStepInstanceHashMap should store the key using the step instance id and the value sets by the errorcode, if something went out.
   * @param forceCheckOut should enforce the operation
   */
  public ErrorCode checkOut(ProcessTask task, String performerId, String roleId, HashMap faildStepInstanceHashMap, boolean forceCheckOut) {
    try {
      // Same lock, check, update and commit sequence as reassignActivity, but the performer check
      // does not accept the session user, the team is left alone, and forceCheckOut skips the
      // check.
      List locks = activityLayer.getObjectsToLock(task);
      if (IlSession.lockAndStartTransaction(locks) == ErrorCode.errorCN) {
        if (faildStepInstanceHashMap != null) {
          faildStepInstanceHashMap.put(task.getStepInstanceId(), new IlMessage(64));
        }
        return ErrorCode.errorCN;
      }

      String currentPerformer = task.getPerformer();
      // With forceCheckOut the task is taken even from another performer. Without it, a task held
      // by u1 and requested for u2 is refused and rolled back, while null or "server" performers
      // are always replaced.
      if (forceCheckOut != true) {
        if (currentPerformer != null && !currentPerformer.equals("server") && !currentPerformer.equals(performerId)) {
          IlMessage msg = new IlMessage(3225, currentPerformer);
          IlSession.getSession().getMessageStack().push(msg);
          IlSession.endTransaction(false);

          if (faildStepInstanceHashMap != null) {
            faildStepInstanceHashMap.put(task.getStepInstanceId(), msg);
          }
          return ErrorCode.errorCN;
        }
      }

      // Team is passed as null so setPerformerAndRole keeps the task's current team.
      if (setPerformerAndRole(task, performerId, roleId, null) != ErrorCode.successCN) {
        IlMessage msg = new IlMessage(64);
        IlSession.getSession().getMESSAGE_STACKVal().push(msg);
        IlSession.endTransaction(false);

        if (faildStepInstanceHashMap != null) {
          faildStepInstanceHashMap.put(task.getStepInstanceId(), msg);
        }
        return ErrorCode.errorCN;
      }

      if (IlSession.endTransaction(true) == ErrorCode.errorCN) {
        if (faildStepInstanceHashMap != null) {
          faildStepInstanceHashMap.put(task.getStepInstanceId(), new IlMessage(64));
        }
        return ErrorCode.errorCN;
      }

      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      if (faildStepInstanceHashMap != null) {
        faildStepInstanceHashMap.put(task.getStepInstanceId(), new IlMessage(98));
      }
      return ErrorCode.errorCN;
    }
  }

  /**
   * This method checks out each of the given tasks for the performer.
   *
   * @param performerId should be the current performer
   * @param stepInstanceIds should be the list of step instance ids
   * @param faildStepInstanceHashMap should be the structure for holding the step instances that were not checked out with the error reason.
   * @param forceCheckOut should enforce the operation
   */
  public ErrorCode checkOutList(String performerId, List stepInstanceIds, HashMap faildStepInstanceHashMap, boolean forceCheckOut) {
    try {
      ProcessTask task;
      // Each id is looked up and checked out on its own; a missing task is recorded under its id
      // and skipped.
      for (Iterator stepIt = stepInstanceIds.iterator(); stepIt.hasNext(); ) {
        String id = (String)stepIt.next();
        task = activityLayer.getTask(id);
        if (task == null) {
          IlMessage msg = new IlMessage(3226);
          IlSession.getSession().getMessageStack().push(msg);
          if (faildStepInstanceHashMap != null) {
            faildStepInstanceHashMap.put(id, new IlMessage(3226));
          }
          // does not stop the other tasks and return success but the failed tasks are returned in faildStepInstanceHashMap parameter
          continue;
        }
        // The checkOut result is not inspected, so the list call reports successCN even if some
        // tasks were refused; roleId null keeps each task's role.
        checkOut(task, performerId, null, faildStepInstanceHashMap, forceCheckOut);
      }

      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      if (faildStepInstanceHashMap != null) {
        faildStepInstanceHashMap.put("", new IlMessage(98));
      }

      return ErrorCode.errorCN;
    }
  }

  /**
   * This method releases the task checked out by the current user.
   * @param roleId the role id that is used for the authorization issues.
   * @param task should be the task to check in
   * @param faildStepInstanceHashMap collects the failure message per step instance id.
   * @param forceCheckIn should enforce the operation.
   */
  public ErrorCode checkIn(String roleId, ProcessTask task, HashMap faildStepInstanceHashMap, boolean forceCheckIn) {
    try {
      // The performer is read before any lock. A task with no performer or held by "server" cannot
      // be checked in and returns errorCN with a message.
      String performerId = task.getPerformer();
      if (performerId == null || "server".equals(performerId)) {
        IlMessage msg = new IlMessage(65);
        IlSession.getSession().getMessageStack().push(msg);

        if (faildStepInstanceHashMap != null) {
          faildStepInstanceHashMap.put(task.getStepInstanceId(), msg);
        }
        return ErrorCode.errorCN;
      }

      String currentUserId = IlSession.getSession().getUserId();
      // Without forceCheckIn only the holder may release the task; with it, the holder check is
      // skipped but a task must still have a real performer.
      if (forceCheckIn != true) {
        if (!performerId.equals(currentUserId)) {
          IlMessage msg = new IlMessage(64, performerId);
          IlSession.getSession().getMessageStack().push(msg);
          IlSession.endTransaction(false);

          if (faildStepInstanceHashMap != null) {
            faildStepInstanceHashMap.put(task.getStepInstanceId(), msg);
          }
          return ErrorCode.errorCN;
        }
      }

      List locks = activityLayer.getObjectsToLock(task);
      // The lock and transaction are taken only after the holder checks, so the later checks and
      // the update run inside one transaction.
      if (IlSession.lockAndStartTransaction(locks) == ErrorCode.errorCN) {
        if (faildStepInstanceHashMap != null) {
          faildStepInstanceHashMap.put(task.getStepInstanceId(), new IlMessage(64));
        }
        return ErrorCode.errorCN;
      }

      // A task in state CO is refused, and the transaction is ended with false.
      if (task.getTaskState() == AssignmentStateTP.CO) {
        IlMessage msg = new IlMessage(64);
        IlSession.getSession().getMessageStack().push(msg);
        IlSession.endTransaction(false);

        if (faildStepInstanceHashMap != null) {
          faildStepInstanceHashMap.put(task.getStepInstanceId(), msg);
        }
        return ErrorCode.errorCN;
      }

      // The session's group names are the privileges handed to the check-in role hook below.
      List userPrivileges = Arrays.asList(IlSession.getSession().getGroupNames());

      // A user with no groups is refused unless forceCheckIn is set; a forced check-in goes on
      // with an empty list.
      if (!(forceCheckIn) && userPrivileges.isEmpty()) {
        IlSession.endTransaction(false);
        if (faildStepInstanceHashMap != null) {
          faildStepInstanceHashMap.put(task.getStepInstanceId(), new IlMessage(64));
        }

        return ErrorCode.errorCN;
      }
      // The holder starts as the caller's roleId and may be replaced by BaseHook. A null result
      // leaves the task role unchanged, because setPerformerAndRole skips a null role.
      StringHolder roleIdH = new StringHolder(roleId);
      if (BaseHook.getHook().getRoleForCheckIn(task, userPrivileges, roleIdH) != ErrorCode.successCN) {
        IlSession.endTransaction(false);
        if (faildStepInstanceHashMap != null) {
          faildStepInstanceHashMap.put(task.getStepInstanceId(), new IlMessage(64));
        }
        return ErrorCode.errorCN;
      }
      roleId = roleIdH.value;
      // A null performer releases the task; the team is kept.
      if (setPerformerAndRole(task, null, roleId, null) != ErrorCode.successCN) {
        IlMessage msg = new IlMessage(64);
        IlSession.getSession().getMESSAGE_STACKVal().push(msg);
        IlSession.endTransaction(false);

        if (faildStepInstanceHashMap != null) {
          faildStepInstanceHashMap.put(task.getStepInstanceId(), msg);
        }
        return ErrorCode.errorCN;
      }

      if (IlSession.endTransaction(true) == ErrorCode.errorCN) {
        if (faildStepInstanceHashMap != null) {
          faildStepInstanceHashMap.put(task.getStepInstanceId(), new IlMessage(64));
        }
        return ErrorCode.errorCN;
      }

      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      if (faildStepInstanceHashMap != null) {
        faildStepInstanceHashMap.put(task.getStepInstanceId(), new IlMessage(98));
      }
      return ErrorCode.errorCN;
    }
  }

  /**
   * This method calls one by one the checkIn method.
   *
   * @param roleId the role id that is used for the authorization issues.
   * @param stepInstanceIds should be the list of steps instanceIds
   * @param faildStepInstanceHashMap collects the failure message per step instance id
   * @param forceCheckIn should enforce the operation
   */
  public ErrorCode checkInList(String roleId, List stepInstanceIds, HashMap faildStepInstanceHashMap, boolean forceCheckIn) {
    try {
      ProcessTask task;
      for (Iterator stepIt = stepInstanceIds.iterator(); stepIt.hasNext(); ) {
        // Mirrors checkOutList: missing tasks are recorded under their id, and the return value of
        // checkIn is ignored, so successCN comes back even if some check-ins failed.
        String id = (String)stepIt.next();
        task = activityLayer.getTask(id);
        if (task == null) {
          IlMessage msg = new IlMessage(3226);
          IlSession.getSession().getMessageStack().push(msg);
          if (faildStepInstanceHashMap != null) {
            faildStepInstanceHashMap.put(id, new IlMessage(3226));
          }
          continue;
        }
        checkIn(roleId, task, faildStepInstanceHashMap, forceCheckIn);
      }

      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      if (faildStepInstanceHashMap != null) {
        faildStepInstanceHashMap.put("", new IlMessage(98));
      }
      return ErrorCode.errorCN;
    }
  }

  /**
   * This method transforms automatic tasks to negotiable tasks and sets the proper performer.
   *
   * @param stepInstanceId should be the id of the current step instance.
   * @param performerId should be the id of the current performer Id
   * @param roleId should be the current Role Id
   * @param iTeam should be the current teamId
   */
  public ErrorCode setAutomaticTaskToNegotiable(String stepInstanceId, String performerId, String roleId, String iTeam) {
    try {
      // No failure map is taken, and a failed lock returns errorCN without pushing a message of
      // its own.
      ProcessTask task = activityLayer.getTask(stepInstanceId);
      if (task == null) {
        IlMessage msg = new IlMessage(3226);
        IlSession.getSession().getMessageStack().push(msg);

        return ErrorCode.errorCN;
      }

      List locks = activityLayer.getObjectsToLock(task);
      if (IlSession.lockAndStartTransaction(locks) == ErrorCode.errorCN) {
        return ErrorCode.errorCN;
      }

      List tasks = new ArrayList();
      ConfigurationTP.Configuration config = task.getConfiguration();
      if (config == ConfigurationTP.Q) {
        List inQuantityTasks = task.getInQuantityTasks();
        tasks.addAll(inQuantityTasks);
      }
      else if (config == ConfigurationTP.I) {
        ProcessTask qtask = task.getQuantityTask();
        tasks.add(qtask);
      }
      tasks.add(task);
      // Each collected task becomes negotiable (PN), and performer, role and team are written as
      // given, nulls included, unlike setPerformerAndRole which keeps a role or team passed as
      // null.
      for (Object elem0 : tasks) {
        ProcessTask t = (ProcessTask) elem0;
        t.setActivityCategory(ActivityCategoryTP.PN);
        t.setPerformer(performerId);
        t.setRole(roleId);
        t.setTeam(iTeam);
      }

      if (IlSession.endTransaction(true) == ErrorCode.errorCN) {
        return ErrorCode.errorCN;
      }

      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return ErrorCode.errorCN;
    }
  }

  /**
   * This method converts the negotiable tasks to automatic tasks.
   * @param stepInstanceId should be the id of the current step instance Id
   */
  public ErrorCode setNegotiableTaskToAutomatic(String stepInstanceId) {
    try {
      ProcessTask task = activityLayer.getTask(stepInstanceId);
      if (task == null) {
        IlMessage msg = new IlMessage(3226);
        IlSession.getSession().getMessageStack().push(msg);

        return ErrorCode.errorCN;
      }

      List locks = activityLayer.getObjectsToLock(task);
      if (IlSession.lockAndStartTransaction(locks) == ErrorCode.errorCN) {
        return ErrorCode.errorCN;
      }

      // Collects the same group of tasks as setAutomaticTaskToNegotiable: in-quantity tasks for Q,
      // the quantity task for I, then the task itself.
      List tasks = new ArrayList();
      ConfigurationTP.Configuration config = task.getConfiguration();
      if (config == ConfigurationTP.Q) {
        List inQuantityTasks = task.getInQuantityTasks();
        tasks.addAll(inQuantityTasks);
      }
      else if (config == ConfigurationTP.I) {
        ProcessTask qtask = task.getQuantityTask();
        tasks.add(qtask);
      }
      tasks.add(task);
      // Each task becomes automatic (AU) with "server" as performer and role, the values
      // getInitialRole and initAssignment use for automatic steps; the team is left unchanged.
      for (Object elem0 : tasks) {
        ProcessTask t = (ProcessTask) elem0;
        t.setActivityCategory(ActivityCategoryTP.AU);
        t.setPerformer("server");
        t.setRole("server");
      }

      if (IlSession.endTransaction(true) == ErrorCode.errorCN) {
        return ErrorCode.errorCN;
      }

      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return ErrorCode.errorCN;
    }
  }

  /**
   * This method checks out the task for the current user and activates it.
   *
   * @param stepInstanceId should be the current process step
   * @param roleId should be the new role
   * @param performerId
   * @param ioIsToPromptForm should be information need to prompt the form for the current activity
   * @param oActivityInstance receives the activated activity instance
   * @param oConsolidatedAssignmentId
   * @param faildStepInstanceHashMap collects the failure message per step instance id
   */
  public ErrorCode checkOutAndActivate(String stepInstanceId, String roleId, String performerId, BooleanHolder ioIsToPromptForm, NegotiableHolder oActivityInstance, StringHolder oConsolidatedAssignmentId, HashMap faildStepInstanceHashMap) {
    try {
      // Steps run in a fixed order: look up the task, check it out non-forced in its own committed
      // transaction, run activityLayer.onBeforeActivate, then have activityManager create the
      // activity instance, which fills the holders.
      ProcessTask task = activityLayer.getTask(stepInstanceId);
      if (task == null) {
        IlMessage msg = new IlMessage(3226);
        IlSession.getSession().getMessageStack().push(msg);

        if (faildStepInstanceHashMap != null) {
          faildStepInstanceHashMap.put(stepInstanceId, msg);
        }
        return ErrorCode.errorCN;
      }

      // fatalCN rather than errorCN marks a failed checkout; checkOut has already written the
      // reason into the map.
      if (checkOut(task, performerId, roleId, faildStepInstanceHashMap, false) != ErrorCode.successCN) {
        return ErrorCode.fatalCN;
      }

      // The checkout has already been committed, so if this hook refuses, the task stays checked
      // out to the performer while the method returns errorCN.
      ErrorCode ret = activityLayer.onBeforeActivate(task);
      if (ret != ErrorCode.successCN) {
        if (faildStepInstanceHashMap != null) {
          faildStepInstanceHashMap.put(stepInstanceId, new IlMessage(370));
        }
        return ErrorCode.errorCN;
      }

      ret = activityManager.instantiateAndInitActivity(stepInstanceId, ioIsToPromptForm, performerId, roleId,
          oActivityInstance, oConsolidatedAssignmentId);

      // Only errorCN from instantiateAndInitActivity is recorded in the map; any other non-success
      // code is returned as-is without a map entry.
      if ((ret == ErrorCode.errorCN) && (faildStepInstanceHashMap != null)) {
        faildStepInstanceHashMap.put(stepInstanceId, new IlMessage(370));
      }
      return ret;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      if (faildStepInstanceHashMap != null) {
        faildStepInstanceHashMap.put(stepInstanceId, new IlMessage(98));
      }
      return ErrorCode.errorCN;
    }
  }

  /**
   * This method checks the user authorization for the current activity.
   *
   * @param task should be the current process task
   * @param session
   */
  public boolean checkAuthorization(ProcessTask task, IlSession session) {
    try {
      // When the task has no role, one is derived from its step through getInitialRole, which
      // gives "server" for automatic steps or the step's assignee.
      String role = task.getRole();
      if (role == null) {
        Step step = task.getStep();
        if (step != null) {
          role = getInitialRole(task);
        }
      }

      // A "server" role always passes. Any other role passes only if it is among the group names
      // the AuthorizationManager reports for the session's principal name. Example: role R with
      // groups [A, R] gives true, and groups [A] gives false.
      if (role != null) {
        if (role.equals("server")) {
          return true; // in case of an automatic task
        }
        AuthorizationManager authMgr = AuthorizationManagerFactory
        .get();
        String[] groupNames = authMgr.getGroupNames(session.getPrincipalName());
        List userPrivs = Arrays.asList(groupNames);

        if (userPrivs.contains(role)) {
          return true;
        }
        return false;
      }

      // With no role at all, access is granted only when the task's implementation function names
      // a loadable class assignable to NegotiationAdHoc; a missing name or an unknown class gives
      // false.
      String ifClass = task.getStepImplementationFunction();
      if (ifClass == null) {
        return false;
      }

      try {
        Class c = Class.forName(ifClass);
        if (NegotiationAdHoc.class.isAssignableFrom(c)) {
          return true;
        }
      }
      catch (ClassNotFoundException e) {
        return false;
      }

      return false;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return false;
    }
  }

  /**
   * This method checks whether the session's user may work on the task.
   *
   * @param task should be the current process task
   * @param session should be the current session
   */
  public ErrorCode validatePermissions(ProcessTask task, IlSession session) {
    try {
      // The null checks throw inside the try, so they are caught below and turned into errorCN
      // with a pushed message; hasPermissions, by contrast, lets the same exceptions reach its
      // caller.
      if (task == null) {
        throw new IllegalArgumentException("task is null");
      }
      if (session == null) {
        throw new IllegalArgumentException("session is null");
      }
      String performerId = session.getUserId();
      // The task's own permission check comes first, and its failure pushes a message that names
      // the session user.
      if (!task.hasPermissions(session)) {
        IlMessage msg = new IlMessage(132, Utils.strCast(performerId));
        IlSession.getSession().getMessageStack().push(msg);

        return ErrorCode.errorCN;
      }

      String currentPerformer = task.getPerformer();
      // Only under performerCN is the task exclusive to its performer: a task held by u1 is
      // refused for u2, but a null or "server" performer is open to anyone.
      if (negotiationType == NegotiationType.performerCN) {
        if (currentPerformer != null && !currentPerformer.equals("server") && !currentPerformer.equals(performerId)) {
          IlMessage msg = new IlMessage(3225, currentPerformer);
          IlSession.getSession().getMessageStack().push(msg);

          return ErrorCode.errorCN;
        }
      }

      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return ErrorCode.errorCN;
    }
  }

  /**
   * This method checks whether the session's user may work on the task.
   *
   * @param task should be the current process task
   * @param session should be the current session
   */
  public boolean hasPermissions(ProcessTask task, IlSession session) {
    // Same decision as validatePermissions but with no messages; null arguments throw
    // IllegalArgumentException to the caller.
    if (task == null) {
      throw new IllegalArgumentException("task is null");
    }
    if (session == null) {
      throw new IllegalArgumentException("session is null");
    }
    String performerId = session.getUserId();
    if (!task.hasPermissions(session)) {
      return false;
    }

    String currentPerformer = task.getPerformer();
    // Under roleCN this block is skipped, so any user that passes task.hasPermissions may take a
    // task held by someone else.
    if (negotiationType == NegotiationType.performerCN) {
      if (currentPerformer != null && !currentPerformer.equals("server") && !currentPerformer.equals(performerId)) {
        return false;
      }
    }

    return true;
  }

  // with role negotiation the performer is released
  void onBack(ProcessTask task) {
    // Under performerCN the performer is kept, so the task stays with its holder.
    if (negotiationType == NegotiationType.roleCN) {
      task.setPerformer(null);
    }
  }

  /**
   * This method is for sorting by priority.
   *
   * @param tasks
   */
  public void sortTasksByPriority(List tasks) {
    // Orders by process object priority first, then by task priority, both ascending, so a lower
    // number comes first. Collections.sort is stable, so ties keep their order. Each task must
    // have a process object, because the comparator reads its priority.
    if (tasks.size() > 1) {
      Collections.sort(tasks,
                       new Comparator() {
        public int compare(Object o1, Object o2) {
          ProcessTask t1 = (ProcessTask)o1;
          ProcessTask t2 = (ProcessTask)o2;
          return compareByPriority(t1, t2);
        }
      });
    }
  }

  public void sortProcessObjectsByPriority(List processObjects) {
    // Ascending by process object priority; findNextChildAvaliable uses this order to visit
    // children.
    if (processObjects.size() > 1) {
      Collections.sort(processObjects,
                       new Comparator() {
        public int compare(Object o1, Object o2) {
          ProcessObject po1 = (ProcessObject)o1;
          ProcessObject po2 = (ProcessObject)o2;
          return compareByPriority(po1, po2);
        }
      });
    }
  }

  public void sortTasksByIndex(List tasks) {
    // Ascending by task index; sortTasksForNegotiation uses the same comparison as its last
    // tie-break.
    if (tasks.size() > 1) {
      Collections.sort(tasks,
                       new Comparator() {
        public int compare(Object o1, Object o2) {
          ProcessTask t1 = (ProcessTask)o1;
          ProcessTask t2 = (ProcessTask)o2;
          return compareByIndex(t1, t2);
        }
      });
    }
  }

  public TaskLog getCurrentLog(ProcessTask task) {
    TaskLog taskLog;
    try {
      // A cached log is trusted only while it has a primary key; otherwise the cache is cleared
      // and rebuilt from the task's log list.
      taskLog = task.getCachedLog();

      if (taskLog == null || taskLog.getPrimaryKey() == null) {
        task.setCachedLog(null);
        List logs = task.getLogs();
        // Logs are scanned in list order and the first one not in state CO becomes the current log
        // and is cached; completed logs are never chosen.
        for (Object elem0 : logs) {
          TaskLog temp = (TaskLog) elem0;
          if (temp.getTaskState() != AssignmentStateTP.CO) {
            task.setCachedLog(temp);
            taskLog = temp;
            break;
          }
        }
        // When no usable log was found, the task is asked to create one.
        if (taskLog == null) {
          taskLog = task.createLog();
        }
      }
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
    return taskLog;
  }

  public TaskLog createLog(ProcessTask task) {
    try {
      // The log is built before task.addLog, so its index and name use the count of existing logs:
      // a task with 2 logs gets log index 2, and it becomes the third entry.
      TaskLog taskLog = createAndInitLog(task);

      //link that new log to other objects in the graph
      task.addLog(taskLog);
      // The log is linked to both the task and, when present, the process object, and then cached
      // so getCurrentLog returns it without scanning.
      ProcessObject processObject = task.getProcessObject();
      if (processObject != null) {
        processObject.addTaskLog(taskLog);
      }

      // after creating:
      task.setCachedLog(taskLog);

      return taskLog;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return null;
    }
  }

  public void disableLog(ProcessTask task) {
    try {
      // Detaches the current log from its process object, the task, the cache and the process
      // object's log list, but unlike deleteLog it does not call remove() on the log.
      TaskLog taskLog = getCurrentLog(task);

      //unlink that log from other objects in the graph
      taskLog.setProcessObject(null);
      task.removeLog(taskLog);

      task.setCachedLog(null);
      ProcessObject po = task.getProcessObject();
      po.removeTaskLog(taskLog);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public void deleteLog(ProcessTask task) {
    try {
      // All links to the log are removed first and the cache cleared, and only then is the log
      // itself removed.
      TaskLog taskLog = getCurrentLog(task);

      //unlink that log from other objects in the graph
      task.removeLog(taskLog);
      ProcessObject po = task.getProcessObject();
      if (po != null) {
        po.removeTaskLog(taskLog);
      }
      task.setCachedLog(null);

      taskLog.remove();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /*
   * Creates a new in-memory log for the task and initializes it from the task's current state.
   */
  public TaskLog createAndInitLog(ProcessTask task) {
    try {
      // The name falls back to the task's primary key when there is no step instance id, and the
      // suffix is the number of existing logs: step instance S1 with two logs gives S1_2 and log
      // index 2.
      String stepIns = task.getStepInstanceId();
      if (stepIns == null) {
        stepIns = Utils.strCast((Object) task.getPrimaryKey());
      }

      int logsNum = task.getLogs().size();
      String objName = stepIns + "_" + logsNum;

      Class cls = activityLayer.getClassForTaskLog();
      IlEntityHolder ieHolder = new IlEntityHolder(null);
      // The log class comes from activityLayer; a null result from the factory returns null with
      // no message.
      TaskLog taskLog = (TaskLog) Factory.GetOrCreateMem(cls, objName);
      if (taskLog == null) {
        return null;
      }

      ActivityCategoryTP.ActivityCategory category = task.getActivityCategory();
      // The performer is copied only for automatic (AU) tasks; for other categories the new log
      // keeps whatever performer the factory gave it.
      if (category == ActivityCategoryTP.AU) {
        taskLog.setPerformer(task.getPerformer());
      }
      // The execution date is cleared explicitly, so a log object the factory returns with a date
      // set starts without one.
      Date executionDate = null;
      taskLog.setExecutionDate(executionDate);

      taskLog.setRole(task.getRole());
      taskLog.setDueDate(task.getDueDate());
      taskLog.setDisplayName(task.getDisplayName());
      taskLog.setException(task.isException());

      taskLog.setTaskState(task.getTaskState());
      taskLog.setProcessObject(task.getProcessObject());
      taskLog.setStepInstanceId(stepIns);
      taskLog.setLogIndex(logsNum);

      // Called last so the hook sees every field copied from the task.
      activityLayer.onNewTaskLog(task, taskLog);

      return taskLog;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return null;
    }
  }

  protected String getInitialRole(ProcessTask task) {
    // A task without a step gets a null role. An automatic step maps to "server", the marker that
    // checkAuthorization, initAssignment and the performer checks treat specially; otherwise the
    // step's assignee is the role.
    Step step = task.getStep();
    String role = null;
    if (step != null) {
      if (activityManager.isAutomatic(step)) {
        role = "server";
      }
      else {
        role = step.getAssignee();
      }
    }

    return role;
  }

  public ErrorCode initAssignment(ProcessTask task) {
    try {
      // The role is always written, even null. "server" makes the task automatic with "server" as
      // performer, any other role makes it negotiable with activityLayer's initial performer, and
      // a null role leaves category and performer untouched.
      String role = getInitialRole(task);
      task.setRole(role);
      if (role != null) {
        if (role.equals("server")) {
          task.setActivityCategory(ActivityCategoryTP.AU);
          task.setPerformer("server");
        }
        else {
          task.setActivityCategory(ActivityCategoryTP.PN);
          String performer = activityLayer.getInitialPerformer(task);
          task.setPerformer(performer);
        }
      }
      // The team is set from activityLayer whatever the role turned out to be.
      String team = activityLayer.getInitialTeam(task);
      task.setTeam(team);

      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return ErrorCode.errorCN;
    }
  }

  /* Discover tasks that can be handled by the given user:
   * - the user has permissions for them
   * - the tasks are not completed.
   */
  public ErrorCode getAvailableTasksForUser(
      String performerId,
      NegotiationModeTP.NegotiationMode negotiationMode,
      List objectIds,
      NegotiationContext context,
      String actionType,
      ListSetHolder oTasks,
      BooleanHolder oIsAvailable,
      BooleanHolder ioSearchActivePO) {
    // The performer's own user session is used when one exists, otherwise the current session.
    // ioSearchActivePO works both ways: a false input ends the search and clears the session's
    // negotiation state, and on output true means the caller should search again later.
    // oTasks.value must be a non-null list, since tasks are appended to it.
    try {
      //Change the session based on performer id.
      IlSession session  = null;
      if(performerId!=null){
        session = IlSession.getUserSession(performerId);
      }
      if(session == null){
        session = IlSession.getSession();
      }

      // Reset first, so the flag is true on return only if a sub-search found tasks to negotiate.
      oIsAvailable.value = false;
      if (!ioSearchActivePO.value) {
        resetTaskSearch(session);
        return ErrorCode.successCN;
      }
      // Cleared so that only a sub-search that decides the search must go on sets it back to true.
      ioSearchActivePO.value = false;

      // With no object ids nothing is searched and the method returns successCN with oIsAvailable
      // false.
      if (!objectIds.isEmpty()) {
        // A non-null actionType always uses the action search; otherwise wizard mode (W) has its
        // own search and every other mode uses the manual search.
        if (actionType == null) {
          if (negotiationMode == NegotiationModeTP.W) {
            getAvailableTasksForWizardUser(session, objectIds, context, oTasks, oIsAvailable, ioSearchActivePO);
          }
          else {
            //in case of MANUAL/MONITOR modes
            getAvailableTasksForManualUser(session, objectIds, context, oTasks, oIsAvailable, ioSearchActivePO);
          }
        }
        else {
          getAvailableTasksForActionUser(session, negotiationMode, objectIds, context, actionType, oTasks, oIsAvailable, ioSearchActivePO);
        }
        // Tasks found are filtered again for the mode. If filtering empties the list, oIsAvailable
        // is forced back to false even if a sub-search had set it.
        if (!oTasks.value.isEmpty()) {
          filterTasksForNegotiation(oTasks.value, negotiationMode);
          if (oTasks.value.isEmpty()) {
            oIsAvailable.value = false; // cannot negotiate with completed tasks
          }
        }
      }

      //remove new POids from session if tasks are found
      if (!oTasks.value.isEmpty()) {
        // Once tasks are found, the session's list of newly created process object ids is dropped,
        // so checkForNewPO will not offer them again.
        session.removenewPOIds();
      }

      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return ErrorCode.errorCN;
    }
  }

  private ErrorCode resetTaskSearch(IlSession session) {
    // The last negotiated process object is write-locked while its continueNegotiation is reset to
    // 0. The locked flag ensures unlock runs in finally only when lock succeeded, so a failed lock
    // never leads to an unlock call.
    LockManager mgr = LockManagerFactory.get();
    ProcessObject lastPO = null;
    boolean locked = false;

    try{
      lastPO = session.getLastNegProcessObjectVal();
      if(lastPO != null){
        // If the lock throws, the catch returns errorCN before the session fields below are
        // cleared, so the old search state stays in the session.
        mgr.lock(session, lastPO, LockType.writeCN, DataManagerFactory.get().getWaitTimeout ());
        locked = true;
        lastPO.setContinueNegotiation(0);
      }
      session.setNextServiceTypeVal(null);
      session.setBpRequiredVal(null);
      session.setContinuePOVal(0);
      session.removenewPOIds();
      session.setLastNegProcessObjectVal(null);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return ErrorCode.errorCN;
    } finally {
      if(locked){
        mgr.unlock (session, lastPO, LockType.writeCN);
      }
    }
  }

  private void filterTasksForNegotiation(List tasks, NegotiationModeTP.NegotiationMode negotiationMode) {
    // Removes entries in place through the iterator, so the caller's list must support removal.
    for (Iterator i = tasks.iterator(); i.hasNext(); ) {
      ProcessTask t = (ProcessTask)i.next();
      // In wizard mode a task with priority -1 is never offered.
      if (negotiationMode == NegotiationModeTP.W && t.getPriority() == -1) {
        i.remove();
        continue;
      }
      // A Q task is kept only when its process object's quantity equals the number of in-quantity
      // tasks; quantity 3 with 2 in-quantity tasks removes it.
      if (t.getConfiguration() == ConfigurationTP.Q && t.getProcessObject().getQuantity() != t.getInQuantityTasks().size()) {
        i.remove();
      }
    }
  }

  private ErrorCode getAvailableTasksForActionUser(
      IlSession session,
      NegotiationModeTP.NegotiationMode negotiationMode,
      List objectIds,
      NegotiationContext context,
      String actionType,
      ListSetHolder oTasks,
      BooleanHolder oIsAvailable,
      BooleanHolder ioSearchActivePO) {
    try {
      // The list holds every active process object for the ids plus their descendants, and tasks
      // from all of them accumulate in oTasks.
      List processObjects = getAllActiveProcessObjects(objectIds, context);

      for (Iterator i = processObjects.iterator(); i.hasNext(); ) {
        ProcessObject po = (ProcessObject)i.next();
        List tasks = po.getTasks();
        List activeTasks = new ArrayList();
        List completedTasks = new ArrayList();
        for (Iterator it = tasks.iterator(); it.hasNext(); ) {
          ProcessTask t = (ProcessTask)it.next();
          collectTasksForUser(t, session, negotiationMode, activeTasks, completedTasks);
        }
        // In monitor mode (M) any completed task makes the whole group, completed and active,
        // sorted by first execution date; otherwise only active tasks are added, sorted by
        // priority.
        if (negotiationMode == NegotiationModeTP.M && !completedTasks.isEmpty()) {
          addCompleteAndActiveTasks(oIsAvailable, oTasks, completedTasks, activeTasks);
        }
        else if (!activeTasks.isEmpty()) {
          addActiveTasks(oIsAvailable, oTasks, activeTasks);
        }
        else {
          //If only active po if finds setSearchActivePO to true
          if (negotiationMode == NegotiationModeTP.W && po.isActive()) {
            // In wizard mode an active process object with nothing to offer asks the caller to
            // search again later.
            ioSearchActivePO.value = true;
          }
        }
      }
      // When no process object asked to keep searching, the session moves off the current process
      // object (continue value 1) and its message display is turned off.
      if (!ioSearchActivePO.value) {
        session.setContinuePOVal(1);
        session.setDisplayMSG(false);
      }

      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return ErrorCode.errorCN;
    }
  }


  /**
   * Collects the tasks of the active process objects for the MANUAL / MONITOR modes
   * and updates the session's continuation state.
   */
  private ErrorCode getAvailableTasksForManualUser(
      IlSession session,
      List objectIds,
      NegotiationContext context,
      ListSetHolder oTasks,
      BooleanHolder oIsAvailable,
      BooleanHolder ioSearchActivePO) {
    try {
      // bDisplayMsg and bContinuePO only ever turn true, so after the loop they reflect every
      // process object seen.
      List processObjects = getAllActiveProcessObjects(objectIds, context);
      boolean bDisplayMsg = false;
      boolean bContinuePO = false;
      for (Iterator i = processObjects.iterator(); i.hasNext(); ) {
        ProcessObject po = (ProcessObject)i.next();
        // continueNegotiation 0 on an active process object keeps the search going; 2 asks for a
        // message to be displayed.
        if (po.getContinueNegotiation() == 0 && po.isActive()) {
          bContinuePO = true;
        }
        else if (po.getContinueNegotiation() == 2) {
          bDisplayMsg = true;
        }

        List tasks = new ArrayList();
        List activeTasks = new ArrayList();
        List completedTasks = new ArrayList();
        if (po.getConfiguration() != ConfigurationTP.I) {
          tasks = po.getTasks();
        }
        for (Iterator it = tasks.iterator(); it.hasNext(); ) {
          ProcessTask t = (ProcessTask)it.next();
          collectTasksForUser(t, session, NegotiationModeTP.M, activeTasks, completedTasks);
        }

        // Tasks are always classified as in monitor mode (M), so completed tasks are collected
        // and, when there are any, shown together with the active ones.
        if (!completedTasks.isEmpty()) {
          addCompleteAndActiveTasks(oIsAvailable, oTasks, completedTasks, activeTasks);
        }
        else if (!activeTasks.isEmpty()) {
          addActiveTasks(oIsAvailable, oTasks, activeTasks);
        }
        // The session is updated on every pass, so its final state follows the flags after the
        // last process object. Example: A with value 2 then active B with value 0 ends with
        // continue value 0, display on and ioSearchActivePO true.
        if (bContinuePO) {
          session.setContinuePOVal(0);
        }
        else if (bDisplayMsg) {
          session.setContinuePOVal(2);
        }
        session.setDisplayMSG(bDisplayMsg);
        ioSearchActivePO.value = bContinuePO;
      }

      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return ErrorCode.errorCN;
    }
  }

  private void addActiveTasks(BooleanHolder oIsAvailable, ListSetHolder oTasks, List activeTasks) {
    // Sorts the active tasks by priority in place and appends them after whatever oTasks already
    // holds.
    sortTasksByPriority(activeTasks);
    oTasks.value.addAll(activeTasks);
    oIsAvailable.value = true; // has tasks to negotiate
  }

  private void addCompleteAndActiveTasks(BooleanHolder oIsAvailable, ListSetHolder oTasks, List completedTasks, List activeTasks) {
    // Completed and active tasks are merged and sorted ascending by first execution date, with
    // tasks that have no date placed last by compareDates.
    List allTasks = new ArrayList(completedTasks);
    allTasks.addAll(activeTasks);
    sortTasksByFirstExeutionDate(allTasks, true);
    oTasks.value.addAll(allTasks);
    // Completed tasks are only shown; the flag is raised only when there is at least one active
    // task to negotiate.
    if (!activeTasks.isEmpty()) {
      oIsAvailable.value = true; // has tasks to negotiate
    }
  }

  /**
   * This method sorts the negotiable tasks the current user may work on into active and completed ones.
   *
   * @param task should be the current process task.
   * @param session should be the current session.
   * @param negotiationMode should be the current negotiation mode.
   * @param activeTasks is the set filled with the active tasks.
   * @param completedTasks is the set filled with the complete tasks.
   */
  private void collectTasksForUser(ProcessTask task, IlSession session, NegotiationModeTP.NegotiationMode negotiationMode, List activeTasks, List completedTasks) {
    // Only negotiable (PN) tasks are considered; other categories are ignored.
    if (task.getActivityCategory() == ActivityCategoryTP.PN) {
      AssignmentStateTP.AssignmentState state = task.getTaskState();
      // A ready or active task (RE or AC) needs the session user's permission. In an auto-mode
      // process object it is offered only if it is flagged as an exception.
      if ((state == AssignmentStateTP.RE || state == AssignmentStateTP.AC) && task.hasPermissions(session)) {
        if (!task.getProcessObject().isAutoMode() || task.isException()) {
          activeTasks.add(task);
        }
      }
      else if (state == AssignmentStateTP.CO && negotiationMode == NegotiationModeTP.M) {
        // Completed tasks are collected only in monitor mode (M), and without any permission
        // check.
        completedTasks.add(task);
      }
    }
  }

  /**
   * Finds the next tasks to negotiate in WIZARD mode: first by the requested next service type /
   * business process name, then on the current process object, then on new or related process objects.
   */
  public ErrorCode getAvailableTasksForWizardUser(
      IlSession session,
      List objectIds,
      NegotiationContext context,
      ListSetHolder oTasks,
      BooleanHolder oIsAvailable,
      BooleanHolder ioSearchActivePO) {
    try {
      // Read before setUserSessionByPO and before any search, so the service type and business
      // process name requested by an earlier call drive the first stage.
      String serviceType = session.getNextServiceTypeVal();
      String bpName = session.getBpRequiredVal();
      // Updates the continue value and the display flag from the last negotiated process object,
      // which the stages below read through getContinuePOVal.
      setUserSessionByPO(session);
      ProcessObject processObject = session.getLastNegProcessObjectVal();
      boolean nextServiceType = false;

      if (serviceType != null) {
        boolean keepService = false;    //decides to stay with that service
        // The service type is a comma-separated list searched in order; "A,B" tries A, then B.
        List serviceTypeList = getServiceTypeAsList(serviceType);
        for (Iterator sTypeIt = serviceTypeList.iterator(); sTypeIt.hasNext(); ) {
          String sType = (String)sTypeIt.next();
          // "NEXT" ends the service-type stage at once and skips the current-process-object stage
          // below; types after it in the list are not searched.
          if (sType.equals("NEXT")) {
            nextServiceType = true; // if next service type no other criteria should be considered
            break;
          }
          BooleanHolder keepServiceHolder = new BooleanHolder();
          findByServiceType(session, objectIds, context, sType, bpName, oTasks, oIsAvailable, ioSearchActivePO, keepServiceHolder);
          // A type whose matching process object has no tasks yet but can still continue keeps the
          // service alive, even when later types match nothing.
          if (keepServiceHolder.value) {
            keepService = true;
          }
          // The first type that yields tasks ends the search and clears the requested service and
          // business process name.
          if (!oTasks.value.isEmpty()) {
            session.setNextServiceTypeVal(null);   //the service search ended successfully
            session.setBpRequiredVal(null);
            return ErrorCode.successCN;
          }
        }
        // The session's service type is kept, so the next call retries it; ioSearchActivePO tells
        // the caller to call again.
        if (keepService) {
          ioSearchActivePO.value = true;
          return ErrorCode.successCN;    // exit and search later for that service
        }
        session.setNextServiceTypeVal(null);
        session.setBpRequiredVal(null);
      }

      // Stage two: stay on the last negotiated process object while the continue value is 0,
      // unless "NEXT" was requested.
      if (session.getContinuePOVal() == 0 && processObject != null && !nextServiceType) {
        handleContinueCurrentPO(session, processObject, oTasks, oIsAvailable, ioSearchActivePO);
        if (!oTasks.value.isEmpty()) {
          return ErrorCode.successCN;    // the current process object has an available task
        }
      }

      // Shared by every remaining stage, so a process object visited by one search is not visited
      // again by another.
      Set alreadyChecked = new HashSet();
      // With no current process object, new process objects cached in the session come first. When
      // there are none, or none still exist, evaluation falls through to the branches below,
      // because checkForNewPO then returns false.
      if (processObject == null && checkForNewPO(session, alreadyChecked, oTasks, oIsAvailable, ioSearchActivePO)) {
        if (!oTasks.value.isEmpty()) {
          return ErrorCode.successCN;    // the new process has available tasks
        }
        // else: new process added but still does not have available tasks, continue with the regular handling
      }
      else if (context == NegotiationContext.processCN && session.getContinuePOVal() == 0) {
        // In the process context with continue value 0, the objects named by the ids are searched
        // first, then their descendants.
        if (resumeOnPOAfterAutomatic(objectIds, session, alreadyChecked, oTasks, oIsAvailable, ioSearchActivePO) != ErrorCode.successCN) {
          return ErrorCode.errorCN;
        }
      }
      else if (generalResume(processObject, objectIds, context, session, alreadyChecked, oTasks, oIsAvailable, ioSearchActivePO) != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }

      // Stage four, only when nothing has been found so far.
      if (oTasks.value.isEmpty()) {
        // With "NEXT" requested and a child of the current process object still able to continue,
        // "NEXT" is written back so the next call resumes on that service.
        if (nextServiceType && waitForNextChild(processObject)) {
          session.setNextServiceTypeVal("NEXT");
          ioSearchActivePO.value = true;
          return ErrorCode.successCN;    // exit and finish later with this service
        }
        // The current process object may still produce tasks, so the caller is asked to search
        // again rather than move on.
        if (session.getContinuePOVal() == 0 && canProcessObjectContinue(processObject)) {
          ioSearchActivePO.value = true;
          return ErrorCode.successCN;
        }
        // go on different pos
        if (resumeOnDifferentPO(processObject, objectIds, context, session, alreadyChecked, oTasks, oIsAvailable, ioSearchActivePO) != ErrorCode.successCN) {
          // Moving to other process objects by walking up from the current one.
          return ErrorCode.errorCN;
        }

      }

      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return ErrorCode.errorCN;
    }
  }

  private ErrorCode resumeOnDifferentPO(
      ProcessObject currentProccessObject,
      List objectIds,
      NegotiationContext context,
      IlSession session,
      Set alreadyChecked,
      ListSetHolder oTasks,
      BooleanHolder oIsAvailable,
      BooleanHolder ioSearchActivePO) {

    // Uses the same lock and flag pattern as resetTaskSearch: the last process object is unlocked
    // in finally only if the lock succeeded.
    LockManager mgr = LockManagerFactory.get();
    ProcessObject lastPO = null;
    boolean locked = false;
    try{
      // Searches siblings and ancestors of the current process object; when that finds tasks, the
      // search sets the new last process object itself.
      findNextChildAvaliableByParent(currentProccessObject, session, alreadyChecked, oTasks, oIsAvailable, ioSearchActivePO);
      if (!oTasks.value.isEmpty()) {    //tasks found
        return ErrorCode.successCN;
      }

      // Nothing found and nothing left to wait for: the search ends, the continue value goes back
      // to 0, and the last process object's continueNegotiation is reset under a write lock.
      if (oTasks.value.isEmpty() && !ioSearchActivePO.value) {
        session.setContinuePOVal(0);
        lastPO = session.getLastNegProcessObjectVal();
        if(lastPO != null){
          mgr.lock(session, lastPO, LockType.writeCN, DataManagerFactory.get().getWaitTimeout ());
          locked = true;
          lastPO.setContinueNegotiation(0);
        }
        //setLastNegProcessObjectVal on NULL at the completion of the negotiation engine
        session.setLastNegProcessObjectVal(null);
        // The last process object has been set to null just above, so the next wizard call starts
        // without a current process object.
        return ErrorCode.successCN;
      }

      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return ErrorCode.errorCN;
    }
    finally {
      if(locked){
        mgr.unlock (session, lastPO, LockType.writeCN);
      }
    }
  }

  private ErrorCode findNextChildAvaliableByParent(
      ProcessObjectGroup current,
      IlSession session,
      Set alreadyChecked,
      ListSetHolder oTasks,
      BooleanHolder oIsAvailable,
      BooleanHolder ioSearchActivePO) {
    try {
      // The starting object is marked first, so the child search below never returns to it.
      if (current != null) {
        alreadyChecked.add(current);
      }
      // Only a ProcessObject has a parent to climb to; a group or null ends the walk with
      // successCN.
      if (current instanceof ProcessObject) {
        ProcessObjectGroup parent = ((ProcessObject)current).getParent();
        if (parent != null) {
          // Depth-first search of the parent's other children, skipping everything already
          // checked.
          findNextChildAvaliable(parent, session, alreadyChecked, oTasks, oIsAvailable, ioSearchActivePO);
        }
        // The parent's own tasks are tried only after its other children, and only when the parent
        // is itself a ProcessObject.
        if (oTasks.value.isEmpty() && parent instanceof ProcessObject) {
          getAvailableForPO((ProcessObject)parent, session, oTasks, oIsAvailable, ioSearchActivePO);
        }
        // Still nothing, so the walk climbs one level. Example: C under PO B under group G checks
        // B's other children, then B, then G's other children, then stops because G is not a
        // ProcessObject. Error codes from the inner calls are not inspected.
        if (oTasks.value.isEmpty()) {
          return findNextChildAvaliableByParent(parent, session, alreadyChecked, oTasks, oIsAvailable, ioSearchActivePO);
        }
        return ErrorCode.successCN;
      }
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return ErrorCode.errorCN;
    }
  }

  /**
   * Adds the tasks of an active, non-I process object that the session's user may take.
   */
  public ErrorCode getAvailableForPO(
      ProcessObject processObject,
      IlSession session,
      ListSetHolder oTasks,
      BooleanHolder oIsAvailable,
      BooleanHolder ioSearchActivePO) {
    try {
      if (processObject.getConfiguration() == ConfigurationTP.I || !processObject.isActive()) {
        return ErrorCode.successCN;    // cannot negotiate I POs
      }

      // Set as soon as the process object is active, even if the user ends up with no tasks, so
      // the caller keeps searching while the process can still produce work.
      ioSearchActivePO.value = true;
      List tasks = processObject.getTasksForNegotiation();
      List availableTasks = new ArrayList();    // active tasks that can be taken by the current user

      for (Iterator it = tasks.iterator(); it.hasNext(); ) {
        ProcessTask t = (ProcessTask)it.next();
        // Only tasks the session user has permission for are offered.
        if (t.hasPermissions(session)) {
          availableTasks.add(t);
        }
      }
      if (!availableTasks.isEmpty()) {
        // Sorted by first execution date, then priority, then index before being appended. The
        // process object becomes the last negotiated one, with continue value 0.
        sortTasksForNegotiation(availableTasks);
        oTasks.value.addAll(availableTasks);
        session.setLastNegProcessObjectVal(processObject);
        session.setContinuePOVal(0);
        oIsAvailable.value = true; // has tasks to negotiate
      }
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return ErrorCode.errorCN;
    }
  }

  public ErrorCode findNextChildAvaliable(ProcessObjectGroup parent, IlSession session, Set alreadyChecked, ListSetHolder oTasks, BooleanHolder oIsAvailable, BooleanHolder ioSearchActivePO) {
    try {
      // Children are cast to ProcessObject, so a group's children must all be process objects.
      List children = parent.getChildProcessObjects();
      // Two or more children are copied before sorting, so the parent's own list is not reordered.
      // Example: children X with priority 2 and Y with priority 1 are visited Y first.
      if (children.size() > 1) {
        children = new ArrayList(children);
        sortProcessObjectsByPriority(children);
      }
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        ProcessObject po = (ProcessObject)i.next();
        // Each child is marked before it is searched, so it is not visited a second time through
        // another path.
        if (!alreadyChecked.contains(po)) {
          alreadyChecked.add(po);
          getAvailableForPO(po, session, oTasks, oIsAvailable, ioSearchActivePO);
          if (!oTasks.value.isEmpty()) {  // has available tasks so return
            session.setLastNegProcessObjectVal(po);
            return ErrorCode.successCN;
          }
          // Depth-first: a child's descendants are searched before the next sibling. The search
          // stops at the first one that produces tasks.
          findNextChildAvaliable(po, session, alreadyChecked, oTasks, oIsAvailable, ioSearchActivePO);
          if (!oTasks.value.isEmpty()) {
            return ErrorCode.successCN;
          }
        }
      }

      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return ErrorCode.errorCN;
    }
  }

  /**
   * This method gets some information from the process to identify if the negotiation can continue on it.
   *
   * @param processObject the processObject in question
   * @return true: if the processObject can continue to be negotiated.
   */
  public boolean canProcessObjectContinue(ProcessObject processObject) {
    // Null means there is no process object to wait on.
    if (processObject == null) {
      return false;
    }

    // Non-Q process objects look at their own step instances; Q process objects defer to their
    // children.
    boolean isQuantity = processObject.getConfiguration() == ConfigurationTP.Q;
    if (!isQuantity) {
      // Step instances that are unavailable, finished or have unsatisfied dependencies are already
      // excluded.
      List stepInstances = getAvailableStepInstances(processObject);
      if (!stepInstances.isEmpty()) {
        return waitForTasks(processObject, stepInstances);
      }
      else {
        // With no open steps, the process object can continue only while it is still in its
        // initial process.
        return processObject.isCurrentlyInInitialProcess();
      }
    }
    else {
      // a quantity process object can continue if any of its children can
      List childList = processObject.getChildProcessObjects();
      // Recursive: a Q process object continues as soon as any child can; with no children it
      // cannot.
      for (Object elem0 : childList) {
        ProcessObject po = (ProcessObject) elem0;
        if (canProcessObjectContinue(po)) {
          // isQuantity is always true in this branch, so this returns true.
          return isQuantity;
        }
      }
    }

    return false;
  }

  /**
   * Checks whether any of the unfinished steps can still be handled, in which case
   * the negotiation should stay with the current po.
   *
   * @param processObject
   * @param stepInstances
   */
  private boolean waitForTasks(ProcessObject processObject, List stepInstances) {
    // Step instances are checked in traversal order, and the first deciding one settles the
    // result.
    List tasks = processObject.getTasks();
    for (Iterator it = stepInstances.iterator(); it.hasNext(); ) {
      StepInst s = (StepInst)it.next();
      // A milestone step ends the check with false at once, even if later steps could still be
      // handled.
      if (MilestoneManager.getInstance().isMilestone(s)) {
        return false;
      }

      // Tasks are matched to steps by comparing task id with step instance id.
      ProcessTask task = findTask(tasks, s.getId());
      if (task != null) {
        AssignmentStateTP.AssignmentState state = task.getTaskState();
        // Any task that is not suspended or failed (SU or SF) and that the current session's user
        // may work on keeps the negotiation here.
        if (state != AssignmentStateTP.SU && state != AssignmentStateTP.SF
            && task.hasPermissions(IlSession.getSession())) {
          return true; // not suspended or failed and current user can do something about it
        }

        // an instance of a quantity whose quantity task or siblings are not all created yet
        if (task.getConfiguration() == ConfigurationTP.I) {
          ProcessTask qTask = task.getQuantityTask();
          if (qTask == null) {
            return true;
          }
          ProcessObject po = task.getProcessObject();
          ProcessObject qPo = (ProcessObject)po.getParent();
          // Fewer in-quantity tasks than the parent's quantity means siblings are still to come:
          // quantity 4 with 3 created gives true.
          if (qTask.getInQuantityTasks().size() < qPo.getQuantity()) {
            return true;
          }
        }
      }
      else {
        // A step with no task yet keeps the negotiation here.
        return true; // step without a task yet
      }
    }
    return false;
  }

  private ProcessTask findTask(List tasks, String id) {
    // Linear search by id; null when no task matches. Each task's id must be non-null, since
    // equals is called on it.
    for (Iterator it = tasks.iterator(); it.hasNext(); ) {
      ProcessTask task = (ProcessTask)it.next();
      if (task.getId().equals(id)) {
        return task;
      }
    }
    return null;
  }

  private List getAvailableStepInstances(ProcessObject processObject) {
    try {
      List steps = new ArrayList();
      // A missing process instance, or any exception, gives the immutable empty list, so callers
      // must not add to the result.
      ProcInst procInst = activityManager.getProcessInstance(processObject.getProcessInstanceId(), false);

      if (procInst == null) {
        return Collections.EMPTY_LIST;
      }
      // All step instances of the process instance are visited through a traversal built by the
      // process instance manager.
      Collection stepsSet = ProcInstManagerFactory.get().createProcInstTraversal(procInst).getAllStepInsts();

      for (Iterator stIt = stepsSet.iterator(); stIt.hasNext(); ) {
        StepInst st = (StepInst)stIt.next();
        // Keeps steps whose status is anything other than unavailable, finished or
        // dependency-unsatisfied; these are the steps waitForTasks inspects.
        if (st.getStatus() != StepInstStatus.unavailableCN && st.getStatus() != StepInstStatus.finishedCN && st.getStatus() != StepInstStatus.dependencyUnsatisfiedCN) {
          steps.add(st);
        }
      }
      return steps;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return Collections.EMPTY_LIST;
    }
  }

  private boolean waitForNextChild(ProcessObject parent) {
    // True as soon as one child can continue; a parent with no children gives false.
    if (parent == null) {
      return false;    // no parent - finished
    }

    List childList = parent.getChildProcessObjects();
    for (Object elem0 : childList) {
      ProcessObject po = (ProcessObject) elem0;
      if (canProcessObjectContinue(po)) {
        return true;
      }
    }
    return false;
  }

  private ErrorCode generalResume(
      ProcessObject processObject,
      List objectIds,
      NegotiationContext context,
      IlSession session,
      Set alreadyChecked,
      ListSetHolder oTasks,
      BooleanHolder oIsAvailable,
      BooleanHolder ioSearchActivePO) {
    try {
      List objects;
      // With a current process object only its descendants are searched. Otherwise each id is
      // resolved as a process object in the process context or as a group in any other context,
      // and ids that do not resolve are skipped.
      if (processObject != null) {
        objects = Collections.singletonList(processObject);
      }
      else {
        objects = new ArrayList();
        for (Iterator i = objectIds.iterator(); i.hasNext(); ) {
          String id = (String)i.next();
          ProcessObjectGroup g = null;
          if (context == NegotiationContext.processCN) {
            g = activityLayer.getProcessObject(id);
          }
          else {
            g = activityLayer.getProcessObjectGroup(id);
          }
          if (g != null) {
            objects.add(g);
          }
        }
      }

      // Starting objects are searched in order, descendants only, depth-first; the first one
      // yielding tasks stops the loop.
      for (Iterator i = objects.iterator(); i.hasNext(); ) {
        ProcessObjectGroup g = (ProcessObjectGroup)i.next();
        findNextChildAvaliable(g, session, alreadyChecked, oTasks, oIsAvailable, ioSearchActivePO);
        if (!oTasks.value.isEmpty()) {
          break; // tasks found
        }
      }
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return ErrorCode.errorCN;
    }
  }

  private ErrorCode resumeOnPOAfterAutomatic(List objectIds, IlSession session, Set alreadyChecked, ListSetHolder oTasks, BooleanHolder oIsAvailable, BooleanHolder ioSearchActivePO) {
    try {
      // Two passes: first each named process object's own tasks, in id order, then their
      // descendants. A named object with tasks therefore wins over any child of an earlier one.
      List processObjects = new ArrayList();
      for (Iterator i = objectIds.iterator(); i.hasNext(); ) {
        String id = (String)i.next();
        ProcessObject po = activityLayer.getProcessObject(id);
        if (po != null) {
          getAvailableForPO(po, session, oTasks, oIsAvailable, ioSearchActivePO);
          if (!oTasks.value.isEmpty()) {
            session.setLastNegProcessObjectVal(po);
            return ErrorCode.successCN;
          }
          // Marked as checked so the descendant pass and later stages skip it.
          alreadyChecked.add(po);
          processObjects.add(po);
        }
      }
      for (Iterator i = processObjects.iterator(); i.hasNext(); ) {
        ProcessObject po = (ProcessObject)i.next();
        findNextChildAvaliable(po, session, alreadyChecked, oTasks, oIsAvailable, ioSearchActivePO);
        if (!oTasks.value.isEmpty()) {
          break; // tasks found
        }
      }
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return ErrorCode.errorCN;
    }
  }

  private boolean checkForNewPO(IlSession session, Set alreadyChecked, ListSetHolder oTasks, BooleanHolder oIsAvailable, BooleanHolder ioSearchActivePO) {
    try {
      // Returns false when the session holds no cached ids, so the caller falls through to the
      // other resume branches.
      List poIds = session.getnewPOIdsVal(); // cached ids
      if (poIds.isEmpty()) {
        return false;
      }

      ProcessObject newPO = null;
      // The session's list is wrapped before ids are removed from it.
      poIds = new ProtectableList(poIds);
      for (Iterator it = poIds.iterator(); it.hasNext(); ) {
        String poId = (String)it.next();
        // Takes the first id that still resolves to a process object; unresolvable ids before it
        // are dropped, ids after it are kept. Example: [d1, p2, p3] with d1 gone leaves [p2, p3]
        // and searches p2.
        newPO = activityLayer.getProcessObject(poId);
        if (newPO != null) {
          break; // if process has not been deleted
        }
        poIds.remove(poId);
      }
      // The pruned list goes back to the session, so dropped ids are not tried again.
      session.setNewIds(poIds);
      if (newPO != null) {
        getAvailableForPO(newPO, session, oTasks, oIsAvailable, ioSearchActivePO);
        if (oTasks.value.isEmpty()) {
          findNextChildAvaliableByParent(newPO, session, alreadyChecked, oTasks, oIsAvailable, ioSearchActivePO);
        }
        // True once a process object exists, even if no tasks were found, which tells the caller
        // the new-process branch was taken.
        return true;
      }
      return false;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return false;
    }
  }

  private ErrorCode handleContinueCurrentPO(IlSession session, ProcessObject processObject, ListSetHolder oTasks, BooleanHolder oIsAvailable, BooleanHolder ioSearchActivePO) {
    try {
      // Tries the current process object's own tasks only.
      getAvailableForPO(processObject, session, oTasks, oIsAvailable, ioSearchActivePO);
      if (oTasks.value.isEmpty()) {
        // When it has no tasks and cannot continue, the continue value becomes 1. The stage that
        // calls this method runs only with value 0, so later calls skip it.
        if (!canProcessObjectContinue(processObject)) {
          session.setContinuePOVal(1);
        }
      }
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return ErrorCode.errorCN;
    }
  }

  private ErrorCode findByServiceType(IlSession session, List objectIds, NegotiationContext context, String serviceType, String bpName, ListSetHolder oTasks, BooleanHolder oIsAvailable, BooleanHolder ioSearchActivePO, BooleanHolder oKeepService) {
    try {
      // The last negotiated process object is removed from the candidates, so the service search
      // always moves to another one. remove takes out one occurrence, and a null lastPO removes
      // nothing.
      ProcessObject lastPO = session.getLastNegProcessObjectVal();
      List processObjects = getAllActiveProcessObjects(objectIds, context); // all processes including the current
      processObjects.remove(lastPO);
      oKeepService.value = false;
      for (Iterator it = processObjects.iterator(); it.hasNext(); ) {
        ProcessObject po = (ProcessObject)it.next();
        if (po.getConfiguration() == ConfigurationTP.I) {
          continue;    // cannot negotiate I POs
        }
        boolean match = false;
        String poServiceType = po.getServiceType();
        if (poServiceType != null && poServiceType.equals(serviceType)) {
          // With a business process name, the process instance's business process must have that
          // exact name. Without one, a service type match alone is enough.
          if (bpName != null) { // the business process name must match as well
            ProcInst procInst = activityManager.getProcessInstance(po.getProcessInstanceId(), false);
            if (procInst != null) {
              String name = procInst.getBusProc().getName();
              if (name.equals(bpName)) {
                match = true;
              }
            }
          }
          else {
            match = true;
          }
        }
        // The first matching process object with tasks wins and becomes the last negotiated one. A
        // match without tasks that can still continue sets oKeepService.
        if (match) {
          getAvailableForPO(po, session, oTasks, oIsAvailable, ioSearchActivePO);
          if (!oTasks.value.isEmpty()) {
            session.setLastNegProcessObjectVal(po);
            return ErrorCode.successCN;
          }
          // if there are no tasks, but still can continue, keep that service until they come
          if (canProcessObjectContinue(po)) {
            oKeepService.value = true;
          }
        }
      }
      // No process object for this type produced tasks, so the continue value goes back to 0.
      session.setContinuePOVal(0);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return ErrorCode.errorCN;
    }
  }

  public List getServiceTypeAsList(String str) {
    // A null string gives the immutable empty list.
    if (str == null) {
      return Collections.EMPTY_LIST;
    }
    else {
      // Splits on commas without trimming, so "A, NEXT" yields "A" and " NEXT", and the second
      // does not equal "NEXT". The result is fixed-size.
      return Arrays.asList(str.split(","));
    }
  }

  private void setUserSessionByPO(IlSession session) {
    // No last process object turns the message display on.
    ProcessObject lastPO = session.getLastNegProcessObjectVal();
    if (lastPO == null) {
      session.setDisplayMSG(true);
    }
    else if (lastPO != null && lastPO.getContinueNegotiation() != 0) {
      if (lastPO.getContinueNegotiation() == 1) {
        session.setContinuePOVal(1);
        session.setDisplayMSG(false);
      }
      else {
        session.setContinuePOVal(2);
        session.setDisplayMSG(true);
      }
    }
  }

  public List getAllActiveProcessObjects(List objectIds, NegotiationContext context) {
    // A mutable ArrayList, because findByServiceType removes entries from it.
    List processObjects = new ArrayList(); // all processes including the current
    // In the group context, only descendants of each active group are added, not the group itself.
    if (NegotiationContext.processGroupCN == context) {
      for (Iterator it = objectIds.iterator(); it.hasNext(); ) {
        String id = (String)it.next();
        ProcessObjectGroup group = activityLayer.getProcessObjectGroup(id);
        // Each id must resolve to a group, since isActive is called on the result without a null
        // check.
        if (group.isActive()) {
          activityManager.getAllChildren(group, true, processObjects);
        }
      }
    }
    else {
      for (Iterator it = objectIds.iterator(); it.hasNext(); ) {
        String id = (String)it.next();
        ProcessObject processObject = activityLayer.getProcessObject(id);
        if (processObject.isActive()) {
          // In the process context, the active process object comes first, followed by its
          // descendants from activityManager.
          processObjects.add(processObject);
          activityManager.getAllChildren(processObject, true, processObjects);
        }
      }
    }
    return processObjects;
  }

  public void sortTasksByExeutionDate(List tasks, final boolean ascending) {
    // Lists of zero or one element are left alone.
    if (tasks.size() > 1) {
      // The sign reverses the whole comparison, so nulls, which compareDates puts last, come first
      // when descending: ascending [null, d1] becomes [d1, null], descending gives [null, d1].
      final int sign = ascending ? 1 : -1;
      Collections.sort(tasks,
                       new Comparator() {
        public int compare(Object o1, Object o2) {
          ProcessTask t1 = (ProcessTask)o1;
          ProcessTask t2 = (ProcessTask)o2;
          Date d1 = t1.getExecutionDate();
          Date d2 = t2.getExecutionDate();
          return sign * compareDates(d1, d2);
        }
      });
    }
  }

  public void sortTasksByCompletionDate(List tasks, final boolean ascending) {
    // Same ordering rule as sortTasksByExeutionDate, using completion dates.
    if (tasks.size() > 1) {
      final int sign = ascending ? 1 : -1;
      Collections.sort(tasks,
                       new Comparator() {
        public int compare(Object o1, Object o2) {
          ProcessTask t1 = (ProcessTask)o1;
          ProcessTask t2 = (ProcessTask)o2;
          Date d1 = t1.getCompletionDate();
          Date d2 = t2.getCompletionDate();
          return sign * compareDates(d1, d2);
        }
      });
    }
  }

  public void sortTasksByFirstExeutionDate(List tasks, final boolean ascending) {
    // Same ordering rule, using first execution dates; addCompleteAndActiveTasks calls it with
    // ascending true.
    if (tasks.size() > 1) {
      final int sign = ascending ? 1 : -1;
      Collections.sort(tasks,
                       new Comparator() {
        public int compare(Object o1, Object o2) {
          ProcessTask t1 = (ProcessTask)o1;
          ProcessTask t2 = (ProcessTask)o2;
          Date d1 = t1.getFirstExecutionDate();
          Date d2 = t2.getFirstExecutionDate();
          return sign * compareDates(d1, d2);
        }
      });
    }
  }

  /**
   * Orders the tasks for negotiation: tasks with a first execution date come first, oldest first;
   * equal dates fall back to priority and then index.
   */
  public void sortTasksForNegotiation(List tasks) {
    // Lists of zero or one element are left unsorted.
    if (tasks.size() > 1) {
      Collections.sort(tasks,
                       new Comparator() {
        public int compare(Object o1, Object o2) {
          ProcessTask t1 = (ProcessTask)o1;
          ProcessTask t2 = (ProcessTask)o2;
          Date date1 = t1.getFirstExecutionDate();
          Date date2 = t2.getFirstExecutionDate();
          int res;
          // A task with a date always comes before a task without one.
          if (date1 != null && date2 == null) {
            res = -1;
          }
          else if (date2 != null && date1 == null) {
            res = 1;
          }
          else if (date1 == null && date2 == null || date1.equals(date2)) {
            res = compareByPriority(t1, t2);
            if (res == 0) {
              res = compareByIndex(t1, t2);
            }
          }
          else if (date1.before(date2)) {
            res = -1;
          }
          else {
            res = 1;
          }
          return res;
        }
      });
    }
  }

  private static int compareByPriority(ProcessTask t1, ProcessTask t2) {
    // Process object priority decides first: tasks of a priority 1 process object come before
    // those of a priority 2 one, whatever the task priorities.
    ProcessObject po1 = t1.getProcessObject();
    ProcessObject po2 = t2.getProcessObject();
    int res = compareByPriority(po1, po2);
    if (res != 0) {
      return res;
    }

    // Ties on process object priority fall back to task priority, ascending.
    int p1 = t1.getPriority();
    int p2 = t2.getPriority();
    if (p1 < p2) {
      return -1;
    }
    else if (p1 > p2) {
      return 1;
    }
    else {
      return 0;
    }
  }

  private static int compareByPriority(ProcessObject po1, ProcessObject po2) {
    int p1 = po1.getPriority();
    int p2 = po2.getPriority();
    if (p1 < p2) {
      return -1;
    }
    else if (p1 > p2) {
      return 1;
    }
    else {
      return 0;
    }
  }

  private static int compareByIndex(ProcessTask t1, ProcessTask t2) {
    // Plain ascending comparison of task indexes; equal indexes give 0.
    int i1 = t1.getIndex();
    int i2 = t2.getIndex();
    if (i1 < i2) {
      return -1;
    }
    else if (i1 > i2) {
      return 1;
    }
    else {
      return 0;
    }
  }

  public static int compareDates(Date d1, Date d2) {
    // Null counts as later than any date, and two nulls are equal: compareDates(null, d) is 1 and
    // compareDates(d, null) is -1.
    if (d1 == null) {
      if (d2 == null) {
        return 0;
      }
      else {
        return 1;
      }
    }
    if (d2 == null) {
      return -1;
    }
    return d1.compareTo(d2);
  }


  public ErrorCode getTeams(IlEntity searchInfo, ListHolder teamIds, ListHolder teamNames) {
    // The two holder lists stay index-aligned: position i of teamIds and teamNames describe the
    // same team.
    try {
      // Both holders are rewrapped before teams are appended to them.
      teamIds.value = new ProtectableList(teamIds.value);
      teamNames.value = new ProtectableList(teamNames.value);
      ListSet teams = new TypedListSet(Team.class);
      ListSetHolder teamsH = new ListSetHolder(teams);
      // A failure from the HR interface returns errorCN without pushing a message of its own.
      if (HrInterface.getHrInstance().getTeamByRoutingInfo(searchInfo, teamsH) != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }
      else {
        teams = new ProtectableListSet(teamsH.value);
      }

      for (Iterator teamIt = teams.iterator(); teamIt.hasNext(); ) {
        Team t = (Team)teamIt.next();
        String teamId = t.getTeamId();
        String teamName = t.getNameVal();
        // A team missing its id or name stops the loop with a message; teams appended before it
        // stay in the holders.
        if (teamId == null || teamName == null) {
          IlMessage msg = new IlMessage(346);
          IlSession.getSession().getMESSAGE_STACKVal().push(msg);

          return ErrorCode.errorCN;
        }
        teamIds.value.add(teamId);
        teamNames.value.add(teamName);
      }

      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return ErrorCode.errorCN;
    }
  }

  public ErrorCode getUsers(IlEntity searchInfo, ListHolder userIds, ListHolder userNames) {
    // Members of the session's current team are listed, leaving out the session user; no current
    // team gives errorCN without a message.
    try {
      userIds.value = new ProtectableList(userIds.value);
      userNames.value = new ProtectableList(userNames.value);
      ListSet users = new TypedListSet(HrmUser.class);
      String currentUserId = IlSession.getSession().getUserId();
      Team team = HrmManager.getInstance().getCurrentTeam();
      if (team == null) {
        return ErrorCode.errorCN;
      }
      ListSetHolder usersH = new ListSetHolder(users);
      if (HrInterface.getHrInstance().getMembersByTeam(team, usersH) != ErrorCode.successCN) {
        users = new ProtectableListSet(usersH.value);
        return ErrorCode.errorCN;
      }
      users = new ProtectableListSet(usersH.value);
      for (Iterator userIt = users.iterator(); userIt.hasNext(); ) {
        HrmUser u = (HrmUser)userIt.next();
        String userId = u.getUserIdVal();
        if (userId == null) {
          IlMessage msg = new IlMessage(347);
          IlSession.getSession().getMessageStack().push(msg);

          return ErrorCode.errorCN;
        }
        // The session user is skipped so they are not offered as their own reassignment target.
        if (userId.equals(currentUserId)) {
          continue;
        }
        // Ids and names are appended together, keeping the two lists index-aligned.
        String userName = formatUserName(u);
        userIds.value.add(userId);
        userNames.value.add(userName);
      }

      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return ErrorCode.errorCN;
    }
  }

  protected String formatUserName(HrmUser user) {
    // Produces "Last , First"; a missing last name gives " , First", a missing first name gives
    // just "Last", and both missing give "".
    try {
      String lastName = user.getLastNameVal();
      String firstName = user.getFirstNameVal();
      String userName;
      if (lastName != null) {
        userName = lastName;
      }
      else {
        userName = "";
      }
      if (firstName != null) {
        userName += " , " + firstName;
      }
      return userName;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return null;
    }
  }

  public ErrorCode getUsersBySupervisedTeam(IlEntity searchInfo, ListHolder userIds, ListHolder userNames) {
    // Same as getUsers except that the team comes from the session's currently supervised team.
    try {
      userIds.value = new ProtectableList(userIds.value);
      userNames.value = new ProtectableList(userNames.value);
      ListSet users = new TypedListSet(HrmUser.class);
      String currentUserId = IlSession.getSession().getUserId();
      Team team = HrmManager.getInstance().getCurrentSupervisedTeam();
      if (team == null) {
        return ErrorCode.errorCN;
      }
      ListSetHolder usersH = new ListSetHolder(users);
      if (HrInterface.getHrInstance().getMembersByTeam(team, usersH) != ErrorCode.successCN) {
        users = new ProtectableListSet(usersH.value);
        return ErrorCode.errorCN;
      }
      users = new ProtectableListSet(usersH.value);

      for (Iterator userIt = users.iterator(); userIt.hasNext(); ) {
        HrmUser u = (HrmUser)userIt.next();
        String userId = u.getUserIdVal();
        if (userId == null) {
          IlMessage msg = new IlMessage(347);
          IlSession.getSession().getMessageStack().push(msg);

          return ErrorCode.errorCN;
        }
        if (userId.equals(currentUserId)) {
          continue;
        }
        String userName = formatUserName(u);
        userIds.value.add(userId);
        userNames.value.add(userName);
      }
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return ErrorCode.errorCN;
    }
  }

  public ErrorCode reassignProcessObjectGroup(String performerId, String roleId, String processGroupId, boolean relatedPOInd, boolean reassignActivities, String team, String ownerId, ReassignProcess obj) {
    // The group is locked and a transaction started before any change. Failures of individual
    // process objects only push messages: the loop goes on, the transaction is still committed,
    // and successCN is returned.
    try {
      //Holds process objects to be managed
      List processesList = new TypedList(ProcessObject.class);
      ProcessObjectGroup po = null;
      po = obj.getProcessGroupById(processGroupId);

      // The group is wrapped in a single-element typed list because lockAndStartTransaction takes
      // a list of objects to lock.
      if (IlSession.lockAndStartTransaction(EpiCollections.singletonTypedList(Object.class, po)) == ErrorCode.errorCN) {
        IlMessage msg = new IlMessage(514, processGroupId, true);
        IlSession.getSession().getMessageStack().push(msg);

        return ErrorCode.errorCN;
      }

      // With relatedPOInd the group's children are reassigned, and the same flag is passed on to
      // each reassignProcessObject call.
      if (relatedPOInd) {
        processesList.addAll(po.getChildProcessObjects());
      }
      // A process object is reassigned itself, after its children. A group that is not a process
      // object only gets its owner set when it is valid for reassignment.
      if (po instanceof ProcessObject) {
        processesList.add((ProcessObject)po);
      } else {
        if (po.doIsValidForReassign()) {
          po.setOwner(ownerId);
        }
        else {
          IlMessage msg = new IlMessage(514, processGroupId, true);
          IlSession.getSession().getMessageStack().push(msg);
        }
      }

      // Every process object in the list is checked for validity on its own; an invalid one pushes
      // a message naming the group id.
      for (Iterator procIt = processesList.iterator(); procIt.hasNext(); ) {
        ProcessObject p = (ProcessObject)procIt.next();
        if (p.doIsValidForReassign()) {
          if (reassignProcessObject(performerId, roleId, p, relatedPOInd, reassignActivities, team, ownerId) == ErrorCode.errorCN) {
            IlMessage msg = new IlMessage(514, p.getProcessInstanceId(), true);
            IlSession.getSession().getMessageStack().push(msg);
          }
        } else {
          IlMessage msg = new IlMessage(514, processGroupId, true);
          IlSession.getSession().getMessageStack().push(msg);
        }
      }

      // The transaction is committed even when some process objects were not reassigned.
      if (IlSession.endTransaction(true) != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }

      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ErrorCode reassignProcessObject(String performerId, String roleId, ProcessObject po, boolean relatedPOInd, boolean reassignActivities, String team, String ownerId) {
    // The owner is always replaced, while the creator is replaced only when a performer id is
    // given.
    try {
      ListSet inQuantityPOs = new TypedListSet(ProcessObject.class);
      po.setOwner(ownerId);
      if (performerId != null) {
        po.setCreator(performerId);
      }

      // A Q process object also passes its owner to every child. A Q object with no children
      // returns errorCN, but its own owner has already been set at that point.
      if (po.getConfiguration() == ConfigurationTP.Q) {
        inQuantityPOs.addAll(po.getChildProcessObjects());

        if (inQuantityPOs.isEmpty()) {
          IlMessage msg = new IlMessage(514, po.getId(), true);
          IlSession.getSession().getMessageStack().push(msg);

          return ErrorCode.errorCN;
        }
        for (Iterator currPOIt = inQuantityPOs.iterator(); currPOIt.hasNext(); ) {
          ProcessObject currPO = (ProcessObject)currPOIt.next();
          currPO.setOwner(ownerId);
        }
      }

      // Tasks are reassigned only on request, and their failure turns the result into errorCN.
      if (reassignActivities && reassignTasks(performerId, roleId, po, team) != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }

      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public ErrorCode reassignTasks(String performerId, String roleId, ProcessObject po, String team) {
    // The tasks are copied into a typed set before the loop, and each task goes through
    // shouldReassign first.
    try {
      ListSet assignments = new TypedListSet(ProcessTask.class);
      IlSession session = IlSession.getSession();

      if (session == null) {
        return ErrorCode.errorCN;
      }

      assignments.addAll(po.getTasks());
      for (Iterator assIt = assignments.iterator(); assIt.hasNext(); ) {
        ProcessTask ass = (ProcessTask)assIt.next();

        if (!shouldReassign(ass, performerId, roleId, team)) {
          continue;
        }
        // Each task is reassigned through the singleton by step instance id. The first failure
        // stops the loop, and the tasks reassigned before it are not undone here.
        if (getInstance().reassignActivityByTaskId(performerId, roleId, ass.getStepInstanceId(), team) != ErrorCode.successCN) {
          return ErrorCode.errorCN;
        }
      }

      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return ErrorCode.errorCN;
    }
  }

  protected boolean shouldReassign(ProcessTask task, String performerId, String roleId, String team) {
    // The session's user and team decide which tasks take part in a process object reassignment.
    try {
      IlSession session = IlSession.getSession();
      String teamId = session.getTeamVal();

      // Completed (CO) tasks are never reassigned.
      if (task.getTaskState() == AssignmentStateTP.CO) {
        return false;
      }
      // With a performer id, only a session user who is that performer passes; a null performer id
      // skips this check.
      if (performerId != null && !performerId.equals(session.getUserId())) {
        return false;
      }
      // Passes when either team is null or the two ids match as strings. Example: team "T1" with
      // session team "T2" gives false.
      if (team == null || teamId == null || team.equals(Utils.strCast(teamId))) {
        return true;
      }

      return false;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  public ReassignProcess createReassignService(String className) {
    // A class name that cannot be loaded throws ClassNotFoundException, which the catch turns into
    // null with a message.
    try {
      Class cl = Class.forName(className);
      if (cl == null) {
        return null;
      }

      // The new service is stored on the session's GUI user profile, and getReassignService later
      // reads it from there for getTeamNames, getUserNames, selectTeam and selectUser.
      ReassignProcess rp = (ReassignProcess)Factory.CreateAnon(cl);
      UserProfile userProfile = IlSession.getSession().getGuiUserProfileVal();
      if (userProfile != null)
      {
        userProfile.setReassignProcess(rp);
      }

      return rp;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public ReassignProcess getReassignService() {
    // Returns null when the session has no GUI user profile; callers such as selectTeam treat that
    // as errorCN.
    try {
      UserProfile userProfile = IlSession.getSession().getGuiUserProfileVal();
      if (userProfile == null) {
        return null;
      }

      return userProfile.getReassignProcess();
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return null;
    }
  }

  public ReassignProcess createReassignServiceByProcess(ProcessObject po, String role, String className) {
    // The process id list is reset to empty before this process object's id is added, so the
    // service covers only this process object. Routing uses level SI.
    try {
      ReassignProcess rp = createReassignService(className);
      rp.setProcessIdsVal(Collections.EMPTY_LIST);
      rp.addProcessIdsVal(po.getId());

      if (rp.initByProcess(po, role, TeamRoutingLevelTP.SI) == ErrorCode.successCN) {
        return rp;
      }
      return null;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public ReassignProcess createReassignServiceByTask(ProcessTask task, String className) {
    // Same shape as createReassignServiceByProcess: a single task id, initialized at routing level
    // SI.
    try {
      ReassignProcess rp = createReassignService(className);
      rp.setTaskIdsVal(Collections.EMPTY_LIST);
      rp.addTaskIdsVal(task.getStepInstanceId());

      if (rp.initByTask(task, TeamRoutingLevelTP.SI) == ErrorCode.successCN) {
        return rp;
      }

      return null;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return null;
    }
  }

  public ReassignProcess createReassignServiceByTasksForTeam(List taskIds, String className) {
    // Exactly one id is initialized from its task. Zero or several ids get the general init. Both
    // use routing level AL.
    try {
      ReassignProcess rp = createReassignService(className);
      ProcessTask task = null;
      rp.setTaskIdsVal(taskIds);

      if (taskIds.size() != 1) {
        rp.init(TeamRoutingLevelTP.AL);

        return rp;
      }
      task = rp.getTaskByStepInstanceId((String)taskIds.get(0));

      if (rp.initByTask(task, TeamRoutingLevelTP.AL) == ErrorCode.successCN) {
        return rp;
      }
      return null;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public ReassignProcess createReassignServiceByTasksForUser(List taskIds, String className) {
    // Only the task ids are set; no init is run on this service.
    try {
      ReassignProcess rp = createReassignService(className);
      rp.setTaskIdsVal(taskIds);

      return rp;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  public ReassignProcess createReassignServiceByProcesses(List processIds, String className) {
    // Exactly one id is initialized from its process object with no role. Any other count gets the
    // general init. Both use routing level AL.
    try {
      ReassignProcess rp = createReassignService(className);
      ProcessObject po = null;
      rp.setProcessIdsVal(processIds);

      if (processIds.size() != 1) {
        rp.init(TeamRoutingLevelTP.AL);
        return rp;
      }

      po = rp.getProcessById((String)processIds.get(0));

      if (rp.initByProcess(po, null, TeamRoutingLevelTP.AL) != ErrorCode.successCN) {
        return null;
      }
      else if (rp.initByProcess(po, null, TeamRoutingLevelTP.AL) == ErrorCode.successCN) {
        return rp;
      }

      return null;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return null;
    }
  }

  public ReassignProcess createReassignServiceByProcessObjectGroups(List processGroupIds, String className) {
    // Exactly one group id is initialized from that group, any other count gets the general init,
    // and both use routing level AL.
    try {
      ReassignProcess rp = createReassignService(className);
      ProcessObjectGroup pog = null;
      rp.setprocessGroupIds(processGroupIds);

      if (processGroupIds.size() != 1)
      {
        rp.init(TeamRoutingLevelTP.AL);
        return rp;
      }
      pog = rp.getProcessGroupById((String)processGroupIds.get(0));

      if (rp.initByProcessGroup(pog, TeamRoutingLevelTP.AL) == ErrorCode.successCN) {
        return rp;
      }

      return null;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return null;
    }
  }

  public ErrorCode getTeamNames(ListHolder teamNames) {
    // Uses the service stored on the user profile; without one, errorCN comes back without a
    // message.
    try {
      ReassignProcess rp = getReassignService();
      if (rp != null) {
        ListHolder teamNamesH = new ListHolder(teamNames.value);
        ErrorCode retVal = getTeams(teamNamesH, rp);
        teamNames.value = new ProtectableList(teamNamesH.value);

        return retVal;
      }
      else {
        return ErrorCode.errorCN;
      }
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return ErrorCode.errorCN;
    }
  }

  public ErrorCode getTeams(ListHolder teamNames, ReassignProcess obj) {
    // A null holder gives errorCN without a message. Otherwise the names copied are those the
    // service holds after its own fetchTeams.
    try {
      if (teamNames == null || obj.fetchTeams() != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }
      teamNames.value = new ProtectableList(obj.getteamNames());
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return ErrorCode.errorCN;
    }
  }

  public ErrorCode fetchTeams(ReassignProcess obj) {
    // Both lists are emptied first, so a failed fetch never leaves teams from an earlier call.
    try {
      obj.setteamIds(Collections.EMPTY_LIST); //The previous retrieved teams are flushed
      obj.setteamNames(Collections.EMPTY_LIST);

      ListHolder teamIdsH = new ListHolder(obj.getteamIds());
      ListHolder teamNamesH = new ListHolder(obj.getteamNames());
      // The service itself is the search input to getTeams. Partial results are stored on failure
      // as well.
      if (getInstance().getTeams(obj, teamIdsH, teamNamesH) != ErrorCode.successCN) {
        obj.setteamIds(teamIdsH.value);
        obj.setteamNames(teamNamesH.value);
        return ErrorCode.errorCN;
      }
      else {
        obj.setteamIds(teamIdsH.value);
        obj.setteamNames(teamNamesH.value);
      }

      // Both lists must be non-empty and of equal length, so that selectTeamByIndex can trust the
      // team ids and their positions.
      if (obj.getteamIds().isEmpty() || obj.getteamNames().isEmpty() || obj.getteamIds().size() != obj.getteamNames().size()) {
        IlMessage msg = new IlMessage(155);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }

      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return ErrorCode.errorCN;
    }
  }

  public ErrorCode getUserNames(ListHolder oUserNames) {
    // Uses the service stored on the user profile, and its names are formatted by getUsers.
    try {
      ReassignProcess rp = getReassignService();
      if (rp != null) {
        ListHolder userNamesH = new ListHolder(oUserNames.value);
        ErrorCode rc = getUsers(userNamesH, rp);
        oUserNames.value = new ProtectableList(userNamesH.value);

        return rc;
      }
      else {
        return ErrorCode.errorCN;
      }
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return ErrorCode.errorCN;
    }
  }

  public ErrorCode getUsers(ListHolder oUserNames, ReassignProcess obj) {
    // The output list is emptied before it is filled, so repeated calls do not accumulate names.
    try {
      String displayedName;
      oUserNames.value = new ProtectableList(oUserNames.value);
      oUserNames.value.clear();

      if (fetchUsers(obj) != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }
      // Ids and names are paired by index, which fetchUsers guarantees by requiring equal sizes.
      // Example: u1 and "Doe , Jo" give "u1 , Doe , Jo".
      for (int i = 0, num = obj.getuserIds().size(); i < num; i++) {
        displayedName = formatUserDisplayedName((String)obj.getuserIds().get(i), (String)obj.getuserNames().get(i));
        oUserNames.value.add(displayedName);
      }

      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return ErrorCode.errorCN;
    }
  }

  public ErrorCode fetchUsers(ReassignProcess obj) {
    // Both lists are cleared first. The supervised-team flag on the service decides whether the
    // members come from the current team or from the supervised team.
    try {
      obj.setuserIds(Collections.EMPTY_LIST); //The previous retrieved users are flushed
      obj.setuserNames(Collections.EMPTY_LIST);

      ListHolder userIdsH = new ListHolder(obj.getuserIds());
      ListHolder userNamesH = new ListHolder(obj.getuserNames());
      ErrorCode status;
      // The service itself is passed as the search info to the user lookups.
      if (!obj.getisSupervisedTeam()) {
        status = getUsers(obj, userIdsH, userNamesH);
      }
      else {
        status = getUsersBySupervisedTeam(obj, userIdsH, userNamesH);
      }

      if (status != ErrorCode.successCN) {
        obj.setuserIds(userIdsH.value);
        obj.setuserNames(userNamesH.value);
        return ErrorCode.errorCN;
      }
      else {
        obj.setuserIds(userIdsH.value);
        obj.setuserNames(userNamesH.value);
      }

      // Empty or unequal lists fail with a message, so selectUserByIndex and getUsers can index
      // both lists in step.
      if (obj.getuserIds().isEmpty() || obj.getuserNames().isEmpty() || obj.getuserIds().size() != obj.getuserNames().size()) {
        IlMessage msg = new IlMessage(156);
        IlSession.getSession().getMessageStack().push(msg);

        return ErrorCode.errorCN;
      }

      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return ErrorCode.errorCN;
    }
  }

  protected String formatUserDisplayedName(String userId, String userName) {
    // String concatenation turns a null id or name into the text "null".
    try {
      return (userId + " , " + userName);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return null;
    }
  }

  public ErrorCode selectTeam(int index, StringHolder teamId) {
    // Uses the service stored on the user profile; without one, errorCN comes back without a
    // message.
    try {
      ReassignProcess rp = getReassignService();
      if (rp != null) {
        ErrorCode retVal = selectTeamByIndex(index, teamId, rp);
        return retVal;
      }
      else {
        return ErrorCode.errorCN;
      }
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return ErrorCode.errorCN;
    }
  }

  public ErrorCode selectTeamByIndex(int index, StringHolder oTeamId, ReassignProcess obj) {
    // An index outside the fetched team ids gives errorCN without a message. Otherwise the chosen
    // id goes back through oTeamId and is assigned with no user.
    try {
      if (obj.getteamIds().isEmpty() || index < 0 || index >= obj.getteamIds().size()) {
        return ErrorCode.errorCN;
      }

      oTeamId.value = (String)obj.getteamIds().get(index);
      return obj.assignUserOrTeam(null, oTeamId.value);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return ErrorCode.errorCN;
    }
  }

  public ErrorCode selectUser(int index) {
    // Uses the service stored on the user profile; without one, errorCN comes back without a
    // message.
    try {
      ReassignProcess rp = getReassignService();
      if (rp != null) {
        ErrorCode retVal = selectUserByIndex(index, rp);
        return retVal;
      }
      else {
        return ErrorCode.errorCN;
      }
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return ErrorCode.errorCN;
    }
  }

  public ErrorCode selectUserByIndex(int index, ReassignProcess obj) {
    // An index outside the fetched user ids gives errorCN without a message. Otherwise that user
    // is assigned with no team.
    try {
      if (obj.getuserIds().isEmpty() || index < 0 || index >= obj.getuserIds().size()) {
        return ErrorCode.errorCN;
      }

      String userId = (String)obj.getuserIds().get(index);
      return obj.assignUserOrTeam(userId, null);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return ErrorCode.errorCN;
    }
  }

  public ErrorCode assignToTeam(ProcessTask task, String className) {
    // The service is created for the single task at routing level SI, then its teams are fetched.
    try {
      ReassignProcess rp = createReassignServiceByTask(task, className);
      if (rp == null) {
        return ErrorCode.errorCN;
      }

      if (rp.fetchTeams() != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }

      // The first fetched team is assigned to the task, with no user.
      return rp.assignUserOrTeam(null, (String)rp.getteamIds().get(0));
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return ErrorCode.errorCN;
    }
  }

  public ErrorCode getTeamForTask(ProcessObject po, String role, StringHolder team, String className) {
    // Same lookup as assignToTeam but starting from a process object and role, and the first team
    // id is only returned through the holder, not assigned.
    try {
      ReassignProcess rp = createReassignServiceByProcess(po, role, className);
      if (rp == null) {
        return ErrorCode.errorCN;
      }

      if (rp.fetchTeams() != ErrorCode.successCN) {
        return ErrorCode.errorCN;
      }

      team.value = (String)rp.getteamIds().get(0);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);

      return ErrorCode.errorCN;
    }
  }

  void filterAndSortNextTasksForNegotiation(List nextTasks, ProcessObject processObject, IlSession session, NegotiationModeTP.NegotiationMode negotiationMode) {
    // Removes, in place, tasks in state CN or SU, tasks that are not negotiable (PN), tasks
    // refused by this class's hasPermissions, which also applies performer exclusivity under
    // performerCN, and in wizard mode tasks with priority -1. A null session makes hasPermissions
    // throw.
    for (Iterator it = nextTasks.iterator(); it.hasNext(); ) {
      ProcessTask t = (ProcessTask)it.next();
      if (t.getTaskState() == AssignmentStateTP.CN) {
        it.remove();
        continue;
      }
      if (t.getActivityCategory() != ActivityCategoryTP.PN) {
        it.remove();
        continue;
      }
      if (!hasPermissions(t, session)) {
        it.remove();
        continue;
      }
      if (negotiationMode == NegotiationModeTP.W && t.getPriority() == -1) {
        it.remove();
        continue;
      }
      if (t.getTaskState() == AssignmentStateTP.SU) {
        it.remove();
        continue;
      }
    }

    // For an auto-mode process object, activityLayer filters the remaining tasks further.
    if (processObject != null && processObject.isAutoMode()) {
      activityLayer.filterAutoMode(nextTasks);
    }

    // The survivors are sorted by process object priority, then task priority.
    sortTasksByPriority(nextTasks);
  }

  public IlException getException(ProcessTask task, String msgCode) throws DataManagerException {
    DataManager dm = DataManagerFactory.get();
    ArrayList exceptions = new ArrayList();
    // A temporary IlException serves as the query example, holding the step instance id, the
    // message code and IsDeleted false.
    IlException tempException = (IlException)dm.createTemporary(IlException.class);

    tempException.setStepInstanceId(task.getStepInstanceId());
    tempException.setMsgCode(msgCode);
    tempException.setIsDeleted(false);

    // Only these three attributes are passed to queryByExample as constraints.
    Attribute[] constraints = new Attribute[3];
    constraints[0] = Attribute.getAttribute(IlException.class, "StepInstanceId");
    constraints[1] = Attribute.getAttribute(IlException.class, "MsgCode");
    constraints[2] = Attribute.getAttribute(IlException.class, "IsDeleted");
    int nmbr = dm.queryByExample(tempException, constraints, exceptions);

    // Exactly one match is returned. Several matches push a message and give null, as does no
    // match. DataManagerException is not caught and reaches the caller.
    if (nmbr == 1) {
      return (IlException)exceptions.get(0);
    }
    else if (nmbr != 0) {
      IlMessage msg = new IlMessage(3185);
      IlSession.getSession().getMessageStack().push(msg);
    }

    return null;
  }
}
