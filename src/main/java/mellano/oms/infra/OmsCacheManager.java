package mellano.oms.infra;

import mellano.epi.management.ComplexObj;
import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;

import java.util.HashMap;

/**
 * Cache Provider MBean
 *
 */
public class OmsCacheManager extends ConfigurableCls implements OmsCacheManagerMBean {

	/**
	 * Configuration keys
	 */
	public final String OMS_CACHE_MANAGER = "Cache Provider Data";

 	/****************************  Methods: Begin **********************************************/
  /**
   * Creates the cache manager and registers the caches described by the
   * "Cache Provider Data" setting with the cache provider.
   *
   * @param initialSettings
   *      Initial configuration settings.
   * @throws ManagementException
   *      If the cache provider data is not an array.
   */
  public OmsCacheManager(HashMap<?, ?> initialSettings)
    throws ManagementException
  {
    super((HashMap)initialSettings);

    Object rawData = initialSettings.get(OMS_CACHE_MANAGER);
    if (rawData != null) {
      if (!rawData.getClass().isArray()) {
        throw new ManagementException(
          mellano.epi.management.services.Msg.def.get(
          74,
          "Cache Provider Data"));
      }

      Object[] appsArray = (Object[])rawData;
      // iterate the list
      for(int i=0;i<appsArray.length;i++){
      	Object[] data = ((ComplexObj)appsArray[i]).getObjAr();
				EhCacheProviderImpl.getInstance().addCache(
					 (String)data[0], (Integer)data[1],(Long)data[2], (Long)data[3]);
			}
			EhCacheProviderImpl.getInstance().endLoadConfiguration();
    }
  }

/****************************  Methods: End ************************************************/
}
