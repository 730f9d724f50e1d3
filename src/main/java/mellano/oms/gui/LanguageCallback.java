/*
 * Declares an abstract business object keyed by ObjName, which the shared data manager finds or
 * creates. Subclasses receive language switches through languageChanged.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.oms.infra.domains.LanguageCodeTP;

public abstract class LanguageCallback  implements BusinessObject
{
	static final public String atch$LanguageCallback$PrimaryKey = "ObjName";
	public static LanguageCallback find(String  pk)
	{
		return (LanguageCallback )
			DataManagerFactory.get().findByPrimaryKey(LanguageCallback.class,pk);
	}
	public static LanguageCallback create(String pk )
		throws DataManagerException   
	{
		return (LanguageCallback)DataManagerFactory.get().create(LanguageCallback.class,pk);
	}

	public abstract String getObjName();

	public abstract void setObjName( String newObjName) throws ReadOnlyAttributeException;

	/**
	 * The default does nothing, so only subclasses that override it react to the new language
	 * code.
	 */
	public void languageChanged(LanguageCodeTP.LanguageCode newLanguage){}
}
