package mellano.oms.infra;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.AttributeAccessor;
import mellano.epi.reflect.AttributeStatus;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.CacheUtility;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.params.StringHolder;
import mellano.epi.xml.XmlStaticWrapup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Static helpers for finding, copying and naming business objects, and for the class-name maps
 * between snap and Java names.
 */
public abstract class Uti implements XmlStaticWrapup
{
	
	/**
	 * Integer sentinel for "unknown"; unknown(int) tests for exactly this value, so both must stay
	 * equal.
	 */
	public static final int unknownIntCN    = Integer.MIN_VALUE+1;
	/**
	 * NaN never equals itself, so test this sentinel with unknown(double) or Double.isNaN, never
	 * with ==.
	 */
	public static final double unknownDoubleCN= Double.NaN;

	     /**  
   *  Find business object by class name 
   *  @param iClassName - class name of the required business object
   *  @param iObjName   - unique name of the required business object
   *  @return Business object according to the params                                                                                                                                
   */
	public static BusinessObject isMem(String iClassName, java.io.Serializable iObjName){
			
         BusinessObject obj = null;
  
         // Any failure, including a class name that does not load, is rethrown as an unchecked
         // exception, so it is not mistaken for "not found".
         try
         { 	
             Class cls = Class.forName(iClassName);               
			 obj=DataManagerFactory.get().findByPrimaryKey(cls, iObjName);
         }
         catch(RuntimeException e)
         {
             throw e;
         }
         catch(Exception e)
         {
             throw new RuntimeException(e);
         }
  
         return obj;
		}
		
		 /**
      *  Find business object by Class object
      *  @param cls             - Class object of the required business object
      *  @param iObjName        - unique name of the required business object
      *  @return Business object according to the params                                    
	  */   
	  public static BusinessObject isMem(Class cls, java.io.Serializable iObjName){
			
         BusinessObject obj = null;
 
	     try
         {	 
             obj=DataManagerFactory.get().findByPrimaryKey(cls, iObjName);
         }
         catch(Exception e)
         {}
 
         return obj;
	  
	  }
	
	
      /**
      * If the object exist in memory then return it for update                                                                                                         
      * If it doesn't exist in the memory -> create it and return it
      * @param iClassName - class name od the required object
      * @param iObjName   - unique name of the required object
      * @return Object according to the params                                                                                                                                        
      */ 
      public static Object getOrCreateMem(java.lang.String iClassName, java.lang.String iObjName) {
		   
		    return Factory.GetOrCreateMem(iClassName,iObjName);
      }
  
	
	
	/** mellano.oms.infra.Uti.getStrFromObj - Returns a string representing the object using 
	*  the object's class name (Java class) '::' and object key. 
    *  @param iObj the object
	*  @return 	Returns the string.
	*/
	public static String getStrFromObj(BusinessObject iObj) {
	  // Gives "<runtime class name>::<primary key>", for example "pkg.Cls::123", the form
	  // getObjectFromSnapName reads back.
	  return (((Object)iObj).getClass()).getName() + "::"+iObj.getPrimaryKey();
	}
	
	public static Object getOrCreateAnonObj(String iClassName, String iObjName)
  {
    return getOrCreateMem(iClassName, iObjName);
  }
  
  /** Uti.getStrFromMemRef - Returns a string representing the memory reference 
  *  using the class name '::' and object key.
  *  @param iObjRef memory reference to the object
  *     
  *  @return     Returns the String, in the format:"Object Class Name"::"Object PrimaryKey"
  */
  public static String getStrFromMemRef(BusinessObject iObjRef)
  {
    return getStrFromObj(iObjRef);  
  }
  
