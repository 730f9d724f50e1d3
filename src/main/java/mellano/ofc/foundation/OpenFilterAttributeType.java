/*
 * Persistent, non-transactional description of a filter attribute's value type, whose fields are
 * supplied by subclasses. OpenFilterAttributeValue reads its quoted flag while building filter SQL
 * to decide how values are written. create and find go through the shared data manager and use an
 * integer key.
 */
package mellano.ofc.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;

public abstract class OpenFilterAttributeType implements Persistent, NonTransactional
{

	/**
	 * Name of the primary-key attribute for this type.
	 */
	public static final String atch$OpenFilterAttributeType$PrimaryKey		= "Id";

	// Constructors

	/** default constructor */
	public OpenFilterAttributeType()
	{
	}

	/** Returns description. */
	abstract public String getDescription();

	/** Sets description. */
	abstract public void setDescription( String description );

	/** Returns Id. */
	abstract public String getId();

	/** Sets Id. */
	abstract public void setId( String id ) throws ReadOnlyAttributeException;

	/** Returns domain. */
	abstract public boolean isDomain();

	/** Sets domain. */
	abstract public void setDomain( boolean domain );

	/** Returns name. */
	abstract public String getName();

	/** Sets name. */
	abstract public void setName( String name );

	/** Returns quoted. */
	abstract public boolean isQuoted();

	/** Sets quoted. */
	abstract public void setQuoted( boolean format );

	/**
	 * The int key is boxed into an Integer before it is handed to the data manager; a failed
	 * create surfaces as DataManagerException.
	 */
	public static OpenFilterAttributeType create( int pk ) throws DataManagerException
	{
		return (OpenFilterAttributeType)
			 DataManagerFactory.get().create( OpenFilterAttributeType.class, new Integer( pk ) );
	}

	/**
	 * Looks up an existing type by the boxed key; what comes back for an unknown key is decided by
	 * the data manager.
	 */
	public static OpenFilterAttributeType find( int pk )
	{
		return (OpenFilterAttributeType)
			 DataManagerFactory.get().findByPrimaryKey( OpenFilterAttributeType.class, new Integer( pk ) );
	}
}
