/*
 * A hook for HRM. Its static entry points delegate to protected instance methods on the object
 * returned by getInstance, which is created through Factory.CreateAnon on first use and cached in
 * a volatile field. It looks up privileges, maps external roles, fills an HrmUser from ASM profile
 * data and reports who holds the lock on an object. Failures usually return errorCN and push
 * message 3009; _completeUserInfoWithAsmProfileData prints the stack trace instead, and the lock
 * lookup returns a string.
 */
package mellano.oms.osmediation;

import mellano.epi.lock.LockManagerFactory;
import mellano.epi.lock.SharedLockManagerFactory;
import mellano.epi.session.EpiSession;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.ProtectableList;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.OmsRemoteLockOwner;

import java.util.HashSet;
import java.util.Set;

public abstract class HrmHook
	extends mellano.oms.hrm.BaseHook
	implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.NonTransactional
{
	public static final String atch$HrmHook$PrimaryKey=
	"ObjName";

	public static mellano.oms.infra.IlEntity find(String name) {
		return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(HrmHook.class, name);
	}

	public static mellano.oms.infra.IlEntity create(String name) throws mellano.epi.datamanager.DataManagerException {
		return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(HrmHook.class, name);
	}

	// Caching the hook object
	private static volatile HrmHook hookObj = null;

        /**
         * This uses the same double-checked lazy creation as HrInterface, but nothing is caught,
         * so an exception from Factory.CreateAnon reaches the caller.
         */
        public static HrmHook getInstance() {
                if (hookObj == null) {
        		createInstance();
        	}
        	return hookObj;
        }
        
        private synchronized static void createInstance() {
        	if (hookObj == null){
                        hookObj = (HrmHook)Factory.CreateAnon(HrmHook.class);
                }
        }