  /**
   * memInList     - Checks whether a certain object is part of a list
   *
   * @param o Object The object
   *  @param l List   The list
   * returns the following values: 
   *    True - object found in list 
   *    False- list is empty or object not found in list
   */   
  public static boolean memInList(BusinessObject o, java.util.List l)
  {

     // The list must not be null; an empty list returns false before contains is tried.
     if (l.isEmpty()) 
          return false; 
    
      // Matching uses equals, not identity.
      return(l.contains(o))  ;    
  }
   
  
  /**
  * mellano.oms.infra.Uti.setNamedAtrVal - sets a named String attribute on a business object.
  * @param o_obj  obj       The object on which the attribute value is being set.
  * @param atrName string    The name of the attribute on the obj which is being set.
  * @param atrVal  string    The attribute value.
  * @return false   false - always false.
  */ 

     public static boolean setNamedAtrVal(BusinessObject o_obj, String atrName, String atrVal)
   {
	   
      Attribute atr = Utils.requireAttribute(o_obj.getClass(), atrName);          
      Utils.atrValSetText(o_obj, atr, atrVal);
	  
      // Always returns false, so callers cannot use the result to detect success.
      return(false);
   }
   
   /**
   * strInList - determines whether a string appears in list or not 
   * @param s - string 
   * @param l List of strings 
   * 
   * @return true if the string is in the list, false otherwise 
   * 
   */ 
  public static boolean strInList(String s, java.util.List l)
  {   
     if (l.isEmpty()) 
          return false; 
    
      return(l.contains(s))  ;    
  }
   
  /**
   *   globalGetNamedClass- returns class object which corresponds to the name
   * @param iClassName - the class name, java naming conventions 
   * @return Class object corresponds to the name supplied  
   * 
   */ 
	public static Class globalGetNamedClass(String iClassName){
   	   return forName(iClassName);
    }
	
	/**
   *  copyMem  - replicates the contents of of an instance to another instance in the memory. 
	*           The fromObj may be a leaf class object or a base class object.
    *           The toObj have to be the same class or the base class
   * @param iToObj - To Object
   * @param iFromObj - From Object
   * 
   * */        
  public static void copyMem(Object iToObj, Object iFromObj){
	  
	  copyMem(iToObj,iFromObj,Collections.EMPTY_LIST);
  }
  
  /**
   *  copyMemAugmented  - replicates the contents of the augmented fields
	*           of an instance to another instance in the memory. 
   * @param iToObj - To Object
   * @param iFromObj - From Object
   * 
   * */        
  public static void copyMemAugmented(Object iToObj, Object iFromObj){
	  
	  copyMemAugmented(iToObj,iFromObj,Collections.EMPTY_LIST);
  }
  
    /**
   *  copyMem - replicates the contents of of an instance to another instance in the memory. 
	*           The fromObj may be a leaf class object or a base class object.
    *           The toObj have to be the same class or the base class
   * @param iToObj - To Object
   * @param iFromObj - From Object
   * @param iExcludedAtrs his list contains the names of the attributes that should be
     excluded from the copy operation
   * 
   * */    
  public static void copyMem(Object iToObj, Object iFromObj, List iExcludedAtrs)      
     {
		boolean[] exAtrs = null;
		Attribute [] fromAtrs=Attribute.getAttributes(iFromObj.getClass());
		Attribute [] toAtrs=Attribute.getAttributes(iToObj.getClass());
	
		// exAtrs is indexed like fromAtrs; names must match exactly to be excluded.
		if(!iExcludedAtrs.isEmpty())
		{
			exAtrs = new boolean[fromAtrs.length];
			for(int i=0, size=fromAtrs.length; i<size; i++)
			{
				if (strInList(fromAtrs[i].getName(),iExcludedAtrs))
				{
					exAtrs[i]=true;                    
				}
				else
				{
					exAtrs[i]=false;
				}
				
			}
		}
       
		// For a Persistent source only determined attributes are copied; for any other source
		// every attribute qualifies.
		boolean isObjPresist = iFromObj instanceof Persistent;

		// Attributes are paired by position up to the shorter array, and copyAtr copies a pair
		// only when both slots hold the same Attribute.
		for(int i=0, size=Math.min(fromAtrs.length,toAtrs.length); i<size; i++)
		{
			// ObjName and MacroLock are never copied, even when not listed in iExcludedAtrs.
			if ((exAtrs == null || !exAtrs[i])
				&& !(fromAtrs[i].getName().equals(objNameAttrName))
				&& !(fromAtrs[i].getName().equals(macroLockAttrName))
				 && (!isObjPresist || ((Persistent)iFromObj).isDetermined(fromAtrs[i])))
				{copyAtr(iToObj, iFromObj, fromAtrs[i], toAtrs[i]);}
		}
     }
     
