/*
 * Declares the abstract Login entity, whose instances are found and created by primary key through
 * DataManagerFactory; the atch$ constants carry class metadata as strings, naming ObjName as that
 * key. Subclasses must supply the protected userName and connectionNumber accessors. The public
 * *Val getters and setters always throw AssertionException, so callers cannot read or change these
 * values through them.
 */
package mellano.oms.hrm;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.BusinessObject;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;

public abstract class 
Login 
        extends IlEntity
        implements BusinessObject {

	/**
	 * Returns the stored Login for pk, cast to IlEntity.
	 */
	public static IlEntity find(String pk) 
    {
    	return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
    			Login.class, pk);
    }

	public static IlEntity create(String pk) 
    throws DataManagerException
	{
		return (IlEntity) DataManagerFactory.get().create(
			Login.class, pk);
	}

    public static final String atch$Login$CacheManagedClass = "Yes";
    public static final String atch$Login$PrimaryKey = "ObjName";

    protected abstract String getuserName();

    protected abstract void setuserName(String userName);

    protected abstract int getconnectionNumber();

    protected abstract void setconnectionNumber(int connectionNumber);

	/**
	 * Throws unconditionally even though subclasses implement getuserName, so use the protected
	 * accessor within subclasses.
	 */
	public String getUserNameVal(
	)
     {
		throw new AssertionException("Function mellano.oms.hrm.Login.getUserNameVal() is not migrated yet");
	}

	public ErrorCode setUserNameVal(
		String newval) {
		throw new AssertionException("Function mellano.oms.hrm.Login.setUserNameVal() is not migrated yet");
	}


	public int getConnectionNumberVal(
	)
     {
		throw new AssertionException("Function mellano.oms.hrm.Login.getConnectionNumberVal() is not migrated yet");
	}

	public ErrorCode setConnectionNumberVal(
		int newval) {
		throw new AssertionException("Function mellano.oms.hrm.Login.setConnectionNumberVal() is not migrated yet");
	}


}
