/*
 * Persistent entity that groups QtAvailStep records arriving from one previous process step, keyed
 * by that step's name, for one process object. Raw accessors are abstract; the public *Val
 * wrappers call them and, on any exception, push message 3009 onto the session message stack and
 * return a sentinel instead of throwing. The static getOrCreateGroup overloads pick the previous
 * step from a step instance's predecessors, reuse a matching group from the process object's
 * quantity group list, or create and register a new one there. isSplitNecessary checks that every
 * step reference in the group's list occurs exactly counter times. completeGroup marks the group
 * complete and stamps each listed step instance with this server node's name.
 */
package mellano.oms.alcore;

import mellano.bpm.StepInst;
import mellano.epi.appserver.AppServerInfo;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseStepInst;
import mellano.ofc.process.ProcessObject;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.BooleanValTP;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 *
 * @epi.graph.instrument
**/
public abstract class QtGroup extends IlEntity implements Persistent,OnCreate{
    /**
     * Logger used only by deleteALQTGroupInDb to report a missing group id.
     */
    private static final Log _log = LogManagerFactory.get().find(QtGroup.class);
    public static final String atch$QtGroup$PublishChange =  "Yes";
    /**
     * Metadata naming ObjName as the primary key attribute used by find and create.
     */
    public static final String atch$QtGroup$PrimaryKey =  "ObjName";
    /**
     * Attribute descriptor for the ALQTlist list, looked up once when the class is initialized.
     */
    public static final Attribute _ALQTlist = Utils.requireAttribute(QtGroup.class,"ALQTlist");
    /**
     * Declares QtAvailStep as the element type of ALQTlist; the list accessors themselves work on
     * an untyped ListSet.
     */
    public static final String atch$ALQTlist$ElementType =  "mellano.oms.alcore.QtAvailStep";