     /**
   *  copyMemAugmented - replicates the contents of the augmented fields 
	*           of an instance to another instance in the memory. 
   * @param iToObj - To Object
   * @param iFromObj - From Object
   * @param iExcludedAtrs his list contains the names of the attributes that should be
     excluded from the copy operation
   * 
   * */    
  public static void copyMemAugmented(Object iToObj, Object iFromObj, List iExcludedAtrs)      
     {
		boolean[] exAtrs = null;
		Attribute [] fromAtrs=Attribute.getAttributes(iFromObj.getClass());
		Attribute [] toAtrs=Attribute.getAttributes(iToObj.getClass());
	
		if(!iExcludedAtrs.isEmpty())
		{
			exAtrs = new boolean[fromAtrs.length];
			for(int i=0, size=fromAtrs.length; i<size; i++)
			{
				if (strInList(fromAtrs[i].getName(),iExcludedAtrs))
				{
					exAtrs[i]=true;                    
				}
				else
				{
					exAtrs[i]=false;
				}
				
			}
		}
       
		// For a Persistent source only abstract attributes are copied; for any other source every
		// attribute qualifies.
		boolean isObjPresist = iFromObj instanceof Persistent;

		for(int i=0, size=Math.min(fromAtrs.length,toAtrs.length); i<size; i++)
		{
			if ((exAtrs == null || !exAtrs[i])
				&& !(fromAtrs[i].getName().equals(objNameAttrName))
				&& !(fromAtrs[i].getName().equals(macroLockAttrName))
				 && (!isObjPresist || fromAtrs[i].isAbstract()))
				{copyAtr(iToObj, iFromObj, fromAtrs[i], toAtrs[i]);}
		}
  }
     
     /**
      * Copies one value only when both arguments are the same Attribute; otherwise it does
      * nothing.
      */
     private static void copyAtr(Object iToObj, Object iFromObj, Attribute fromObjAtr, Attribute toObjAtr)
     {
         if (fromObjAtr == toObjAtr)
         {
            Class type = fromObjAtr.getType();
            AttributeAccessor aa = fromObjAtr.getAccessor();

			
            // Primitives go through the typed accessors by the code in primitiveTypeMap; all other
            // values are moved with get and set.
            if(type.isPrimitive())
            {
                switch(primitiveTypeMap.get(type).intValue()){
                  case 1: aa.setInt(iToObj, aa.getInt(iFromObj)); break;
                  case 2: aa.setBoolean(iToObj,aa.getBoolean(iFromObj)); break;
                  case 3: aa.setDouble(iToObj,aa.getDouble(iFromObj)); break;
                  case 4: aa.setChar(iToObj,aa.getChar(iFromObj)); break;
                  case 5: aa.setShort(iToObj,aa.getShort(iFromObj)); break;
                  case 6: aa.setFloat(iToObj,aa.getFloat(iFromObj)); break;
                  case 7: aa.setLong(iToObj,aa.getLong(iFromObj)); break;
                  case 8: aa.setByte(iToObj,aa.getByte(iFromObj)); break;
                  default:{}                  
               }                   
            }
            else {aa.set(iToObj, aa.get(iFromObj));}
         }
     }

	/**
	 * Maps each of the eight primitive classes to the case number used by the copy switches; the
	 * codes must match those cases.
	 */
	private static Map<Class, Integer> primitiveTypeMap = new HashMap<Class, Integer>();
	
