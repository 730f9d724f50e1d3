package mellano.ofc.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;

public abstract class OpenFilterAttribute implements Persistent, NonTransactional
{

	public static final String atch$OpenFilterAttribute$PrimaryKey		= "Id";
	
	// Constructors

	/** default constructor */
	public OpenFilterAttribute()
	{
	}

	/** Returns data length. */
	abstract public int getDataLength();

	/** Sets data length. */
	abstract public void setDataLength( int length );

	/** Returns description. */
	abstract public String getDescription();

	/** Sets description. */
	abstract public void setDescription( String description );

	/** Returns Id. */
	abstract public String getId();

	/** Sets Id. */
	abstract public void setId( String id ) throws ReadOnlyAttributeException;

	/** Returns mapped entity. */
	abstract public String getMappedEntity();

	/** Sets mapped entity. */
	abstract public void setMappedEntity( String mappedEntity );

	/** Returns max value. */
	abstract public String getMaxValue();

	/** Sets max value. */
	abstract public void setMaxValue( String maxValue );

	/** Returns min value. */
	abstract public String getMinValue();

	/** Sets min value. */
	abstract public void setMinValue( String minValue );

	/** Returns name. */
	abstract public String getName();

	/** Sets name. */
	abstract public void setName( String name );

	/** Returns type. */
	abstract public OpenFilterAttributeType getType();

	/** Sets type. */
	abstract public void setType( OpenFilterAttributeType type );

	/** Returns Is Format Used. */
	abstract public boolean isFormatUsed();

	/** Sets Is Format Used. */
	abstract public void setFormatUsed( boolean formatUsed );

	/** Returns format. */
	abstract public String getFormat();

	/** Sets format. */
	abstract public void setFormat( String format );

	/** Returns whether this attribute is a field in the data base. */
	abstract public boolean getIsDbField();

	/** Sets whether this attribute is a field in the data base. */
	abstract public void setIsDbField( boolean isDbField );

	/** Returns whether this attribute is dynamic. */
	abstract public boolean getIsDynamic();

	/** Sets whether this attribute is dynamic. */
	abstract public void setIsDynamic( boolean isDynamic );

	/** Sets whether this attribute is case sensitive. */
	abstract public void setIsCaseSensitive(boolean isCaseSensitive);

	/** Returns whether this attribute is case sensitive. */
	abstract public boolean getIsCaseSensitive();

	public static OpenFilterAttribute create( String pk ) throws DataManagerException
	{
		return (OpenFilterAttribute)
			 DataManagerFactory.get().create( OpenFilterAttribute.class, pk );
	}

	public static OpenFilterAttribute find( String pk )
	{
		return (OpenFilterAttribute)
			 DataManagerFactory.get().findByPrimaryKey( OpenFilterAttribute.class, pk );
	}
}
