package mellano.oms.infra;

import mellano.bpm.DbUtil;
import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.IdGen;
import mellano.epi.util.params.AnyObjectHolder;

import java.lang.reflect.Array;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A factory class, used to create objects of various types dynamically.
 * @file Factory.java
 */
public abstract class Factory {

	/**
	 * trace object
	 */
	private static final Log _log = LogManagerFactory.get().find(Factory.class);
	
	/**
	 * A private list containing the mapping between different class names.
	 */
	private static Map mappings = Collections.synchronizedMap(new HashMap());

	/**
	 * Add the mapping between two class names to allow substitution
	 * 
	 * @param fromClsName
	 *            the name of the original class
	 * @param toClsName
	 *            the name of the target class
	 */
	public static void addMapping(String fromClsName, String toClsName) {
		// The mapping is static, so it applies to every caller in the JVM. A second call with the
		// same fromClsName replaces the earlier target. Only substituteClass reads it, so it
		// affects create, createArray and the non-BusinessObject branch of Create, but not
		// createEntity.
		mappings.put(fromClsName, toClsName);
	}

	/**
	 * Find or create an object from a class.
	 * 
	 * @param cls
	 *            -The class to find/create an object from.
	 * @param iObjectName
	 *            -The name of the object to find/create. If null value is
	 *            passed then a new object is created with a unique name.
	 * @param o_oObject
	 *            -A holder for the found/created object.
	 * @return ErrorCode for the operation.
	 */
	public static ErrorCode findOrCreateEntity(Class cls, String iObjectName,
			IlEntityHolder o_oObject) {
		// With a null name no lookup is done and a new entity is always created under a generated
		// name. With a name, an existing entity is looked up first and created only if none is
		// found.
		try {
			ErrorCode retval = ErrorCode.successCN;
			if (iObjectName == null) {
				iObjectName = createUniqueName(cls.getName());
				retval = createEntity(cls, iObjectName, o_oObject);
			} else {
				// The caller's current holder value is handed to the query, and the query result
				// always overwrites o_oObject.value.
				AnyObjectHolder aoH = new AnyObjectHolder(o_oObject.value);
				retval = IlQuery.getEntityByKey(cls, iObjectName, aoH);
				o_oObject.value = (IlEntity) aoH.value;
				// The first lookup takes no lock, so the common found case does not contend. On a
				// miss the lookup is repeated while holding the monitor of the Class object. Two
				// callers that lock on the same Class therefore cannot both pass the second check
				// at once. GetOrCreateMem locks on the same monitor.
				if (o_oObject.value == null) {
					synchronized (cls) {
						retval = IlQuery.getEntityByKey(cls, iObjectName, aoH);
						o_oObject.value = (IlEntity) aoH.value;
						if (o_oObject.value == null) {
							retval = createEntity(cls, iObjectName, o_oObject);
						} else {
							// Found entities get doInitEntity as well, so every successful path
							// returns an initialised entity, just like createEntity does.
							o_oObject.value.doInitEntity();
						}
					}
				} else {
					o_oObject.value.doInitEntity();
				}
			}
			return retval;
		} catch (Exception e) {
			// No exception leaves this method. Any failure, including one from the query or from
			// doInitEntity, pushes message 3009 onto the current session's message stack and
			// returns errorCN. The overloads below follow the same pattern and return errorCN or
			// null.
			IlMessage msg = new IlMessage(3009,
					e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Find or create an object from a class name.
	 * 
	 * @param iClassName
	 *            -The class to find/create an object from.
	 * @param iObjectName
	 *            -The name of the object to find/create.
	 * @param o_oObject
	 *            -A holder for the found/created object.
	 * @return ErrorCode for the operation.
	 */
	public static ErrorCode findOrCreateEntity(String iClassName,
			String iObjectName, IlEntityHolder o_oObject) {
		Class cls;

		try {
			cls = Class.forName(iClassName);
			return findOrCreateEntity(cls, iObjectName, o_oObject);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,
					e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Create an entity from a class
	 * 
	 * @param cls
	 *            -The class to create a new entity from.
	 * @param iObjectName
	 *            -The name of the object to create. If null is passed then a
	 *            new object is created with a unique name.
	 * @param o_oObject
	 *            -A holder for the created object.
	 * @return ErrorCode for the operation.
	 */
	public static ErrorCode createEntity(Class cls, String iObjectName,
			IlEntityHolder o_oObject) {
		try {
			IlEntity tmpObj = null;
			ErrorCode initStatus = null;
			// A null name is replaced by a DatabaseNameService id for the class, or by
			// IdGen.uniqueId when no service exists.
			if (iObjectName == null) {
				iObjectName = createUniqueName(cls.getName());
			}
			// BusinessObject classes are created through the DataManager, with the name as their
			// key. Other classes need a no-arg constructor and must be IlEntity; they are named
			// after construction. No class substitution happens here.
			if (BusinessObject.class.isAssignableFrom(cls)) {
				DataManager dMgr = DataManagerFactory.get();
				o_oObject.value = (IlEntity) dMgr.create(cls, iObjectName);
			} else {
				o_oObject.value = (IlEntity) cls.newInstance();
				o_oObject.value.setObjName(iObjectName);
			}
			// This runs on both branches, after the name has been set.
			o_oObject.value.doInitEntity();
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,
					e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Create an entity from a class name
	 * 
	 * @param iClassName
	 *            -The class to create a new entity from.
	 * @param iObjectName
	 *            -The name of the object to create. If null is passed then a
	 *            new object is created with a unique name.
	 * @param o_oObject
	 *            -A holder for the created object.
	 * @return ErrorCode for the operation.
	 */
	public static ErrorCode createEntity(String iClassName,
			String iObjectName, IlEntityHolder o_oObject) {
		Class cls;

		try {
			cls = Class.forName(iClassName);
			return createEntity(cls, iObjectName, o_oObject);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,
					e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Create a new anonymous entity from a class.
	 * 
	 * @param cls
	 *            -The class to create the new entity from.
	 * @param o_oObject
	 *            -A holder for the created object.
	 * @return ErrorCode for the operation.
	 */
	public static ErrorCode createEntity(Class cls, IlEntityHolder o_oObject) {
		// A null name makes createEntity generate a unique one.
		return createEntity(cls, null, o_oObject);
	}

	/**
	 * Create a new anonymous entity from a class name.
	 * 
	 * @param clsName
	 *            -The name of the class to create the new entity from.
	 * @param o_oObject
	 *            -A holder for the created object.
	 * @return ErrorCode for the operation.
	 */
	public static ErrorCode createEntity(String clsName,
			IlEntityHolder o_oObject) {

		Class cls;

		try {
			cls = Class.forName(clsName);
			return createEntity(cls, o_oObject);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,
					e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Create an ID based on static dns.
	 * 
	 * @param iClassName
	 *            -the name of the class.
	 * @return String -The ID.
	 */
	private static String createUniqueName(String iClassName) {
		DatabaseNameService dns;
		String objectName = null;

		// The per-class id service wins. IdGen.uniqueId is used when no service is registered for
		// the class name or the service returns null.
		if ((dns = DatabaseNameService.find(iClassName)) != null) {
			objectName = dns.getNextId();
		}
		if (objectName == null) {
			objectName = IdGen.uniqueId();
		}
		return objectName;
	}

	/**
	 * Create an object from the class name.
	 * 
	 * @param className
	 *            -The name of the class to create the object from.
	 * @param objName
	 *            -The name of the object to create.
	 * @return Object - The created object.
	 */
	public static Object Create(String className, String objName) {
		Class cls;
		try {
			cls = Class.forName(className);
			return Create(cls, objName);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,
					e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Create an object with a unique name from the specified class. BEWARE!
	 * - this is to be used only for transient objects !!!
	 * 
	 * @param className
	 *            -The name of the class to create the new object from.
	 * @return Object -The object created.
	 */
	public static Object CreateAnon(String className) {
		Class cls;
		try {
			cls = Class.forName(className);
			return CreateAnon(cls);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,
					e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Create a named object of the specified class. BEWARE!
	 * - this is to be used only for transient objects !!!
	 * 
	 * @param className
	 *            -The name of the class to create the new object from.
	 * @param objName
	 *            -The name of the object to create.
	 * @return Object -The object created.
	 */
	public static Object CreateNamedAnon(String className, String objName) {
		Class cls;
		try {
			cls = Class.forName(className);
			return CreateNamedAnon(cls, objName);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,
					e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Find or create an object of the specified class. BEWARE!
	 * - this is to be used only for transient objects !!!
	 * 
	 * @param className
	 *            -The name of the class to create the new object from.
	 * @param objName
	 *            -The name of the object to find/create.
	 * @return Object - The object found or created.
	 */
	public static Object GetOrCreateMem(String className, String objName) {
		Class cls;
		try {
			cls = Class.forName(className);
			return GetOrCreateMem(cls, objName);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,
					e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Create an instance of the specified class. BusinessObjects are created
	 * through the DataManager with the given name (or a unique one when null);
	 * other classes are instantiated after class substitution.
	 * 
	 * @param cls
	 *            -The class to create the object from.
	 * @param objName
	 *            -The name of the object to create.
	 * @return Object - The object created.
	 */
	public static Object Create(Class cls, String objName) {
		// objName is used only for BusinessObject classes. Other classes get a fresh instance from
		// their no-arg constructor, with no name set and no doInitEntity call.
		try {
			if (BusinessObject.class.isAssignableFrom(cls)) {
				if (objName == null) {
					objName = createUniqueName(cls.getName());
				}
				DataManager dMgr = DataManagerFactory.get();
				return dMgr.create(cls, objName);
			} else {
				Class toClass = substituteClass(cls);
				return toClass.newInstance();
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,
					e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Return the class according to (session)mapping. if there is no mapping,
	 * return original class.
	 * 
	 * @param cls
	 *            the class to examined
	 * @return the proper class after considering mapping
	 */
	public static Class substituteClass(Class cls) throws ClassNotFoundException {
		Class res = null;
		String toClassName = null;

		// The key is the fully qualified name, and only one level of mapping is applied: the
		// target name is not looked up again. An unknown target is logged and its
		// ClassNotFoundException is rethrown to the caller.
		if ((toClassName = (String) mappings.get(cls.getName())) != null) {
			if (_log.canLogInfo())
				_log.info("Try to substitute class " + cls.getName()
						+ " by new class: " + toClassName);
			try {
				res = Class.forName(toClassName);
			} catch (ClassNotFoundException e) {
				if (_log.canLogError())
					_log.error("substituteClass", e);
				throw e;
			}
		} else {
			res = cls;
		}
		return res;
	}

	/**
	 * Create an instance of the specified class
	 * 
	 * @param className
	 *            name of class of which an instance need to be created
	 * @return the newly created instance
	 */
	public static Object create(String className) {
		Class cls = null;

		try {
			cls = Class.forName(className);
			return create(cls);
		} catch (ClassNotFoundException e) {
			IlMessage msg = new IlMessage(3009,
					e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Create an instance of the specified class
	 * 
	 * @param cls
	 *            class of which an instance need to be created
	 * @return the newly created instance
	 */
	public static Object create(Class cls) {
		// On any failure this returns null after pushing message 3009.
		Object newInstance = null;

		try {
			if (_log.canLogInfo())
				_log.info("Try to create new instance of class "
						+ cls.getName());

			Class cls2Create = substituteClass(cls);

			newInstance = cls2Create.newInstance();
			if (_log.canLogInfo())
				_log.info("New instance of class "
						+ newInstance.getClass().getName() + " is created");
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,
					e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return newInstance;
	}

	/**
	 * Create an array instance of the specified class
	 * 
	 * @param cls
	 *            array class of which an instance need to be created
	 * @param length
	 *            the length of the array
	 * @return the newly created array of instances
	 */
	public static Object[] createArray(Class cls, int length) {
		Object[] res = null;

		try {
			Class cls2Create = null;

			cls2Create = substituteClass(cls);
			// cls is the element type, not an array class. For example, createArray(Foo.class, 3)
			// gives a Foo[3] of nulls, or an array of the mapped class. A negative length throws
			// NegativeArraySizeException, which is not caught here.
			res = (Object[]) Array.newInstance(cls2Create, length);
		} catch (ClassNotFoundException e) {
			IlMessage msg = new IlMessage(3009,
					e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return res;
	}

	/**
	 * Create a new unique object from a specified class. BEWARE - this is to be
	 * used only for transient objects !!!
	 * 
	 * @param cls
	 *            -The class to create the new object from.
	 * @return Object -The object created.
	 */
	public static Object CreateAnon(Class cls) {
		// This always uses IdGen.uniqueId and never consults DatabaseNameService, unlike Create
		// with a null name.
		return Create(cls, IdGen.uniqueId());
	}

	/**
	 * Create a new unique object from a specified class with an object name.
	 * BEWARE - this is to be used only for transient objects !!!
	 * 
	 * @param cls
	 *            -The class to create the new object from.
	 * @param objName
	 *            -The name of the object to create.
	 * @return Object -The object created.
	 */
	public static Object CreateNamedAnon(Class cls, String objName) {
		return Create(cls, objName);
	}

	/**
	 * Find an object of the specified class by name, or create it when not
	 * found. BEWARE - this is to be used only for transient objects !!!
	 * 
	 * @param cls
	 *            -The class to find/create the object from.
	 * @param objName
	 *            -The name of the object to find/create.
	 * @return Object -The object found or created.
	 */
	public static Object GetOrCreateMem(Class cls, String objName) {
		try {
			Object retval = null;
			// This locks the same Class monitor as findOrCreateEntity, so find-then-create is
			// atomic for callers that lock on cls. Non-BusinessObject classes are never looked up,
			// so every call for them creates a new instance.
			synchronized (cls) {
				if (BusinessObject.class.isAssignableFrom(cls)) {
					DataManager dMgr = mellano.epi.datamanager.DataManagerFactory
							.get();
					retval = dMgr.findByPrimaryKey(cls, objName);
				}
				if (retval == null) {
					retval = Create(cls, objName);
				}
			}
			return retval;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,
					e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Find or create an object of the specified class. BEWARE!
	 * - this is to be used only for transient objects !!!
	 * 
	 * @param className
	 *            -The name of the class to create the new object from.
	 * @param objName
	 *            -The name of the object to find/create.
	 * @return Object -The object found or created.
	 */
	public static Object GetOrCreateAnonObj(String className, String objName) {
		Class cls;
		try {
			cls = Class.forName(className);
			return GetOrCreateMem(cls, objName);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,
					e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Create an entity of the specified class.
	 * 
	 * @param className
	 *            -The name of the class to create the entity from.
	 * @param objName
	 *            -The name of the object to create.
	 * @return IlEntity -The object created.
	 */
	public static IlEntity CreateEntity(String className, String objName) {
		Class cls;
		ErrorCode status;
		IlEntityHolder o_Obj;

		try {
			cls = Class.forName(className);
			o_Obj = new IlEntityHolder();
			status = createEntity(cls, objName, o_Obj);
			// Any non-success status yields null; the error detail is already on the session
			// message stack.
			if (status != ErrorCode.successCN) {
				return null;
			}
			return o_Obj.value;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009,
					e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Create an entity with a unique name from the specified class.
	 * BEWARE! - this is to be used only for transient objects !!!
	 * 
	 * @param className
	 *            -The name of the class to create the new object from.
	 * @return IlEntity - The object created.
	 */
	public static IlEntity CreateAnonEntity(String className) {
		// The cast is unchecked here. A class that is not an IlEntity throws ClassCastException to
		// the caller.
		return (IlEntity) CreateAnon(className);
	}

	/**
	 * Create a named entity of the specified class.
	 * BEWARE! - this is to be used only for transient objects !!!
	 * 
	 * @param className
	 *            -The name of the class to create the new object from.
	 * @param objectName
	 *            -The name of the object to create.
	 * @return IlEntity -The object created.
	 */
	public static IlEntity CreateNamedAnonEntity(String className,
			String objectName) {
		// This goes through Create, not createEntity. objectName is therefore used only for
		// BusinessObject classes, and doInitEntity is not called.
		return (IlEntity) Create(className, objectName);
	}

	/**
	 * Create an entity of the specified class. Same as CreateEntity.
	 * 
	 * @param className
	 *            -The name of the class to create the entity from.
	 * @param objName
	 *            -The name of the object to create.
	 * @return IlEntity -The object created.
	 */
	public static IlEntity New(String className, String objName) {
		return CreateEntity(className, objName);
	}

	/**
	 * Create an entity of the specified class. Same as CreateEntity.
	 * 
	 * @param cls
	 *            -The class to create the entity from.
	 * @param objName
	 *            -The name of the object to create.
	 * @return IlEntity -The object created.
	 */
	public static IlEntity New(Class cls, String objName) {
		IlEntityHolder h = new IlEntityHolder();
		// Returns the new entity on success, otherwise null with message 3009 pushed.
		return (createEntity(cls, objName, h) == ErrorCode.successCN) ? h.value
				: null;
	}

	/**
	 * Helper method to create an object that implements Persistent (i.e. has
	 * primary key) using a generic DataManager
	 */
	public static Persistent createNext(Class cls) throws DataManagerException {
		// The id comes from the JDBC connector's next object id for the class. Create then uses it
		// as the key only if cls is a BusinessObject.
		String id = DbUtil.getJdbcConnector().getNextObjidForClass(cls);
		return (Persistent) Create(cls, id);
	}
}