	static{
	  primitiveTypeMap.put(int.class,new Integer(1));
	  primitiveTypeMap.put(boolean.class,new Integer(2));
	  primitiveTypeMap.put(double.class,new Integer(3));
	  primitiveTypeMap.put(char.class,new Integer(4));
	  primitiveTypeMap.put(short.class,new Integer(5));
	  primitiveTypeMap.put(float.class,new Integer(6));
	  primitiveTypeMap.put(long.class,new Integer(7));
	  primitiveTypeMap.put(byte.class,new Integer(8));
	}
     

     /**
      * Attribute names that the copy methods never copy.
      */
     private static final String macroLockAttrName = "MacroLock";
     private static final String objNameAttrName = "ObjName";
	
	  /**
   *  copyMemOnlyAbstractAttrs - replicates the contents of of an instance to another instance in the memory. 
	*           The fromObj may be a leaf class object or a base class object.
    *           The toObj have to be the same class or the base class
   * @param iToObj - To Object
   * @param iFromObj - From Object
   * 
   * */    
  public static void copyMemOnlyAbstractAttrs(Object iToObj, Object iFromObj)      
     {
		Attribute [] fromAtrs=(Attribute [])Attribute.getAttributes(iFromObj.getClass());
		Attribute [] toAtrs=(Attribute [])Attribute.getAttributes(iToObj.getClass());  
		boolean isObjPresist = iFromObj instanceof Persistent;
		
		// Copies a pair only when it is determined (for a Persistent source), abstract, and the
		// same Attribute in both classes.
		for(int i=0, size=Math.min(fromAtrs.length,toAtrs.length); i<size; i++)
			{
			if (!(fromAtrs[i].getName().equals(objNameAttrName))
				&& !(fromAtrs[i].getName().equals(macroLockAttrName))
				 && (!isObjPresist || ((Persistent)iFromObj).isDetermined(fromAtrs[i]))
				 && fromAtrs[i] == toAtrs[i]
				 && fromAtrs[i].isAbstract()
				 )
				{
				Attribute fromObjAtr = fromAtrs[i];
				Attribute toObjAtr = toAtrs[i];
               
				if (fromObjAtr == toObjAtr)
				{
					Class type = fromObjAtr.getType();
					AttributeAccessor aa = fromObjAtr.getAccessor();

					if(type.isPrimitive())
					{
						switch(primitiveTypeMap.get(type).intValue()){
						  case 1: aa.setInt(iToObj, aa.getInt(iFromObj)); break;
						  case 2: aa.setBoolean(iToObj,aa.getBoolean(iFromObj)); break;
						  case 3: aa.setDouble(iToObj,aa.getDouble(iFromObj)); break;
						  case 4: aa.setChar(iToObj,aa.getChar(iFromObj)); break;
						  case 5: aa.setShort(iToObj,aa.getShort(iFromObj)); break;
						  case 6: aa.setFloat(iToObj,aa.getFloat(iFromObj)); break;
						  case 7: aa.setLong(iToObj,aa.getLong(iFromObj)); break;
						  case 8: aa.setByte(iToObj,aa.getByte(iFromObj)); break;
						  default:{}                  
					   }                   
					}
					else {aa.set(iToObj, aa.get(iFromObj));}
				}
			}
		}
     }
  

  public static String GetClassNameFromMem(Object o){
		
	  // Gives "null" for null. For a BusinessObject the superclass name is reported, not the
	  // runtime class name.
	  return (o==null)?"null":(o instanceof BusinessObject)?o.getClass().getSuperclass().getName():o.getClass().getName();

  }
  
  public static String getClassNameFromMem(Object iObj)
  {
    return mellano.oms.infra.Uti.GetClassNameFromMem(iObj);
  }
  
