package mellano.oms.hrm;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.BusinessObject;
import mellano.oms.infra.IlEntity;

/**
 * Handles the privileges for a user logging in to an OMS application.
 */


public abstract class  BaseManager extends IlEntity
		implements BusinessObject
		{
	/**
	 * Accessor for Factory
	 * @param   String pk
	 * @return	IlEntity
	 */

	public static IlEntity find(String pk)
	{
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(BaseManager.class, pk);
	}

	/**
	 * Accessor for Factory
	 * @param   String pk
	 * @return	IlEntity
	 */

	public static IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity) DataManagerFactory.get().create(BaseManager.class, pk);
	}

	public static final String atch$BaseManager$PrimaryKey = "ObjName";


	/**
	 * Public mutable static with default "roleId". setgetPrivsKey changes it for every caller in
	 * the JVM.
	 */
	public static String getPrivsKey="roleId";
	
	

	public static String getgetPrivsKey()
	{
		return BaseManager.getPrivsKey;
	}

	public static void setgetPrivsKey(String newval)
	{
		BaseManager.getPrivsKey = newval;
	}


    /**
     * Login handling; not available, always throws.
	 * @param iUserId  
	 * @param iConNum  
	 * @return boolean task status 
	 */
    
    public static boolean baseUserLogin(String iUserId, int iConNum)
    {		
		// All three login/logout entry points always throw AssertionException, so no caller can
		// get a boolean status from them.
		throw new AssertionException("Function mellano.oms.hrm.BaseManager.baseUserLogin() is not migrated yet");
	}
    /**
     * Fast login handling; not available, always throws.
	 * @param iUserId  
	 * @param iConnectionNumber  
	 * @return boolean task status 
	 */
    
    public static boolean baseFastUserLogin(String iUserId,
				int iConnectionNumber)
    {		
		throw new AssertionException("Function mellano.oms.hrm.BaseManager.baseFastUserLogin() is not migrated yet");
	}
    
    /**
     * Logout handling; not available, always throws.
	 * @param iUser  
	 * @return boolean task status 
	 */
    
    public static boolean baseUserLogout(String iUser)
    {		
		throw new AssertionException("Function mellano.oms.hrm.BaseManager.baseUserLogout() is not migrated yet");
	}
    
   
}
