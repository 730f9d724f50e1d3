/*
 * Authorization manager that answers group queries from the current session instead of from the
 * principal passed in: both getGroupNames overloads return the session's privilege list as an
 * array. Every other query logs a warning on each call. The group-listing queries return one
 * shared empty array, and every isMember overload treats a principal as a member of a group only
 * when the names are equal, with the array forms delegating to isMemberIntern. createAuthManager
 * hands back this same instance.
 */
package mellano.oms.infra;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.ManagementException;
import mellano.epi.security.AuthorizationManager;
import mellano.epi.security.AuthorizationManagerCls;

import java.security.Principal;
import java.util.HashMap;
import java.util.List;

public class OmsAuthorizationManager extends AuthorizationManagerCls implements AuthorizationManager,OmsAuthorizationManagerMBean
{
  /****************************  Attributes: Begin *******************************************/
  private static Log log = LogManagerFactory.get().find(OmsAuthorizationManager.class);

  /**
   * One zero-length array is shared by all the unsupported listing methods; it has no elements a
   * caller could change.
   */
  private final String[] emptyStringArray = new String[0];
  /****************************  Attributes: End *********************************************/


  /****************************  Methods: Begin **********************************************/
  public OmsAuthorizationManager(HashMap initialSettings)
          throws ManagementException
  {
    super(initialSettings);
  }

  public String[] getAllGroupNames()
  {
		log.warning(this + "getAllGroupNames() is not correctly implemented");		
    return emptyStringArray;
  }

  public String[] getGroupNames(Principal principal)
  {
  	IlSession session = IlSession.getSession();
  	// The principal argument is ignored, so the same session privilege list comes back whatever
  	// principal is passed; a non-String entry in that list would make toArray throw
  	// ArrayStoreException.
  	List privileges = session.getPrivileges();
  	return (String[])privileges.toArray(new String[privileges.size()]);
  }

  public String[] getGroupNames(String principalName)
  {
		IlSession session = IlSession.getSession();
		List privileges = session.getPrivileges();
		return (String[])privileges.toArray(new String[privileges.size()]);
  }

  public String[] getGroupNamesByGroup(Principal group)
  {
		log.warning(this + "getGroupNamesByGroup(Principal) is not correctly implemented");		
    return emptyStringArray;
  }

  public String[] getGroupNamesByGroup(String group)
  {
		log.warning(this + "getGroupNamesByGroup(String) is not correctly implemented");		
    return emptyStringArray;
  }

  public boolean isMember(Principal principal, Principal group)
  {
		log.warning(this + "isMember(Principal,Principal) is not correctly implemented");		
    // Membership reduces to name equality; for example, a principal named ops belongs to group ops
    // and to no other group. A null principal, group or name throws NullPointerException.
    return principal.getName().equals(group.getName());
  }

  public boolean isMember(Principal principal, String group)
  {
		log.warning(this + "isMember(Principal,String) is not correctly implemented");		
    return principal.getName().equals(group);
  }

  /*
	 * A principal is a member of the group whose name equals the principal name.
	 */
  public boolean isMember(String principalName, String group)
  {
		log.warning(this + "isMember(String,String) is not correctly implemented");		
		if(principalName.equals(group))
			return true;
		return false;
  }

  public boolean isMember(String principalName, String[] groups)
  {
  	log.warning(this + "isMember(String,String[]) is not correctly implemented");
    return isMemberIntern(principalName, groups);
  }

  public boolean isMember(Principal principal, String[] groups)
  {
  	log.warning(this + "isMember(Principal,String[]) is not correctly implemented");
    return isMemberIntern(principal.getName(), groups);
  }

  public boolean isMember(Principal principal, Principal[] groups)
  {
  	log.warning(this + "isMember(Principal,Principal[]) is not correctly implemented");
    // Group principals are reduced to their names first, so the same linear search as the String[]
    // overloads can be reused.
    String[] groupNames = new String[groups.length];
    int num = groups.length;
    for (int i = 0; i < num; i++)
      groupNames[i] = groups[i].getName();
    return isMemberIntern(principal.getName(), groupNames);
  }

  private boolean isMemberIntern(String principalName, String[] groupNames)
  {
    // A linear scan returns true at the first name equal to principalName. An empty array gives
    // false, and a null principalName throws as soon as there is an element to compare.
    int num = groupNames.length;
    for (int i = 0; i < num; i++)
    {
      if (principalName.equals(groupNames[i]))
        return true;
    }
    return false;
  }
/****************************  Methods: End ************************************************/

	protected AuthorizationManager createAuthManager() throws ManagementException
	{
		// Returns this instance as the AuthorizationManager instead of building a separate one.
		return this;	
	}
}
