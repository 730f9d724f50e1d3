/*
 * Persistent login entity holding a user id, password, password status, security token and CRM
 * status; a subclass supplies the storage through the protected abstract accessors. New builds a
 * login from credentials and the current session user's ticket. Either login overload then passes
 * the entity to HrInterface and reads the password status back afterwards. Every public method
 * traps any exception, pushes a 3009 IlMessage onto the current session's message stack, and
 * returns null or errorCN instead of throwing.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.PasswordStatusHolder;

public abstract class UserLogin extends IlEntity 
	implements Persistent, 
	NonTransactional 
{
	//Primary Key Definition		
	public static final String atch$UserLogin$PrimaryKey= "ObjName" ;
	/**
	 * Looks the login up by its ObjName primary key through the shared data manager; create below
	 * builds a new one under that key and may throw DataManagerException.
	 */
	public static IlEntity find(String pk) 
	{
		return(IlEntity) DataManagerFactory.get().findByPrimaryKey(UserLogin.class, pk);
	}
  	
	public static IlEntity create(String pk) 
		throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(UserLogin.class, pk);
	}
	
	protected abstract java.lang.String getuserId();
	protected abstract void setuserId(final java.lang.String userId);
	
	protected abstract java.lang.String getpassword();
	protected abstract void setpassword(final java.lang.String password);
	
	protected abstract mellano.oms.infra.domains.PasswordStatusTP.PasswordStatus getpasswordStatus();
	protected abstract void setpasswordStatus(final mellano.oms.infra.domains.PasswordStatusTP.PasswordStatus passwordStatus);

	public abstract java.lang.String getsecurityToken();
	protected abstract void setsecurityToken(final java.lang.String securityToken);
	
	protected abstract mellano.oms.infra.domains.NotificationStatusTP.NotificationStatus getcrmStatus();
	protected abstract void setcrmStatus(final mellano.oms.infra.domains.NotificationStatusTP.NotificationStatus crmStatus);

	/**
	 * Returns null instead of throwing when creation or any setter fails, so callers must check
	 * the result and the session message stack.
	 */
	public static UserLogin New(final java.lang.String userId, final java.lang.String password) 
	{
		try 
		{
			IlEntityHolder loginHolder = new IlEntityHolder();
			// The factory fills the holder rather than returning the entity, so the entity is read
			// back from loginHolder.value.
			Factory.createEntity(UserLogin.class, loginHolder);
			UserLogin login = (UserLogin)loginHolder.value;
			
			login.setuserId(userId);
			login.setpassword(password);

			HrmUser user = (HrmUser)IlSession.getSession().getUser();
			
			// With no user on the current session the security token stays unset.
			if ( user != null ) 
			{ 
				final String ticket = user.getUamsTicket();
				login.setsecurityToken(ticket);
			}
			
			return login;
		}
		catch( final Exception e )
		{
			final IlMessage m = new IlMessage(3009, e, true );
			IlSession.getSession().getMessageStack().push(m);
			
			return null;	
		}
	}

	public ErrorCode login(PasswordStatusHolder o_passwordStatus, HrmUserHolder o_user) 
	{
		try 
		{
			// This login is passed in two parameter positions; the password status is read only
			// after the call returns, so any status set during it is what the holder receives.
			ErrorCode st = HrInterface.getHrInstance().getUserInfo(this, this, o_user );
			o_passwordStatus.value = getpasswordStatus();
			return st;
		}
		catch( final Exception e )
		{
			final IlMessage m = new IlMessage(3009, e, true );
			IlSession.getSession().getMessageStack().push(m);
			
			// On failure o_passwordStatus is not written.
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Same flow as the holder-based overload, but passes an existing HrmUser to getUserInfo
	 * instead of a holder.
	 */
	public ErrorCode login(HrmUser user, PasswordStatusHolder o_passwordStatus) 
	{
		try 
		{
			ErrorCode st = HrInterface.getHrInstance().getUserInfo(this, this, user);
			o_passwordStatus.value = getpasswordStatus();
			return st;
		}
		catch( final Exception e )
		{
			final IlMessage m = new IlMessage(3009, e, true );
			IlSession.getSession().getMessageStack().push(m);
			
			return ErrorCode.errorCN;
		}
	}
	
	/**
	 * Builds an anonymous login with the given id and token and returns successCN once both are
	 * set; only an exception during creation or setting yields errorCN.
	 */
	public static ErrorCode crmValidation(final java.lang.String userId, final java.lang.String securityToken) 
	{
		try 
		{
			UserLogin login = (UserLogin)Factory.CreateAnon(UserLogin.class);
			login.setuserId(userId);
			login.setsecurityToken(securityToken);
			return ErrorCode.successCN;
		}
		catch( final Exception e )
		{
			final IlMessage m = new IlMessage(3009, e, true );
			IlSession.getSession().getMessageStack().push(m);
			
			return ErrorCode.errorCN;
		}
	}

	//Attributes Functions Definition		
	/** returns the user id */
	public java.lang.String getUserId()
	{
		try 
		{
			return getuserId();
		}
		catch( final Exception e )
		{
			final IlMessage m = new IlMessage(3009, e, true );
			IlSession.getSession().getMessageStack().push(m);
			
			return null;	
		}
	}

	//Attributes Functions Definition		
	/** returns the user password */
	public java.lang.String getPassword()
	{
		try 
		{
			return getpassword();
		}
		catch( final Exception e )
		{
			final IlMessage m = new IlMessage(3009, e, true );
			IlSession.getSession().getMessageStack().push(m);
			
			return null;	
		}
	}
	
	//Attributes Functions Definition		
	
	/** returns the user's password status */
	public mellano.oms.infra.domains.PasswordStatusTP.PasswordStatus getPasswordStatusVal()
	{
		try 
		{
			return getpasswordStatus();
		}
		catch( final Exception e )
		{
			final IlMessage m = new IlMessage(3009, e, true );
			IlSession.getSession().getMessageStack().push(m);
			
			return null;	
		}
	}

	/** sets the user password status */
	public void setPasswordStatusVal(mellano.oms.infra.domains.PasswordStatusTP.PasswordStatus passwordStatusValue)
	{
		try 
		{
			// Failures are reported only through the session message stack, since the method
			// returns nothing.
			setpasswordStatus(passwordStatusValue);
		}
		catch(final Exception e)
		{
			final IlMessage m = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(m);
		}
	}
}
