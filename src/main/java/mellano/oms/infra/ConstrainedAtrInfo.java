package mellano.oms.infra;

/* ENTITY ConstrainedAtrInfo */
public abstract class ConstrainedAtrInfo
		implements  mellano.epi.reflect.BusinessObject,mellano.epi.reflect.NonTransactional {

	/**
	 * Name of the primary key attribute for this entity.
	 */
	public static final String atch$ConstrainedAtrInfo$PrimaryKey = "ObjName";


	/**
	 * Looks the entity up by primary key through the DataManager.
	 */
	public static   ConstrainedAtrInfo find(java.lang.String pk) {
		 java.lang.Object result =
		   mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(mellano.oms.infra.ConstrainedAtrInfo.class,pk);
		return (  ConstrainedAtrInfo)result;
	}

	 /**
	  * Creates a new entity under the given key; a DataManagerException reaches the caller.
	  */
	 public static   ConstrainedAtrInfo create(java.lang.String pk)
	 throws mellano.epi.datamanager.DataManagerException {
		 java.lang.Object result =
		   mellano.epi.datamanager.DataManagerFactory.get().create(mellano.oms.infra.ConstrainedAtrInfo.class,pk);

		return (ConstrainedAtrInfo)result;
	}

	public abstract java.lang.String getObjName();

	/**
	 * ObjName is the primary key, so this setter may throw ReadOnlyAttributeException.
	 */
	public abstract void setObjName(java.lang.String objName)
	throws mellano.epi.error.ReadOnlyAttributeException;

	/*  Java name of the Atr */
	public abstract java.lang.String getJavaName();

	public abstract void setJavaName(java.lang.String javaName);

	/*  name of the Class  */
	public abstract java.lang.String getClassName();

	public abstract void setClassName(java.lang.String className);

	/*  name of the Pkg  */
	public abstract java.lang.String getPkgName();

	public abstract void setPkgName(java.lang.String pkgName);

	/**
	 * ConstrainedClass matches requested attribute names against this value.
	 */
	public abstract java.lang.String getAtrName();

	public abstract void setAtrName(java.lang.String atrName);

	/*  name of associated constrained domain */
	public abstract java.lang.String getDomainName();

	/**
	 * Names the ConstrainedDomain that supplies the length or the min and max.
	 */
	public abstract void setDomainName(java.lang.String domainName);

	// flag that indicates if the domain describes a length
	public abstract boolean getIsLength();

	/**
	 * When true, ConstrainedClass takes a field length from the domain.
	 */
	public abstract void setIsLength(boolean isLength);
  
  // flag that indicates if the domain describes a range
  public abstract boolean getIsRange();

  /**
   * When true, ConstrainedClass builds a min/max GuiValidValue from the domain.
   */
  public abstract void setIsRange(boolean isRange);  
}
