/*
 * Base class for entities. Its creation hook clears the stored state and runs an init hook. Write
 * locks are taken through the session's lock manager inside a transaction and recorded on the
 * session. Stored and derived entity state are combined: a stored state overrides the
 * new/changed/unchanged state computed from Transactional flags. Reflection helpers collect
 * related objects, read attachment values up the class hierarchy, and reset attributes to
 * "unknown" values. Most methods catch exceptions, push an IlMessage 3009 onto the session's
 * message stack, and return a fallback instead of throwing.
 */
package mellano.oms.infra;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.lock.LockException;
import mellano.epi.lock.LockManager;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.lock.LockType;
import mellano.epi.lock.Lockable;
import mellano.epi.reflect.Attachment;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.AttributeAccessor;
import mellano.epi.reflect.AttributeStatus;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.SupportsClassFamilyIterator;
import mellano.epi.reflect.Transactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public abstract class IlEntity  implements OnCreate, Lockable, SupportsClassFamilyIterator {
    public static final String atch$IlEntity$noTransaction="yes";
    public static final String atch$IlEntity$PrimaryKey="ObjName";
    public static final int fullInitCN = 0;
    public static final int defaultValInitCN = 1;
    public static final int customInitCN = -1;
    public static final int noInitCN = -2;
    public static final int fullInitNewCN = -3;
    public static final int defaultValInitNewCN = -4;
    public static final int customInitNewCN = -5;
    public static final String atch$getValidValues$Signature="mellano.oms.infra.GuiValidValue[] getValidValues( java.lang.String)";
    public static final String atch$getRelatedObjects$Signature="mellano.oms.infra.IlEntity[] getRelatedObjects()";

    public abstract String getObjName();
    public abstract void setObjName(String p0) throws ReadOnlyAttributeException;

    /**
     * Clearing the stored state lets getState derive the state from Transactional flags. A
     * non-success result from initEntity is reported as message 381, and creation continues.
     */
    public void onCreate() {
        setentityState(null);
        if (initEntity() != ErrorCode.successCN) {
            IlMessage msg = new IlMessage(381, this.toString()+".initEntity() failed.");
            IlSession.getSession().getMESSAGE_STACK().push(msg);
        }
    }
    /**
     * Default hook that does nothing and reports success. Subclasses override it to initialize
     * fields during onCreate.
     */
    protected ErrorCode initEntity() {
        return ErrorCode.successCN;
    }
    protected abstract  EntityState getentityState();
    protected abstract void setentityState(EntityState p0);

    /**
     * Waits for the data manager's configured timeout.
     */
    public void lockInTransaction() {
        int waitTime = DataManagerFactory.get().getWaitTimeout();
        waitForLockInTransaction(waitTime);
    }

    /**
     * Requires the session reference counter to be at least 1, meaning the caller is inside a
     * transaction. An object the session already holds returns at once without asking the lock
     * manager. On a successful write lock, the object is recorded on the session so later calls
     * short-circuit. Any lock failure pushes message 3009 and then rethrows as AssertionException,
     * so callers get both the message and the exception.
     */
    public void waitForLockInTransaction(int msecs) {
        IlSession session = IlSession.getSession();
        if (session.getrefCounter() < 1) {
            throw new AssertionException("Not in the scope of a transaction");
        }
        if (session.isObjLocked(this)) {
            return;
        }
        try {
            LockManager lockMgr = LockManagerFactory.get();
            lockMgr.lock(session, this, LockType.writeCN, msecs);
            session.addLockedObject(this);
        }
        catch (Exception x) {
            IlMessage msg = new IlMessage(3009, x, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw new AssertionException("Failed to lock object",x);
        }
    }

    /**
     * Multi-object form of lockInTransaction, using the data manager's wait timeout.
     */
    public static void lockObjectsInTransaction(ListSet objSet) {
        int waitTime = DataManagerFactory.get().getWaitTimeout();
        waitForLocksInTransaction(objSet, waitTime);
    }

    /**
     * A single-element set goes through waitForLockInTransaction. Otherwise, objects the session
     * already holds are removed from the caller's own objSet. The rest are sorted by toString,
     * locked in one lock manager call, and recorded on the session. Any exception pushes message
     * 3009 and is rethrown as AssertionException.
     */
    public static void waitForLocksInTransaction(ListSet objSet, int waitTime) {
        try {
            if (objSet.size() == 1) {
                ((IlEntity)objSet.get(0)).waitForLockInTransaction( waitTime);
                return;
            }
            IlSession session = IlSession.getSession();
            if (session.getrefCounter() < 1) {
                throw new AssertionException("Not in the scope of a transaction");
            }
            Iterator itr = objSet.iterator();
            while (itr.hasNext()) {
                IlEntity obj = (IlEntity)itr.next();
                if (session.isObjLocked(obj)) {
                    // The removal changes the set passed in by the caller, not a copy.
                    itr.remove();
                }
            }
            List sortedObjs = new ArrayList(objSet);
            // Sorting by the toString key means sessions that lock overlapping sets request the
            // objects in the same order.
            Collections.sort( sortedObjs, new Comparator() {
                public int compare(Object o1, Object o2) {
                    String key1 = ((IlEntity) o1).toString();
                    String key2 = ((IlEntity) o2).toString();
                    return key1.compareTo(key2);
                }
            });
            LockManager lockMgr = LockManagerFactory.get();
            lockMgr.lock(session, sortedObjs, LockType.writeCN, waitTime);
            session.addLockedObjects( sortedObjs);
        }
        catch (Exception x) {
            IlMessage msg = new IlMessage(3009, x, true);
            IlSession.getSession().getMessageStack().push(msg);
            throw new AssertionException("Failed to lock objects",x);
        }
    }

    public void initValuesAsDefault_TO_BE_REMOVED() {
    }
    /**
     * Always throws.
     */
    public boolean doChecksAndEdits_TO_BE_REMOVED(String iProcedure, int iHint) {
        throw new AssertionException("Function mellano.oms.infra.IlEntity.doChecksAndEdits_TO_BE_REMOVED() will not be migrated");
    }

    /**
     * Delegates to Domain.getGUIValidValues for this entity and field. On any exception it pushes
     * message 3009 and returns the shared empty ListSet instead of throwing.
     */
    public ListSet getValidValues(String iFieldName) {
        ListSet retVal = null;
        try {
            retVal = Domain.getGUIValidValues(iFieldName, this);
            return retVal;
        } catch (Exception x) {
            IlMessage msg = new IlMessage(3009, x, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }
    private Domain getDomainByClassField(String iFieldName, IntegerHolder o_oHint) {
        return null;
    }

    /**
     * A stored state is returned as is. With no stored state, the default is unchangedCN. A
     * Transactional entity that is new reports newCN, and one that is updated or deleted reports
     * changedCN. Any exception yields null after message 3009.
     */
    public EntityState getState() {
        try {
            EntityState retval = getentityState();
            if (retval == null) {
                retval = EntityState.unchangedCN;
                if (this instanceof Transactional) {
                    Transactional thisTrn = (Transactional)this;
                    if (thisTrn.isNew()) {
                        retval = EntityState.newCN;
                    } else if (thisTrn.isUpdated() || thisTrn.isDeleted()) {
                        retval = EntityState.changedCN;
                    }
                }
            }
            return retval;
        } catch (Exception x) {
            IlMessage msg = new IlMessage(3009, x, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    /**
     * unchangedCN is stored as null, so getState re-derives the state from Transactional flags.
     * The exception is a stored initializedCN, which is kept: setting unchanged on an initialized
     * entity does nothing.
     */
    public void setState(EntityState newval) {
        try {
            if (newval == EntityState.unchangedCN) {
                if (getentityState() == EntityState.initializedCN) {
                    return;
                }
                newval = null;
            }
            setentityState(newval);
        } catch (Exception x) {
            IlMessage msg = new IlMessage(3009, x, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    /**
     * Stores newCN explicitly, which then overrides whatever the Transactional flags would give in
     * getState.
     */
    public ErrorCode doInitEntity() {
        try {
            ErrorCode returnStatus = ErrorCode.successCN;
            setState(EntityState.newCN);
            return returnStatus;
        } catch (Exception x) {
            IlMessage msg = new IlMessage(3009, x, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    /**
     * For each reflected attribute whose declared type is neither primitive nor String, the
     * current value is read. Null values are skipped. A non-empty ListSet value is flattened into
     * o_relObjects.value. A List that is not a ListSet is skipped entirely. Any other object,
     * including wrapper or date values, is added as one element. Returns false after message 3009
     * on an exception, and items added before the failure remain in the holder.
     */
    public static boolean ENT_GetRelatedObjList(Object thisObj, ListHolder o_relObjects) {
        try {
            Attribute[] atrs =  Attribute.getAttributes(thisObj.getClass());
            int num = atrs.length;
            for (int i = 0; i < num; ++i) {
                Attribute atr = atrs[i];
                AttributeAccessor accessor = atr.getAccessor();
                Class type = accessor.getType();
                // The test uses the accessor's declared type, so a field declared as Object that
                // holds a ListSet is added as a single element.
                if ( !type.isPrimitive() && !(type == String.class) ) {
                    Object attrObj = accessor.get(thisObj);
                    if (attrObj == null) { }
                    else if (ListSet.class.isAssignableFrom(type) || List.class.isAssignableFrom(type)) {
                        if (ListSet.class.isAssignableFrom(type) && !((ListSet)attrObj).isEmpty()) {
                            o_relObjects.value.addAll((ListSet) attrObj);}
                    }
                    else
                        o_relObjects.value.add(attrObj);
                }
            }
            return true;
        } catch (Exception x) {
            IlMessage msg = new IlMessage(3009, x, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
    public static String eNTGetAttributeAttachmentText(Class cls, String iAttrName, String iAttachmentName) {
        return ENT_GetAttributeAttachmentText(cls, iAttrName, iAttachmentName);
    }
    /**
     * Walks from cls up the superclass chain, collecting at each level the sorted values of
     * attachments named iAttachmentName on attribute iAttrName. At the first level, no value
     * returns null and exactly one value returns that value; several values carry on to the
     * parent. At later levels, it returns the first child value, in sorted order, that the parent
     * lacks. For example, if class C has {"x","y"} and its parent has {"x"}, the result is "y". If
     * the top of the chain is reached, the result is null.
     */
    public static String ENT_GetAttributeAttachmentText(Class cls, String iAttrName, String iAttachmentName) {
        try {
            Collection attachments = null;
            Attachment attachment = null;
            SortedSet attachmentsValues = new TreeSet();
            SortedSet childAttchList = new TreeSet();
            Iterator i = null;
            String attch = null;
            for (; cls != null; cls = cls.getSuperclass()) {
                attachments = Attachment.findAttachments(cls, iAttrName);
                attachmentsValues.clear();
                for (i = attachments.iterator(); i.hasNext();) {
                    attachment = (Attachment)i.next();
                    if (attachment.getName().equals(iAttachmentName)) {
                        attachmentsValues.add(attachment.getValue());
                    }
                }
                if (childAttchList.isEmpty()) {
                    if (attachmentsValues.isEmpty()) {
                        return null;
                    }
                    if (attachmentsValues.size() == 1) {
                        return (String)attachmentsValues.first();
                    }
                }
                else {
                    for (i = childAttchList.iterator(); i.hasNext();) {
                        attch = (String)i.next();
                        if (!attachmentsValues.contains(attch)) {
                            return attch;
                        }
                    }
                }
                // The carried set becomes this level's values. It stays non-empty after the first
                // level, because the else branch only continues when the parent holds every child
                // value.
                childAttchList.clear();
                childAttchList.addAll(attachmentsValues);
            }
            return null;
        } catch (Exception x) {
            IlMessage msg = new IlMessage(3009, x, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    /**
     * Strips the package prefix, so a nested class keeps its '$' name part. Returns the value of
     * the first attachment on cls whose entity name and attachment name both match, or null if
     * none matches. This method catches nothing, so exceptions reach the caller.
     */
    public static String ENT_GetClassAttachmentText(Class cls, String iAttachmentName) {
        String className = cls.getName();
        int lastDot = className.lastIndexOf('.');
        String baseClassName;
        if (lastDot == -1 )
            baseClassName = className;
        else
            baseClassName = className.substring(lastDot + 1);
        Collection attachments = Attachment.findAttachments(cls);
        for (Iterator i = attachments.iterator(); i.hasNext(); ) {
            Attachment attachment = (Attachment)i.next();
            if (attachment.getEntityName().equals(baseClassName) && attachment.getName().equals(iAttachmentName)) {
                return attachment.getValue();
            }
        }
        return null;
    }
    public static ErrorCode getNamedAttribute(Object iObj, String iAttributeName, StringHolder o_oValue) {
        return null;
    }
    public static ErrorCode setNamedAttribute(IlEntity iObj, String iAttributeName, String iValue) {
        return null;
    }
    public ErrorCode copyObject(IlEntity iEntity, List atrNames) {
        return null;
    }
    protected void setEntityStateVal(EntityState newval) {
        try {
            setState(newval);
        } catch (Exception x) {
            IlMessage msg = new IlMessage(3009, x, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * When distInd is false, it returns a fixed placeholder string. Otherwise it serializes this
     * entity through Uti.getStrFromObj. An entity that is not a BusinessObject fails the cast,
     * which is caught and yields null after message 3009.
     */
    public String publish(boolean distInd) {
        try {
            if (!distInd) {
                return "for future use";
            }
            return Uti.getStrFromObj((BusinessObject)this);
        } catch (Exception x) {
            IlMessage msg = new IlMessage(3009, x, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    /**
     * Default returns the shared empty ListSet. Subclasses override it to supply their related
     * objects.
     */
    public ListSet getRelatedObjects() {
        ListSet retVal = EpiCollections.EMPTY_LISTSET;
        return retVal;
    }
    /**
     * Empty hook for subclasses.
     */
    public void onUpdate() {
    }

    /**
     * Only AttributeStatus objects are processed. An attribute is reset only when it is abstract,
     * not yet determined, not read-only, and not named "MacroLock".
     */
    public static void setClassAttrToUnknown(Object obj1) {
        try {
            if (!(obj1 instanceof AttributeStatus)) {
                return;
            }
            Attribute[] atrs = Attribute.getAttributes(obj1.getClass());
            Attribute atr = null;
            AttributeStatus pObj = (AttributeStatus)obj1;
            for (int counter = 0; counter < atrs.length; ++counter) {
                atr = atrs[counter];
                if ((pObj.isDetermined(atr)) || atr.isReadOnly()) continue;
                if (!atr.isAbstract() || atr.getName().equals("MacroLock")) continue;
                setUnknown((Object)pObj,atr);
            }
        } catch (Exception x) {
            IlMessage msg = new IlMessage(3009, x, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Object and array types become null, except Collection types, which get the shared empty
     * ListSet. Primitive types get fixed values: int becomes Integer.MIN_VALUE+1, double becomes
     * NaN, boolean becomes false, and the remaining numeric types and char become zero.
     */
    static void setUnknown(Object obj, Attribute atr) {
        Class type=atr.getType();
        AttributeAccessor aa = atr.getAccessor();
        if ( !type.isPrimitive() || type.isArray()) {
            if (Collection.class.isAssignableFrom(type)) {
                aa.set(obj,EpiCollections.EMPTY_LISTSET);
            }
            else {
                aa.set(obj,null);
            }
        }
        else {
            if (type == int.class) {
                aa.setInt(obj,Integer.MIN_VALUE+1);
            }
            else if (type == boolean.class) {
                aa.setBoolean(obj,false);
            }
            else if (type == double.class) {
                aa.setDouble(obj,Double.NaN);
            }
            else if (type == char.class) {
                aa.setChar(obj,(char)0);
            }
            else if (type == long.class) {
                aa.setLong(obj,(long)0);
            }
            else if (type == float.class) {
                aa.setFloat(obj,(float)0);
            }
            else if (type == short.class) {
                aa.setShort(obj,(short)0);
            }
            else if (type == byte.class) {
                aa.setByte(obj,(byte)0);
            }
        }
    }

    /**
     * Asks the lock manager whether the current session owns this object's lock. Any exception
     * yields false after message 3009.
     */
    public boolean isObjLockedByCurrentUser(){
       try{
       LockManager lockMgr = LockManagerFactory.get();
       return lockMgr.isOwner(IlSession.getSession(),this);
       }
           catch (Exception x)
           {
                IlMessage msg = new IlMessage(3009, x, true);
                IlSession.getSession().getMessageStack().push(msg);
                return false;
           }
   }

   /**
    * Waits at most 2000 ms. Any failure, including not being inside a transaction, is turned into
    * message 425 and an informationalCN result instead of an exception. A lock failure also leaves
    * the 3009 message that waitForLockInTransaction pushed.
    */
   public ErrorCode tryToLockObject(){
        try{

                // wait up to 2000 milliseconds for the lock
            waitForLockInTransaction(2000);

        }catch (Exception e)
        {
           IlMessage msg = new IlMessage(425);
       IlSession.getSession().getMESSAGE_STACKVal().push(msg);
       return ErrorCode.informationalCN;
        }
        return ErrorCode.successCN;
    }

   /**
    * Locks directly through the lock manager for up to 2000 ms. Unlike waitForLockInTransaction,
    * it neither checks for a transaction nor calls addLockedObject. Only LockException becomes
    * message 425 and informationalCN; other exceptions propagate.
    */
   public ErrorCode tryToSetLockOnObject(){
   
       LockManager lockMgr = LockManagerFactory.get();
            IlSession session = IlSession.getSession();
            try
            {
                    lockMgr.lock( session,this,LockType.writeCN,2000);
            }
            catch (LockException le)
            {
               IlMessage msg = new IlMessage(425);
               IlSession.getSession().getMESSAGE_STACKVal().push(msg);
               return ErrorCode.informationalCN;
            }

    return ErrorCode.successCN;
   }



}
