package mellano.oms.osmediation;

import mellano.epi.management.ComplexObj;
import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;
import mellano.epi.management.services.Msg;
import mellano.ofc.process.ReassignProcess;
import mellano.ofc.ui.UIservices;
import mellano.oms.hrm.BaseManager;
import mellano.oms.infra.domains.FrontEndBackEndFlagTP;
import mellano.oms.infra.domains.LanguageCodeTP;

import java.util.HashMap;

/** Implementation (and implementation class) of an OMS Management Bean for initializing HRM. */
public class HrmInitializer extends ConfigurableCls implements HrmInitializerMBean
{
	private static final String amssTeamsCN = "amssTeams";
	private static final String massTeamsCN = "massTeams";

	/** this method creates a default team */
	private static Team createDefaultTeam(String userID, String NameVal , String channel, FrontEndBackEndFlagTP.FrontEndBackEndFlag frontEndBackendFlag){
		// The first argument is the team id, used as the key for fetching or creating the Team.
		// Calling this again with the same id updates the existing team.
		Team team = (mellano.oms.osmediation.Team)mellano.oms.infra.Uti.getOrCreateAnonObj("mellano.oms.osmediation.Team", mellano.oms.infra.Utils.strCast(userID));
		team.setDefaultSalesChannel(channel);
		team.setFrontEndBackEndFlagVal(frontEndBackendFlag);
		team.setNameVal(NameVal);
		return team;
	}

	/** <p>Initialize this class according to the parameters in <code>initialSettings</code>.</p>
	 * <p>All properties are optional:</p>
	 * <ul>
	 * <li><code>waitTimeForLogin</code>: sets <code>HrmManager.waitTimeForLogin</code>,
	 *  see method getwaitTimeForLogin below.</li>
	 * <li><code>useAsmUserProfileForCrmCallback</code>: sets <code>HrmManager.useAsmUserProfileForCrmCallback</code>, see method getUserInfo in HRM Interface.</li>
	 * <li><code>amssUserPrefix</code> or <code>massUserPrefix</code>: Client specific user Prefix. (String)</li>
	 * <li><code>amssUser</code> or <code>massUser</code>: (Complex Object) Array that has the following values.
	 * <ol type="a">
	 * <li>First name of the user that represents AMSS/MASS in the HRM. (String)</li>
	 * <li>Last name of the user that represents AMSS/MASS in the HRM. (String)</li>
	 * <li>Security profile ID of the user that represents AMSS/MASS in the HRM. (String)</li>
	 * <li>Language code of the user that represents AMSS/MASS in the HRM. (String)</li>
	 * </ol> 
	 * </li>
	 * <li><code>amssTeams</code> or <code>massTeams</code>: The value is an array of complex objects. Each inner Array has the following values:
	 * <ol type="a">
	 * <li> Team ID (The ID of the team)  </li>
	 * <li> Default Sales Channel (The default sales channel of the team)   </li>
	 * <li> Front End/Back End Flag (The Front end / Back end Flag code.) </li>
	 * <li> Name (The name of the team.)  </li>
	 * <li> DefaultTeam  flag (Is this team the default team for this user.) </li>
	 * </ol>
	 * If the teams are not specified, default teams are created.
	 * </li>  
	 *</ul>
	 *
	 */
	public HrmInitializer(HashMap initialSettings) throws ManagementException {
		super(initialSettings);
		try
		{
			
			// set up optional properties first
			Integer waitTimeForLogin = (Integer) initialSettings.get("waitTimeForLogin");
			// Absent settings leave the HrmManager defaults unchanged. A value of the wrong type
			// fails the cast and is rethrown as ManagementException below.
			if (waitTimeForLogin != null){
				HrmManager.waitTimeForLogin = waitTimeForLogin;
			}
			
			Boolean useAsmUserProfile = (Boolean) initialSettings.get("useAsmUserProfileForCrmCallback");
			if (useAsmUserProfile != null){
				HrmManager.useAsmUserProfileForCrmCallback = useAsmUserProfile;
			}
			
			// AMSS is set up before MASS. A failure in either skips everything after it, including
			// the router, the language callback and the privileges key, and is rethrown below.
			initializeAmssUser(initialSettings);
			initializeMassUser(initialSettings);
			
			// Assigning Router as implementor of the interface.
			ReassignProcess.router = Router.getInstance();
			
			//Calling HrmManager.getInstance().getUserLocaleXml on UI call.
			UIservices.languageCallback = HrmManager.getInstance();

			// privileges are looked up by security profile ID
			BaseManager.getPrivsKey = "securityProfileId";
			
		}
		catch (Exception e)
		{
			// Every failure is both pushed on the session message stack and rethrown, so startup
			// sees that HRM did not initialize.
			mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
			mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
			throw new ManagementException("Failed to initialize HRM.", e);
			
		}
	}

