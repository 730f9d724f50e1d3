package mellano.ofc.process;
import mellano.bpm.Step;
import mellano.epi.error.AssertionException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.AbstractBusinessObject;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.ahi.Displayable;
import mellano.oms.alcore.ConsolidatedStep;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.dynamic.DescTextTP;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractActivity extends Displayable
  implements Activity, NegotiableBase, AutomaticBase, Synchronizable, AbstractBusinessObject, Persistent, NonTransactional, OnCreate, OnLoad
{
  private static Log _log = LogManagerFactory.get().find(AbstractActivity.class);
  private ProcessTask task;
  private ProcessObject processObject;

  /**
   * Used with isDetermined to tell whether consolidation validity was already decided.
   */
  public static final Attribute _isValidForConsolidated = mellano.oms.infra.Utils.requireAttribute(AbstractActivity.class, "isValidForConsolidated");

  @Override
  public String getFormId()
  {
    // Any exception is pushed to the session message stack as message 3009 and a default value is
    // returned; the same pattern is used throughout this class.
    try
    {
      if (task == null) return null;
      return task.getFormId();
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }

  }

  public boolean getIsExceptionButtonVal()
  {
    try
    {
      return getisExceptionButton();
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }

  }

  public ErrorCode setIsExceptionButtonVal(boolean newval)
  {
    try
    {
      setisExceptionButton(newval);
      return ErrorCode.successCN;
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }

  }

  public boolean getAndResetIsExceptionButton()
  {
    try
    {

      // One-shot read: the flag is cleared after it is read, so a second call returns false.
      boolean bReturnVal = getisExceptionButton();
      setisExceptionButton(false);
      return bReturnVal;
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }

  }

  /**
  * <B>Description</B><BR>
  * obtainMappedAttrs determines whether the activity is valid for consolidation
  * by checking for an existing consolidated record in the database.
  */
  public void obtainMappedAttrs()
  {
     ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
     try
     {
       String clsName = Uti.GetClassNameFromMem(this);
       String key = activityLayer.setConsolidatedKey(this);
       List results = Displayable.checkConsoliExistInDB(clsName, key);
       // A first result of "0" means no consolidated record exists, so the activity is not valid
       // for consolidation.
       if (results.get(0).equals("0"))
       {
         setisValidForConsolidated(false);
       }
       else
       {
         setisValidForConsolidated(true);
       }
       // Cleared after every check, whatever the result.
       setactivateStepInstanceId(null);
     }
     catch (Exception e)
     {
       IlMessage msg = new IlMessage(3009, e, true);
       IlSession.getSession().getMessageStack().push(msg);
       return;
     }
     finally
     {
       // Runs on every path, including the return from the catch, so the key set by
       // setConsolidatedKey is always restored.
       activityLayer.restoreKey(this);
     }
   }

  /**
  * Returns the display name of the activity for the GUI, in the session's locale.
  *
  * @return the display name, or an empty string if none is defined
  */
  @Override
  public String getDisplayNameForGUI()
  {
    try
    {
      DescTextTP.DescText code = null;
      ProcessTask task = getTask();
      if (task != null && getisOriginalName())
       code = task.getDisplayName();
      else
       code = (DescTextTP.DescText) DescTextTP.def.findByCode(getActDisplayNameVal());
      if (code == null)
         return "";
      String decode = code.getDecode(IlSession.getSession().getLocale());
      ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
      decode = activityLayer.customizeDisplayName(this, decode);
      return  decode;
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }

  }

  /**
  * Returns the description of the activity for the GUI, in the session's locale.
  *
  * @return the description, or an empty string if none is defined
  */
  @Override
  public String getDescriptionForGUI()
  {
    try
    {
      DescTextTP.DescText code = null;
      ProcessTask task = getTask();
      if (task != null && getisOriginalName())
        code = task.getDescription();
      else
        code = (DescTextTP.DescText) DescTextTP.def.findByCode(getActDescriptionVal());
      if (code == null)
         return "";
      return code.getDecode(IlSession.getSession().getLocale());
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }

  }

  /**
  * Returns the confirmation buttons setting as four comma-separated digits.
  *
  * @return the confirmation part
  */
  @Override
  public String getConfirmationButtons()
  {
    return "2,1,1,1";
  }

  /**
  * Returns the activated step instance id.
  *
  * @return <em>.activatedStepInstanceId</em>
  */
  @Override
  public String getActivatedStepInstanceId()
  {
    return getActivateStepInstanceIdVal();
  }

  /**
  * Sets the activated step instance id.
  *
  * @param val - value of <em>.activatedStepInstanceId</em>.
  */
  @Override
  public void setActivatedStepInstanceId(String val)
  {
     setActivateStepInstanceIdVal(val);
  }

  /**
  * <B>Description</B><BR>
  * Starts the negotiation of a fictitious activity through the activity manager.
  * Only negotiable activities are supported.
  */
  @Override
  public ErrorCode startNegotiationForFictitious()
  {
     // Throws AssertionException to the caller; it is not turned into a message.
     if((this instanceof Negotiable) == false)
        throw new AssertionException("startNegotiationForFictitious can only be called on Negotiable activities");
     Negotiable me = (Negotiable)this;
     return ActivityManager.getInstance().startNegotiationForFictitious(me);
  }


  /**
  * Description: Method that determines if the InBox's Quantity cell displays a number or a text.
  * @return true if more than one item of the selection group is selected.
  */
  @Override
  public boolean updateQuantityDisplay()
  {
     try
     {
       int counter = 0;
       // An empty selection group shows no quantity number.
       if (getselectionGroup().isEmpty())
       {
         return false;
       }
       else
       {
         for (Iterator sgIterator = getselectionGroup().iterator(); sgIterator.hasNext();)
         {
           ActivitySelection sg = (ActivitySelection) sgIterator.next();
           if (sg.isSelected())
           {
             counter++;
             // Stops at the second selected item; true only when at least two items are selected.
             if (counter > 1)
             {
               return true;
             }
           }
         }
         return false;
       }
     }
     catch (Exception e)
     {
       IlMessage msg = new IlMessage(3009, e, true);
       IlSession.getSession().getMessageStack().push(msg);
       return false;
     }
  }

  /**
  * Handles the consolidation of the activity when its process object is consolidated.
  * Ad-Hoc negotiations and activities without a task are skipped.
  *
  * Status:
  * ErrorCode.successCN - Success
  * ErrorCode.errorCN - An error occurred
  *
  */

  @Override
  public ErrorCode processConsolidatedActivity()
  {
    try
    {
      if (processObject == null || processObject.isConsolidated() == false)
        return ErrorCode.successCN;
      // Activities without a task and ad-hoc negotiations are not consolidated and report success.
      if (task == null || this instanceof mellano.ofc.process.NegotiationAdHoc)
        return ErrorCode.successCN;
      // handle generic layer functionality
      ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
      ErrorCode stat = activityLayer.onBeforeConsolidated(this);
      if (stat != ErrorCode.successCN)
        return ErrorCode.errorCN;
      // Checked again after the layer hook, so a process object that is no longer consolidated by
      // then ends with success and no consolidation work.
      if (processObject.isConsolidated() == false)
        return ErrorCode.successCN;

      Step step = getStep();
      // Without a step, message 1164 names the activity and its process object, and the call
      // fails.
      if (step == null)
      {
        String activityName = getDisplayNameForGUI();
        IlMessage msg = new IlMessage(1164, activityName, processObject.getId());
        IlSession.getSession().getMESSAGE_STACKVal().push(msg);
        return ErrorCode.errorCN;
      }
      List allConsolidated = ConsolidatedStep.getConsolidatedActivityNames();
      String className = Uti.GetClassNameFromMem(this);
      // The step must be a BaseStep; any other type throws and is reported as error 3009.
      if(((BaseStep)step).isConsolidated())
      {
        if (allConsolidated.contains(className) == false)
        {
          IlMessage msg = new IlMessage(3153, className);
          IlSession.getSession().getMessageStack().push(msg);
          return ErrorCode.errorCN;
        }
        // only when the validity for consolidation is not yet determined
        if(isDetermined(_isValidForConsolidated) == false)
        {
            if (activityLayer.showConsolidated(this)) // the layer wants to show the consolidated
            {
              setOpenConsolidatedWindowVal(true);
            }
            setisValidForConsolidated(true);
            setApplyPressedVal(false);
            setActivateStepInstanceIdVal(task.getStepInstanceId());
            String key = activityLayer.setConsolidatedKey(this);
            String clsName = Uti.GetClassNameFromMem(this);
            List results = Displayable.checkConsoliExistInDB(clsName, key);
            boolean queryStatus = false;
            // The consolidated object is read only when the first query result is not empty.
            if (!results.get(0).equals(""))
              queryStatus = Displayable.readObject(this);
            // Only a successful read of an existing record closes the consolidated window and
            // clears the activated step instance id; any other outcome opens the window.
            if (queryStatus == true && !results.get(0).equals(""))
            {
                setOpenConsolidatedWindowVal(false);
                setActivateStepInstanceIdVal(null);
                setIsValidForConsolidatedVal(true);
            }
            else
            {
              setOpenConsolidatedWindowVal(true);
            }
        }
      }
      else // step is not consolidated but the activity is consolidated
      {
        // This mismatch only pushes a message; the method still returns success.
        if (allConsolidated.contains(className))
        {
           IlMessage msg = new IlMessage(149, className, Utils.strCast(step.getParentProcess()));
           IlSession.getSession().getMessageStack().push(msg);
        }

      }
   // else - the step is not consolidated and also the activity is not consolidated - nothing to do
    return ErrorCode.successCN;
   }
   catch (Exception e)
   {
     IlMessage msg = new IlMessage(3009, e, true);
     IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }

  }

  protected void reset()
  {
    try
    {
      setIsConfirmedVal(false);
      // Reset deselects everything by replacing the selection group with an empty set.
      setselectionGroup(EpiCollections.EMPTY_LISTSET);

    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }

  }

  /**
  * Updates the availability, selection and display of the given selection
  * according to the consolidated record of the activity.
  */
  private static ErrorCode handleConsolidatedActivity(ActivitySelection selection, Negotiable activity)
  {
    try
    {
      if (activity == null)
      {
        IlMessage msg = new IlMessage(338, "handleConsolidatedActivity", "activity");
        IlSession.getSession().getMESSAGE_STACKVal().push(msg);
        return ErrorCode.errorCN;
      }

      ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
      String key = activityLayer.setConsolidatedKey(activity);
      String clsName = Uti.GetClassNameFromMem(activity);
      List results = Displayable.checkConsoliExistInDB(clsName, key);
      // A first result of "0" also deselects the selection, so it cannot stay selected while
      // unavailable.
      if (results.get(0).equals("0"))
      {
        selection.setAvailableForSelection(false);
        selection.setSelected(false);
      }
      else
      {
        selection.setAvailableForSelection(true);
      }

      // get display
      String display = activityLayer.getInQuantityDisplay(activity);
      selection.setDisplay(display);
      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }

  }



    /**
    * This method makes the activity work in single mode.
    * Single mode means that only the first item in the selection group is selected.
    * Nothing is changed for synchronized activities in Q configuration.
    */
    @Override
    public void setSingleMode()
    {
      try
      {
        // Skipped only when the activity is both synchronized and in Q configuration.
        if(!isMarkedAsSynchronized() || getConfiguration() != ConfigurationTP.Q)
        {
            // The first item in iteration order is selected regardless of its availability; every
            // other item is deselected.
            boolean flag = true;
            for (Iterator scIterator = getselectionGroup().iterator(); scIterator.hasNext();)
            {
              ActivitySelection sc = (ActivitySelection) scIterator.next();
              if (flag)
              {
                sc.setSelected(true);
                flag = false;
              }
              else
              {
                sc.setSelected(false);
              }
            }
        }
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }

    }

   /*
   * Sorts the selection group by sequence number.
   */
   @Override
   public void sortSelectionGroup()
   {
     try
     {
       // Sorted on a copy; the group is replaced only after the sort succeeds. Collections.sort is
       // stable, so equal sequence numbers keep their order.
       List selGroup = new ArrayList(getselectionGroup());

       Collections.sort(selGroup, new Comparator()
       {
        @Override
        public int compare(final Object o1, final Object  o2)
        {
          ActivitySelection a1 = (ActivitySelection) o1;
          ActivitySelection a2 = (ActivitySelection) o2;
          int seq1 = a1.getSequenceNumber();
          int seq2 = a2.getSequenceNumber();
          return seq1 - seq2;
        }

        });
        // The sorted list is stored as a UniqueList.
        setselectionGroup(new UniqueList(selGroup));
      }
      catch (Exception e)
      {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      }

  }


/**
  * Description <BR>
  * Locks the activity by calling lockActivity on the ActivityLayer.
  * @return the status returned by the ActivityLayer
  */
  @Override
  public ErrorCode lockActivity()
  {

    ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
    return activityLayer.lockActivity(this);
  }

  /**
  * Description <BR>
  * Locks all synchronized process objects by calling
  * lockAllSynchronizedProcessObjects on the ActivityLayer.
  * @return the status returned by the ActivityLayer
  */
  public ErrorCode lockAllSynchronizedProcessObjects()
  {
    ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
    return activityLayer.lockAllSynchronizedProcessObjects(this);
  }

  /*
  * Commits the activity data for a done process object. In Q configuration each
  * not yet completed activity of the selection group is committed.
  * @param oStatus - the completion status
  * @return ErrorCode the commit status
  */
  protected ErrorCode commitEntityDataForDonePO(ActivityCompletionStatusHolder oStatus)
  {
    try
    {
      ErrorCode stat = ErrorCode.successCN;
      // Outside Q configuration only this activity is committed; in Q configuration each
      // selection's activity is committed in turn.
      if (getConfiguration() != ConfigurationTP.Q)
      {
        stat = activityCommitDataForDonePO(oStatus);
        if (stat != ErrorCode.successCN)
        {
          return stat;
        }
        return stat;
      }
      else
      {
        // For Iq configuration
        int numIqActs = getselectionGroup().size();
        for (Iterator sgIterator = getselectionGroup().iterator(); sgIterator.hasNext();)
        {
          ActivitySelection sg = (ActivitySelection) sgIterator.next();
          // A completed selection is not committed again; its transaction is ended with commit and
          // counted off.
          if (sg.isCompleted())
          {
            numIqActs--;
            endTransaction(true);
          }
          else
          {
            stat = sg.getActivity().activityCommitDataForDonePO(oStatus);
            if (stat == ErrorCode.errorCN)
            {
              // On error every transaction still counted is ended without commit. Example: 3
              // selections, first already completed (counter 2), second fails:
              // endTransaction(false) is called twice.
              for (; numIqActs > 0; numIqActs--)
              {
                endTransaction(false);
              }
              return stat;
            }
            else
            { // warning/confirmation
              if (stat == ErrorCode.warningCN || stat == ErrorCode.confirmationCN)
              {
                sg.setSelected(true);
                for (Iterator osgIterator = getselectionGroup().iterator(); osgIterator.hasNext();)
                {
                   ActivitySelection osg = (ActivitySelection) osgIterator.next();
                   if (osg != sg)
                      osg.setSelected(false);
                }
                if (getisToPromptForm())
                {
                  for (; numIqActs < getselectionGroup().size(); numIqActs++)
                  {
                    startTransaction();
                  }
                  return stat;
                }
                else // confirmation - warning prompt form
                {
                  // The current selection is counted off first, so the loop ends one transaction
                  // fewer; the extra endTransaction(false) after setisToPromptForm ends the last
                  // one.
                  numIqActs--;
                  for (; numIqActs > 0; numIqActs--)
                  {
                    endTransaction(false);
                  }
                  setisToPromptForm(true);
                  endTransaction(false);
                  return stat;
                }
              }
              else // success
              {
                 numIqActs--;
                 sg.setCompleted(true);
                 sg.setAvailableForSelection(false);
              }
            }
          }
        }
        // One more commit after the loop, even when every selection was already completed and each
        // had its own endTransaction(true).
        if (endTransaction(true) == ErrorCode.errorCN)
        {
          return ErrorCode.errorCN;
        }
        return stat;
      }
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
    finally
    {
      // Runs on every exit, success or error, so the session never keeps the last negotiated
      // process object, continue indicator or activity after a commit attempt.
      IlSession session = IlSession.getSession();
      session.setLastNegProcessObjectVal(null);
      session.setContinuePOVal(0);
      session.setActivityVal(null);
    }
  }

  /**
  * Description<BR>
  * Checks and saves the data of a negotiable activity and completes its task
  * when the save succeeds.
  * Only negotiable activities are supported.
  *
  */
   @Override
   public ErrorCode activityCommitDataForDonePO(ActivityCompletionStatusHolder oStatus)
   {
    ActivityLayer activityLayer = ActivityManager.getInstance().getActivityLayer();
    try
    {
      // The AssertionException is caught below and returned as errorCN with message 3009.
      if((this instanceof Negotiable) == false)
         throw new AssertionException("activityCommitData can only be called on Negotiable activities");
      Negotiable me = (Negotiable)this;

      ErrorCode checkStatus = me.check();
      if (_log.canLogDebug())
        _log.debug("## activityCommitDataForDonePO() : check() method of " + getClass().getName() + " activity returned " + checkStatus);
      checkStatus = activityLayer.onAfterCheckForDonePO(this, checkStatus);
      // A failed check is returned as a warning, not an error. The transaction is ended only when
      // the form is not already to be prompted, so it is never ended twice.
      if (checkStatus == ErrorCode.errorCN)
      {
        if (getisToPromptForm() == false)
        {
          endTransaction(false);
          setisToPromptForm(true);
        }
        return ErrorCode.warningCN;
      }
      ErrorCode saveStatus = me.save(oStatus);

      if (_log.canLogDebug())
        _log.debug("## activityCommitDataForDonePO() : save() method of " + getClass().getName() + " activity returned " + saveStatus);
      saveStatus = activityLayer.onAfterSaveForDonePO(this, saveStatus);

      // Both 0 and 1 complete the task. Since only a non-success status reaches
      // handleManualCompletionAssignment below, one of these two values is not successCN.
      switch (saveStatus.getValue())
      {
        case 0:
        case 1:
          setActivityCompletionDate();

          if (task != null)
          {
            task.setPerformer(IlSession.getSession().getUserId());
          }
          // reset the exception - if Returned from exception
          if (task != null)
          {
            task.setException(false);
          }
          setTaskState(AssignmentStateTP.CO);
          setCompletionStatus(oStatus.value);
          if (_log.canLogDebug())
          {
            _log.debug(getConfiguration() + " activity " + this.getClass().getName() + " task was completed.");
          }
          // handle the assignment when the save did not fully succeed
          if(saveStatus != ErrorCode.successCN)
          {
             activityLayer.handleManualCompletionAssignment(task);
          }
          // The task is already marked completed in memory; if the commit fails, the form is
          // prompted again so the data can be saved once more.
          if (endTransaction(true) == ErrorCode.errorCN)
          {
            setisToPromptForm(true); // prompt the form again so the data can be saved again
            return ErrorCode.errorCN;
          }
          return saveStatus;

        // Here and in default the check status is returned, not the save status.
        case 4:

          endTransaction(false);
          setisToPromptForm(true);
          return checkStatus;

        default:
          if (getisToPromptForm() == false)
          {
            endTransaction(false);
            setisToPromptForm(true);
          }
          setisConfirmed(false); // remove the confirmation indication in form - so it will be again prompted from user space
          return checkStatus;
      }
    }

    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
   }


  /**
  * Description <BR>
  *
  * If any of the given activities is to prompt its form, all of them are set to
  * prompt; selections whose activity is not to prompt are made unavailable.
  * @param inQuantityActivities - activities list
  * @param oIsToPromptForm - output indication - whether to prompt or not
  */
  @Override
  public void updateActivitiesPrompt(ListSet inQuantityActivities, BooleanHolder oIsToPromptForm)
  {
    try
    {
      boolean childsIsTrue = false;
      // If any activity prompts its form, every activity in the list is set to prompt. An empty
      // list gives false.
      for (Iterator actIterator = inQuantityActivities.iterator(); actIterator.hasNext();)
      {
        Negotiable act = (Negotiable) actIterator.next();
        if (act.isToPromptForm())
        {
          childsIsTrue = true;
          setIsToPromptFormVal(true);
          oIsToPromptForm.value = true;
          break;
        }
      }
      if (!childsIsTrue)
      {
        setIsToPromptFormVal(false);
        oIsToPromptForm.value = false;
      }
      else
      {
        for (Iterator promptIterator = inQuantityActivities.iterator(); promptIterator.hasNext();)
        {
          Negotiable act = (Negotiable) promptIterator.next();
          act.setPromptForm(true);
        }
      }
      // Runs after the prompt flags are set, so it sees the updated values; a selection whose
      // activity does not prompt is made unavailable and deselected.
      for (Iterator sgIterator = getselectionGroup().iterator(); sgIterator.hasNext();)
      {
        ActivitySelection sg = (ActivitySelection) sgIterator.next();
        if (!sg.getActivity().isToPromptForm())
        {
          sg.setAvailableForSelection(false);
          sg.setSelected(false);
        }
      }
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
  * Returns the logical name of the activity as its GUI form names.
  *
  * @return the logical name
  */
  public String getGUIFormNamesVal()
  {
    try
    {
      return getlogicalName();
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }

  }


  private boolean wasApplied = false;
  private Date previousExecutionDate = null;
  private Date previousLastExecutionDate = null;
  private Date previousLogExecutionDate = null;
  private boolean rollBackLog = false;

  /**
  * Sets the 'Execution Date', 'Last Execution Date' and 'First Execution Date' for the
  * task, keeping the previous values for a rollback.
  */
  @Override
  public void setExecutionDates()
  {
    if (task == null)
      return;
    Date current = new Date(DateTime.getCurrentTimeMillis());
    List previousLogs = task.getLogs();
    // Previous values are kept before anything is overwritten, for rollbackExecutionDates. Only
    // one level is kept; a second call replaces them.
    previousExecutionDate = task.getExecutionDate();
    previousLastExecutionDate = task.getLastExecutionDate();
    TaskLog currentLog = task.getCurrentLog();
    // There is no catch here, so a task without a current log throws to the caller.
    previousLogExecutionDate = currentLog.getExecutionDate();
    // True when the current log is not yet in the task's log list; rollback then deletes it
    // instead of restoring its date.
    rollBackLog = !previousLogs.contains(currentLog);
    setActivityExecutionDate(current);
    if (isInRedoMode()) {
      setActivityLastExecutionDate(task.getExecutionDate());

    }
    else {
      setActivityLastExecutionDate(current);
      // The first execution date is set only once, outside redo mode.
      if (task.getFirstExecutionDate() == null)
        setActivityFirstExecutionDate(current);
    }
  }

  /**
  * Rolls back the execution dates for the task to the values kept by setExecutionDates.
  */
  private void rollbackExecutionDates()
  {
    if (task == null)
      return;
    // In Q configuration the task dates are not restored; only the log is rolled back.
    if (task.getConfiguration() != ConfigurationTP.Q) {
      setActivityExecutionDate(previousExecutionDate);
      setActivityLastExecutionDate(previousLastExecutionDate);
      // Outside redo mode setExecutionDates may have set the first execution date, so it is
      // cleared.
      if (!isInRedoMode()) {
        setActivityFirstExecutionDate(null);
      }
    }
    if (rollBackLog == true) {
      task.deleteLog();
    }
    else {
      TaskLog currentLog = task.getCurrentLog();
      currentLog.setExecutionDate(previousLogExecutionDate);
    }
  }

   /**
  * Initializes the UI related attributes from their current values.
  */
  @Override
  public void initUI()
  {
    // Copies the current values into the UI attributes; no value is computed here.
    setbackAllowed(isBackAllowed());
    setisApplyAllowed(getIsApplyAllowedVal());
    setselectionGroupAllowed(getSelectionGroupAllowedVal());
    setlastStep(getLastStepVal());
    setlastNegotiableStep(getLastNegotiableStepVal());
    setisConfirmed(getIsConfirmedVal());
    setselectionGroupInd(getSelectionGroupIndVal());
  }
  
  protected abstract boolean getinResendMode();

  protected abstract void setinResendMode(boolean p0);

 /**
  * Sets the inResendMode attribute.
  */
  public void setInResendModeVal(boolean newval)
  {
    try{

    setinResendMode( newval);
    }catch (Exception e)
    {
     IlMessage msg = new IlMessage(3009, e, true);
     IlSession.getSession().getMessageStack().push(msg);
    }

  }

  protected abstract boolean getresendAllowed();

  protected abstract void setresendAllowed(boolean p0);

  protected abstract boolean getmanualCompletionAllowed();

  protected abstract void setmanualCompletionAllowed(boolean p0);

  protected abstract boolean getisNegAllowedOnAuto();

  protected abstract void setisNegAllowedOnAuto(boolean p0);

  public static final Attribute _inResendMode = mellano.oms.infra.Utils.requireAttribute(AbstractActivity.class, "inResendMode");
  public static final Attribute _resendAllowed = mellano.oms.infra.Utils.requireAttribute(AbstractActivity.class, "resendAllowed");
  public static final Attribute _manualCompletionAllowed = mellano.oms.infra.Utils.requireAttribute(AbstractActivity.class, "manualCompletionAllowed");
  public static final Attribute _isNegAllowedOnAuto = mellano.oms.infra.Utils.requireAttribute(AbstractActivity.class, "isNegAllowedOnAuto");

}
