/*
 * Handles user login, logout and team selection on top of the session layer. The static login,
 * logout and team entry points send their work to one lazily created instance, and any exception
 * becomes message 3009 pushed on the current session's stack. The result is then errorCN, an empty
 * list or null. A password login runs getAndLockUser, then loginUser, then updateTeams, then
 * createSession, which fills the current IlSession or creates one. CRM and ticket logins also
 * store the session in the shared sessionMap, which getCRMSession reads, logoutFromCRM empties and
 * checkForOpenHRMSessions counts. User ids that start with the AMSS or MASS prefix get proxy users
 * built from static ProxyUser templates.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.lock.LockManager;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.session.EpiSessionException;
import mellano.epi.session.EpiSessionId;
import mellano.epi.session.InvalidSessionIdException;
import mellano.epi.session.SessionManager;
import mellano.epi.session.SessionManagerFactory;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.gui.LanguageCallback;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.IlSessionHolder;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.infra.domains.LanguageCodeTP.LanguageCode;
import mellano.oms.infra.domains.PasswordStatusHolder;
import mellano.oms.infra.domains.PasswordStatusTP;
import mellano.oms.infra.domains.PasswordStatusTP.PasswordStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("all")
public abstract class HrmManager extends LanguageCallback implements BusinessObject, NonTransactional {
public static final Log log 					= LogManagerFactory.get().find(HrmManager.class);

public static final String atch$HrmManager$PrimaryKey = "ObjName";public static boolean  singleSessionPerUser 				= true;
    private static final String	  DELIMITER						= "_";
    public static int		  waitTimeForLogin				= 1000;
    /**
     * Shared by all threads and holds both security tokens from loginFromCRM and uamsTickets from
     * attachHrmUserToSession, so an equal token and ticket share one slot. Only logoutFromCRM
     * removes entries. ConcurrentHashMap throws NullPointerException on a null key, so a null
     * token or ticket fails inside the callers' try blocks.
     */
    private static Map<String,IlSession> sessionMap 			= new ConcurrentHashMap<>();
    public static boolean				useAsmUserProfileForCrmCallback	= false ;

    /**
     * When false, loginFromCRM and the three-argument loginUser skip updateTeams. The password
     * login(...) calls updateTeams whether or not this is set.
     */
    private static boolean workWithUserTeams								= true; 

  

	/**
    * gs - getWorkWithUserTeams method
    * @return
    */
   public static boolean getworkWithUserTeams() {
			return  HrmManager.workWithUserTeams;
	  }

  
	/**
	    *
	    * ss - setWorkWithUserTeams method
	    * @param boolean  val
	    */
	    public static   void setworkWithUserTeams(boolean val) {
			HrmManager.workWithUserTeams = val;
	   }

    /**
     * @param objName the key for this instance
     * @return LanguageCallback
     */
    public static LanguageCallback find(java.lang.String objName)
    {
        // Looks the object up through the data manager by primary key objName and casts it to
        // LanguageCallback.
        return (LanguageCallback) DataManagerFactory.get().findByPrimaryKey(HrmManager.class, objName);
    }

    /**
     * @param objName the key for this instance
     * @return LanguageCallback
     */
    public static LanguageCallback create(java.lang.String objName)  throws DataManagerException
    {
        return (LanguageCallback) DataManagerFactory.get().create(HrmManager.class, objName);
    }


	/**
	 * Part of the lazy singleton: getInstance reads it without a lock, and createInstance checks
	 * it again under the class lock. volatile makes the reference written there visible to threads
	 * reading it without the lock.
	 */
	private static volatile HrmManager managerObj 		   = null;
	public static final String atch$getUserTeams$Signature = "java.lang.String[] getUserTeams( )";
    public static final String atch$getUserSupervisedTeams$Signature = "java.lang.String[] getUserSupervisedTeams( )";


	/**
 	 * sg - HrmManager method
 	 * @param nothing

 	 * @return HrmManager

 	 */
 	public static HrmManager getInstance() {
		try {
			if  (managerObj == null)
			{
				createInstance();
		   	}
	   		return managerObj;
		   }
	   	   	catch (Exception ex) {
		   		// On failure the caller gets null. The static wrappers then throw
		   		// NullPointerException on the call they make through it, and their own catch
		   		// pushes a second 3009.
		   		IlMessage oMsg = new IlMessage(3009 , ex, true);
		   		IlSession.getSession().getMessageStack().push(oMsg);
	   		}

		   	return null;
	   }

  

 
   /**
    * createInstance method
    */
   public static synchronized void createInstance(){
	   if  (managerObj == null) {
		   // The recheck under synchronization stops two threads that both saw null in getInstance
		   // from creating two instances.
		   managerObj = (HrmManager) Factory.CreateAnon(HrmManager.class);
	   }
   }




	/**
	 * sg - HrmUserLogin method
	 * @param String userId
	 * @param String password
	 * @param String clientMachine
	 * @param IlSessionHolder  o_session
	 * @output
 	 * @return ErrorCode
 	 */
  	public static ErrorCode userLogin(
									  String userId,
									  String password,
									  String clientMachine,
									  IlSessionHolder  o_session
									 ) {
		try {
				 // Any exception, including a null instance from getInstance, ends here as 3009
				 // and errorCN.
				 return(getInstance().login(userId,password,clientMachine,o_session));
		}
		 catch (Exception ex) {
			 	IlMessage oMsg = new IlMessage(3009 , ex, true );
			 	IlSession.getSession().getMessageStack().push(oMsg);
		 }
		 return ErrorCode.errorCN;
	 }



	 	/**
	 	 * sg - omsLogin method
	 	 * @param String[] params (userId, password, clientMachine)
	 	 * @param IlSessionHolder  o_session
	 	 * @output
 	 	 * @return ErrorCode
	 	 */
	  	public static ErrorCode omsLogin(
									  String[] params,
									  IlSessionHolder  o_session
									 ) {
			try {
					 // params must hold userId, password and clientMachine in that order. With
					 // only two entries, params[2] throws inside login(String[]), which pushes
					 // 3009 and returns errorCN.
					 return(getInstance().login(params,o_session));
			}
			 catch (Exception ex) {
				 	IlMessage oMsg = new IlMessage(3009 , ex, true );
				 	IlSession.getSession().getMessageStack().push(oMsg);
			 }
			 return ErrorCode.errorCN;
		 }

		public static ErrorCode userLoginFromCRM(
			  String userId,
			  String securityProfileID,
			  LanguageCode language,
			  String securityToken,
			  String clientMachine,
				IlSessionHolder  o_session
		) {
			// Passes a null uamsTicket, so the session is built without one.
			return(userLoginFromCRM( userId,
						 securityProfileID,
						 language,
						 securityToken,
						 null,
						 clientMachine,
			 		     o_session
					     ));
		}
		/**
		 * sg - userLoginFromCRM method
		 * @param String userId
		 * @param String securityProfileID
		 * @param LanguageCode language
		 * @param String securityToken
		 * @param String uamsTicket
		 * @param String clientMachine
		 * @output IlSessionHolder oSessionHolder
		 * @return ErrorCode
		 */
		public static ErrorCode userLoginFromCRM(
								  String userId,
								  String securityProfileID,
								  LanguageCode language,
								  String securityToken,
								  String uamsTicket,
								  String clientMachine,
								  IlSessionHolder  oSessionHolder
		){
			try {
				 return(getInstance().loginFromCRM( userId,
													securityProfileID,
													language,
													securityToken,
													uamsTicket,
													clientMachine,
													oSessionHolder
				));

			}catch (Exception ex) {
				IlMessage oMsg = new IlMessage(3009 , ex, true );
				 IlSession.getSession().getMessageStack().push(oMsg);
			}
			return ErrorCode.errorCN;
	 	}




	 	/**
	 	 * HrmUserLogout()
	 	 */
	 	public static void userLogout(){
			try {
				getInstance().logout();
			}
			catch(Exception ex) {
			 	IlMessage oMsg = new IlMessage(3009 , ex, true );
			 	IlSession.getSession().getMessageStack().push(oMsg);
			}
		}


	/**
	 * sg - getUserTeams
	 * @param
	 * @return List
  	 */
	 public static List getUserTeams(){
			try {
				// The fallback Collections.EMPTY_LIST is immutable, so a caller that adds to the
				// result after a failure gets UnsupportedOperationException.
				return getInstance().getTeams();
			}
		 	catch(Exception ex) {
				 IlMessage oMsg = new IlMessage(3009 , ex, true );
				 IlSession.getSession().getMessageStack().push(oMsg);
		 	}
		 	return Collections.EMPTY_LIST;

	 }
    /**
     * sg - getUserSupervisedTeams
     * @return List
     */
    public static List getUserSupervisedTeams(){
    		try {
      		    return getInstance().getSupervisedTeams();
    		}
    		catch(Exception ex) {
    			IlMessage oMsg = new IlMessage(3009 , ex, true );
    			IlSession.getSession().getMessageStack().push(oMsg);
     		}
     		return Collections.EMPTY_LIST;

    }

	/**
	 * ss - setUserTeam(int index)
	 * @param int index
	 */
	public static void setUserTeam(
									int index
								   ){
			try {
				// index is a position in the user's team ListSet, the same collection getUserTeams
				// iterates to build its name list.
				getInstance().setTeam(index);
			}
			catch(Exception ex) {
				IlMessage oMsg = new IlMessage(3009 , ex, true );
				IlSession.getSession().getMessageStack().push(oMsg);
			}
	}

    /**
     * ss - setUserSupervisedTeam(int index)
     * @param int index
     */
    public static void setUserSupervisedTeam(
    									int index
										){
    		try {
    			getInstance().setSupervisedTeam(index);
     		}
     		catch(Exception ex) {
     			IlMessage oMsg = new IlMessage(3009 , ex, true );
     			IlSession.getSession().getMessageStack().push(oMsg);
     		}
    }

	/**
	 * Called through the LanguageCallback contract when the language changes. The work is done in
	 * changeUserLanguage.
	 */
	public void languageChanged(LanguageCode newLanguage) {
		 try {
			changeUserLanguage(newLanguage);
		 }
		 catch(Exception ex) {
		 	IlMessage oMsg = new IlMessage(3009 , ex, true );
		 	IlSession.getSession().getMessageStack().push(oMsg);
		 }
	 }





	/**
	 * Steps stop at the first failure. A server session is first marked as a user session, then
	 * the user is fetched, the password is checked, teams are updated and the session is built.
	 */
	protected ErrorCode login(String userId, 
							  String password, 
							  String clientMachine, 
							  IlSessionHolder  o_session) {
	 	try {
	   			IlSession session = IlSession.getSession();
   			if (session.isServerSession())
   				{
					session.markAsUserSession();
   				}
			
			 // A null userId returns null after message 3193 is pushed, and that becomes errorCN
			 // here.
			 HrmUser user = getAndLockUser(userId);
			 if (user == null) {
				 return ErrorCode.errorCN;
			 }
   			// login
   			if (loginUser(user, password) != ErrorCode.successCN)
   				{
				return ErrorCode.errorCN;
		   			}
			
   			// update teams
   			if(user.updateTeams()!=ErrorCode.successCN) {
	   				return ErrorCode.errorCN;
	   		}


   			// create new session
   			if (createSession(user, clientMachine, o_session)!= ErrorCode.successCN)
   				{
   					return ErrorCode.errorCN;
   				}
			

			return ErrorCode.successCN;
	
		}
		 catch(Exception ex) {
		 	IlMessage oMsg = new IlMessage(3009 , ex, true );
		 	IlSession.getSession().getMessageStack().push(oMsg);
		 }
		 return ErrorCode.errorCN;
	 }


	protected ErrorCode login(String[] params, IlSessionHolder  o_session) {
		try {
			// A params array shorter than three throws here and is reported as 3009.
			return(login(params[0], params[1], params[2], o_session));
		}
		 catch(Exception ex) {
		 	IlMessage oMsg = new IlMessage(3009 , ex, true );
		 	IlSession.getSession().getMessageStack().push(oMsg);
		 }
		 return ErrorCode.errorCN;
	 }


	/**
	 * sg - loginFromCRM
	 * @param String userId
	 * @param String securityProfileID
	 * @param LanguageCode language
	 * @param String securityToken
	 * @param String uamsTicket
	 * @param String clientMachine
	 * @output IlSessionHolder oSessionHolder
	 * @return ErrorCode
	 */
	protected ErrorCode loginFromCRM(String userId, 
							String securityProfileID, 
							LanguageCode language, 
							String securityToken,
							String uamsTicket,  
							String clientMachine,
							IlSessionHolder oSessionHolder) {
		// Validation uses the security token instead of a password. Teams are refreshed only when
		// workWithUserTeams is set.
		try {
			   IlSession session = IlSession.getSession();
			   if (session.isServerSession()){
					session.markAsUserSession();
				}
			   HrmUser user = getAndLockUser(userId);
			   if (user == null) {
					return ErrorCode.errorCN;
			   }
	
	   		// login user
	   		if (loginUserFromCRM(user, securityProfileID, language, securityToken,uamsTicket)!= ErrorCode.successCN)
	   			{
	   					return ErrorCode.errorCN;
	   			}

			if (getworkWithUserTeams()) {
				// update teams
		   		if(user.updateTeams()!=ErrorCode.successCN) {
			   		return ErrorCode.errorCN;
		   		}
			}	
		
   		    // createSession writes into a copy holder, and its value is copied back on both
   		    // failure and success. The caller therefore always sees whatever session createSession
   		    // stored.
   		    IlSessionHolder sessionHolderCopy = new IlSessionHolder(oSessionHolder.value);
	   		if (createSession(user, clientMachine, sessionHolderCopy)!= ErrorCode.successCN)
  			{
  					oSessionHolder.value = sessionHolderCopy.value;
	   				return ErrorCode.errorCN;
	   		}
   		oSessionHolder.value = sessionHolderCopy.value;
   		
   		// The token goes into the session's XML context as well as into sessionMap, so both carry
   		// the same key.
   		oSessionHolder.value.getXmlContext().settokenId(securityToken);
   		
   		// keep the session reachable by its security token
   		sessionMap.put(securityToken, oSessionHolder.value);
   		// Set last, after createSession has applied the default team's sales channel through
   		// updateTeam.
   		oSessionHolder.value.setsalesChannel("CC");
  			return ErrorCode.successCN;
	}catch(Exception ex) {
		 IlMessage oMsg = new IlMessage(3009 , ex, true );
		 IlSession.getSession().getMessageStack().push(oMsg);
	}
	return ErrorCode.errorCN;
   }

   
   
   
   public static  IlSession getCRMSession(String securityToken) {
	   try {
		   // An unknown token gives null. A null token throws from ConcurrentHashMap, which is
		   // caught and also gives null after 3009.
		   return sessionMap.get(securityToken);
		   
		   
		   
		   
	   }catch (Exception ex) {
		   IlMessage oMsg = new IlMessage(3009 , ex, true );
		   IlSession.getSession().getMessageStack().push(oMsg);
		   	}
	   return null;
   }
   
   
   /**
    * Deletes only the current session and leaves sessionMap unchanged, so a session stored under a
    * token stays counted by checkForOpenHRMSessions.
    */
   protected void logout(){
	   		try {
					 IlSession session = IlSession.getSession();
					 log.info("User " + Utils.strCast(session) + " has logged out.");
					 session.deleteSession();
				}
				catch(Exception ex) {
					 IlMessage oMsg = new IlMessage(3009 , ex, true );
					 IlSession.getSession().getMessageStack().push(oMsg);
			   }

   		}
   
   /**
    * Order: find the mapped session and its context, release the context's locks, interrupt the
    * session, drop the map entry, then delete the session. If the token is not mapped, session is
    * null, getSessionId throws, and nothing is removed.
    */
   public static void logoutFromCRM(String securityToken){
	   try {
					 IlSession session = sessionMap.get(securityToken);
					 
					 EpiSessionId sessionId = session.getSessionId();
					 SessionManager manager = SessionManagerFactory.get();
					 EpiSessionContext context = EpiSessionContext.findSession(sessionId);
					 
					// release all locks held by this session context
					 LockManager mgr = LockManagerFactory.get();
				     mgr.unlockAll(context);
					 log.info("User " + Utils.strCast(session) + " has logged out.");
					 manager.interruptSession(sessionId);
					 sessionMap.remove(securityToken);
					 session.deleteSession();
					 
					 
					 
					 
					
				}
				catch(Exception ex) {
					 IlMessage oMsg = new IlMessage(3009 , ex, true );
					 IlSession.getSession().getMessageStack().push(oMsg);
			   }

   	}
	/**
	 * return a list of the user teams
	 * @param nothing
	 * @return List
  	 */
	protected List getTeams(){
 		  // Builds a String-typed list of team names in the order of the user's team ListSet. With
 		  // no current user the call on null throws and the empty list is returned.
 		  try {
			HrmUser user  = getCurrentUser();
	         ListSet teams =user.getTeams();
	         List teamNames = new TypedList(String.class);
	         Iterator teamIterator = teams.iterator();
	         while (teamIterator.hasNext()){
	         		Team t = (Team)teamIterator.next();
	         		teamNames.add(Utils.strCast(t.getNameVal()));
	         }
	         return teamNames;
		}
	 	catch(Exception ex) {
			  IlMessage oMsg = new IlMessage(3009 , ex, true );
			  IlSession.getSession().getMessageStack().push(oMsg);
	  	}
	  	return Collections.EMPTY_LIST;

	 }

	/**
	 * return a list of the user supervised teams
	 * @param nothing
	 * @return List
  	 */
	protected List getSupervisedTeams(){
 		  // Same as getTeams, but walks the supervised teams, so its indexes match
 		  // setSupervisedTeam.
 		  try {
			HrmUser user  = getCurrentUser();
	         ListSet teams =user.getSupervisedTeams();
	         List teamNames = new TypedList(String.class);
	         Iterator teamIterator = teams.iterator();
	         while (teamIterator.hasNext()){
	         		Team t = (Team)teamIterator.next();
	         		teamNames.add(Utils.strCast(t.getNameVal()));
	         }
	         return teamNames;
		}
	 	catch(Exception ex) {
			  IlMessage oMsg = new IlMessage(3009 , ex, true );
			  IlSession.getSession().getMessageStack().push(oMsg);
	  	}
	  	return Collections.EMPTY_LIST;

	 }




	/**
	 * setTeam(int index)
	 * @param int index
	 */
	 protected void setTeam(int index){
 		   // An index out of range throws from get, which is caught, and the session keeps its
 		   // current team.
 		   try {
			   IlSession session = IlSession.getSession();
			   HrmUser user  = getCurrentUser();
	           ListSet teams =user.getTeams();
	           Team team = (Team)teams.get(index);
	           updateTeam(session, team);
		   }
		   catch(Exception ex) {
			   IlMessage oMsg = new IlMessage(3009 , ex, true );
			   IlSession.getSession().getMessageStack().push(oMsg);
		   }
	 }

    /**
     * updateTeam(IlSession session, Team team)
     * @param IlSession session, Team team
     */
     protected void updateTeam(IlSession session, Team team){
	 	   try {
		           // Four fields are copied in sequence. If a later setter throws, the ones
		           // already set stay applied.
		           session.setTeamVal(Utils.strCast(team.getTeamId()));
		           session.setTeamName(team.getNameVal());
			       session.setSalesChannel(team.getDefaultSalesChannel());
			       session.setFrontEndBackEndFlag(team.getFrontEndBackEndFlagVal());
		   }
		   catch(Exception ex) {
			   IlMessage oMsg = new IlMessage(3009 , ex, true );
			   IlSession.getSession().getMessageStack().push(oMsg);
		   }
     }



    /**
     * setSupervisedTeam(int index)
     * @param int index
     */
     protected void setSupervisedTeam(int index){
 		   // Unlike setTeam, this copies only the team id and name, not the sales channel or the
 		   // front-end/back-end flag.
 		   try {
			   IlSession session = IlSession.getSession();
			   HrmUser user  = getCurrentUser();
	           ListSet teams =user.getSupervisedTeams();
	           Team team = (Team)teams.get(index);
	           session.setSupervisedTeam(Utils.strCast(team.getTeamId()));
               session.setSupervisedTeamName(team.getNameVal());
		   }
		   catch(Exception ex) {
			   IlMessage oMsg = new IlMessage(3009 , ex, true );
			   IlSession.getSession().getMessageStack().push(oMsg);
		   }
     }

    /**
     * changeUserLanguage(LanguageCode newLanguage)
     * @param LanguageCode newLanguage
     */
     protected void changeUserLanguage(LanguageCode language){
	  		// The Team objects are looked up from the session ids before the language changes.
	  		// Their names are read after the optional updateTeams, so any names refreshed on these
	  		// objects are the ones copied into the session. A null name leaves the session's
	  		// current name as it is.
	  		try{
		   	 		IlSession session = IlSession.getSession();
		   		   	HrmUser user = getCurrentUser();
			 		Team team = getTeam(Utils.strCast(session.getTeamVal()));
			   		Team supervisedTeam = getTeam(Utils.strCast(session.getSupervisedTeam()));
					String teamName=null;
			
					user.setLanguageVal(language); 
			if(user.shouldUpdateTeamNames())
			{
				user.updateTeams();
			}
			
					if (team != null) {
				   		teamName=team.getNameVal();
				   		if  (teamName != null){
		   							session.setTeamName(teamName);
				   		}
			 		}
			
					if (supervisedTeam != null)	{
				   		
				   		teamName=supervisedTeam.getNameVal();
				   		if (teamName != null){
		   						session.setSupervisedTeamName(teamName);
		 		   		}
		   			}


		  	} catch(Exception ex) {
			   IlMessage oMsg = new IlMessage(3009 , ex, true );
			   IlSession.getSession().getMessageStack().push(oMsg);
		   }
     }





    /**
     * HRMUserLogin method
     * @param String userId
     * @param String password
     * @param HrmUserHolder o_user
     * @output
     * @return ErrorCode

     */
     protected ErrorCode loginUser(String userId, String password, HrmUserHolder  o_user) {
    // Checks the password through UserLogin and hands the user back through o_user.
    try {



			UserLogin loginObj = UserLogin.New(userId, password);
			PasswordStatus passwordStatus = null;
         	PasswordStatusHolder passwordStatusHolder =
            	new PasswordStatusHolder(passwordStatus);
            // The login call fills a copy holder, which is copied into o_user on both failure and
            // success. The caller can therefore see a user object even when errorCN comes back.
            HrmUserHolder userHolderCopy = new HrmUserHolder(o_user.value);
         if (loginObj.login( passwordStatusHolder , userHolderCopy) !=
            		ErrorCode.successCN) {
         	  passwordStatus = passwordStatusHolder.value;
         	 o_user.value = userHolderCopy.value;
			  return ErrorCode.errorCN;
			}
			passwordStatus = passwordStatusHolder.value;
		o_user.value = userHolderCopy.value;
         	// A successful login call can still fail here. Status IV pushes 344 and status EX
         	// pushes 345, each returning errorCN.
         	if (passwordStatus == PasswordStatusTP.IV) {
            	IlSession.getSession().getMESSAGE_STACKVal().push(
               	344 , new TypedList(
           String.class) , null , null , null , null , 0);
              	return ErrorCode.errorCN;
			}
         	if (passwordStatus == PasswordStatusTP.EX) {
            	IlSession.getSession().getMESSAGE_STACKVal().push(
               	345 , new TypedList(String.class) , null
           , null , null , null , 0);
              	return ErrorCode.errorCN;
		}
    	// With teams enabled and a user returned, the result of updateTeams becomes the login
    	// result.
    	if (o_user.value != null && getworkWithUserTeams()) {
      			return o_user.value.updateTeams();
     	 }
      		return ErrorCode.successCN;

	} catch (Exception ex) {
		   IlMessage oMsg = new IlMessage(3009, ex, true);
		   IlSession.getSession().getMessageStack().push(oMsg);
		}
		return ErrorCode.errorCN;
	}
	/**
	 * HrmUserLogin method
	 * @param HrmUser user
	 * @param String password
	 * @return ErrorCode
	 */
	protected ErrorCode loginUser(HrmUser user, String password) {
		// Password check for a user object already fetched. Teams are not touched here; login(...)
		// updates them afterwards.
		try {



			UserLogin loginObj = UserLogin.New(user.getUserIdVal(), password);
			PasswordStatus passwordStatus = null;
			PasswordStatusHolder passwordStatusHolder =new PasswordStatusHolder(passwordStatus);
			if (loginObj.login(user, passwordStatusHolder) !=ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}
			passwordStatus = passwordStatusHolder.value;
			if (passwordStatus == PasswordStatusTP.IV) {
				IlSession.getSession().getMESSAGE_STACKVal().push(
						344 , new TypedList(
								String.class) , null , null , null , null , 0);
				return ErrorCode.errorCN;
			}
			if (passwordStatus == PasswordStatusTP.EX) {
				IlSession.getSession().getMESSAGE_STACKVal().push(
						345 , new TypedList(String.class) , null
								, null , null , null , 0);
				return ErrorCode.errorCN;
			}

			return ErrorCode.successCN;

		} catch (Exception ex) {
			IlMessage oMsg = new IlMessage(3009, ex, true);
			IlSession.getSession().getMessageStack().push(oMsg);
		}
		return ErrorCode.errorCN;
	}

	/**
	 * sg - loginUserFromCRM
	 * @param String userId
	 * @param String securityProfileID
	 * @param LanguageCode language
	 * @param String securityToken
	 * @output HrmUserHolder o_user
	 * @return ErrorCode
	 */
    protected ErrorCode loginUserFromCRM(
										   String userId,
										   String securityProfileID,
										   LanguageCode language,
										   String securityToken,
										   HrmUserHolder o_user
                                        )
	{
  			// After crmValidation succeeds, gets or creates the HrmUser keyed by userId and sets
  			// its id, security profile and language. The ticket is not set, unlike the overload
  			// below.
  			try {

	   			// validate user
	   			if (UserLogin.crmValidation(userId, securityToken) != ErrorCode.successCN)
	   				{
                                                    return ErrorCode.errorCN;
                                                }
                                o_user.value = (HrmUser) Uti.getOrCreateAnonObj("mellano.oms.osmediation.HrmUser",(Utils.strCast(userId)));    

                                o_user.value.setUserIdVal(userId);
                                o_user.value.setSecurityProfileIdVal(securityProfileID);
                                o_user.value.setLanguageVal(language);
                                return ErrorCode.successCN;
                      }catch(Exception ex) {
           				 IlMessage oMsg = new IlMessage(3009 , ex, true );
           				 IlSession.getSession().getMessageStack().push(oMsg);
                     }
                     return ErrorCode.errorCN;
     }
	/**
	 * sg - loginUserFromCRM
	 * @param HrmUser user
	 * @param String securityProfileID
	 * @param LanguageCode language
	 * @param String securityToken
	 * @param String uamsTicket
	 * @return ErrorCode
	 */
	protected ErrorCode loginUserFromCRM(
			HrmUser user,
			String securityProfileID,
			LanguageCode language,
			String securityToken,
			String uamsTicket
	)
	{
		// Same validation as the holder overload, but it updates the given user in place and also
		// stores uamsTicket.
		try {

			// validate user
			if (UserLogin.crmValidation(user.getUserIdVal(), securityToken) != ErrorCode.successCN)
			{
				return ErrorCode.errorCN;
			}
			user.setSecurityProfileIdVal(securityProfileID);
			user.setLanguageVal(language);
			user.setUamsTicket(uamsTicket);
			return ErrorCode.successCN;
		}catch(Exception ex) {
			IlMessage oMsg = new IlMessage(3009 , ex, true );
			IlSession.getSession().getMessageStack().push(oMsg);
		}
		return ErrorCode.errorCN;
	}
    /**
     * createSession method
     * @param HrmUser user
     * @param String clientMachine
     * @output IlSessionHolder o_session
     * @return ErrorCode
     */
      public ErrorCode createSession(
          									HrmUser user,
          									String clientMachine,
          									IlSessionHolder  o_session
      									)
	  	{
     			// Turns an authenticated user into the session state. It reuses the current
     			// IlSession by reinitializing it, or creates one when there is none, then sets the
     			// user, default teams and security profile before making the session current.
     			try
     		    {
     				String userId = Utils.strCast(user.getUserIdVal());
		   			LanguageCode language = user.getLanguageVal();
         			List privs = user.getPrivs();
         			IlSession usrSession = IlSession.getSession();
         			if(usrSession != null)
         			{
         				usrSession.initialize(userId, privs, false, clientMachine, language);
         			}
         			else
         			{
                  		usrSession = IlSession.createSession(userId,
							privs, false, clientMachine, language);
         			}
                 	o_session.value = usrSession;
                 	
                 	
          			// Only reached when IlSession.createSession returned null. Message 434 carries
          			// the userId.
          			if (o_session.value == null)
	          			{
							IlSession.getSession().getMESSAGE_STACKVal().push(
								434,
								EpiCollections.singletonTypedList(String.class,userId) , null , null , null , null , 0);
                     		return ErrorCode.errorCN;
						}
          		Team team = user.getDefaultTeam();
          		// The user is attached before the teams, and the supervised team gets only its id
          		// and name, as in setSupervisedTeam.
          		Team supervisedTeam = user.getDeafultSupervisedTeam();
	          	o_session.value.setUser(user);
         		if (team != null)
	         		{
	         			updateTeam(o_session.value, team);
	         		}
         		if (supervisedTeam != null)
	         		{
                 		o_session.value.setSupervisedTeam(Utils.strCast(supervisedTeam.getTeamId()));
                 		o_session.value.setSupervisedTeamName(supervisedTeam.getNameVal());
         			}
	        	o_session.value.setSecurityProfileIdVal(user.getSecurityProfileIdVal());
  				// Runs last, once every field is set.
  				o_session.value.setCurrentIlSession();
	        	return ErrorCode.successCN;
			}
			catch(Exception ex) {
				IlMessage oMsg = new IlMessage(3009 , ex, true );
          		IlSession.getSession().getMessageStack().push(oMsg);
           	}
			return ErrorCode.errorCN;
    }

    /**
     * getCurrentUser
     * @output
     * @return HrmUser
     */
         public HrmUser getCurrentUser(){
           try {
               // Returns null after 3009 if there is no session or its user is not an HrmUser.
               return (HrmUser) IlSession.getSession().getUser();
          	}
          	catch(Exception ex) {
               IlMessage oMsg = new IlMessage(3009 , ex, true );
               IlSession.getSession().getMessageStack().push(oMsg);
        	}
        	return null;
         }


    /**
     * return the team of the teamId
     * @param String teamId
     * @output
     * @return Team
     */
     public Team getTeam(String teamId){
      // Returns a Team already in memory at once. Otherwise it gets or creates the Team in memory
      // and sets its id, asks HrInterface for its members, and runs updateTeams on the first
      // member. The team comes back only if members were found and that updateTeams succeeded.
      // Example: a team not in memory with two members whose first member's updateTeams succeeds
      // is returned; a team with no members gives null.
      try {
                  // First try to get the team from memory.
                  Team team = (Team) IlQuery.IsMem(Team.class, Utils.strCast(teamId));
                  ListSet  users = new TypedListSet(HrmUser.class);

					
                  if(team != null)
                  {
                   		return team;
  				 }   
				
			team = (Team) Factory.GetOrCreateMem(Team.class, Utils.strCast(teamId));
					
                  	team.setTeamId(teamId);

            // Retrieve all users of this team.
					
                  	ListSetHolder usersHolder = new ListSetHolder(users);
                  	if (HrInterface.getHrInstance().getMembersByTeam(team, usersHolder) == ErrorCode.successCN)
                  {
    					if (!usersHolder.value.isEmpty())		
     					{
	                HrmUser user =(HrmUser) usersHolder.value.get(0);
	                if (user.updateTeams() == ErrorCode.successCN)
	                    {
                     		users = new ProtectableListSet(usersHolder.value);
                        return team;
                 		}
     			}
                 	}
                  users = new ProtectableListSet(usersHolder.value);
  		}
         catch(Exception ex) {
        	 	IlMessage oMsg = new IlMessage(3009 , ex, true );
        	 	IlSession.getSession().getMessageStack().push(oMsg);
     	 }
     	 return null;
     }


	/**
	 * getCurrentTeam
	 * @param nothing
	 * @output
  	 * @return Team
	 */
	public Team getCurrentTeam(){
	   try {
		   	// A session with no team id returns null without any lookup.
		   	String teamId = IlSession.getSession().getTeamVal();
		   	if(teamId == null)
		   		{
					return null;
				}
		   
		   
		   
		   	return getTeam(Utils.strCast(teamId));
	   }
	   catch(Exception ex) {
 		   IlMessage oMsg = new IlMessage(3009 , ex, true );
         IlSession.getSession().getMessageStack().push(oMsg);
	   }

	   return null;
	 }
	


     /**
 	 * getCurrentSupervisedTeam
 	 * @param nothing
 	 * @output
   	 * @return Team
 	 */
 	public Team getCurrentSupervisedTeam(){
 	   try {
 			// Same as getCurrentTeam, but reads the session's supervised team id.
 			String teamId = IlSession.getSession().getSupervisedTeam();
 			if(teamId == null){
 				return null;
 			}
 			return getTeam(Utils.strCast(teamId));
 		}
 		catch(Exception ex) {
 			IlMessage oMsg = new IlMessage(3009 , ex, true );
 			IlSession.getSession().getMessageStack().push(oMsg);
 		}

 		return null;
 	}


	/**
	 * getUser
	 * @param String userId
	 * @param String password
 	 * @output
   	 * @return HrmUser

	 */
	public HrmUser getUser(String userId, String password ) {
        try {
	          HrmUser user = null;
	          HrmUserHolder userHolder = new HrmUserHolder(user);
	          // The holder may carry a user even on failure, but this method returns null in that
	          // case.
	          if (loginUser(userId, password, userHolder) !=ErrorCode.successCN) {
	              user =  userHolder.value;
	              return null;
	          }
	          user =  userHolder.value;
	          return user;
	      }
        catch(Exception ex) {
       	 	IlMessage oMsg = new IlMessage(3009 , ex, true );
       	 	IlSession.getSession().getMessageStack().push(oMsg);
        }
        return null;
  	}
	

	/**
	 * sg - CRMUserLogin
	 * @param String userId
	 * @param String securityProfileID
	 * @param String language
	 * @param String securityToken
	 * @param String clientMachine
	 * @output IlSessionHolder oSessionHolder
	 * @return ErrorCode
	 */
	public static ErrorCode CRMUserLogin(String userId ,String securityProfileID , String slanguage , String securityToken ,
		   String clientMachine ,IlSessionHolder  oSessionHolder){
			return(CRMUserLogin(userId,securityProfileID,slanguage,securityToken,null,clientMachine,oSessionHolder));
		}
	/**
	 * sg - CRMUserLogin
	 * @param String userId
	 * @param String securityProfileID
	 * @param String language
	 * @param String securityToken
	 * @param String uamsTicket
	 * @param String clientMachine
	 * @output IlSessionHolder oSessionHolder
	 * @return ErrorCode
	 */
	public static ErrorCode CRMUserLogin(String userId ,String securityProfileID , String slanguage , String securityToken ,
       String uamsTicket,  String clientMachine ,IlSessionHolder  oSessionHolder){
    // The language code string is checked first. An unknown code pushes 3019 with the code itself
    // and returns errorCN. A known code is resolved to a LanguageCode and the login continues
    // through userLoginFromCRM.
    try {

 	    LanguageCodeTP langTP = new LanguageCodeTP();
 	    EncodedStringType.EncodedString langDecode = langTP.findByExistingCode(slanguage);
 	    if(langDecode == null){
 			IlSession.getSession().getMESSAGE_STACKVal().push(
                         	3019 ,
                               		   slanguage , null , null , null , null , 0);
                           	return ErrorCode.errorCN;
    	}
 	    LanguageCode language = (LanguageCode) LanguageCodeTP.def.findByCode(slanguage);

 	    return (userLoginFromCRM(userId , securityProfileID , language , securityToken  ,uamsTicket,clientMachine ,  oSessionHolder));
        }catch(Exception ex) {
   			 IlMessage oMsg = new IlMessage(3009 , ex, true );
   			 IlSession.getSession().getMessageStack().push(oMsg);
  	 	}
	    return ErrorCode.errorCN;
     }


	protected HrmUser getAndLockUser(String userId) {

		// A null id pushes 3193 and returns null, which every caller turns into errorCN. Any other
		// id gets or creates the HrmUser through getOrCreateUser.
		if (userId == null) {
			IlMessage oMsg = new IlMessage(3193);
			IlSession.getSession().getMessageStack().push(oMsg);
			return null;
		}
		return HrmUser.getOrCreateUser(userId);
	}

	
 /**
  * Builds a session for a caller-supplied HrmUser and stores it in sessionMap under the
  * uamsTicket.
  */
 public ErrorCode attachHrmUserToSession( HrmUser iHrmUser, 
											String iLanguage,
											String iUamsTicket, 
											String iClientMachine,
											IlSessionHolder  oSessionHolder
											){
	 		try{
				
		   		LanguageCode language = getLanguage(iLanguage);
				// A language code that Domain cannot resolve fails before the user or session is
				// touched.
				if (language == null){
					return ErrorCode.errorCN;
				}
				
				iHrmUser.setlanguage(language);
				iHrmUser.setUamsTicket(iUamsTicket);
				// Only confirms that a user exists for the id. The session is built from iHrmUser,
				// not from the object returned here.
				HrmUser  user = getAndLockUser(iHrmUser.getUserIdVal());
				if (user == null) {
					return ErrorCode.errorCN;
				}
				   
				// create new session
			IlSessionHolder sessionHolderCopy = new IlSessionHolder(oSessionHolder.value);
				if (createSession(iHrmUser, iClientMachine, sessionHolderCopy)!= ErrorCode.successCN)
					{
    				oSessionHolder.value = sessionHolderCopy.value;
						   return ErrorCode.errorCN;
					   }
    			oSessionHolder.value = sessionHolderCopy.value;
    			
    			// keep the session reachable by its ticket
    			oSessionHolder.value.getXmlContext().settokenId(iUamsTicket);
    			// A null iUamsTicket throws here and ends in the catch block below.
    			sessionMap.put(iUamsTicket, oSessionHolder.value);
						 return ErrorCode.successCN;
	 		}catch (Exception ex){
				 IlMessage oMsg = new IlMessage(3009 , ex, true );
				 IlSession.getSession().getMessageStack().push(oMsg);
             	 // On any exception, the current session is also handed back to ActivityManager
             	 // and deactivated, when both are available.
             	 ActivityManager mgr = ActivityManager.getInstance();
            	 IlSession session = IlSession.getSession();
              if((mgr != null)&&(session != null)){
          mgr.returnAndDeactivateSession(session);
              }
						return ErrorCode.errorCN;
				}
				
				
   } 	
   
   
   
	   /**
	    * Creates a fresh session context and makes it current before attaching. The attach step
	    * and createSession then work through IlSession.getSession().
	    */
	   public ErrorCode CreateAndAttachHrmUserToSession( HrmUser iHrmUser, String iLanguage, String iUamsTicket,String iClientMachine,IlSessionHolder  oSessionHolder){
	       EpiSessionContext epiContext = null;      
	           try{
	                  epiContext = EpiSessionContext.create();
	                  epiContext.setCurrentSession();
	                 }catch(EpiSessionException e){
			log.debug("error in login", e);
	                  e.printStackTrace();
	            ActivityManager mgr = ActivityManager.getInstance();
	           IlSession session = IlSession.getSession();
	     if((mgr != null) && (session != null))
	        {
		  			mgr.returnAndDeactivateSession(session);
		 				}
						return ErrorCode.errorCN;
				}catch(InvalidSessionIdException e){
			log.debug("error in login", e);
		         ActivityManager mgr = ActivityManager.getInstance();
		         IlSession session = IlSession.getSession();
		 if((mgr != null) && (session != null)){
		          mgr.returnAndDeactivateSession(session);
		 }
		         		return ErrorCode.errorCN;
					}
					((IlSession)epiContext).markAsUserSession();
				 	return attachHrmUserToSession(iHrmUser, iLanguage, iUamsTicket, iClientMachine, oSessionHolder);
   			} 	


   protected  LanguageCode getLanguage(String iLanguage){
	   						return Domain.getLanguageByCode(iLanguage);
   				}



   /**
    * Prefixes are matched case-insensitively on the first characters. Example: "amss01" is at
    * least four characters and starts with "AMSS", so the password is first checked through
    * getUser. If it passes, the result is a proxy user built from the amssUser template with id
    * "amss01"; if not, the result is null. AMSS is tested before MASS, and other ids return the
    * real user from getUser.
    */
   public  HrmUser loginToOMSFromUIF(String iUserID , String iPassword){   
	
	   HrmUser hrmUser = null;
	if (iUserID!= null && 
   		iUserID.length() >= amssUserPrefix.length() && 
   		iUserID.substring(0, amssUserPrefix.length() ).equalsIgnoreCase(amssUserPrefix) ){
		//user amss	
			hrmUser = getUser(iUserID, iPassword) == null ? null : getProxyUser(iUserID, amssUser);
		}else if(iUserID!= null && 
				iUserID.length() >= massUserPrefix.length() && 
				iUserID.substring(0, massUserPrefix.length() ).equalsIgnoreCase(massUserPrefix)){
		//user mass
			hrmUser = getUser(iUserID, iPassword) == null ? null : getProxyUser(iUserID, massUser);
		}else{
			hrmUser = getUser(iUserID, iPassword);
		}
   
	   return hrmUser;
   }
 
   public static int checkForOpenHRMSessions() {
		// Counts only token or ticket sessions that logoutFromCRM has not removed.
		int  numOfOpenHRMSesions = sessionMap.size();
		return numOfOpenHRMSesions;
	}

   
  	/**
  	 * Gets or creates an HrmUser keyed by iUserID and fills it from the template only while its
  	 * userId is still null. An object already filled in comes back as it is, and later template
  	 * changes do not reach it. The team sets are reset to empty listsets, each template team is
  	 * added, and the template's default team is set.
  	 */
  	private static HrmUser getProxyUser(String iUserID, ProxyUser user) {
  		HrmUser hrmUser = (HrmUser)Uti.getOrCreateAnonObj("mellano.oms.osmediation.HrmUser", Utils.strCast(iUserID));
		if(hrmUser.getUserIdVal() == null){
			hrmUser.setUserIdVal(iUserID);
			hrmUser.setFirstNameVal(user.getUserFirstName());
			hrmUser.setLastNameVal(user.getUserLastName());
			hrmUser.setSecurityProfileIdVal(user.getUserSecurityProfile());
			hrmUser.setLanguageVal(user.getUserLanguage());
			hrmUser.setteams(EpiCollections.EMPTY_LISTSET);
			hrmUser.setdefaultTeam(null);
			hrmUser.setsupervisedTeams(EpiCollections.EMPTY_LISTSET);
			hrmUser.setdefaultSupervisedTeam(null);
			
			for( Team t : user.getUserTeams()){
				hrmUser.addTeam(t);
			}
			
			hrmUser.setDeafultTeam( user.getDefaultTeam());		
			
		}
	return hrmUser;
  	}
  	
  	
  //AMSS user
