/*
 * Persistent entity storing a serializable bean handle and a date, keyed by the ObjName primary
 * key. find and create pass the BeanCache class and the key to the DataManager from
 * DataManagerFactory, and the class is abstract, so instances come from that DataManager.
 */
package mellano.oms.infra;

/* ENTITY BeanCache */
public abstract class BeanCache
		extends mellano.oms.infra.IlEntity
		implements   mellano.epi.reflect.Persistent {

	public static final String atch$BeanCache$PrimaryKey = "ObjName";


	/**
	 * Returns whatever the DataManager finds for the key, cast to IlEntity; a result of another
	 * type fails with ClassCastException.
	 */
	public static   mellano.oms.infra.IlEntity find(java.lang.String pk) {
		 java.lang.Object result =
		   mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(mellano.oms.infra.BeanCache.class,pk);
		 

		return (  mellano.oms.infra.IlEntity)result;
	}

	 public static   mellano.oms.infra.IlEntity create(java.lang.String pk)
	 throws mellano.epi.datamanager.DataManagerException {
		 java.lang.Object result =
		   mellano.epi.datamanager.DataManagerFactory.get().create(mellano.oms.infra.BeanCache.class,pk);

		return (mellano.oms.infra.IlEntity)result;
	}

	/*  set the beanHandle attribute */
	public abstract void setbeanHandle(java.io.Serializable beanHandle);

	/*  get the beanHandle attribute */
	public abstract java.io.Serializable getbeanHandle();

	/* set the date  attribute */
	public abstract void setdate(java.util.Date date);

	/*  get the date  attribute */
	public abstract java.util.Date getdate();
}