    /**
     * Looks the group up by primary key through the data manager and casts the result to IlEntity.
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(QtGroup.class, pk);
    }

    /**
     * Unlike most methods here, a creation failure is thrown to the caller as DataManagerException
     * rather than pushed as a message.
     */
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(QtGroup.class, pk);
    }

    /**
     * New groups start incomplete; getOrCreateGroup(ProcessObject, StepInst) reuses an existing
     * group only when its isComplete is this same BooleanValTP.FALSE instance.
     */
    public void onCreate() {
        super.onCreate();
        setisComplete(BooleanValTP.FALSE);
    }


    /* ***************************************************************************
    * Methods : Methods related to the GroupId attribute
    * ***************************************************************************/
    protected abstract  String getgroupId();
    /**
     * Abstract raw accessors; callers outside the class go through the public *Val wrappers
     * further down.
     */
    protected abstract void setgroupId(String t);
    /* ***************************************************************************
    * Methods : prevBPTStep
    * ***************************************************************************/
    protected abstract  String getprevBPTStep();
    protected abstract void setprevBPTStep(String t);
    /* ***************************************************************************
    * Methods : ALQTlist
    * ***************************************************************************/
    protected abstract  ListSet getALQTlist();
        /**
         * The list holds QtAvailStep entries; isSplitNecessary reads it and may replace it with a
         * sorted copy through setALQTlistVal.
         */
        protected abstract void setALQTlist(ListSet t);
    /* ***************************************************************************
    * Methods : addALQTlist
    * ***************************************************************************/
    protected abstract boolean addALQTlist(mellano.oms.alcore.QtAvailStep t);
    /* ***************************************************************************
    * Methods : removeALQTlist
    * ***************************************************************************/
    protected abstract boolean  removeALQTlist(mellano.oms.alcore.QtAvailStep t);
    /* ***************************************************************************
    * Methods : Methods related to the ProcessObjectId attribute
    * ***************************************************************************/
    protected abstract  String getprocessObjectId();
    protected abstract void setprocessObjectId(String t);
    /* ***************************************************************************
    * Methods : Methods related to the Counter attribute
    * ***************************************************************************/
    protected abstract  int getcounter();
    /**
     * The counter is the number of arrivals each step reference must reach before isSplitNecessary
     * reports 1.
     */
    protected abstract void setcounter(int t);
    /* ***************************************************************************
    * Methods : Methods related to the isComplete attribute
    * ***************************************************************************/
    protected abstract BooleanValTP.BooleanVal getisComplete();
    protected abstract void setisComplete(BooleanValTP.BooleanVal t);


    /* ***************************************************************************
    * Methods : Methods related to the GroupId attribute
    * ***************************************************************************/
    public String getGroupIdVal(){
        // Wrapper pattern used by the accessors below: call the raw accessor and, on any
        // exception, push message 3009 carrying the exception and return null.
        try {
            String t ;
            t = getgroupId();
            return t;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    public void setGroupIdVal(String newVal){
        try {
            setgroupId(newVal);
            return;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return;
        }
    }
    /* ****************************************************************************
    * Methods : Methods related to the Counter attribute
    * ****************************************************************************/
    public int getCounterVal(){
       // On failure returns Uti.unknownIntCN, the same sentinel isSplitNecessary uses to signal an
       // error.
       try {
           int t ;
           t = getcounter();
           return t;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Uti.unknownIntCN;
        }
    }
    public void setCounterVal(int newVal){
        try {
            setcounter(newVal);
            return;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return;
        }
    }
    /**
     * Takes the transaction lock before the read, increment and write of the counter, so 2 becomes
     * 3. If the lock or the read fails, nothing is written and the exception becomes message 3009.
     */
    public void raiseCounter(){
        try {
            lockInTransaction();
            int intval = getcounter();
            intval++;
            setcounter(intval);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    /* ***************************************************************************
    * Methods : ALQTlist list
    * ***************************************************************************/
    /**
    * This method always returns a ListSet object;
    * an empty one if the list could not be read.
    * To modify use the add/remove methods.
    * @return mellano.epi.util.ListSet
    **/
    public ListSet getALQTlistVal(){
        // On failure the shared EpiCollections.EMPTY_LISTSET is returned, so callers get an empty
        // list rather than null.
        try {
            ListSet t ;
            t = getALQTlist();
            return t;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }
    /**
    * This method gets a ListSet object,
    * clears the object's ListSet attribute and places the new list in it.
    * @return mellano.oms.infra.ErrorCode
    **/
    public ErrorCode setALQTlistVal(ListSet newVal){
        // Stores the shared empty list first and then newVal. A null newVal is passed on
        // unchanged. Returns successCN, or errorCN after pushing 3009 if either store throws.
        try {
            ListSet currList = EpiCollections.EMPTY_LISTSET;
            ListSet newList ;
            setALQTlist(currList);
            newList =  newVal;
            setALQTlist(newList);
            return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    public void addALQTtoGroup(QtAvailStep newVal){
        try {
            // The boolean result of addALQTlist is discarded, so the caller cannot tell whether
            // the entry was actually added.
            addALQTlist(newVal);
            return;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ;
        }
    }
    public void removeALQTfromGroup(QtAvailStep newVal){
        try {
            // As with adding, the boolean result of removeALQTlist is not passed back.
            removeALQTlist(newVal);
            return;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ;
        }
    }
    /* ***************************************************************************
    * Methods : PrevBPTStep attribute
    * ***************************************************************************/
    public String getPrevBPTStepVal(){
        try {
            String t ;
            t = getprevBPTStep();
            return t;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    /**
     * The previous-step name set here is the key that checkForGroup and
     * getOrCreateGroup(ProcessObject, String) match on.
     */
    public void setPrevBPTStepVal(String newval){
        try{
            setprevBPTStep(newval);

        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    /* ****************************************************************************
    * Methods : ProcessObjectId attribute
    * ****************************************************************************/

    public void setprocessObjectIdVal(String newval){
        // Holds the id of the process object whose quantity group list contains this group.
        try{
            setprocessObjectId(newval);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    public String getprocessObjectIdVal(){
        try {
            String t ;
            t = getprocessObjectId();
            return t;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    /* ****************************************************************************
    * Methods : isComplete attribute
    * ****************************************************************************/
    public BooleanValTP.BooleanVal getIsCompleteVal(){
        // Returns null on failure, which is neither BooleanValTP.TRUE nor FALSE.
        try {
            BooleanValTP.BooleanVal t ;
            t = getisComplete();
            return t;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    public void setIsCompleteVal(BooleanValTP.BooleanVal newVal){
        try {
            setisComplete(newVal);
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
   /* *****************************************************************************
    * QtGroup related methods
    * *****************************************************************************/
    /**
    * This method checks whether a QtGroup exists for the given PrevBPTStep,
    * If yes then returns QtGroup, else creates a new QtGroup to be returned.
    * It also updates processObject QuantityGroup List.
    * @param quantityProcessObject The processObject.
    * @param currentStepInstance The currentStepInstance.
    * @return mellano.oms.alcore.QtGroup
    **/
    public static QtGroup getOrCreateGroup(ProcessObject quantityProcessObject, StepInst currentStepInstance){
        // Both group and stepName stay null until one of the branches below chooses a key.
        QtGroup group = null;
        String stepName = null ;
        StepInst prevInst = null;
        try {
            // Passed to getPrevStepInsts and later read by the same index as the returned step
            // list, so it is expected to hold one Boolean per previous step.
            List outFlowConds = new ArrayList();
            List tempPrevStepInsts = null;
            tempPrevStepInsts = currentStepInstance.getPrevStepInsts(outFlowConds);
            // With no predecessor the key is the literal "First_step"; with exactly one, it is
            // that step's id. Two or more leave stepName null for the loop below.
            if(tempPrevStepInsts.isEmpty()){
                stepName = "First_step";
            }else if(tempPrevStepInsts.size() == 1){
                prevInst = (StepInst) tempPrevStepInsts.get(0);
                stepName = prevInst.getStep().getId();
            }
            // With several predecessors, only those whose flag is Boolean.TRUE are examined; the
            // flag is compared by reference.
            if( stepName == null){
                int counter = 0 ;
                for(Iterator _itr_tf = tempPrevStepInsts.iterator(); _itr_tf.hasNext(); ) { prevInst = (StepInst) _itr_tf.next();
                    {
                    if(outFlowConds.get(counter) == Boolean.TRUE ){
                        group = checkForGroup(quantityProcessObject,prevInst);
                        // An existing group that is not complete is returned at once; otherwise
                        // that step's id is remembered, so the last true predecessor without an
                        // open group wins. Example: A(true, complete group), B(false), C(true, no
                        // group) gives stepName C.
                        if(group != null && group.getisComplete() == BooleanValTP.FALSE){
                            return group;
                        }
                        else
                        stepName = prevInst.getStep().getId();
                        }
                    // The index advances for every predecessor, true or not, so it stays aligned
                    // with outFlowConds.
                    counter = counter + 1;
                }}
                // If no flag was true, the key falls back to the last predecessor in the list.
                if( stepName == null){
                    stepName = prevInst.getStep().getId();
                }
            }

            // The name lookup below returns any group with this key, whether complete or not, and
            // creates one only if none exists.
            group = getOrCreateGroup(quantityProcessObject,stepName);
            return group;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // On any exception, including a null step list, the caller gets null after message
            // 3009 is pushed.
            return null;
        }
    }

    /**
    * This method checks if the Group is in the processObject's list.
    * @param quantityProcessObject The processObject.
    * @param prevStepInst the prevStep to the currentStep from the BPMstepList.
    * @return mellano.oms.alcore.QtGroup
    **/
    public static QtGroup checkForGroup(ProcessObject quantityProcessObject, StepInst prevStepInst){
        // Returns the first quantity group whose previous-step name equals the step's id, whatever
        // its completion state; returns null when the list is empty, nothing matches, or an
        // exception occurs.
        try {
            List tempGroups = quantityProcessObject.getQuantityGroups();
            if(tempGroups.isEmpty()){
                return null;
            }
            for(Iterator _itr_tg = tempGroups.iterator(); _itr_tg.hasNext(); ) { QtGroup tg = (QtGroup) _itr_tg.next();
                if(prevStepInst.getStep().getId().equals(tg.getPrevBPTStepVal())){
                    return tg;
                }
            }
            return null;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
    * This method checks whether a QtGroup exists for the given PrevBPTStep,
    * If yes then returns QtGroup, else creates a new QtGroup to be returned.
    * It also updates processObject QuantityGroup List.
    * @param quantityProcessObject The processObject.
    * @param stepName The stepName of the previous step according to the BPMstepList.
    * @return mellano.oms.alcore.QtGroup
    **/
    public static QtGroup getOrCreateGroup(ProcessObject quantityProcessObject, String stepName){
        // Linear scan of the process object's quantity groups; the first group whose previous-step
        // name equals stepName is reused as is.
        try {
            List groups = quantityProcessObject.getQuantityGroups();
            QtGroup group = null;
            for(Iterator _itr_gr = groups.iterator(); _itr_gr.hasNext(); ) { QtGroup gr = (QtGroup) _itr_gr.next();
                if(stepName.equals(gr.getPrevBPTStepVal())){
                    return gr;
                }
            }
            // No match, so a new anonymous group is created: incomplete, counter 0, keyed by
            // stepName and tied to the process object's id.
            group = (QtGroup)Factory.CreateAnon(QtGroup.class);
            group.setIsCompleteVal(BooleanValTP.FALSE);
            // The group id is the string form of the new group object itself, as produced by
            // Utils.strCast.
            group.setGroupIdVal(Utils.strCast(group));
            group.setPrevBPTStepVal(stepName);
            group.setCounterVal(0);
            group.setprocessObjectId(quantityProcessObject.getId());
            // Registering the group in the process object's list is what lets later calls with the
            // same step name find it instead of creating another.
            quantityProcessObject.addQuantityGroup(group);
            return group;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    /* ***************************************************************************
    * Methods : isSplitNecessary
    * ***************************************************************************/
    public ErrorCode isSplitNecessary(IntegerHolder oFlag){
        // Holder variant with no try block: stores the int result and maps unknownIntCN to errorCN
        // and any other value to successCN.
        oFlag.value = isSplitNecessary();
        if(oFlag.value != Uti.unknownIntCN){
            return ErrorCode.successCN;
        }else{
            return ErrorCode.errorCN;
        }
    }
    /**
    * This method decides a group's status on an entry to a 'Quantity Merge' block.
    * <ol>
    * <li>Obtain group's current properties.
    * <li>Obtain all group's QtAvailStep.
    * <li>Sort the QtAvailSteps according to their step reference.
    * <li>Proceed by sorted steps, and increment the counter for same step to check if all have arrived.
    * </ol>
    * @return 1 if every step reference occurs exactly 'counter' times,
    *         2 otherwise, -2147483647 on error.
    **/
    public int isSplitNecessary(){
        // Returns 1 when every distinct step reference occurs exactly counter times, 2 when a
        // reference occurs more or fewer times, and unknownIntCN on an empty list (message 92), a
        // failed sort, or an exception.
        ListSet quanAvailSteps = EpiCollections.EMPTY_LISTSET;
        int quantityNum;
        int tempEventCounter = Uti.unknownIntCN;
        String tempRef = null;
        try {
            quanAvailSteps = getALQTlistVal();
            if(quanAvailSteps.isEmpty()){
                IlMessage msg = new IlMessage(92);
                IlSession.getSession().getMessageStack().push(msg);
                return Uti.unknownIntCN;
            }
            ListSetHolder quanAvailStepsH = new ListSetHolder(quanAvailSteps);
            // The sort places a sorted copy in the holder. If it fails, it has already pushed
            // message 3009, so nothing more is reported here.
            if(sortAlqtAvailByStepReference(quanAvailStepsH) != ErrorCode.successCN){
                quanAvailSteps = (new ProtectableListSet(quanAvailStepsH.value));
                //we know that quanAvailSteps is not empty...
                //so that means that we have already sent a message.
                return Uti.unknownIntCN;
            }else{
                quanAvailSteps = quanAvailStepsH.value;
            }
            // Equal references are now adjacent, so a single pass can count each run. With a
            // counter of 0, the first entry already counts 1 > 0, so any non-empty list yields 2.
            quantityNum = getCounterVal();
            tempEventCounter = 0;
            // The run starts with the first entry's reference; the loop counts that entry again,
            // so the run begins at 1.
            tempRef = Utils.strCast(((QtAvailStep)quanAvailSteps.get(0)).getStepReferenceVal());
            // Example with counter 2: the sorted list A,A,B,B counts A to 2, switches to B at 1,
            // and ends at 2, giving 1. A,A,A exceeds 2 on the third A, and A,B,B switches while A
            // is still at 1; both give 2.
            for(Iterator _itr_ia = quanAvailSteps.iterator(); _itr_ia.hasNext(); ) { QtAvailStep ia = (QtAvailStep) _itr_ia.next();
                if( tempRef.equals(ia.getStepReferenceVal())){
                    tempEventCounter = tempEventCounter + 1;
                    if(tempEventCounter > quantityNum){
                        return 2;
                    }else{
                        continue;
                    }
                }else{
                    // The loop moves on to a new reference only when the previous run reached
                    // exactly counter.
                    if(tempEventCounter == quantityNum){
                        tempRef = Utils.strCast(ia.getStepReferenceVal());
                        tempEventCounter = 1;
                        continue;
                    } else{
                        return 2;
                    }
                }
            }

            // The final run is not checked inside the loop, so A,A,B with counter 2 fails here
            // with B at 1.
            if(tempEventCounter != quantityNum ){
                return 2;
            }
            // The sorted list is written back only when every check has passed, so the stored
            // order changes only on a result of 1.
            if(setALQTlistVal(quanAvailSteps) != ErrorCode.successCN){
                return Uti.unknownIntCN;
            }
            return 1;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Uti.unknownIntCN;
        }
    }
    /* ***************************************************************************
    * Methods : sorting
    * ***************************************************************************/

    /**
    * This method sorts the given QtAvailStep list according to the step reference.
    * <ol>
    * <li>A copy of the list is created.
    * <li>The copy is sorted by comparing the stepReference field.
    * <li>The sorted list is placed back in the holder.
    * </ol>.
    * @param io_iAvailList
    * @return mellano.oms.infra.ErrorCode
    **/
    public static ErrorCode sortAlqtAvailByStepReference(ListSetHolder io_iAvailList){
        try {
            // Sorts a copy of the list by step reference in ascending string order, then places it
            // back in the holder as a UniqueList. Collections.sort is stable, so entries with
            // equal references keep their relative order.
            List ul = new ArrayList(io_iAvailList.value);
            Collections.sort(ul, new Comparator() {public int compare (Object o1, Object o2) { return (compareAlqtAvailByStepRefAsc((QtAvailStep)o1,(QtAvailStep)o2)); }} );
            io_iAvailList.value = new UniqueList(ul);
            return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
    * This method compares according to the stepReference field.
    * @param obj1 First alqtAvail.
    * @param obj2 Second alqtAvail.
    * @return int
    **/
    public static int compareAlqtAvailByStepRefAsc(QtAvailStep obj1,QtAvailStep obj2){
        String tempStr1 = null;
        String tempStr2 = null;
        int result = Uti.unknownIntCN;
        try {
            // Both references go through Utils.strCast before String.compareTo. If either step or
            // value causes an exception, message 3009 is pushed and unknownIntCN is used as the
            // comparison result.
            tempStr1 = Utils.strCast(obj1.getStepReferenceVal());
            tempStr2 = Utils.strCast(obj2.getStepReferenceVal());
            result = tempStr1.compareTo(tempStr2);
            return result;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Uti.unknownIntCN;
        }
    }

    /**
    * This method compares according to the stepId field.
    * @param obj1 First step.
    * @param obj2 Second step.
    * @return int
    **/
    public static int compareStepsByStepRefAsc(BaseStepInst obj1,BaseStepInst obj2){
        String tempStr1 = null;
        String tempStr2 = null;
        int result = Uti.unknownIntCN;
        try {
            // Same ordering as compareAlqtAvailByStepRefAsc, but on the ids of the steps behind
            // two BaseStepInst objects.
            tempStr1 = Utils.strCast(obj1.getStep().getId());
            tempStr2 = Utils.strCast(obj2.getStep().getId());
            result = tempStr1.compareTo(tempStr2);
            return result;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Uti.unknownIntCN;
        }
    }

    /**
    * This method deletes an ALQT Group based on its Id.
    * @param groupId Group Id.
    * @param oErrStr If an error occurs, the reason is written here.
    * @return boolean
    **/
    public static boolean deleteALQTGroupInDb(String groupId,StringHolder oErrStr){
        int rowsAffected = 0;
        String sql = null;
        try {
            final boolean rc;
            // A null id is rejected with an error log entry, when error logging is enabled, and a
            // false result.
            if( groupId == null ){
                if(_log.canLogError())
                {
                    _log.error("No 'groupId' passed.");
                }
                return false;
            }
            sql = "delete from TBALQT_GROUP where TBALQT_GROUP.GROUP_ID = '"+groupId+"'";

            StringHolder oErrStr_valueH = new StringHolder(oErrStr.value) ;
            IntegerHolder rowsAffectedH = new IntegerHolder(rowsAffected) ;
            rc =  true;
            oErrStr.value = oErrStr_valueH.value;
            rowsAffected  = rowsAffectedH.value;

            return rc;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    /* ***************************************************************************
    * Methods : completeGroup
    * ***************************************************************************/
    /**
    * This method marks a group as 'isComplete', and marks each related step
    * as handled by the current node.
    * @return mellano.oms.infra.ErrorCode
    **/
    public ErrorCode completeGroup(){
        try {
            ListSet tempALQT = EpiCollections.EMPTY_LISTSET;
            BaseStepInst tempStep = null;
            String engine = null;
            // The group is marked complete before the steps are visited. If a step instance is
            // missing, the method returns errorCN with message 144, but the flag and the steps
            // already stamped stay as they are.
            setIsCompleteVal(BooleanValTP.TRUE);
            // Iterates over a ProtectableListSet wrapper of the group's list rather than the list
            // returned by the getter.
            tempALQT = new ProtectableListSet(getALQTlistVal());
            AppServerInfo asInfo = AppServerInfoFactory.get();
            // The node name of this application server is what each step instance records as its
            // handler.
            engine = asInfo.getNodeName();
            for(Iterator _itr_ib = tempALQT.iterator(); _itr_ib.hasNext(); ) { QtAvailStep ib = (QtAvailStep) _itr_ib.next();
                // Each QtAvailStep is resolved to its step instance by the id it stores; a null
                // result stops the loop.
                tempStep = ActivityManager.getInstance().getStepInstance(ib.getStepInstanceIdVal(),true);
                if(tempStep == null){
                    IlMessage msg = new IlMessage(144);
                    IlSession.getSession().getMessageStack().push(msg);
                    return ErrorCode.errorCN;
                }
                tempStep.setIsHandledVal(engine);
            }
            return ErrorCode.successCN;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
}
