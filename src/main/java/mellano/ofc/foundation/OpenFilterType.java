package mellano.ofc.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.oms.infra.IlEntity;

/**
 * Abstract persistent filter type whose primary key is the Id attribute. Subclasses supply every
 * accessor, including their own attributes list.
 */
public abstract class OpenFilterType extends IlEntity implements Persistent, NonTransactional
{

    public static final String atch$OpenFilterType$PrimaryKey = "Id";


	public OpenFilterType()
	{
		super();
	}

	/**
	 * 'get' method for Id
	 */
	public abstract String getId();

	/**
	 * 'set' method for Id.
	 */
	public abstract void setId(String id) throws ReadOnlyAttributeException;

	/**
	 * 'get' method for Name
	 */
	public abstract String getName();
	/**
	 * Attributes list of the filter type; each subtype can have a different list
	 */
    public static final String atch$AttributesList$ElementType =
        "mellano.ofc.foundation.OpenFilterAttribute";
    public abstract void setAttributesList(ListSet ODobject);
    public abstract ListSet getAttributesList() ;

	/**
	 * 'set' method for Name.
	 */
	public abstract void setName(String name) throws ReadOnlyAttributeException;

	/**
	 * Creates a new instance with the given key through the data manager. Data-manager failures
	 * propagate as DataManagerException.
	 */
	public static IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity) DataManagerFactory.get().create(OpenFilterType.class, pk);
	}



	/**
	 * Looks up an existing instance by primary key. Unlike create, this declares no checked
	 * exception.
	 */
	public static IlEntity find(String pk)
	{
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(OpenFilterType.class, pk);
	}
}