	/**
	 * Loads a class by name; if not found, the last '.' is repeatedly turned into '$'
	 * to try nested class names. Returns null if nothing matches.
	 */
	public static Class forName(String className) {
		Class cls = null;
		int i, length;
		String name = className;
		while (cls == null && name != null) {
			try {
				cls = Class.forName(name);
			} 
			catch (Exception e) {
				length = name.length();
				i = name.lastIndexOf('.');
				// A '.' at index 0 also ends the search with null.
				if (i > 0)
					name = name.substring(0, i) + '$' + name.substring(i + 1, length);
				else
					return null;
			}
		}
		return cls;
	}
  
  static private List clsNameMappings = new ArrayList();


   /**
  Get a list of all snap class names with their mapped java class names.
  @return the list of mapped names. The list has got strings in the format:
   snap class name,java class name
*/
public static java.util.List getClassNameMappings()  {
     // Gives null once staticEndData has run.
     return clsNameMappings;
  }

  /**
  Set the list of class name mappings.
  @param mappings A list of mapped names. The list must contain strings in the format:
  snap class name,java class name
  */
  public static void setClassNameMappings(java.util.List mappings)  {
     clsNameMappings = mappings;
  }


  static private Map toJavaClsName = new HashMap();
  static private Map toSnapClsName = new HashMap();


  /**
  Get the java class name mapped to a snap class name
  @param A snap class name
  @return the mapped java class name for iSnapClsName, or iSnapClsName if a mapped name doesn't
  exist.
  */
   public static String getJavaClassName(String iSnapClsName)  {
     // A name with no mapping comes back as given.
     String retval = (String) toJavaClsName.get(iSnapClsName);
     if (retval == null)  {
        retval = iSnapClsName;
     }
     return retval;
  }

  /**
  Check whether a java name is mapped to a snap class name.
  @param A snap class name
  @param Holder to hold the java class name mapped to iSnapClsName. This value is
  only valid if the method returns true.
  @return whether a mapped java class name exists for iSnapClsName.
  */
  public static boolean hasJavaClassName(String iSnapClsName, StringHolder o_javaClsName)  {
     // The holder is overwritten even on a miss, where it is set to null.
     o_javaClsName.value = (String) toJavaClsName.get(iSnapClsName);
     return (o_javaClsName.value != null);
  }

   /**
  Get the snap class name mapped to a java class name
  @param A java class name
  @return the mapped snap class name for iJavaClsName, or iJavaClsName if a mapped name doesn't
  exist.
  */
  public static String getSnapClassName(String iJavaClsName)  {
     String retval = (String) toSnapClsName.get(iJavaClsName);
     // On a miss the "Aug" or "Aug$_Constraints" suffix is stripped and the lookup tried again;
     // for example "x.FooAug" is looked up as "x.Foo".
     if (retval == null)  {
	 iJavaClsName = getClassName(iJavaClsName);
	 retval = (String) toSnapClsName.get(iJavaClsName);
	 
	 if (retval == null)	{
		// The stripped name is returned, not the name as passed in.
		retval = iJavaClsName;
	 }
     }
     return retval;
  }

  /**
  Check whether a snap name is mapped to a java class name.
  @param A java class name
  @param Holder to hold the snap class name mapped to iJavaClsName. This value is
  only valid if the method returns true.
  @return whether a mapped snap class name exists for iJavaClsName.
  */
  public static boolean hasSnapClassName(String iJavaClsName, StringHolder o_snapClsName)  {
     o_snapClsName.value = (String) toSnapClsName.get(iJavaClsName);
     return (o_snapClsName.value != null);
  }