	@Override
	public  int  getwaitTimeForLogin() {
		// Returns the current static value, which is either the configured setting or HrmManager's
		// default when none was given.
		return  HrmManager.waitTimeForLogin;
	}

	private void initializeAmssUser(HashMap initialSettings) throws ManagementException
	{
		String amssUserPrefix = (String) initialSettings.get("amssUserPrefix");
		HrmManager.ProxyUser amssHrmUser = HrmManager.getAmssUser();
		
		if(amssUserPrefix != null)
		   amssHrmUser.setUserPrefix(amssUserPrefix);
		
		ComplexObj rawUserData = (ComplexObj) initialSettings.get("amssUser");
		
		//set info from property if found
		if ( rawUserData != null){
			// The user array needs at least four entries, with the fourth being a language code
			// looked up by code. Unlike team entries, its length is not checked, so a shorter
			// array fails with an index error.
			Object[] amssUser = rawUserData.getObjAr();
			amssHrmUser.setUserFirstName((String)           (amssUser[0]));
			amssHrmUser.setUserLastName((String)            (amssUser[1]));
			amssHrmUser.setUserSecurityProfile((String)     (amssUser[2]));
			amssHrmUser.setUserLanguage((LanguageCodeTP.LanguageCode)      LanguageCodeTP.def.findByCode((String)(amssUser[3])));
		}
		
		//now set teams
		Object rawTeamData = initialSettings.get(HrmInitializer.amssTeamsCN);
		Team team;
		if (null != rawTeamData){
			
			// The value must be an array of ComplexObj. Each entry needs exactly five values: team
			// id, sales channel, front-end/back-end flag code, name and a Boolean default flag.
			if (!rawTeamData.getClass().isArray())
			{
				throw new ManagementException(Msg.def.get(74, HrmInitializer.amssTeamsCN));		        
			}else{
				Object[] connDataArray = (Object[])rawTeamData;
				for (int i=0; i<connDataArray.length; i++)
				{
					Object[] data =  ((ComplexObj)connDataArray[i]).getObjAr();
					int len = data.length;
					
					if (len != 5){ //invalid number of parameters for team connection in the initial settings
						throw new ManagementException(Msg.def.get(30, HrmInitializer.amssTeamsCN));
					}
					
					//extract data
					String teamID                               = (String)                     (data[0]);
					String salesChannel                         = (String)                     (data[1]);
					FrontEndBackEndFlagTP.FrontEndBackEndFlag   frontEndBackEndFlag             = (FrontEndBackEndFlagTP.FrontEndBackEndFlag)(FrontEndBackEndFlagTP.def.findByCode((String)(data[2])));
					String name                                 = (String)                      (data[3]);
					// Unboxing fails with an exception if the fifth value is null or not a
					// Boolean. The exception surfaces as the constructor's ManagementException.
					boolean                                     isDefault                       = (Boolean)                     (data[4]);
					
					// Teams are fetched or created by id. A repeated id reuses the same Team, and
					// later entries overwrite its channel, flag and name. If several entries are
					// marked default, the last one wins.
					team =(Team)mellano.oms.infra.Uti.getOrCreateAnonObj("mellano.oms.osmediation.Team", mellano.oms.infra.Utils.strCast(teamID));
					team.setDefaultSalesChannel(salesChannel);
					team.setFrontEndBackEndFlagVal(frontEndBackEndFlag);
					team.setNameVal(name);
					team.setTeamId(teamID);
					
					amssHrmUser.addUserTeam(team);
					
					if (isDefault){
						amssHrmUser.setDefaultTeam(team);
					}
				}
			}
						
		}else{
			
				// Without configured teams, three front-end teams on channel SS are created: 1002
				// is the default, and 1001 and 1003 are added alongside it.
				team = HrmInitializer.createDefaultTeam("1002",  "AMSS Central Call Center", "SS", FrontEndBackEndFlagTP.FE);
				amssHrmUser.addUserTeam(team);
				amssHrmUser.setDefaultTeam(team);
				amssHrmUser.addUserTeam(HrmInitializer.createDefaultTeam("1001", "AMSS North Call Center" , "SS", FrontEndBackEndFlagTP.FE));
				amssHrmUser.addUserTeam(HrmInitializer.createDefaultTeam("1003", "AMSS South Call Center" , "SS", FrontEndBackEndFlagTP.FE));
				
		}
	}

