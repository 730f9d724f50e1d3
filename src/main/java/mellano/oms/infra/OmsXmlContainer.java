package mellano.oms.infra;

import mellano.ofc.foundation.XmlContainer;

/**
 * The application's XML container (AppInitializer.getXmlContainerClass), kept in table
 * TB_XML through its data map (dat/start.dat).
 */
public abstract class OmsXmlContainer extends XmlContainer
{
	public static final String atch$OmsXmlContainer$PrimaryKey = "ObjName";
}
