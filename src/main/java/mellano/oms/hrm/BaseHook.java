package mellano.oms.hrm;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.ProcessTask;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.osmediation.HrmHook;

import java.util.Collections;
import java.util.List;

/**
 * Description: HRM Hook Method
 */


public abstract class  BaseHook extends IlEntity
		implements BusinessObject,
		NonTransactional
		{
	/**
	 * Accessor for Factory
	 * @param   String pk
	 * @return	IlEntity
	 */

	public static IlEntity find(String pk)
	{
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(BaseHook.class, pk);
	}

	/**
	 * Accessor for Factory
	 * @param   String pk
	 * @return	IlEntity
	 */

	public static IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity) DataManagerFactory.get().create(BaseHook.class, pk);
	}

	public static final String atch$BaseHook$NoTransaction = "yes";
	public static final String atch$BaseHook$CacheManagedClass = "Yes"; 
	public static final String atch$BaseHook$PrimaryKey = "ObjName";


    /**
     * Created lazily on first use and then shared by every static entry point below.
     */
    private static volatile HrmHook hookObj = null;

    private static HrmHook getEmptyHook() {
        // The unlocked check keeps later calls cheap; createHookObj re-checks under the class
        // lock, so concurrent first calls assign a single instance.
        if (hookObj == null) {
            createHookObj();
        }

        return hookObj;
    }

    private static synchronized void createHookObj() {
        if (hookObj == null) {
            hookObj = (HrmHook)Factory.CreateAnon(HrmHook.class);
        }
    }

    /**
     * static method to get Hook instence
     * @return The instence
     */    
    public static HrmHook getHook() {
    	// On failure, message 3009 is pushed on the session stack and null is returned, so callers
    	// must handle a null hook.
    	try {
    		return getEmptyHook();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
    }
    
    /**
     * call user exit hook to update referral for assignment
     * @param iPrivileges The privileges for flow function
     * @param iProcessObject The task to be assign
     * @param iStartFunction The start function instence id
     * @param ioGroup group to assign
	 * @param ioPerformerId Performer ID to assign (may be null)
     * @return error code
     */    
	public static ErrorCode baseGetReferral ( List iPrivileges,
															  ProcessObject iProcessObject,
															  String iStartFunction, 
															  StringHolder ioGroup,
															  StringHolder ioPerformerId )
		{
		try {
				// Calls go through the shared hook instance, so a subclass created by the factory
				// can replace the default referral. Any exception becomes errorCN.
				return getEmptyHook().getAssignmentReferral(iPrivileges, iProcessObject, iStartFunction,ioGroup,ioPerformerId);

				} catch (Exception e) {
		    		IlMessage msg = new IlMessage(3009,e,true);
		    		IlSession.getSession().getMessageStack().push(msg);
		    		return ErrorCode.errorCN;
			}
		} 
    


    /**
     * user exit hook to update referral for assignment
     * @param iPrivileges The privileges for flow function
     * @param iProcessObject The task to be assign
     * @param iStartFunction The start function instence id
     * @param ioGroup group to assign
	 * @param ioPerformerId Performer ID to assign (may be null - when null no assignment should be made)
     * @return error code
     */    
	 public ErrorCode getAssignmentReferral (List iPrivileges,
														    ProcessObject iProcessObject,
														    String iStartFunction, 
														    StringHolder ioGroup,
														    StringHolder ioPerformerId )
	{
		
		try {
				ErrorCode lstatus = ErrorCode.successCN;
				
				// Default behaviour: the group becomes the first privilege and ioPerformerId is
				// left as given. An empty list throws here and ends as errorCN.
				ioGroup.value = mellano.oms.infra.Utils.strCast( (String)iPrivileges.get(0) );
				
				 return lstatus;
				} catch (Exception e) {
		    		IlMessage msg = new IlMessage(3009,e,true);
		    		IlSession.getSession().getMessageStack().push(msg);
		    		return ErrorCode.errorCN;
			}
	 }
			 
	

	

	/**
	 *  getPrivs - get select privileges 
	 * @param telcoPrivs - input
	 * @param o_privs - output - list of privs
	 * @return error code if failed
	 */

     public ErrorCode getPrivs(String telcoPrivs,  ListHolder o_privs)
	{
    	 
    	try 
    	{
    		// replace the list content with the given privilege
    		o_privs.value = new ProtectableList( o_privs.value );
    		o_privs.value.clear(); 
    		// After the clear, the list holds only this one entry.
    		o_privs.value.add( mellano.oms.infra.Utils.strCast(telcoPrivs));
    		
			return  ErrorCode.successCN;
		} 
    	catch (Exception e) 
    	{
    		IlMessage msg = new IlMessage(3009,e,true);
    		IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}	
	}
	
     
     /**
      * Dummy method for mapping telco privs to ORC IIOP
      * @param iRoleId - input
      * @param oOmsRoles - output list of privs
      * @return error code if failed
      */

     public ErrorCode getOMSRoles(String iRoleId, ListHolder oOmsRoles)
	{
    	 try 
    	 {
    		// Default mapping: oOmsRoles is left unchanged and success is reported.
    		return ErrorCode.successCN;
		} 
    	 catch (Exception e) 
    	 {
    		IlMessage msg = new IlMessage(3009,e,true);
    		IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		} 
	}
     
     /** User Exit Hooks for Privileges check */

 	/**
 	 * For internal exec method: 
 	 * getPrivilegesForRemoveRemark
 	 * User Exit Hook to get the privileges required to remove a remark 
 	 * The default implementation returns true, 
 	 * The method may be overriden per customer need    
 	 * @param remCreator - user ID that performed the remarks operations
 	 * @return privilege for the operation 
 	 */
 	public boolean getPrivilegesForRemoveRemark(String remCreator)
 	{
 		// Default grants removal whatever the remark creator is.
 		return true;   
 	}
 	

 	/**
 	 * For internal exec method: 
 	 * getPrivilegesForUpdateRemark
 	 * User Exit Hook to get the privileges required to update a remark 
 	 * The default implementation returns true, 
 	 * The method may be overriden per customer need    
 	 * @param remCreator - user ID that performed the remarks operations
 	 * @return privilege for the operation 
 	 */
 	public boolean getPrivilegesForUpdateRemark(String remCreator)
 	{
 		// Default grants update whatever the remark creator is.
 		return true;   
 	} 
    
    /**
     * Get list of users 
     * @param user
     * @return list of users, empty by default
     */
    public static List getUsers(String user) {
    	// Unlike getHook, failure yields an empty list, never null.
    	try {
    	    	return getEmptyHook().doGetUsers(user);
    		} catch (Exception e) {
    			IlMessage msg = new IlMessage(3009,e,true);
    			IlSession.getSession().getMessageStack().push(msg);
    			return Collections.EMPTY_LIST;
    		}    	
    }
     
    public List doGetUsers(String user) {
    	try {
		
    		// Collections.EMPTY_LIST is immutable, so callers cannot add to the returned list.
    		return Collections.EMPTY_LIST;
		    			    	
		} catch (Exception e) {
    			IlMessage msg = new IlMessage(3009,e,true);
    			IlSession.getSession().getMessageStack().push(msg);
    			return Collections.EMPTY_LIST;
    	}
    }
    
    
    /**
     * User Exit for getting the role related to 
     * check in operation
     * @param task - process task (i.e. the item to check in its function id, order id, etc)
     * @param sessionPrivs - cached session privileges
     * @param o_priv - holds role ID for check in 
     * 
     * @return errorCode 
     */
    public ErrorCode getRoleForCheckIn(ProcessTask task,  List sessionPrivs, StringHolder o_priv) {
    	
    	try {
			// A null role means no role is tied to the check-in.
			o_priv.value = null;
			
			return ErrorCode.successCN;
	
    	}
    	
    	catch (Exception e) 
    	{
    		IlMessage msg = new IlMessage(3009,e,true);
    		IlSession.getSession().getMessageStack().push(msg);
    		return ErrorCode.errorCN;
    	}
    		
    }
     
}