	private void initializeMassUser(HashMap initialSettings) throws ManagementException
	{
		String massUserPrefix = (String) initialSettings.get("massUserPrefix");
		HrmManager.ProxyUser massHrmUser = HrmManager.getMassUser();
		
		if(massUserPrefix != null)
			massHrmUser.setUserPrefix(massUserPrefix);
		
		ComplexObj rawUserData = (ComplexObj) initialSettings.get("massUser");
		//set data from property if found
		if(rawUserData != null){
			Object[] massUser = rawUserData.getObjAr();
			massHrmUser.setUserFirstName((String)           (massUser[0]));
			massHrmUser.setUserLastName((String)            (massUser[1]));
			massHrmUser.setUserSecurityProfile((String)     (massUser[2]));
			massHrmUser.setUserLanguage((LanguageCodeTP.LanguageCode)      LanguageCodeTP.def.findByCode((String)(massUser[3])));
		}
			
		Team team;
		Object rawTeamData = initialSettings.get(HrmInitializer.massTeamsCN);
		if (null != rawTeamData){
			
			if (!rawTeamData.getClass().isArray())
			{
				throw new ManagementException(Msg.def.get(74, HrmInitializer.massTeamsCN));		        
			}else{
				Object[] connDataArray = (Object[])rawTeamData;
				for (int i=0; i<connDataArray.length; i++)
				{
					Object[] data = ((ComplexObj)connDataArray[i]).getObjAr();
					int len = data.length;
					
					if (len != 5){ // invalid number of parameters for team connection in the initial settings
					throw new ManagementException(Msg.def.get(30, HrmInitializer.massTeamsCN));
					}
					
					//extracting Data
					String teamID                  =  (String) (data[0]);
					String salesChannel            =  (String) (data[1]);
					FrontEndBackEndFlagTP.FrontEndBackEndFlag frontEndBackEndFlag = (FrontEndBackEndFlagTP.FrontEndBackEndFlag)(FrontEndBackEndFlagTP.def.findByCode((String)(data[2])));
					String name                    =  (String) (data[3]);
					boolean isDefault              =  (boolean)((Boolean)(data[4]));
					
					team =(Team)mellano.oms.infra.Uti.getOrCreateAnonObj("mellano.oms.osmediation.Team", mellano.oms.infra.Utils.strCast(teamID));
					team.setDefaultSalesChannel(salesChannel);
					team.setFrontEndBackEndFlagVal(frontEndBackEndFlag);
					team.setNameVal(name);
					
					massHrmUser.addUserTeam(team);
					if (isDefault){
						massHrmUser.setDefaultTeam(team);
					}
				}
			}
		}else{
				// Without configured teams, three front-end teams on channel CC are created: 2 is
				// the default, and 1 and 3 are added alongside it.
				team = HrmInitializer.createDefaultTeam("2",  "Central Call Center", "CC", FrontEndBackEndFlagTP.FE);
				massHrmUser.addUserTeam(team);
				massHrmUser.setDefaultTeam(team);
				massHrmUser.addUserTeam(HrmInitializer.createDefaultTeam("1", "North Call Center" , "CC", FrontEndBackEndFlagTP.FE));
				massHrmUser.addUserTeam(HrmInitializer.createDefaultTeam("3", "South Call Center" , "CC", FrontEndBackEndFlagTP.FE));
				
		}
	}
	
}