  /**
   * Builds both lookup maps from the "snap,java" entries, only while the maps are still empty,
   * then drops the list.
   */
  public static void staticEndData()  {
     int n = 0;
     if (toJavaClsName.isEmpty())  {
        n = clsNameMappings.size();
        for (int i = 0; i < n; i++)  {
           String mapping = (String) clsNameMappings.get(i);
           // Splits at the first comma; an entry with no comma throws
           // StringIndexOutOfBoundsException.
           int delimeter = mapping.indexOf(',');
           String snapName = mapping.substring(0, delimeter);
           String javaName = mapping.substring(delimeter + 1);
           toJavaClsName.put(snapName, javaName);
           toSnapClsName.put(javaName, snapName);
        }
     }
     clsNameMappings = null;
  }
/**
*  unknown - whether the instance data is "unknown". 
* @param iattr instance of the instance data
* @return true if the the instance is set to "unknown", false if the instance is known
*/
  public static boolean unknown(double iattr){
    return Double.isNaN(iattr);	 
  }
  
/**
*  unknown - whether the instance data is "unknown". 
* @param iattr instance of the instance data
* @return true if the the instance is set to "unknown", false if the instance is known
*/
  public static boolean unknown(int iattr){
    return iattr==unknownIntCN;
   }
   
/**
*  unknown - whether the instance data is "unknown". 
* @param iattr instance of the instance data
* @return true if the the instance is set to "unknown", false if the instance is known
*/
  public static boolean unknown(Object iattr){
    return iattr==null;
   }
   
  /*Returns the instance found by a name in the format "class name::primary key".
    @param iObjName  The name of the instance
    @return The instance, or null if it is not found                                                                                                                         */
    public static Object getObjectFromSnapName(String iObjName)
    {
      Object obj = null;
	 
      try
      {
        // StringTokenizer treats each ':' as a separator, so "pkg.Cls::123" gives "pkg.Cls" and
        // "123"; a key that contains ':' is cut at that point.
        StringTokenizer st = new StringTokenizer(iObjName,"::");
        // Fewer than two tokens returns null without a lookup.
        if(!st.hasMoreTokens()) return obj;
		
        String clsName = st.nextToken();
        if(!st.hasMoreTokens()) return obj;
		
        String objPk = st.nextToken();
        obj = isMem(clsName,objPk);
      }
      catch(Exception e)
      {
        // Failures are pushed as message 3009 on the session stack, and null is returned.
        IlMessage m = new IlMessage(3009,e,true); 
        IlSession.getSession().getMessageStack().push(m);
        return null;
      }    
      return obj;
    } 	
	
	/**
     *  Gets the cached instances of the given class into the caller's collection.
     *
     *  @param aClass  the Class object or Class.class
     *  @param o_objects collection for the cached objects.
     */
	public static void getCachedObjects(Class aClass, Collection o_objects)
	{
	  CacheUtility.getClassObjects(aClass,o_objects);
	}
	
	/**
   *  ObtainMemAtrs - for an instance , get values of all abstract attributes
   * */   
  public static void ObtainMemAtrs(Object iStatus)
     {	
       if (iStatus instanceof AttributeStatus){
          Attribute[] allAtrs = (Attribute[])Attribute.getAttributes(iStatus.getClass());
		  for (int i=0; i<allAtrs.length;i++){
		     if (allAtrs[i].isAbstract()) allAtrs[i].getAccessor().get(iStatus);
	      }
	    }
     }

	/**
  * mellano.oms.infra.Uti.getClassName - Method removes the "Aug" or "Aug$_Constraints"
  * suffix from a java class name. 
  * @param iClassName      Java class name.
  * @return                The class name without suffix.
  */
     public static String getClassName(java.lang.String iClassName)
     {
        java.lang.String name = iClassName;
  
        // "FooAug" becomes "Foo" (3 chars cut); "FooAug$_Constraints" becomes "Foo" (16 chars
        // cut). Only one suffix is removed.
        if (iClassName.endsWith("Aug")) {
           name = iClassName.substring(0, iClassName.length() - 3);
        }
        else if (iClassName.endsWith("Aug$_Constraints")) {
           name = iClassName.substring(0, iClassName.length() - 16);
        }
  
        return name;
     }
	
	

   
 
   
   
} // Uti
