/*
 * Holds a synchronization criteria string and a delivery-group criteria string for one activity on
 * one process object. Each instance's key is the process object's string form and the activity
 * name joined by an underscore. getOrCreateCriteria finds an existing instance through Uti.isMem,
 * or else creates one, registers it with the process object and records both owners; calculate
 * then builds the activity by name and stores the two criteria it computes. A temporary state is
 * marked by two underscores at the end of the criteria string: changeToTmpCriteria adds them,
 * returnFromTmpCriteria strips them, and calculate keeps them across recalculation. The public
 * methods catch exceptions and push message 3009 onto the session message stack instead of
 * throwing.
 */
package mellano.oms.ahi.ahsynch;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.Synchronizable;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;

public abstract class Criteria extends IlEntity implements BusinessObject, NonTransactional, OnCreate {

    public static final String atch$Criteria$NoTransaction = "yes";
    public static final String atch$Criteria$PrimaryKey = "ObjName";
    public static final String delimiterCN = "%";
    private static final String tmpAdditionCN = "__";
    /**
     * Must equal the length of tmpAdditionCN, because returnFromTmpCriteria cuts this many
     * characters off the end.
     */
    private static final int tmpAdditionLengthCN = 2;

    public static IlEntity find(String pk) {
        return (mellano.oms.infra.IlEntity) DataManagerFactory.get().findByPrimaryKey(Criteria.class, pk);
    }

    public static IlEntity create(String pk) throws DataManagerException {
        return (mellano.oms.infra.IlEntity) DataManagerFactory.get().create(Criteria.class, pk);
    }

    @Override
    public void onCreate() {
        // Clears the criteria, activity name and process object so a new entity starts empty until
        // getOrCreateCriteria fills the activity and process object.
        super.onCreate();
        setcriteria(null);
        setactivityName(null);
        setprocessObject(null);
    }

    protected abstract String getcriteria();

    protected abstract String getdeliveryCriteria();

    protected abstract void setcriteria(String criteria);

    protected abstract void setdeliveryCriteria(String deliveryCriteria);

    protected abstract String getactivityName();

    protected abstract void setactivityName(String activityName);

    protected abstract ProcessObject getprocessObject();

    protected abstract void setprocessObject(ProcessObject processObject);

    /**
     * Static, so one value is shared by every instance.
     */
    public static boolean includeOrderId = false;

    static public boolean getincludeOrderId() {
        return includeOrderId;
    }

    static public void setincludeOrderId(boolean ioi) {
        includeOrderId = ioi;
    }

    public static Criteria getOrCreateCriteria(String activityName, ProcessObject processObject) {

        try{

            // For a process object whose string form is "PO1" and activity "Ship", the key is
            // "PO1_Ship".
            Criteria criteria = (Criteria) Uti.isMem(Criteria.class, Utils.strCast(processObject) + "_" + Utils.strCast(activityName));
            if (criteria == null) {

                IlEntityHolder criteriaH = new IlEntityHolder();
                Factory.createEntity(Criteria.class,Utils.strCast(processObject) + "_" + Utils.strCast(activityName), criteriaH);
                criteria = (Criteria)criteriaH.value;

                // The new criteria is registered with the process object before its activity name
                // and process object are set.
                processObject.addSynchronizationCriteria(criteria);
                criteria.setactivityName(activityName);
                criteria.setprocessObject(processObject);
            }

            return criteria;
        }catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

        }
        // Reached only after a failure was pushed to the message stack, so callers must handle
        // null.
        return null;
    }

    public boolean calculate() {
        try{

            // Captured before recalculation so the temporary marker can be carried onto the new
            // value.
            String prevCriteria = getcriteria();
            getdeliveryCriteria();

            IlEntityHolder entH = new IlEntityHolder();
            Synchronizable activity = null;
            // A failed creation leaves activity null, which the check below turns into an
            // assertion failure that is reported as message 3009.
            if (Factory.createEntity(getactivityName(), entH) == ErrorCode.successCN)
            {
                if (!(entH.value instanceof Synchronizable)) {

                    throw new AssertionException("activity " + getactivityName() + "is not Synchronizable");
                }
                    activity = (Synchronizable) entH.value;
            }

            if (activity == null) {
                throw new AssertionException("failed to create activity " + getactivityName());
            }
            if (!activity.isValidForSynchronization(getprocessObject())) {
                // Returning here leaves both stored criteria unchanged.
                return false;
            }

            setcriteria(activity.calculateCriteria(getprocessObject()));
            // Delivery criteria is stored even when the criteria below turns out null and the
            // method returns false.
            setdeliveryCriteria(activity.calculateDeliveryGroupCriteria(getprocessObject())) ;

            if ((getcriteria() == null)) {
                return false;
            }

            // keep the temporary marker if the previous criteria carried it
            if (isTmpCriteria(prevCriteria)) {
                // For example, a previous value "A__" and a new value "B" become "B__".
                setcriteria(getcriteria() + tmpAdditionCN);

            }
            return true;
        }catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

        }
        return false;
    }

    public void changeToTmpCriteria() {
        try{

            if (!isTmpCriteria(getcriteria())) {

                setcriteria(getcriteria() + tmpAdditionCN);
            }
        }catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

        }
    }

    public void returnFromTmpCriteria() {
        try{

            if (isTmpCriteria(getcriteria())) {

                // For "B__", length 3 minus 2 keeps the left 1 character, giving "B"; a bare "__"
                // becomes an empty string.
                setcriteria(Ilstring.left(Utils.strCast(getcriteria()), Utils.strCast(getcriteria()).length() - tmpAdditionLengthCN));
            }
        }catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }

    public static boolean isTmpCriteria(String criteria) {
        // Any string ending in the two-underscore marker counts as temporary; null never does.
        return (criteria != null) && (Utils.strCast(criteria).length() > 1) && (criteria.endsWith(tmpAdditionCN));
    }

    public String getCriteriaVal() {
        try{
            // Returns the raw value, including any temporary marker.
            return getcriteria();
        }catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

        }
        return null;
    }

    public String getDeliveryCriteriaVal() {
        try{
            return getdeliveryCriteria();
        }catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }
}
