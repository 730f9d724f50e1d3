package mellano.oms.connector;

import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.uams.UamsSystem;
import mellano.uams.auth.UamsTicketHelper;
import mellano.uams.login.direct.UamsDirectLoginContext;
import mellano.uamsimpl.client.login.direct.DirectLoginServiceWrapper;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class  UamsWrapper {
	/** Instance that services request.*/
	protected DirectLoginServiceWrapper directLoginWrapper = null;

	/** Mapping used by {@link UamsWrapper#createUamsWrapper(String)} method
	 * to create instance of {@link UamsWrapper} corresponding to
	 * the application name passed.*/
	protected static Map definitionssMap = new HashMap();
	
	/** UAMS ticket for authentication*/
	protected String ticket;
		
	/** Flag to check if this objects owns the UAMS ticket*/
	protected boolean isOwnerOfUamsTicket;

	/**
	 * Contains the application specific definition info. 
	 */
	protected UamsWrapperDefinition def;

	public static final String defaultApplicationCN = "ABP";
	public static final String UAMS_DIRECT_LOGIN_CONTEXT = "UamsDirectLoginContext";

	/**
	 * Creates an instance of the corresponding {@link UamsWrapper} implementation
	 * and invokes its {@link UamsWrapper#init()} method. The class
	 * and the UAMS configuration type used for corresponding 
	 * <code>application</code> should be added to the Map of mappings 
	 * (see {@link UamsWrapper#addDefinition(String, UamsWrapperDefinition)} method).
	 * @param application representing the application to be logged in to UAMS
	 * @return a newly created instance of an implementation of {@link UamsWrapper}
	 * @throws AbnormalFlowException if the UAMS login service cannot be obtained
	 */
	public static UamsWrapper createUamsWrapper(String application) throws AbnormalFlowException {
		UamsWrapperDefinition definition = (UamsWrapperDefinition) definitionssMap.get(application);
		UamsWrapper uamsWrapper = (UamsWrapper) Factory.CreateAnon(definition.clazz);
		uamsWrapper.def = definition;
		uamsWrapper.init();
		return uamsWrapper;
	}
		          
	/**
	 * Initiates the <code>directLoginWrapper</code> of derived object depending on 
	 * <code>UamsWrapperDefinition</code> configuration type.  
	 * @throws AbnormalFlowException 
	 */
	protected void init() throws AbnormalFlowException {
		try {
			String loginStr = def.loginStr;
			if (def.uamsDirectLogin) {
				loginStr = "UamsDirectLogin";
			} 
			setOwnerOfUamsTicket(true);
			this.directLoginWrapper = (DirectLoginServiceWrapper) UamsSystem.getService(null, loginStr);
		} catch (Throwable t) {
			throw new AbnormalFlowException (   t.getClass().getName(), ErrorType.SECURITYCN, 
												"UAMS", t.getMessage() ); 
		}
		
	}
	
	/**
	 * Performs the login to UAMS servers for derived object type. Opens up the
	 * {@link UamsDirectLoginContext} returned by the {@link UamsWrapper#doLogin()}
	 * to query and extract the ticket from it. If the status was invalid,
	 * throws a {@link GeneralSecurityException} with appropriate message.
	 * @throws AbnormalFlowException 
	 */
	public void login() throws GeneralSecurityException, AbnormalFlowException { 
		String msg;
		
		this.ticket = null;
		UamsDirectLoginContext loginCtx = doLogin();

		if (loginCtx == null) {
			IlMessage loginFailedMsg = new IlMessage( 3176 ); // default login failed msg
			throw new GeneralSecurityException( loginFailedMsg.getMsgText());
		}

		int status = loginCtx.getStatus();
		switch (status) {
		case 1: // success
			this.ticket = loginCtx.getTicket();
			break;
		case 2: // fail
			long usrStatus = loginCtx.getUserStatus();
			// user status flag 0x200: the context carries its own error message
			if ((usrStatus&0x200L) != 0) {
				msg = loginCtx.getErrorMessage();
			} else {
				IlMessage loginFailedMsg = new IlMessage( 3176 ); // default login failed msg
				msg = loginFailedMsg.getMsgText();
			}
			throw new GeneralSecurityException(msg);
		case 4: // error
			throw new GeneralSecurityException(loginCtx.getErrorMessage());
		default:
			IlMessage loginFailedMsg = new IlMessage( 3176 ); // default login failed msg default
			throw new GeneralSecurityException(loginFailedMsg.getMsgText());
		}
	}
	
	/**
	 * Derived class specific functionality to login to UAMS servers.     
	 * @return {@link UamsDirectLoginContext} instance corresponding to the 
	 * derived {@link UamsWrapper}.
	 * @throws AbnormalFlowException 
	 */
	protected abstract UamsDirectLoginContext doLogin() throws AbnormalFlowException ;
				
	/** Determines if a re-login is required */
	protected boolean canReLogin() {
		return true;
	}
		
	public String getTicket() {
		return ticket;
	}

	protected void setTicket( String ticket ) {

		this.ticket = ticket;

	}
	
	boolean isTicketValid () {
		if ( this.ticket != null ) {
			return this.directLoginWrapper.isValidTicket(this.ticket); 
		}
		return false;
	}
	
	/**
	 * Terminates the ticket.
	 * @throws GeneralSecurityException if the UAMS logout fails.
	 */
	public void logout() throws GeneralSecurityException {
		if (this.ticket != null && isOwnerOfUamsTicket()) {
			boolean status = this.directLoginWrapper.logout(ticket);
			if (!status) {
				IlMessage logoutFailedMsg = new IlMessage( 3177 ); // default logout failed msg default
				throw new GeneralSecurityException( logoutFailedMsg.getMsgText());
			}		
		}
	}

	/**
	 * Add an entry of mapping between the application and 
	 * the corresponding {@link UamsWrapperDefinition} for the application. This
	 * can be used by configuration initializer to provide definition 
	 * for various different application components.
	 * @param application representing the application to added.
	 * @param definition representing the corresponding definition object
	 * created for the application.
	 */
	public static void addDefinition(String application, UamsWrapperDefinition definition) {
		definitionssMap.put(application, definition);
	}
	
	/**
	 * Creates a container object for instantiating {@link UamsWrapper}
	 * implementations. 
	 *		
	 */
	public static class UamsWrapperDefinition {
		
		/** The logical environment name. */
		protected String logicalEnv;
		
		/** Used to make the UAMS service look up in
		 * {@link UamsWrapper#init()} method. 
		 */
		protected String loginStr;
		
		/** The user name used to log in to UAMS. */
		protected String username;
		
		/** The password used to log in to UAMS. */
		protected String password;
		
		/** The application ID of the user. */
		protected String applicationID;
		
		/** Specifies implementation class of the corresponding {@link UamsWrapper}
		 *  to be created. This is created using <code>Class.forName()</code> in the
		 * constructor of this class.
		 */		
		protected Class clazz;
		
		/** If set, the UamsDirectLogin service is looked up in {@link UamsWrapper#init()}
		 * instead of <code>loginStr</code>.
		 */
		protected Boolean uamsDirectLogin;

		/** The password for uams super user*/
		protected String uamsPassword;
		
		/** The target application name*/
		protected String targetApp;
		
		public UamsWrapperDefinition (	String env,		String login, String user, 
										String pass, 	String appID, String className, 
										Boolean useUamsDirectLogin,
												String uamsPass
								)   throws ClassNotFoundException{
			this.logicalEnv = env;
			this.loginStr = login;
			this.username = user;
			this.password = pass;
			this.applicationID = appID;
			this.clazz = Class.forName( className );

			this.uamsDirectLogin  = useUamsDirectLogin;
			
			this.uamsPassword  = uamsPass;
		}
		
		public UamsWrapperDefinition (	String targetApp, String env, String login, String user, 
				String pass, 	String appID, String className, 
				Boolean useUamsDirectLogin,
						String uamsPass
		)   throws ClassNotFoundException{
			this.targetApp = targetApp;
			this.logicalEnv = env;
			this.loginStr = login;
			this.username = user;
			this.password = pass;
			this.applicationID = appID;
			this.clazz = Class.forName( className );

			this.uamsDirectLogin  = useUamsDirectLogin;

			this.uamsPassword  = uamsPass;
		}
		public String getApplicationID() {
			return applicationID;
		}
		public void setApplicationID(String applicationID) {
			this.applicationID = applicationID;
		}
		public Class getClazz() {
			return clazz;
		}
		public void setClazz(Class clazz) {
			this.clazz = clazz;
		}
		public String getLogicalEnv() {
			return logicalEnv;
		}
		public void setLogicalEnv(String logicalEnv) {
			this.logicalEnv = logicalEnv;
		}
		public String getLoginStr() {
			return loginStr;
		}
		public void setLoginStr(String loginStr) {
			this.loginStr = loginStr;
		}
		public String getPassword() {
			return password;
		}
		public void setPassword(String password) {
			this.password = password;
		}
		public Boolean getUamsDirectLogin() {
			return uamsDirectLogin;
		}
		public void setUamsDirectLogin(Boolean uamsDirectLogin) {
			this.uamsDirectLogin = uamsDirectLogin;
		}
		public String getUamsPassword() {
			return uamsPassword;
		}
		public void setUamsPassword(String uamsPassword) {
			this.uamsPassword = uamsPassword;
		}
		public String getUsername() {
			return username;
		}
		public void setUsername(String username) {
			this.username = username;
		}
		
		public void setTargetApp(String targetApp){
			this.targetApp = targetApp;
		}
		
		public String getTargetApp(){
			return targetApp;
		}
		
	}

	
	/**
	 * Determines if there's an entry for UAMS definition corresponding
	 * to the user name passed.
	 * @param username representing the user to be checked for.
	 * @return true if a definition uses this user name, false otherwise
	 */
	public static boolean isApplicationDirectLoginUser(String username, String password) {
		//Find if the username is the user of any application definition
		Iterator itr = definitionssMap.keySet().iterator();
			while(itr.hasNext()){
				String application = (String) itr.next();
				UamsWrapperDefinition definition = (UamsWrapperDefinition) definitionssMap.get(application);
			if(username.equals(definition.username)) {
				return true;
			}
		}	
		return false;
	}

	public UamsWrapperDefinition getDef() {
		return def;
	}

	public void setDef(UamsWrapperDefinition def) {
		this.def = def;
	}

	protected boolean isOwnerOfUamsTicket() {
		return isOwnerOfUamsTicket;
	}

	protected void setOwnerOfUamsTicket(boolean isOwnerOfUamsTicket) {
		this.isOwnerOfUamsTicket = isOwnerOfUamsTicket;
	}
	
	public static boolean isTicketValid(String ticket){
		if(ticket==null)
			return false;
		
		UamsTicketHelper ticketHelper = null;
		boolean isValid = false;
		try{
			ticketHelper = (UamsTicketHelper) UamsSystem.getService(null,"UamsTicketHelper");
			isValid=ticketHelper.isValid(null, ticket);
			}
			catch (Exception e1){
				e1.printStackTrace();
			
			}
		
		return isValid;
	}
}
