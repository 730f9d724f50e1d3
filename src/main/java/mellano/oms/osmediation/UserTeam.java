/*
 * Persistent entity that ties a user to a team. It has static find and create methods that go
 * through DataManagerFactory with a string primary key, and abstract getter and setter pairs for
 * the team, the user-team association and a default flag.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

import java.io.Serializable;

public abstract class UserTeam extends IlEntity implements Persistent, NonTransactional, Serializable {
	
	public static IlEntity find(String pk)
	{
	  return (IlEntity)DataManagerFactory.get().findByPrimaryKey(UserTeam.class, pk);
	}
	
	public static IlEntity create(String pk)
	throws DataManagerException
	{
	  return (IlEntity)DataManagerFactory.get().create(UserTeam.class, pk);
	}
	
	
	/**
	 * Codes for the supervisor and member roles.
	 */
	public static final String supervisorCN = "SU";
	public static final String memberCN = "ME";
	   
		/**
		 * Name of the attribute that holds this entity's primary key.
		 */
		public static final String atch$UserTeam$PrimaryKey 		= "ObjName";


	    // Attribute(team)
	    public abstract mellano.oms.osmediation.Team getteam();
	    public abstract void setteam(mellano.oms.osmediation.Team t);

	    // SetOfAttribute(userTeamAssociation)
	    public abstract mellano.oms.infra.domains.UserTeamAssociationTP.UserTeamAssociation getuserTeamAssociation();
	    public abstract void setuserTeamAssociation(mellano.oms.infra.domains.UserTeamAssociationTP.UserTeamAssociation ut);

	    // BooleanAttribute(defaultIndicator)
	    public abstract boolean getdefaultIndicator();
	    public abstract void setdefaultIndicator(boolean d);

}
