/*
 * Defines a persistent entity keyed by user id, found or created through the data manager.
 * getOrCreateUserLock returns the existing entry for an id, or makes a new one through Factory and
 * records the id on it.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;

public abstract class HrmUserLock extends IlEntity implements Persistent, NonTransactional
{
  public static final String     atch$HrmUserLock$PrimaryKey = "ObjName";

  public static IlEntity find(String pk) 
  {
    return ((IlEntity)DataManagerFactory.get().findByPrimaryKey(HrmUserLock.class,pk));
  }

  public static IlEntity create(String pk) throws DataManagerException 
  {
    return ((IlEntity)DataManagerFactory.get().create(HrmUserLock.class,pk));
  }

  protected abstract String getuserId();
  protected abstract void setuserId(String sParam); 

  /**
   * Static synchronized, so within one JVM concurrent callers for the same id cannot both miss the
   * lookup and both create an entry; the id is set on a new entity only.
   */
  public static synchronized HrmUserLock getOrCreateUserLock(String userId)
  {
    HrmUserLock userLock=(HrmUserLock) HrmUserLock.find(userId);
    if (userLock==null)
    {
      IlEntityHolder h=new IlEntityHolder();
      Factory.createEntity(HrmUserLock.class,userId,h);
      userLock=(HrmUserLock)h.value;
      userLock.setuserId(userId);

    }
    return(userLock);
  }

}
