/*
 * Persistent object, keyed by ObjName, that refers to one Domain; Domain.getDomainByName obtains a
 * DomainRef for a name and reads the referenced domain through GetDomainRefVal. find and create go
 * through the data manager by primary key.
 */
package mellano.oms.infra;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.TypedList;

/**
 * business object DomainRef class 
 */
public abstract class DomainRef implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.NonTransactional 
{
	public static final String atch$DomainRef$NoTransaction = new String("yes");
	public static final String atch$DomainRef$PrimaryKey = new String("ObjName");

	public abstract String getObjName();
	public abstract void setObjName(String parm1) throws ReadOnlyAttributeException;

	public static DomainRef find(String parm0)
	{
		return (DomainRef)DataManagerFactory.get().findByPrimaryKey(DomainRef.class,parm0);
	}

	public static DomainRef create(String parm0) throws mellano.epi.datamanager.DataManagerException
	{
		return (DomainRef)DataManagerFactory.get().create(DomainRef.class,parm0);
	}

	public abstract Domain getdomainRef();
	public abstract void setdomainRef(Domain parm1);

	/**
           *This method puts the referenced domain into the holder.
           *@type method
           * 

	 */
	public ErrorCode GetDomainRefVal(mellano.oms.infra.DomainHolder o_ioObj)
	{
		try
		{
		new TypedList(String.class);
		// The holder is written only when a domain is set; otherwise it keeps its earlier value
		// and errorCN is returned, and a null holder ends in the catch, which also returns
		// errorCN.
		if(getdomainRef() != null)
		{
			o_ioObj.value = getdomainRef();
			return ErrorCode.successCN;
		}
		else
		{
	return ErrorCode.errorCN;
		}
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public boolean isInterfaceRelated()
	{
		throw new mellano.epi.error.AssertionException("Function mellano.oms.infra.DomainRef.isInterfaceRelated() is not migrated yet");
	}


}
