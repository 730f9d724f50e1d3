/*
 * Security profile entity mapping a profile id to a list of privilege strings; a subclass supplies
 * the storage through the abstract accessors. The static getPrivs(String) path calls getProfile,
 * which first runs loadProfiles to fill the shared profiles set from tbsecurity_profile in one
 * query, then looks the profile up by id. Loading runs under a lock on that set and only while the
 * set is empty, so concurrent first callers trigger a single query. Every method catches
 * exceptions, pushes an IlMessage onto the session message stack, and falls back to null, an empty
 * list or no action.
 */
package mellano.oms.osmediation;

import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.epi.lock.LockManager;
import mellano.epi.lock.LockManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 *
 * It should be extended by the corresponding logic class
 */

public abstract class UserProfile extends IlEntity
	implements BusinessObject, NonTransactional
{
		public static final String atch$UserProfile$PrimaryKey = "ObjName";
		// U S E R _ P R O F I L E
		public static IlEntity find(String pk)
		{
			return (IlEntity)DataManagerFactory.get().findByPrimaryKey(UserProfile.class,pk);
    	}

		public static IlEntity create(String pk)
			throws DataManagerException
    	{
    		return (IlEntity)DataManagerFactory.get().create(UserProfile.class,pk);
    	}

		// Attributes & Relations
		public static final String atch$privs$ElementType = "java.lang.String";

		//Attributes identifiers definition

		protected abstract java.lang.String getprofileId();
		protected abstract void setprofileId(java.lang.String atch_profileId);

		protected abstract java.util.List getprivs();
		protected abstract void setprivs(java.util.List atch_privs);
		protected abstract boolean addprivs(java.lang.String m);

		/**
		 * Shared by all threads as both the monitor for loading and the marker of a completed
		 * load; its emptiness is the only signal that loading is still needed.
		 */
		private static ListSet profiles = new TypedListSet(UserProfile.class);
		private static LockManager lock = LockManagerFactory.get();

		//Attributes Functions Definition
		// profileId
		public java.lang.String getProfileIdVal()
		{
			try
			{
				return getprofileId();
			}
			catch( final Exception e )
			{
				final IlMessage m = new IlMessage(3009, e, true );
				IlSession.getSession().getMessageStack().push(m);
				return null;
			}
		}

		public void setProfileIdVal(java.lang.String atch_profileId)
		{
			try
			{
				setprofileId(atch_profileId);
			}
			catch(final Exception e)
			{
				final IlMessage m = new IlMessage(3009, e, true );
				IlSession.getSession().getMessageStack().push(m);
			}
		}



	public void addPriv(java.lang.String privilege)
		{
			try
			{
				addprivs(privilege);
			}
			catch(final Exception e)
			{
				final IlMessage m = new IlMessage(3009, e, true );
				IlSession.getSession().getMessageStack().push(m);
			}
		}
	public java.util.List getPrivs()
		{
			try
			{
				return getprivs();
			}
			catch( final Exception e )
			{
				final IlMessage m = new IlMessage(3009, e, true );
				IlSession.getSession().getMessageStack().push(m);
				// Falls back to the immutable shared empty list, so callers must not add to the
				// result.
				return java.util.Collections.EMPTY_LIST;
			}
		}

		// init profiles - one DB hit for all profiles - get profile by id
		public static java.util.List getPrivs(String securityProfileId)
		{
			try
			{
				// A null profile, from an unknown id or a failed load, yields an empty list rather
				// than null.
				UserProfile profile = getProfile(securityProfileId);
				if( profile != null )
				{
					return profile.getprivs();
				}
				else
				{
					return java.util.Collections.EMPTY_LIST;
				}
			}
			catch(final Exception e)
			{
				final IlMessage m = new IlMessage(3009, e, true );
				IlSession.getSession().getMessageStack().push(m);
				return java.util.Collections.EMPTY_LIST;
			}
		}

		private static UserProfile getProfile(String securityProfileId)
		{
			try
			{
				// loadProfiles checks under the lock, so a load in progress is not seen as complete
				loadProfiles();

				// The lookup goes by the id after Utils.strCast, not through the profiles set, so
				// the set serves here only to decide whether loading is needed.
				return (UserProfile) Uti.isMem(UserProfile.class,Utils.strCast(securityProfileId));
			}
			catch(final Exception e)
			{
				final IlMessage m = new IlMessage(3009, e, true );
				IlSession.getSession().getMessageStack().push(m);
				return null;
			}
		}

		private static void loadProfiles()
		{
			try
			{
				synchronized(profiles)
				{
					// another thread may have loaded the profiles meanwhile
					if(profiles.isEmpty())
					{
						// Reads every row through the GEN_DS data store's JDBC connection; each
						// row pairs one profile id with one role id.
						DataStore store = DataStore.find("GEN_DS");
						JdbcConnector jdbc = (JdbcConnector) store.getConnector();
						Connection conn = jdbc.getConnection();
						Statement stmt = null;
						ResultSet resSet = null;
						try
						{
							String sql = "select security_profile_id, role_id from tbsecurity_profile";
							stmt = conn.createStatement();
							resSet = stmt.executeQuery(sql);
							// If the query returns no rows or fails before the first row, the set
							// stays empty and the next call queries again.
							if( resSet != null )
							{
								while( resSet.next() )
								{
									String profileId = resSet.getString(1);
									String roleId = resSet.getString(2);
				    				// Each row sets the profile id, appends its role id with
				    				// addprivs on the object returned for that id, and then adds
				    				// that object to the set.
				    				UserProfile profile = (UserProfile) Uti.getOrCreateAnonObj("mellano.oms.osmediation.UserProfile",profileId);
					    			profile.setprofileId(profileId);
					    			profile.addprivs(roleId);
					    			profiles.add(profile);
								}
							}
						}
						catch(SQLException e)
						{
							final IlMessage m = new IlMessage(3009, e, true );
							IlSession.getSession().getMessageStack().push(m);
						}
						finally
						{
							// Each resource is closed in its own try, so a failure on one still
							// lets the others close; each message carries the name of the resource
							// that failed.
							try
							{
								if( null != resSet )
								{
									resSet.close();
								}
							}
							catch (Exception e)
							{
								final IlMessage m = new IlMessage(1000507, "ResultSet", e, true );
								IlSession.getSession().getMessageStack().push( m );
							}

							try
							{
								if( null != stmt )
								{
									stmt.close();
								}
							}
							catch (Exception e)
							{
								final IlMessage m = new IlMessage(1000507, "Statement", e, true );
								IlSession.getSession().getMessageStack().push( m );
							}
							if(conn != null)
							{
								try
								{
									// cleanupConnection runs before close, and the finally still
									// attempts close if cleanup throws.
									AppServerInfoFactory.get().cleanupConnection(conn);
								}
								finally
								{
									try
									{
										conn.close();
									}
									catch (SQLException e)
									{
										final IlMessage m = new IlMessage(1000507, "Connection", e, true );
										IlSession.getSession().getMessageStack().push( m );
									}
								}
								}
						}
					}
				}
			}
			catch(final Exception e)
			{
				// Errors from finding the data store or opening the connection land here and leave
				// the set as it was.
				final IlMessage m = new IlMessage(3009, e, true );
				IlSession.getSession().getMessageStack().push(m);
			}
		}
}
