package mellano.oms.osmediation;

import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Name;

/*
 * Package Name:	mellano.oms.osmediation
 * 
 * Description:	It should be extended by the corresponding logic class
 * 
 */
public abstract class Team extends mellano.oms.infra.IlEntity 
							implements 	mellano.epi.reflect.Persistent,
							mellano.epi.reflect.NonTransactional,
							mellano.epi.reflect.OnCreate,
							mellano.epi.reflect.AttributeStatus,
							java.io.Serializable
{
//Primary Key Definition		
	public static final String atch$Team$PrimaryKey= "ObjName" ;
  	//T E A M
					public static IlEntity find(String pk) 
  						{
                           // Looks the team up by primary key. The result is typed as IlEntity, so
                           // callers cast it.
                           return(IlEntity) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(Team.class, pk);
                    	}
                    	/**
                    	 * Creates the team through the data manager under the given key. This can
                    	 * throw DataManagerException, unlike the accessors, which never throw.
                    	 */
                    	public static IlEntity create(String pk) 
                                      		throws mellano.epi.datamanager.DataManagerException
                    	{
							return (IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(Team.class, pk);
                    	}
                     	

						 /**
						  * Runs when a Team is created. It chains to the parent first, then gives
						  * the entity a new Name, so the name accessors below have a Name object
						  * to delegate to.
						  */
						 public void onCreate() 
                              	{

                              		super.onCreate();
					  		 		setname(Name.New());
					  		 	}
					  	 
 //Attributes identifiers definition			
 	
 										protected abstract java.lang.String getteamId();
										protected abstract void setteamId(java.lang.String atch_teamId);
 									
 										protected abstract Name getname();
										protected abstract void setname(Name atch_name);
 									
 										protected abstract java.lang.String getdefaultSalesChannel();
										protected abstract void setdefaultSalesChannel(java.lang.String atch_defaultSalesChannel);
 									
 										protected abstract mellano.oms.infra.domains.FrontEndBackEndFlagTP.FrontEndBackEndFlag getfrontEndBackEndFlag();
										protected abstract void setfrontEndBackEndFlag(mellano.oms.infra.domains.FrontEndBackEndFlagTP.FrontEndBackEndFlag atch_frontEndBackEndFlag);
 									

 //Attributes Functions Definition		
	 	
		//teamId		
		/** returns the team id */
		public java.lang.String getTeamId()
		{
			// Every accessor in this class follows one rule: an exception from the persistent
			// attribute is pushed on the session message stack as message 3009 and swallowed.
			// Getters then return null, so a null result may mean either an unset attribute or a
			// failed read.
			try 
			{
			return getteamId();
			}
			catch(final Exception e)
			{
				final IlMessage m = new IlMessage(3009, e, true );
				IlSession.getSession().getMessageStack().push(m);
			
				return null;	
			}
		}
		
			 	
	//Attributes Functions Definition		
	 	
		//name		
		/** returns the name of the Team */
		public java.lang.String getNameVal()
		{
			try 
			{
			// A missing Name also lands in the catch, so this yields null rather than throwing.
			return getname().getName();
			}
			catch(final Exception e)
			{
				final IlMessage m = new IlMessage(3009, e, true );
				IlSession.getSession().getMessageStack().push(m);
			
				return null;	
			}
		}

		/** returns the name of the team by given language */
		public java.lang.String getNameByLanguage(mellano.oms.infra.domains.LanguageCodeTP.LanguageCode lang)
		{
			try 
			{
			// The language is passed through unchanged. What comes back for a language with no
			// entry depends on Name.
			return getname().getName(lang);
			}
			catch(final Exception e)
			{
				final IlMessage m = new IlMessage(3009, e, true );
				IlSession.getSession().getMessageStack().push(m);
			
				return null;	
			}
		}
		
			 	
	//Attributes Functions Definition		
	 	
		//defaultSalesChannel		
		/** returns the default sales channel */
		public java.lang.String getDefaultSalesChannel()
		{
			try 
			{
			return getdefaultSalesChannel();
			}
			catch(final Exception e)
			{
				final IlMessage m = new IlMessage(3009, e, true );
				IlSession.getSession().getMessageStack().push(m);
			
				return null;	
			}
		}
		
			 	
	//Attributes Functions Definition		
	 	
		//frontEndBackEndFlag		
		/** returns wether the team is Front-End or Back-End team or None of these ones */
		public mellano.oms.infra.domains.FrontEndBackEndFlagTP.FrontEndBackEndFlag getFrontEndBackEndFlagVal()
		{
			try 
			{
			return getfrontEndBackEndFlag();
			}
			catch(final Exception e)
			{
				final IlMessage m = new IlMessage(3009, e, true );
				IlSession.getSession().getMessageStack().push(m);
			
				return null;	
			}
		}
		
	
		/** sets the team id value*/
		public void setTeamId(java.lang.String teamId)
		{
			try 
			{
			// Setters never report failure to the caller; the pushed message is the only trace.
			setteamId(teamId);
			}
			catch(final Exception e)
			{
				final IlMessage m = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(m);
			}
		}

	 			
  	/** sets the name of the team */
		public void setNameVal(final java.lang.String name)
		{
			try 
			{
			// Goes through addName on the current Name instead of setname, so the Name set in
			// onCreate stays in place.
			getname().addName(name);
			}
			catch(final Exception e)
			{
				final IlMessage m = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(m);
			}
		}

		/** sets the name of the team (with a given language) */
		public void setNameByLanguage(final java.lang.String name, 
			final mellano.oms.infra.domains.LanguageCodeTP.LanguageCode lang)
		{
			try 
			{
			getname().addName(lang, name);
			}
			catch(final Exception e)
			{
				final IlMessage m = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(m);
			}
		}

	 			
  	/** sets wether the team is Front-End or Back-End team or None of these ones */
		public void setFrontEndBackEndFlagVal(mellano.oms.infra.domains.FrontEndBackEndFlagTP.FrontEndBackEndFlag frontEndBackEndFlagValue)
		{
			try 
			{
			setfrontEndBackEndFlag(frontEndBackEndFlagValue);
			}
			catch(final Exception e)
			{
				final IlMessage m = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(m);
			}
		}

	 			
  	/** sets the default sales channel of the team */
		public void setDefaultSalesChannel(java.lang.String defaultSalesChannelValue)
		{
			try 
			{
			setdefaultSalesChannel(defaultSalesChannelValue);
			}
			catch(final Exception e)
			{
				final IlMessage m = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(m);
			}
		}

	 			
		}