	//returns a list of privileges available for the given key
	@Override
	public mellano.oms.infra.ErrorCode getPrivs(String key, mellano.epi.util.params.ListHolder o_privs)
	{
		try{
			
			o_privs.value = new ProtectableList(o_privs.value);				
			// The holder ends up with the privileges UserProfile.getPrivs returns for the key,
			// replacing any earlier contents.
			o_privs.value = new ProtectableList(UserProfile.getPrivs(key));
			return mellano.oms.infra.ErrorCode.successCN;
		}catch(Exception e){
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}

	//returns a list of OMS Roles matching the external-role-id supplied 
	@Override
	public mellano.oms.infra.ErrorCode getOMSRoles(String iRoleId, mellano.epi.util.params.ListHolder oOmsRoles)
	{
		try{
			
			oOmsRoles.value = new ProtectableList(oOmsRoles.value);			
			// The external role ID is treated as the OMS role and appended to what the holder
			// already has; for example [A] with iRoleId B becomes [A, B].
			oOmsRoles.value.add(iRoleId);

			return mellano.oms.infra.ErrorCode.successCN;
		}catch(Exception e){
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}

	//returns the first value from the parameters list
	public mellano.oms.infra.ErrorCode getProfileIdFieldByParamList(java.util.List iSecurityLst, mellano.epi.util.params.StringHolder oSecurityId)
	{
		try{
			// An empty list throws IndexOutOfBoundsException, and a non-String first element
			// throws ClassCastException. Both end as message 3009 and errorCN.
			oSecurityId.value = (String)iSecurityLst.get(0);
			return mellano.oms.infra.ErrorCode.successCN;
		}catch(Exception e){
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}

	/**
	 * The key under which the ASM profile is expected to hold the user's security profile ID.
	 */
	public static final String crmSecurityClassCN = "crmSecurityClass";

	/**
	 * HrInterface.completeUserInfoWithAsmProfileData calls this entry point after it has fetched a
	 * non-empty profile.
	 */
	public static mellano.oms.infra.ErrorCode completeUserInfoWithAsmProfileData(HrmUser user, java.util.Hashtable profileData){
		return HrmHook.getInstance()._completeUserInfoWithAsmProfileData(user, profileData);
	}

	protected mellano.oms.infra.ErrorCode _completeUserInfoWithAsmProfileData(HrmUser user, java.util.Hashtable profileData){

		try{
			String userSecurityProfile = (String)profileData.get(crmSecurityClassCN);
			// A missing key pushes message 314 and leaves the user untouched.
			if (userSecurityProfile == null){
				mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(314, "'user security profile'", ". CRM should store a user security profile in ASM profile data under a key 'crmSecurityClass'. OMS is configured to work accordingly." );
				mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
				return mellano.oms.infra.ErrorCode.errorCN;
			}

			user.setSecurityProfileIdVal(userSecurityProfile);

			// The language comes from the current session, not from the profile.
			user.setLanguageVal(mellano.oms.infra.IlSession.getSession().getLanguageCodeVal());
			// first and last name are required attributes, but CRM will not provide actual values in a callback
			user.setFirstNameVal("CRM");
			user.setLastNameVal("CRM");

			return mellano.oms.infra.ErrorCode.successCN;

		} catch (Exception e){
			// Unlike the other methods, the failure is only printed to standard error and nothing
			// goes on the message stack.
			e.printStackTrace();
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}

	public static void updateLocaleXmlContext(mellano.oms.infra.IlSession session, String langStr){
		HrmHook.getInstance()._updateLocaleXmlContext(session, langStr);
	}

	/**
	 * Default does nothing; this is the instance method behind the static updateLocaleXmlContext.
	 */
	protected  void _updateLocaleXmlContext(mellano.oms.infra.IlSession session, String langStr) {
		
	
	}

    /**
     * get current lock owners
     */ 
    public static String getCurrentLockOwners (Object obj) {
        return getInstance()._getCurrentLockOwners(obj);
    }

    /**
     * Returns the lock owners' principal names joined by commas, and also pushes message 1000667
     * describing the lock. A null object, or one with no owner, gives the empty string.
     */
    protected String _getCurrentLockOwners (Object obj) {  	   
    	// report the lock owners both for local and remote sessions
    	String owner = "";
    	mellano.oms.infra.IlMessage msg = null;
        try { 
            if (obj == null) {
            	return owner;
            }
            mellano.epi.lock.Lockable l = (mellano.epi.lock.Lockable)obj;
            
            // if shared lock is active, check the shared lock first
    		Set<EpiSession> sharedLockowners = SharedLockManagerFactory.get().getLockOwners(l, false, false, true);
    		// Shared lock owners take priority; the exclusive lock is checked only when there are
    		// none.
    		if(sharedLockowners != null && !sharedLockowners.isEmpty()){    	
    			StringBuilder oBldr = new StringBuilder();
    			StringBuilder sBldr = new StringBuilder();
    			// The sets remove duplicates, so the order is unspecified. One principal with
    			// sessions 7 and 9 gives the name once and the ids as "7,9" or "9,7".
    			Set<String> owners = new HashSet<String>();
    			Set<Integer> sessionIDs = new HashSet<Integer>();
    			for(EpiSession lockSession : sharedLockowners){
    	    		if(lockSession instanceof EpiSessionContext){
    	    			EpiSessionContext session = (EpiSessionContext)lockSession;
    	    			owners.add(session.getPrincipalName().toString());
    	    			sessionIDs.add(session.getSessionId().getId());
    	    		} else if (lockSession instanceof OmsRemoteLockOwner){
    	    			OmsRemoteLockOwner remoteSession = (OmsRemoteLockOwner)lockSession;
    	    			owners.add(remoteSession.getPrincipalName().toString());
    	    			sessionIDs.add(remoteSession.getSessionId().getId());
    	    		}    			
    			}
        			
        			for (String str: owners){
        				oBldr.append(str);
        				oBldr.append(",");
        			}
        			for (Integer itr: sessionIDs){
        				sBldr.append(itr.toString());
        				sBldr.append(",");
        			}
        			
        			// The trailing comma is cut off. If no owner in the set was one of the two
        			// recognised session types, both builders are empty, substring(0, -1) throws,
        			// and the catch block returns the empty string.
        			String ownerList = oBldr.substring(0, oBldr.length()-1);
        			msg = new IlMessage(1000667, obj.toString(), sBldr.substring(0, sBldr.length()-1), ownerList);
        			IlSession.getSession().getMessageStack().push(msg);
        			return ownerList; 
        	}      // shared lock handling ends
    		
    		// otherwise check the owner of the exclusive lock
    		EpiSession lockMgrOwner = LockManagerFactory.get().getLockOwner(l, false, false, true);    		
	        if (lockMgrOwner == null) {
	            return owner;
	        }
	        
	        // An owner of neither type leaves owner empty, but the message is still pushed with
	        // its session ID.
	        if(lockMgrOwner instanceof EpiSessionContext){
	        	EpiSessionContext session = (EpiSessionContext)lockMgrOwner;
	        	owner = session.getPrincipalName().toString();
	        } else if (lockMgrOwner instanceof OmsRemoteLockOwner){
	        	OmsRemoteLockOwner remoteSession = (OmsRemoteLockOwner)lockMgrOwner;
	        	owner = remoteSession.getPrincipalName().toString();
	        } 
	        msg = new IlMessage(1000667, obj.toString(), (Integer)lockMgrOwner.getSessionId().getId(), owner);
			IlSession.getSession().getMessageStack().push(msg);
	
	        return owner;
	       
        } catch (Exception e) {
    		msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);

            // Returns owner as assigned so far: empty unless the exception came after the
            // exclusive owner's name was read.
            return owner;
        }
    }

}