private	static String 	amssUserPrefix 							="AMSS" ;
private	static String	amssUserFirstName 						="Amss" ;
private	static String	amssUserLastName 						="User" ;
private	static String	amssUserSecurityProfile 				="SP1" ;
private	static LanguageCode amssUserLanguage					=LanguageCodeTP.EN;
private	static List<Team>  	amssTeams							= new ArrayList<>();
private	static Team  	defaultAMSSTeam							=  null;
  //MASS user
  	private	static String    massUserPrefix 						="MASS" ;
  	
  	  /**
  	   * Built once at class load from the amss fields declared above it, which is why it follows
  	   * them. The setters for first name, last name, language, security profile and prefix change
  	   * only those static fields, not this template. amssTeams stays the same list object as this
  	   * template's teams until setAmssTeams or setAmssUser replaces one of them.
  	   */
  	  private static ProxyUser amssUser  = new ProxyUser(amssUserPrefix,
  			amssUserFirstName, 
  			amssUserLastName, 
  			amssUserSecurityProfile,
  			amssUserLanguage,
  			amssTeams ,defaultAMSSTeam);
  	  
  	/**
  	 * Built from literal values, so no static field feeds it except massUserPrefix.
  	 */
  	private static ProxyUser massUser  = new ProxyUser(massUserPrefix,
  					"Mass",
  					"User",
  					"SP1",
  					LanguageCodeTP.EN,
  					new ArrayList(),
  					null);
  
  	
     /** 
 	 * gs - getAmssUser
  	 * @param (null)
	 * @return ProxyUser
 	 */
  	 public static ProxyUser getAmssUser(){
		return amssUser;
	}
	
	/**
	 * Replaces the template used by getProxyUser. The static amss fields and amssTeams are not
	 * updated to match.
	 */
	public static void setAmssUser(ProxyUser amssUser) {
		HrmManager.amssUser = amssUser;
	}

	 /** 
	 * gs - getMassUser
 	 * @param (null)
	 * @return ProxyUser
	 */
	 public static ProxyUser getMassUser(){
		return massUser;
	 }
  	
	 public static void setMassUser(ProxyUser massUser) {
		HrmManager.massUser = massUser;
	}	
	
	public static HrmUser createMassUser(){
		// Uses the prefix itself as the user id, so every call resolves the same HrmUser object.
		return  getProxyUser(massUserPrefix,massUser);
	}
	
	public static Team getDefaultAMSSTeam() {
		return defaultAMSSTeam;
	}

		/**
		 * ss - setDefaultAMSSTeam
	  	 *  @param
		 */
	
	public static void setDefaultAMSSTeam(Team val){
		 // Updates the template as well as the field, so later proxy users get this default team.
		 amssUser.setDefaultTeam(val);
		 HrmManager.defaultAMSSTeam = val;	
	}
	 
	    /**
		 * gs - getAmssTeams
	 	 * @param
		 *@return List 
		 */
	public static List<Team> getAmssTeams() {
		return amssTeams;
	}
	
	   /**
			 * ss - setAmssTeams
		 *  @param
		 */
		 public static void setAmssTeams(List<Team> val){
			 // Sets the same list object on the template and in the field, so addAmssTeams
			 // afterwards reaches both.
			 amssUser.setUserTeams(val);
			 HrmManager.amssTeams = val;
		 }
		 
		 public static boolean addAmssTeams(Team val){
			// Adds to the list the template shares, unless setAmssUser replaced the template.
			// Always returns true.
			amssTeams.add(val);
			return true;
		 }
		 
		 
	    /**
	 	 * gs - getAmssUserFirstName
	  	 * @param
		 *@return String val
	 */
	public static String getAmssUserFirstName() {
		return amssUserFirstName;
	}

	 /**
	 	 * ss - setAmssUserFirstName
	  	 * @param (String val)
	  	 * @return nothing
	 */
	public static void setAmssUserFirstName(String val) {
		 HrmManager.amssUserFirstName = val;
	}
	
	
	 /**
	  	  * gs - getAmssUserLanguage
	  	  * @param
		  *@return LanguageCode val
	  */
	public static LanguageCode getAmssUserLanguage() {
		return amssUserLanguage;
	}

	 /**
	 	 * ss - setAmssUserLanguage
	  	 * @param (LanguageCode val)
	  	 * @return nothing
	 */
	public static void setAmssUserLanguage(LanguageCode val) {
		 HrmManager.amssUserLanguage = val;
	}
	
	  /**
	  	  * gs - getAmssUserLastName
	   	  * @param
		  *@return String val
	  */
	public static String getAmssUserLastName() {
		return amssUserLastName;
	}

	 /**
	 	 * ss - setAmssUserLastName
	  	 * @param (String val)
	  	 * @return nothing
	 */
	public static void setAmssUserLastName(String val) {
		 HrmManager.amssUserLastName = val;
	}
	
	  /**
	  	  * gs - getAmssUserPrefix
	   	  * @param
		  *@return String val
	  */
	public static String getAmssUserPrefix() {
		return amssUserPrefix;
	}

	  /**
	 	 * ss - setAmssUserPrefix
	  	 * @param (String val)
	  	 * @return nothing
	 */
	public static void setAmssUserPrefix(String val) {
		 // Changes which ids loginToOMSFromUIF treats as AMSS. The amssUser template keeps its own
		 // prefix.
		 HrmManager.amssUserPrefix = val;
	}
	
     /**
	  	  * gs - getAmssUserSecurityProfile
	   	  * @param
		  *@return String val
	  */
	public static String getAmssUserSecurityProfile() {
		return amssUserSecurityProfile;
	}

	 /**
	 	 * ss - setAmssUserSecurityProfile
	  	 * @param (String val)
	  	 * @return nothing
	 */
	public static void setAmssUserSecurityProfile(String val) {
		 HrmManager.amssUserSecurityProfile = val;
	}
	
	 /**
	  * Holds the values that getProxyUser copies into a new HrmUser. The team list is held by
	  * reference, not copied, in both the constructor and setUserTeams.
	  */
	 protected static class ProxyUser{
			private String 	 userPrefix ;
			private String  userFirstName ;
			private String	 userLastName ;
			private String	 userSecurityProfile 	;
			private LanguageCode userLanguage 		=LanguageCodeTP.EN;
			private List<Team>  	userTeams		= new ArrayList<>();
			private Team  	        defaultTeam		= null;
			
			
			
			 /**
			  	  * gs - getDefaultTeam
			   	  * @param
				  *@return Team val
			  */
			public Team getDefaultTeam() {
				return defaultTeam;
			}
			
			public void setDefaultTeam(Team defaultTeam) {
				this.defaultTeam = defaultTeam;
			}

			public String getUserFirstName() {
				return userFirstName;
			}

			public void setUserFirstName(String userFirstName) {
				this.userFirstName = userFirstName;
			}

			public LanguageCode getUserLanguage() {
				return userLanguage;
			}

			public void setUserLanguage(LanguageCode userLanguage) {
				this.userLanguage = userLanguage;
			}


			public String getUserLastName() {
				return userLastName;
			}
			public void setUserLastName(String userLastName) {
				this.userLastName = userLastName;
			}
			public String getUserPrefix() {
				return userPrefix;
			}
			public void setUserPrefix(String userPrefix) {
				this.userPrefix = userPrefix;
			}
			public String getUserSecurityProfile() {
				return userSecurityProfile;
			}
			public void setUserSecurityProfile(String userSecurityProfile) {
				this.userSecurityProfile = userSecurityProfile;
			}
			public List<Team> getUserTeams() {
				return userTeams;
			}
			public void setUserTeams(List<Team> userTeams) {
				this.userTeams = userTeams;
			}
			
			public boolean addUserTeam(Team team){
				return userTeams.add(team);
			}

			public ProxyUser( String userPrefix ,String  userFirstName ,String	 userLastName ,
					String	 userSecurityProfile,LanguageCode userLanguage ,
					List<Team>  	userTeams ,Team defaultTeam
					){
				this.userPrefix         		= userPrefix ;
				this.userFirstName 			= userFirstName ;
				this.userLastName  			= userLastName ;
				this.userSecurityProfile  	= userSecurityProfile ;
				this.userLanguage 			= userLanguage;
				this.userTeams    			= userTeams ;
				this.defaultTeam 			= defaultTeam;
			}
			
			/**
			 * Leaves the names, prefix, profile and default team null, with language EN and an
			 * empty team list.
			 */
			public ProxyUser(){
			}
	 }

	public static String getMassUserPrefix() {
		return massUserPrefix;
	}

	/**
	 * Changes MASS matching in loginToOMSFromUIF and the id used by createMassUser. The massUser
	 * template keeps its own prefix.
	 */
	public static void setMassUserPrefix(String massUserPrefix) {
		HrmManager.massUserPrefix = massUserPrefix;
	}
	
	
    
}
