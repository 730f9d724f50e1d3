/*
 * Declares the operations of an activity negotiated through a form, on top of Activity, Persistent
 * and DisplayableObject. These cover starting negotiation, button and navigation flags, selection
 * groups and consolidated processing, the commit, cancel, save and apply steps, links to quantity
 * activities, and quick action status. Most operations report success or failure as an ErrorCode,
 * and extra results come back through holder parameters rather than return values.
 */
package mellano.ofc.process;

import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.bpaproxy.SelectionGroupMode;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.LastStepTP;
import mellano.oms.infra.domains.NegotiationModeTP;

import java.util.List;

public interface NegotiableBase extends Activity, Persistent, DisplayableObject {
    /**
     * Extra results travel in the BooleanHolder, separate from the ErrorCode outcome.
     */
    ErrorCode startNegotiation(BooleanHolder isNegotiable);

    ErrorCode startNegotiationForFictitious();

    boolean lockBeforeCheck();

    boolean lockBeforeSave();

    List getObjectsToStore();

    boolean isToPromptForm();

    void setPromptForm(boolean pf);

    boolean isBackAllowed();

    void setBackAllowed(boolean back);

    void setBackPressed(boolean back);

    boolean isBackPressed();

    boolean isOutOfMapServiceAllowed();

    boolean getSelectionGroupIndicator();

    void setSelectionGroupIndicator(boolean b);

    boolean isValidForConsolidated();

    void setValidForConsolidated(boolean b);

    SelectionGroupMode getSelectionGroupMode();

    void setSelectionGroupMode(SelectionGroupMode sgm);

    LastStepTP.LastStep getLastStep();

    void setLastStep(LastStepTP.LastStep ls);

    boolean getLastNegotiableStep();

    void setLastNegotiableStep(boolean ls);

    boolean isSBOpenFromTree();

    void setSBOpenFromTree(boolean b);

    boolean isOutOfMap();

    void setOutOfMap(boolean b);

    boolean isConfirmed();

    void setConfirmed(boolean b);

    void setApplyPressed(boolean b);

    boolean isApplyPressed();

    void setApplyAllowed(boolean b);

    boolean isApplyAllowed();

    ListSet getSelectionGroup();

    void setSelectionGroup(ListSet l);

    boolean isToOpenConsolidatedWindow();

    void setOpenConsolidatedWindow(boolean b);

    int getConsolidatedType();

    void setConsolidatedType(int b);

    ErrorCode initActivityFirstTab();

    /**
     * The ActivityCompletionStatusHolder receives a completion status alongside the returned
     * ErrorCode.
     */
    ErrorCode commitEntityData(ActivityCompletionStatusHolder signalTaken);

    ErrorCode activityCommitData(ActivityCompletionStatusHolder signalTaken);

    ErrorCode completeNegotiableActivity(ActivityCompletionStatusTP.ActivityCompletionStatus signal);

    /**
     * Besides the ErrorCode, two results come back through holders: a ListSet of next steps and a
     * boolean.
     */
    ErrorCode commitAndGetNext(NegotiationModeTP.NegotiationMode negotiationMode,
                               ListSetHolder nextSteps, BooleanHolder stayOnPage);

    ErrorCode cancel();

    ErrorCode activityCancelData();

    ErrorCode activityPostCancelData();

    /**
     * The same isFinalSave flag is passed to saveData, activitySaveData, applyData and
     * activityApplyData.
     */
    ErrorCode saveData(boolean isFinalSave);

    ErrorCode activitySaveData(boolean isFinalSave);

    ErrorCode applyData(boolean isFinalSave);

    /**
     * Takes another Negotiable, so members added to a selection group are full Negotiable
     * activities rather than bare NegotiableBase ones.
     */
    ErrorCode addToSelectionGroup(Negotiable actToAdd);

    void setActivitySelection(ActivitySelection as);

    ActivitySelection getActivitySelection();

    ErrorCode cleanSelectionGroup();

    /**
     * Takes a field attribute, a value and a target attribute; getRelatedField takes the same
     * attributes without the value.
     */
    ErrorCode setRelatedField(Attribute field, Object value,
                              Attribute targetField);

    ErrorCode getRelatedField(Attribute field, Attribute targetField);

    ErrorCode storeConsolidatedInfo();

    ErrorCode rollBackConsolidatedInfo();

    String getAhiInfo();

    String getFormId();

    void setFormId(String formId);

    boolean isExceptionButton();

    void setExceptionButton(boolean b);

    boolean getAndResetExceptionButton();

    String getConfirmationButtons();

    String getActivatedStepInstanceId();

    void setActivatedStepInstanceId(String stepId);

    ErrorCode processConsolidatedActivity();

    void setSingleMode();

    void sortSelectionGroup();

    ErrorCode activityCommitDataForDonePO(
            ActivityCompletionStatusHolder signalTaken);

    ErrorCode activityApplyData(boolean isFinalSave);

    void updateActivitiesPrompt(ListSet activitiesList, BooleanHolder b);

    /**
     * The quantity activity is itself a Negotiable, while getInQuantityActivities returns an
     * untyped List.
     */
    Negotiable getQuantityActivity();

    void setQuantityActivity(Negotiable quantityActivity);

    List getInQuantityActivities();

    void setInQuantityActivities(List inQuantityActivities);

    ErrorCode loadConsolidatedInfo();

    /**
     * This method is called by the UI layer to load necessary info into fields
     * that will be used on ui when loading page.
     *
     */
    void initUI();

    void initConsolidatedFlag();

    Class getSdoClass();

    Class getSharedSdoClass();

    boolean isStayOpen();

    void setStayOpen(boolean stayOpen);

    boolean isDisplayable();

    /**
     * The quick action status is stored and returned as an ErrorCode.
     */
    public ErrorCode getQuickActionExecutionStatus();
    public void setQuickActionExecutionStatus(ErrorCode quickActionExecutionStatus);

    public void updateQuickActionDisplayStatus(boolean isDisplayed);

    void updateQuickActionDisplayStatusAfterActivityCheck(boolean isDisplayed);
}
