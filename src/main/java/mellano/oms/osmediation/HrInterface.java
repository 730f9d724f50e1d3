/*
 * Mediates HR lookups. Each public facade wraps the request entity in a one-element typed list,
 * calls callInterface with a fixed operation name, then copies the returned entities of the wanted
 * type into the caller's holder. The shared instance is created on first use and cached in a
 * volatile static field. When the HrmManager flag is on and the request carries a security token,
 * getUserInfo with a holder skips callInterface and builds the user from ASM profile data through
 * HrmHook. The facades return errorCN on failure and turn exceptions into message 3009 on the
 * session message stack instead of throwing.
 */
package mellano.oms.osmediation;

import mellano.epi.util.ProtectableListSet;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

public abstract class HrInterface
	extends mellano.oms.osmediation.Interface
	implements mellano.epi.reflect.BusinessObject
{
	public static final String atch$HrInterface$PrimaryKey=
	"ObjName";

	/**
	 * Looks the object up through the data manager, registered under HrInterface.class, and casts
	 * the result to the Interface base type.
	 */
	public static mellano.oms.osmediation.Interface find(String name) {
		return (mellano.oms.osmediation.Interface)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(HrInterface.class, name);
	}

	public static mellano.oms.osmediation.Interface create(String name) throws mellano.epi.datamanager.DataManagerException {
		return (mellano.oms.osmediation.Interface)mellano.epi.datamanager.DataManagerFactory.get().create(HrInterface.class, name);
	}

	// Caching the Hr interface
	private static volatile HrInterface interfaceObj = null;

	/**
	 * Operation names passed to callInterface, one for each facade below.
	 */
	public static final String getUserInfoCN = "GetUserInfo";
	public static final String getTeamsByMemberCN = "GetTeamsByMember";
	public static final String getMembersByTeamCN = "GetMembersByTeam";
	public static final String getTeamByRoutingInfoCN = "GetTeamByRoutingInfo";

	/**
	 * If creation throws, message 3009 is pushed and null is returned, so callers must check for
	 * null.
	 */
	public static HrInterface getHrInstance(){
		try{
			// This unsynchronized check is the fast path once the instance exists; the volatile
			// field makes a published instance visible to other threads.
			if (interfaceObj == null)
				createHrInstance();
			return interfaceObj;
		}catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

       	
       	private  synchronized static void createHrInstance() {
       		// The check is repeated under the class lock because two threads can both pass the
       		// outer null test, and without it the second would replace the first thread's
       		// instance.
       		if (interfaceObj == null){
			interfaceObj = (HrInterface) Factory.CreateAnon(HrInterface.class);
       		}       		
	}

	// facade for HrInterface.getUserInfo(processRequestInternal)

	public mellano.oms.infra.ErrorCode getUserInfo(mellano.oms.infra.IlEntity theRequestObj, mellano.oms.infra.IlEntity ret, HrmUserHolder o_user)
	{
		try{
			// get AMSS ASM ticket in case this is a call from CRM
			String ticket = getAsmTicket(theRequestObj);

			// ASM is used only when the flag is on and a ticket exists; getAsmTicket returns
			// non-null only for a UserLogin request, which is what allows getUserID's cast. For
			// example, with the flag on but a non-UserLogin request, the ticket is null and the
			// callInterface path runs.
			if(HrmManager.useAsmUserProfileForCrmCallback && ticket != null)
			// user profile should be retrieved from ASM
			{
			String userID = getUserID(theRequestObj);
			// Without a user ID, message 3193 is pushed and ASM is never contacted.
			if (userID == null) {
				mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3193);
				mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
				return mellano.oms.infra.ErrorCode.errorCN;
			}
			return completeUserInfoWithAsmProfileData(userID, ticket, o_user);
			
			}
			else{

				// The output list is seeded with ret so the called interface can fill or use it
				// alongside any entities it returns.
				mellano.epi.util.ListSet hrInterfaceOutputList = new mellano.epi.util.TypedListSet(mellano.oms.infra.IlEntity.class);
				hrInterfaceOutputList.add(ret);
				mellano.epi.util.params.ListSetHolder outList = new mellano.epi.util.params.ListSetHolder(hrInterfaceOutputList);
				mellano.epi.util.ListSet inListSet = mellano.epi.util.EpiCollections.singletonTypedListSet(mellano.oms.infra.IlEntity.class, theRequestObj);

				// Any non-success code collapses to errorCN, so the specific code from
				// callInterface is not passed on.
				if (callInterface(getUserInfoCN, inListSet, outList) != mellano.oms.infra.ErrorCode.successCN)
					return mellano.oms.infra.ErrorCode.errorCN;

				else {
					// The list is read back from the holder because callInterface may have
					// replaced it. The loop keeps the last HrmUser it meets, and if there is none
					// o_user.value is left as it was.
					hrInterfaceOutputList = outList.value;
					for (java.util.Iterator iterator = hrInterfaceOutputList.iterator(); iterator.hasNext();) {
						mellano.oms.infra.IlEntity obj = (mellano.oms.infra.IlEntity)iterator.next();
						if (obj instanceof HrmUser) {
							o_user.value = (HrmUser)obj;
						}
					}
				}
				return mellano.oms.infra.ErrorCode.successCN;
			}
	
		} catch (Exception genericException) {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, genericException, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}


	/**
	 * Unlike the holder overload, this one has no ASM branch, seeds both ret and o_user into the
	 * output list so they can be filled in place, and returns callInterface's code unchanged.
	 */
	public mellano.oms.infra.ErrorCode getUserInfo(mellano.oms.infra.IlEntity theRequestObj, mellano.oms.infra.IlEntity ret, HrmUser o_user)
	{
		try {
			mellano.epi.util.ListSet hrInterfaceOutputList = new mellano.epi.util.TypedListSet(mellano.oms.infra.IlEntity.class);
			hrInterfaceOutputList.add(ret);
			hrInterfaceOutputList.add(o_user);
			mellano.epi.util.params.ListSetHolder outList = new mellano.epi.util.params.ListSetHolder(hrInterfaceOutputList);		
			mellano.epi.util.ListSet inListSet = mellano.epi.util.EpiCollections.singletonTypedListSet(mellano.oms.infra.IlEntity.class, theRequestObj);
			return callInterface(getUserInfoCN, inListSet, outList);

		} catch (Exception genericException) {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, genericException, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}

	// protected methods for ASM ticket processing

	protected String getAsmTicket(mellano.oms.infra.IlEntity theRequestObj){
		// special processing for service calls through the UserLogin entity
		String ticket = theRequestObj instanceof mellano.oms.osmediation.UserLogin ? ((mellano.oms.osmediation.UserLogin)theRequestObj).getsecurityToken() : null;		
		
		return ticket;
	}

	/**
	 * Precondition: theRequestObj must be a UserLogin, because any other type makes the cast throw
	 * ClassCastException.
	 */
	protected String getUserID(mellano.oms.infra.IlEntity theRequestObj){
		String userID = ((mellano.oms.osmediation.UserLogin)theRequestObj).getUserId();
		
		return userID;
	}

	/**
	 * The HrmUser for the ID is fetched first, so its ID is available for the error message when
	 * the profile is missing. o_user is set only when the hook reports successCN, and any other
	 * code is returned as is. A null or empty profile pushes message 387 and returns errorCN.
	 */
	protected mellano.oms.infra.ErrorCode completeUserInfoWithAsmProfileData(String userID, String ticket, HrmUserHolder o_user)throws Exception {
		HrmUser user = HrmUser.getOrCreateUser(userID);
				
		// get user profile data from ASM
		java.util.Hashtable profileData = UserSessionManager.getAsmProfile(ticket);

		if (profileData != null && !profileData.isEmpty()){

			mellano.oms.infra.ErrorCode errorCode = mellano.oms.osmediation.HrmHook.completeUserInfoWithAsmProfileData(user, profileData);	

			if (errorCode == mellano.oms.infra.ErrorCode.successCN){
				o_user.value = user;
			}

			return errorCode;
		}else {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(387, "ASM profile for user " + user.getUserIdVal());
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}

	// facade for HrInterface.getTeamsByMember

	public mellano.oms.infra.ErrorCode getTeamsByMember(mellano.oms.infra.IlEntity theRequestObj, mellano.epi.util.params.ListSetHolder o_userTeams) 
	{
		try{
			// The holder's value becomes a ProtectableListSet built from its current value, and
			// each UserTeam found is added to it. If the call fails, the holder keeps that wrapped
			// list with nothing added.
			o_userTeams.value = new ProtectableListSet(o_userTeams.value);
		
			mellano.epi.util.ListSet hrInterfaceOutputList = new mellano.epi.util.TypedListSet(mellano.oms.infra.IlEntity.class);
			mellano.epi.util.params.ListSetHolder outList = new mellano.epi.util.params.ListSetHolder(hrInterfaceOutputList);
			mellano.epi.util.ListSet inListSet = mellano.epi.util.EpiCollections.singletonTypedListSet(mellano.oms.infra.IlEntity.class, theRequestObj);

			if (callInterface(getTeamsByMemberCN, inListSet, outList) != mellano.oms.infra.ErrorCode.successCN)
				return mellano.oms.infra.ErrorCode.errorCN;

			else {
				// Returned entities that are not UserTeam are dropped without a message.
				hrInterfaceOutputList = outList.value;
				for (java.util.Iterator iterator = hrInterfaceOutputList.iterator(); iterator.hasNext();) {
					mellano.oms.infra.IlEntity obj = (mellano.oms.infra.IlEntity)iterator.next();
					if (obj instanceof UserTeam)
						o_userTeams.value.add((UserTeam)obj);
				}
			}

			return mellano.oms.infra.ErrorCode.successCN;
		
		} catch (Exception genericException) {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, genericException, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}

	// facade for HrInterface.getMembersByTeam

	public mellano.oms.infra.ErrorCode getMembersByTeam(mellano.oms.infra.IlEntity theRequestObj, mellano.epi.util.params.ListSetHolder o_users) 
	{
		try{
			o_users.value = new ProtectableListSet(o_users.value);
		
			mellano.epi.util.ListSet userList = new mellano.epi.util.TypedListSet(mellano.oms.infra.IlEntity.class);
			mellano.epi.util.params.ListSetHolder outList = new mellano.epi.util.params.ListSetHolder(userList);
			mellano.epi.util.ListSet inListSet = mellano.epi.util.EpiCollections.singletonTypedListSet(mellano.oms.infra.IlEntity.class, theRequestObj);

			if (callInterface(getMembersByTeamCN, inListSet, outList) != mellano.oms.infra.ErrorCode.successCN){
				userList = new mellano.epi.util.ProtectableListSet(outList.value);
				return mellano.oms.infra.ErrorCode.errorCN;
			}else {
				// The returned list is wrapped before iteration, and only HrmUser entries are
				// appended to o_users.
				userList = new mellano.epi.util.ProtectableListSet(outList.value);
				for (java.util.Iterator userIterator = userList.iterator(); userIterator.hasNext();) {
					mellano.oms.infra.IlEntity u = (mellano.oms.infra.IlEntity)userIterator.next();
					if (u instanceof HrmUser)
						o_users.value.add((HrmUser)u);
				}
				return mellano.oms.infra.ErrorCode.successCN;
			}
		}catch(Exception e){
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}

	// facade for HrInterface.getTeamByRoutingInfo

	public mellano.oms.infra.ErrorCode getTeamByRoutingInfo(mellano.oms.infra.IlEntity theRequestObj, mellano.epi.util.params.ListSetHolder o_teams) 
	{
		try{
			o_teams.value = new ProtectableListSet(o_teams.value);
		
			mellano.epi.util.ListSet hrInterfaceOutputList = new mellano.epi.util.TypedListSet(mellano.oms.infra.IlEntity.class);
			mellano.epi.util.params.ListSetHolder outList = new mellano.epi.util.params.ListSetHolder(hrInterfaceOutputList);
			mellano.epi.util.ListSet inListSet = mellano.epi.util.EpiCollections.singletonTypedListSet(mellano.oms.infra.IlEntity.class, theRequestObj);

			if (callInterface(getTeamByRoutingInfoCN, inListSet, outList) != mellano.oms.infra.ErrorCode.successCN)
				return mellano.oms.infra.ErrorCode.errorCN;

			else {
				hrInterfaceOutputList = outList.value;
				for (java.util.Iterator iterator = hrInterfaceOutputList.iterator(); iterator.hasNext();) {
					mellano.oms.infra.IlEntity obj = (mellano.oms.infra.IlEntity)iterator.next();
					// Only Team instances are kept; other returned entities are ignored.
					if (obj instanceof Team)
						o_teams.value.add((Team)obj);
				}
			}

			return mellano.oms.infra.ErrorCode.successCN;
		
		} catch (Exception genericException) {
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, genericException, true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
	}
}
