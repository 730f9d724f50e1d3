/*
 * Defines a persistent user entity whose stored attributes sit behind abstract accessors, with
 * public wrappers that call them, catch any exception, push an IlMessage with code 3009 onto the
 * session's message stack, and then return null or an empty collection instead of throwing.
 * updateTeams clears the member and supervised team lists and their defaults, then refills them
 * from the HR interface's UserTeam records. getAllTeams joins both lists, and
 * shouldUpdateTeamNames scans that result for teams without a name. getOrCreateUser looks a user
 * up by id and creates one through Factory when none is found.
 */
package mellano.oms.osmediation;

import mellano.epi.reflect.AttributeStatus;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Name;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.infra.domains.UserTeamAssociationTP;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/** Home Hrm user
 */
public abstract class HrmUser extends IlEntity implements Persistent, NonTransactional, OnCreate, AttributeStatus, Serializable
{
  public static final String     atch$HrmUser$PrimaryKey = "ObjName";
  /**
   * Element class names for the teams and supervisedTeams collections, both naming Team as a
   * string.
   */
  public static final String     atch$teams$ElementType = "mellano.oms.osmediation.Team";
  public static final String     atch$supervisedTeams$ElementType = "mellano.oms.osmediation.Team";

  /**
   * Looks the entity up by primary key through the data manager; getOrCreateUser treats a null
   * result as meaning no such user exists yet.
   */
  public static IlEntity find(String pk) 
  {return ((IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(HrmUser.class,pk));}

  public static IlEntity create(String pk) throws mellano.epi.datamanager.DataManagerException 
  {return ((IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(HrmUser.class,pk));}

  /**
   * Runs after the parent's creation step and gives both name attributes a Name from Name.New(),
   * so the name wrappers have an object to call getName and addName on.
   */
  public void onCreate() 
  { 
    super.onCreate();
    setfirstName(Name.New());
    setlastName(Name.New());
  }

  /**
   * Storage accessors for each attribute, left abstract here; the public wrappers below are built
   * on them.
   */
  protected abstract String getuserId();
  protected abstract void setuserId(String iParam); 
  protected abstract Name getfirstName();
  protected abstract void setfirstName(Name lParam); 
  protected abstract Name getlastName();
  protected abstract void setlastName(Name lParam); 
  protected abstract LanguageCodeTP.LanguageCode getlanguage();
  protected abstract void setlanguage(LanguageCodeTP.LanguageCode lParam); 
  protected abstract String getsecurityProfileID();
  protected abstract void setsecurityProfileID(String sParam); 
  protected abstract ListSet getteams();
  protected abstract void setteams(ListSet lParam);
  protected abstract boolean addteams(Team tParam);
  protected abstract Team getdefaultTeam();
  protected abstract void setdefaultTeam(Team tParam); 
  protected abstract ListSet getsupervisedTeams();
  protected abstract void setsupervisedTeams(ListSet lParam);
  protected abstract boolean addsupervisedTeams(Team tParam);
  protected abstract Team getdefaultSupervisedTeam();
  protected abstract void setdefaultSupervisedTeam(Team tParam); 

  /**
   * Every wrapper follows this pattern: a failure in the accessor is reported as message 3009 on
   * the current session's stack and the caller receives the initial value, here null, rather than
   * an exception.
   */
  public String getUserIdVal() 
  { 
    String userId=null;
    try 
    { 
      userId= getuserId();
    } 
    catch (Exception e) 
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return userId;
  }

  public void setUserIdVal(String iParam) 
  { 
    try 
    {
      setuserId(iParam);
    } 
    catch (Exception e) 
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * Reads through the stored Name object; if that object is missing, the resulting exception is
   * caught and reported like any other, and null is returned.
   */
  public String getFirstNameVal() 
  { 
    String firstName=null; 
    try 
    { 
      firstName= getfirstName().getName();
    } 
    catch (Exception e) 
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return firstName;
  }

  /**
   * Same as getFirstNameVal but asks the Name object for the entry of the given language.
   */
  public String getFirstNameByLanguage(LanguageCodeTP.LanguageCode language) 
  { 
    String firstName=null; 
    try 
    { 
      firstName= getfirstName().getName(language);
    } 
    catch (Exception e) 
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return firstName; 
  }

  /**
   * Writes through addName on the existing Name object; the Name itself is never replaced.
   */
  public void setFirstNameVal(String firstName) 
  {
    try 
    {
      getfirstName().addName(firstName);
    } 
    catch (Exception e) 
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public void setFirstNameByLanguage(String firstName, LanguageCodeTP.LanguageCode language) 
  {
    try 
    {
      getfirstName().addName(language,firstName);
    } 
    catch (Exception e) 
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public String getLastNameVal() 
  { 
    String lastName=null; 
    try 
    { 
      lastName= getlastName().getName();
    } 
    catch (Exception e) 
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return lastName;
  }

  public String getLastNameByLanguage(LanguageCodeTP.LanguageCode language) 
  { 
    String lastName=null; 
    try 
    { 
      lastName= getlastName().getName(language);
    } 
    catch (Exception e) 
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return lastName; 
  }

  public void setLastNameVal(String lastName) 
  {
    try 
    {
      getlastName().addName(lastName);
    } 
    catch (Exception e) 
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public void setLastNameByLanguage(String lastName, LanguageCodeTP.LanguageCode language) 
  {
    try 
    {
      getlastName().addName(language,lastName);
    } 
    catch (Exception e) 
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public LanguageCodeTP.LanguageCode getLanguageVal() 
  { 
    LanguageCodeTP.LanguageCode language=null;
    try 
    { 
      language= getlanguage();
    } 
    catch (Exception e) 
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return language;
  }

  public void setLanguageVal(LanguageCodeTP.LanguageCode language) 
  { 
    try 
    {
      setlanguage(language);
    } 
    catch (Exception e) 
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public String getSecurityProfileIdVal() 
  { 
    String profileId=null; 
    try 
    { 
      profileId= getsecurityProfileID();
    } 
    catch (Exception e) 
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return profileId;
  }

  public void setSecurityProfileIdVal(String iParam) 
  { 
    try 
    {
      setsecurityProfileID(iParam);
    } 
    catch (Exception e) 
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * On failure returns EpiCollections.EMPTY_LISTSET rather than null, so callers can iterate the
   * result without a null check.
   */
  public ListSet getTeams() 
  {
    ListSet teams= EpiCollections.EMPTY_LISTSET; 
    try 
    {
      teams=getteams();
    } 
    catch (Exception e) 
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return teams;
  }

  /**
   * The boolean returned by addteams is discarded, so callers cannot tell whether the team was
   * added.
   */
  public void addTeam(Team team) 
  { 
    try 
    {
      addteams(team);
    } 
    catch (Exception e) 
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public Team getDefaultTeam() 
  { 
    Team team=null; 
    try 
    { 
      team= getdefaultTeam();
    } 
    catch (Exception e) 
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return team;
  }

  public void setDeafultTeam(Team team) 
  { 
    try 
    {
      setdefaultTeam(team);
    } 
    catch (Exception e) 
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public ListSet getSupervisedTeams() 
  {
    ListSet teams= EpiCollections.EMPTY_LISTSET; 
    try 
    {
      teams=getsupervisedTeams();
    } 
    catch (Exception e) 
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return teams;
  }

  public void addSupervisedTeam(Team team) 
  { 
    try 
    {
      addsupervisedTeams(team);
    } 
    catch (Exception e) 
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public Team getDeafultSupervisedTeam() 
  { 
    Team team=null; 
    try 
    { 
      team= getdefaultSupervisedTeam();
    } 
    catch (Exception e) 
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return team;
  }

  public void setDeafultSupervisedTeam(Team team) 
  { 
    try 
    {
      setdefaultSupervisedTeam(team);
    } 
    catch (Exception e) 
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * Privileges come from UserProfile keyed by this user's security profile id; any failure yields
   * Collections.EMPTY_LIST.
   */
  public List getPrivs()
  {
    List privs=Collections.EMPTY_LIST;
    try
    {
      privs=UserProfile.getPrivs(getsecurityProfileID());
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return privs;
  }


  /**
   * Rebuilds both team lists from the HR interface, returning successCN on completion and errorCN
   * on a lookup failure or exception.
   */
  public ErrorCode updateTeams()
  {
    try
    {
      // reset home teams
      setteams(EpiCollections.EMPTY_LISTSET);
      // The clearing happens before the HR query, so if the query fails the user is left with no
      // teams and no defaults.
      setdefaultTeam(null);
      setsupervisedTeams(EpiCollections.EMPTY_LISTSET);
      setdefaultSupervisedTeam(null);

      // retrieve user teams
      ListSet userTeams=new TypedListSet(UserTeam.class);
      ListSetHolder userTeamsH=new ListSetHolder(userTeams);
      // The query fills the holder; any result other than successCN stops the rebuild with
      // errorCN.
      if (HrInterface.getHrInstance().getTeamsByMember(this,userTeamsH)!=ErrorCode.successCN)
      {
        return(ErrorCode.errorCN);
      }
      // Iteration uses a copy of the list the HR query placed in the holder.
      userTeams=new ProtectableListSet(userTeamsH.value);

      // set teams and supervised teams
      UserTeam ut;
      // Each entry is sorted by its association: member entries go to teams, supervisor entries to
      // supervisedTeams, and any other association is skipped. If several entries of one kind
      // carry the default indicator, the last one seen becomes the default.
      for (Object o_itr_ut: userTeams)
      {
        ut=(UserTeam)o_itr_ut;
        if (ut.getuserTeamAssociation() == UserTeamAssociationTP.memberCN)
        {
          // These calls go through the public wrappers, so a failure on one entry is reported and
          // the loop moves on instead of ending with errorCN.
          addTeam(ut.getteam());
          if (ut.getdefaultIndicator())
          {
            setDeafultTeam(ut.getteam());
          }
        }
        else if (ut.getuserTeamAssociation() == UserTeamAssociationTP.supervisorCN)
        {
          addSupervisedTeam(ut.getteam());
          if (ut.getdefaultIndicator())
          {
            setDeafultSupervisedTeam(ut.getteam());
          }
        }
      }
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return(ErrorCode.errorCN);
    }
    return(ErrorCode.successCN);
  }


  /**
   * Returns true as soon as one team in getAllTeams has a null name; an empty team list or a
   * caught exception gives false.
   */
  public boolean shouldUpdateTeamNames()
  {
    String name;
    try
    {
      ListSet allTeams=getAllTeams();
      for (Object t_itr_t: allTeams)
      {
        Team t=(Team)t_itr_t;
        name=t.getNameVal();
        if (name==null)
        {
          return(true);
        }
      }
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return(false);
  }


  /**
   * Builds a fresh list starting from the member teams and appends the supervised teams when there
   * are any, so the stored lists are not modified. On failure it returns EMPTY_LISTSET.
   */
  public ListSet getAllTeams()
  {
    try
    {
      ListSet allTeams=new ProtectableListSet(getteams());
      if ( !getsupervisedTeams().isEmpty() )
      {
        allTeams.addAll(getsupervisedTeams());
      }
      return(allTeams);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
      return(EpiCollections.EMPTY_LISTSET);
    }
  }


 
  /**
   * Static synchronized, so calls in the same JVM are serialized on the class and two callers with
   * the same id cannot both see no user and both create one.
   */
  public static synchronized HrmUser getOrCreateUser(String userId)
  {
    HrmUser user=(HrmUser) HrmUser.find(userId);
    if (user==null)
    {
      IlEntityHolder h=new IlEntityHolder();
      Factory.createEntity(HrmUser.class, userId,h);
      user=(HrmUser)h.value;
      // The new entity gets its user id set directly, so getUserIdVal returns the same id the user
      // was looked up by.
      user.setuserId(userId);
    }
    return(user);
  }



  /**
   * Plain field read and written directly by its getter and setter, unlike the attributes above,
   * which go through the abstract accessors.
   */
  protected String uamsTicket;

  public String getUamsTicket()
  {
    return(uamsTicket);
  }


  public void setUamsTicket(String ticket)
  {
    uamsTicket=ticket;
  }
}
