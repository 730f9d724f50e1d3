package mellano.oms.infra;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.Direction;
import mellano.epi.datamanager.Side;
import mellano.epi.datamanager.query.QueryExpression;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.datamanager.xmldatastore.filter.XmlConverterManager;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.error.AssertionException;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.ManagementException;
import mellano.epi.mapping.DataMapper;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.AttributeAccessor;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.ClassFamilyIterator;
import mellano.epi.reflect.ClassFamilyIteratorFactory;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.RE;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.XmlAttribute;
import mellano.epi.xml.XmlElement;
import mellano.ofc.foundation.AppInitializer;
import mellano.ofc.foundation.GenericComparator;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
*
*  This Class is a utility class for general purpose routines.
*
*/
public class Utils
  {

  /**
  *   Maps a Java type to the AtrValSetter used for it.  The null key
  *   holds the fallback setter for unsupported types.
  **/
  private static Map parsers = new HashMap(30);
  private static final RE numberPT = makeRE("^[0-9]+$");
  private static final RE classAndMethodRe = makeRE("^(.+)::(.+)$");
  private static final Object emptyObjArr[] = new Object[0];
  public static final String UNKNOWN = "unknown";


  /**
  *  Customizable setter for each type: converts a String value
  *  and sets it on the attribute.
  **/
  static abstract class AtrValSetter {
    abstract void setVal( Object obj,
                          AttributeAccessor aa,
                          String value );

    /**
     * Every setter treats null and the literal "unknown" the same way, so the text "unknown" can
     * never be stored as a value.
     */
    Status set( Object obj,
                Attribute atr,
                String value ) {
      // Every exception a setter throws, including its own AssertionException, ends up as errorCN
      // here. Nothing is pushed to a message stack on this path.
      try {
        setVal( obj, atr.getAccessor(), value );
        return Status.successCN;
      } catch (Exception e) {
        return Status.errorCN;
      }
    }
  }

  /**
  *   When the type is int or maps to int convert the string to
  *   int and use it.
  **/
  static {
    parsers.put(int.class, new AtrValSetter () {
      void setVal(Object obj, AttributeAccessor aa, String value){
         // The value written for null and "unknown" is the one isUnknownPrimitive reads back as
         // unknown. Text that is not an integer throws NumberFormatException, which set() turns
         // into errorCN.
         if( value == null || value.equals(UNKNOWN) ) {
            aa.setInt( obj, Uti.unknownIntCN );
         } else {
            int val = Integer.parseInt(value);
            aa.setInt( obj, val );
         }
      }
    });
    
    /**
    *   When the type is Integer convert the string to int and use it.
    **/
    parsers.put(Integer.class, new AtrValSetter () {
      void setVal(Object obj, AttributeAccessor aa, String value) {
         if( value == null || value.equals(UNKNOWN)) {
            aa.set( obj, null );
         } else {
            aa.set( obj, new Integer( value ) );
         }
      }
    });

    /**
    *   When the type is double convert the string to double and use it.
    **/
    parsers.put(double.class, new AtrValSetter () {
      void setVal(Object obj, AttributeAccessor aa, String value) {
        if( value == null || value.equals(UNKNOWN) ) {
          // NaN is the unknown marker for double. isUnknownPrimitive tests for it.
          aa.setDouble(obj,Double.NaN);
        } else {
          double val = Double.parseDouble( value );
          aa.setDouble( obj, val ); 
        }
      }
    });
    
    /**
    *   When the type is Double convert the string to double and use it.
    **/
    parsers.put(Double.class, new AtrValSetter () {
      void setVal(Object obj, AttributeAccessor aa, String value){
         if( value == null || value.equals(UNKNOWN)) {
            aa.set( obj, null );
         } else {
            aa.set( obj, new Double( value ) );
         }
      }
    });
    
    /**
    *   When the type is boolean convert the string to boolean and use it.
    **/
    parsers.put(boolean.class, new AtrValSetter () {
      void setVal( Object obj, AttributeAccessor aa, String value){
         if( value == null || value.equals(UNKNOWN) ) {
            aa.setBoolean( obj, false );
         } else {
            // Any text other than "true", ignoring case, yields false.
            boolean val = Boolean.valueOf(value).booleanValue();
            aa.setBoolean( obj, val );
         }
      }
    });

    /**
    *   When the type is Boolean convert the string to Boolean object and use it.
    **/
    parsers.put(Boolean.class, new AtrValSetter () {
      void setVal(Object obj, AttributeAccessor aa, String value){
         if( value == null || value.equals(UNKNOWN)) {
            aa.set( obj, null );
         } else {
            aa.set( obj, Boolean.valueOf( value ) );
         }
      }
    });
    
    /**
    *   When the type is Date parse the string with the session date format.
    **/
    parsers.put(Date.class, new AtrValSetter () {
      void setVal(Object obj, AttributeAccessor aa, String value){
         if ((value == null) || value.equals(UNKNOWN) ) {
           aa.set( obj, null );
         } else {
           // Uses the current session's date format. A ParseException becomes an
           // AssertionException, which set() reports as errorCN.
           DateFormat df = IlSession.getSession().getSimpleDateFormat();
           try {
             aa.set( obj, df.parse(value));
           } catch (ParseException e) {
             throw new AssertionException( "Date AtrValSetter " + value + " invalid", e );
           }
         }
      }
    });

    /**
    *   When the type is an EncodedString look it up by its code.
    **/
    parsers.put(EncodedStringType.EncodedString.class, new AtrValSetter () {
      void setVal(Object obj, AttributeAccessor aa, String value){
         if( (value == null) || value.equals(UNKNOWN)) {
            aa.set( obj, null );
         } else {
           Class cls = (aa.getType());
           // Looks the code up against the attribute's declared type, not against the base
           // EncodedString class.
           aa.set( obj, EncodedStringType.findByCode(cls,value ) );
         }
      }
    });
    
    /**
     * When the type is Object convert the string to specific object type.
     * Should work for  all BusinessObject classes and for 
     * all classes that have a constructor with String parameter
     * (Integer, Number, etc.) 
     */
    parsers.put( Object.class,
         new AtrValSetter()
         {
            void setVal( Object obj, AttributeAccessor aa, String value )
            {
               if( ( value == null ) || value.equals( UNKNOWN ) )
               {
                  aa.set( obj, null );
               } 
               else
               {
	               // Business objects are resolved by primary key, and a missing key is an error.
	               // Any other type needs a public constructor taking a String, which a String or
	               // Long attribute has.
	               if( BusinessObject.class.isAssignableFrom( aa.getType() ) )
	               {
	               	   DataManager dm = DataManagerFactory.get();
	               	   Object o = dm.findByPrimaryKey( aa.getType(), value );
	               	   if( o == null )
	               	   {
	               	   	  throw new AssertionException( "Object AtrValSetter " + value +  
       	               		                                " invalid for " + 
       	                                                   aa.getType().getName() );
	               	   }
	               	   aa.set( obj, o );
	               }
	               else
	               {
	               		// try to construct based on String
	               		try
	               		{
	               			Constructor cons = aa.getType().getConstructor( String.class );
	               			aa.set( obj, cons.newInstance( value ) );
	               		}
	               		catch( Exception e )
	               		{
	               			throw new AssertionException( "Object AtrValSetter " + value +  
       	               		                                " invalid for " + 
       	                                                   aa.getType().getName() );
           		   		}
       	               	   
               	   }
                  
               }
            }
         } );

      /** add last default - unable to set attributes of this type */
      parsers.put( null, 
                   new AtrValSetter() 
                       {
                          void setVal( Object obj, AttributeAccessor aa, String value )
                          {
                          	 throw new AssertionException( "AtrValSetter can't set " + value + 
             	               				            	   " in " + aa.getType().getName() );   
                          }       
                       } );   

      log = LogManagerFactory.get().find(Utils.class);
  };

  public static Status atrValSetText(Object o, Attribute atr, String value){
    // Null arguments push message 381 to the IlMessageStack. Failures inside a setter push
    // nothing.
    if( o == null ) {
         IlMessage msg;
             msg = new IlMessage( 381, "mellano.oms.infra.Utils.atrValSetText null parameter 1" );
             IlSession.getSession().getIlMessageStack().push( msg );             
         return Status.errorCN;
    }
    if( atr == null ) {
         IlMessage msg;
             msg = new IlMessage( 381, "mellano.oms.infra.Utils.atrValSetText null parameter 2" );
             IlSession.getSession().getIlMessageStack().push( msg );             
         return Status.errorCN;
    }
    Class type = atr.getType();
    AtrValSetter setter = null;
    Class parentType = type;
    // walk up the superclasses until a setter is found; null maps to the fallback
    while( setter==null ) {
      setter = (AtrValSetter)parsers.get(parentType);
      parentType = parentType.getSuperclass();
    }
    return setter.set( o, atr, value );
  }
  // end of atrValSetText
 


  /** Overloading function:
   * Load all the instances of the class that implement the passed expression
   *
   *      @param cls the class type to search
   * @param exprStr The string to search the class with
   * @param o_errorMsg (optional) not used
  **/
  public static boolean loadAllClassForExpr(Class cls, String exprStr, StringHolder o_errorMsg)  {
    Collection objs = new ArrayList(); // Create a local collection to hold the objects
    return loadAllClassForExpr( cls, exprStr, o_errorMsg, objs );
  } // loadAllClassForExpr


  /** Overloading function:
   * Load all the instances of the class that implement the passed expression
   * into the passed collection.
   *
   *      @param cls the class type to search
   * @param exprStr The string to search the class with
   * @param o_errorMsg (optional) not used
   * @param objs - a collection for objects to load into
  **/
  public static boolean loadAllClassForExpr(Class cls, String exprStr, StringHolder o_errorMsg, Collection objs)  {
    try{
      boolean retVal = true;
      DataStore oStore = DataStore.find( "GEN_DS" );
      QueryExpression qe;
      // A null expression queries every instance of cls in the GEN_DS store.
      if( exprStr != null )          
      {
        qe = new QueryExpression( cls, exprStr );
      } 
      else 
      {
        qe = new QueryExpression( cls );
      }
      oStore.query( qe, objs );
      return true;
    } catch( Exception e ) {
        IlMessage msg;
            // Any failure pushes 3009 to the session message stack and returns false.
            msg = new IlMessage( 3009, e, true );
            IlSession.getSession().getMessageStack().push( msg );
        return false;
    }
  } // Utils.loadAllClassForExpr



public static List namesToObjects(String className, List objNames)
{
    // Get The Class
    Class cls = Uti.forName(className);
    // Return Objects
    return(namesToObjects(cls, objNames));
}
public static List namesToObjects(Class cls, List objNames)
{
    // Create List
    List objs = new ArrayList() ;

    // Create Object Holder
    AnyObjectHolder objH = new AnyObjectHolder();
    // Create iterator for names
    Iterator i = objNames.iterator();
    String name;

    // Go through names
    while (i.hasNext())
    {
        // Convert name
        name = (String)i.next();
        // Reset holder
        objH.value = null;
        // Get object
        if ((IlQuery.getEntityByKey(cls, name, objH)) == ErrorCode.successCN)
        {
           // Check
           if (objH.value != null)
           {
               // Add to list
               objs.add(objH.value);
           }
        }
    }
    // Return list of objects
    return (objs);
}



  /** Method: 		sleep
   * Purpose:       suspends execution for msec.
   *
   *      @param         millisecs
  **/
  public static void sleep(int millisecs) {
    try {
        Thread.sleep(millisecs);
     } catch (InterruptedException e) {
        IlMessage msg;
            msg = new IlMessage( 3007 );
            log.warning(msg.localize());
            Thread.currentThread().interrupt();
     }
  } // Utils.sleep


  /**
   * Left without an initializer on purpose. The static block above assigns log, and static
   * initializers run in textual order, so adding "= null" here would run after that block and
   * reset log to null.
   */
  private static Log log;


  /** Method: intInList
   * Determine if the passed integer is present in the passed Integer List
   * Equivalent to Integer.intValue() == passed integer
   *
   * @param intVal The integer to search the Integer List for
   * @param intList The Integer List to search from
   */
  public static boolean intInList(int intVal, List intList) {
    try {
      // Loop through list
      Iterator itr = intList.iterator();
      while (itr.hasNext())  {
        // A non-Integer or null element throws. The catch then returns false and pushes 3009.
        Integer i = (Integer)itr.next();
           if (i.intValue() == intVal) {
          // We found it
          return true;
        }
      } // end while

      // Not found
      return false;
    } catch (Exception e) {
        IlMessage msg;
            msg = new IlMessage( 3009, e, true);
            IlSession.getSession().getMessageStack().push( msg );
        return false;
    }
  } // Utils.intInList


  /** Method: replaceAll
   * Replace all occurrences of 'search' with 'replace' in the passed string.
   *
   * @param io_val The string to process.
   * @param search  The string to replace
   * @param replace  The string to substitute in place of 'search'
   */
  public static int replaceAll(StringHolder io_val, String search, String replace) {
    try {
      String val = io_val.value;
      StringBuffer buf = new StringBuffer();
      int searchLen = search.length();
      int numReplaced = 0;
      int pos;
      // Matches do not overlap and are scanned left to right. "a.b.c" with "." and "--" gives
      // "a--b--c" and returns 2. "aaa" with "aa" replaces once.
      while (searchLen > 0 && (pos = val.indexOf(search)) >= 0) {
          buf.append(val.substring(0, pos));
        buf.append(replace);
        val = val.substring(pos+searchLen);
        numReplaced++;
      }
      buf.append(val);
      io_val.value = buf.toString();
      return numReplaced;
    } catch (Exception e) {
        IlMessage msg;
            msg = new IlMessage( 3009, e, true);
            IlSession.getSession().getMessageStack().push( msg );
        // On failure this returns -2147483647 instead of a count, and io_val is left unchanged.
        return Uti.unknownIntCN;
    }
  } // Utils.replaceAll


  /** Method: getSimpleMethodName
   * Purpose:       The intent is to parse the method beyond the parentheses.
   *                It is not the intention to parse the parameters or return value.
   *
   * @param methodPrototype The method to process
   * @return The part of the input parameter upto the parentheses i.e. simple name.
  **/
  public static String getSimpleMethodName(String methodPrototype) {
    try {
      String returnStr = null;
      if (methodPrototype != null) {
        int pos = methodPrototype.indexOf("(");
        // Input without '(' returns null, as does null input.
        if (pos != -1) {
            returnStr = Ilstring.left(methodPrototype, pos);
        }
      }
      return returnStr;
    } catch (Exception e) {
        IlMessage msg;
            msg = new IlMessage( 3009, e, true);
            IlSession.getSession().getMessageStack().push( msg );        
        return null;
    }
  } // Utils.getSimpleMethodName


  /** Method: splitStr
   * Split an input string into substrings based on the passed delimiter.
   * Place those substrings into the passed list.
   * <nI> The list is first cleared
   *
   * @param search The string to split
   * @param delim  The string delimeter to split the input string by
   * @param o_retList (out) The list to fill with the split substrings
   * @return The number of substrings that were separated from the input string
  **/
  public static int splitStr(String search, String delim, ListHolder o_retList) {
    try {
      int delimLen = delim.length();
      int len = search.length();
        // Clear Arg
      o_retList.value.clear();
        // Check delim length
        if (delimLen == 0) {
            // Add string
          o_retList.value.add(search);
          // An empty delimiter yields the whole input as the only element, even when the input is
          // empty.
          return 1;
        }
          // Loop while the delimiter is found
      for(int index = search.indexOf(delim);
          index != -1;
              index = search.indexOf(delim)) {
          // Add the substring
            o_retList.value.add(Ilstring.left(search, index));
          // Continue on
            len -= index + delimLen;
            search = Ilstring.right(search, len);
      }
      // Add residual
      if (!(search.equals("")))
        o_retList.value.add(search);
        return o_retList.value.size();
    } catch (Exception e) {
        IlMessage msg;
            msg = new IlMessage( 3009, e, true);
            IlSession.getSession().getMessageStack().push( msg );
        return Uti.unknownIntCN;
    }
  } // Utils.splitStr



  public static List<String> splitString(String str, String delimiter) 
  {
	  
	  List<String> strings = new ArrayList<String>();
	  // The delimiter is a regular expression, and trailing empty tokens are dropped by
	  // String.split. For example, "a.b" split on "." yields no tokens, so the list is empty.
	  String[]     tokens = str.split(delimiter);
	  if (tokens == null || tokens.length <= 0)
		  return strings;
	  
	  for (String token : tokens) 
	  {
		  strings.add(token);
	  }

	  return strings;
  }  
  
  public static boolean isNumber(String string)
  {
	  boolean returnVal = false;
	  if (string != null)
      {
	       // Matches only one or more ASCII digits with no sign or point. "-5", "1.0" and "" are
	       // all false.
	       returnVal = numberPT.match(string);
      }
      return returnVal;
  }
  

  /** Method: sortByFullName
   * Purpose:       Sort the passed list of objects by their string forms (see strCast).
   * <nI> To switch the sort direction, use the Collections.reverse() method.
   *
   * @param objList Sequence of objects to be sorted
  **/
  public static void sortByFullName(List objList) {
    try {
      // Compares the strCast forms, so a null element and the text "unknown" sort as equal.
      Collections.sort( objList,
                        new Comparator() {
                            public int compare( Object o1, Object o2 ) {
                                return sortByFullNameCB(o1, o2);
                            }
                        } );
    } catch (Exception e) {
        IlMessage msg;
            msg = new IlMessage( 3009, e, true);
            IlSession.getSession().getMessageStack().push( msg );    	 
    }
  } // Utils.sortByFullName


  /** Method: sortByFullNameCB
   * Purpose:       Performs the comparison for the sortByFullName method
   **/
  private static int sortByFullNameCB(Object o1, Object o2) {
    try {
      // A comparison that throws counts as equal and pushes 3009.
      return strCast(o1).compareTo(strCast(o2));
    } catch (Exception e) {
        IlMessage msg;
            msg = new IlMessage( 3009, e, true);
            IlSession.getSession().getMessageStack().push( msg );        
        return 0;
    }
  } // Utils.sortByFullNameCB


  /** Method: getClassFamily
   * Fills the passed Collection with the Class objects
   * that represent the family of classes for the passed Class.
   *
   * @param baseClass  The Class to get family members for
   * @param classes    (out) The family Classes
   */
  public static void getClassFamily(Class baseClass, Collection classes) {
    ClassFamilyIterator clsIter = ClassFamilyIteratorFactory.get();
    clsIter.getClassFamily(baseClass, classes);
  } // Utils.getClassFamily


  /** Method: getClassFamilyNames
   * Fills the passed Collection with the Java Class names
   * that represent the family of classes for the passed Class.
   *
   * @param baseClass  The Class to get family members for
   * @param classNames    (out) The family Class names
   */
  public static void getClassFamilyNames(Class baseClass, Collection classNames) {
    ClassFamilyIterator clsIter = ClassFamilyIteratorFactory.get();
    clsIter.getClassFamilyNames(baseClass, classNames);
  } // Utils.getClassFamilyNames


  /** Method: getNth
   * Purpose:       Fetch the nth element of the passed collection.
   * <p>
   * Circumvents the fact that indexing is <i>normally</i> possible
   * only for Java Lists.
   * If the passed Collection is not a List,
   * then this is a linear operation.  Otherwise, this is basically
   * an array component access.
   * If <i>n</i> exceeds the number of elements in the Collection
   * then null is returned.
   * <p>
   * @param coll   The Collection to search
   * @param index  The index of the desired element
   *
   * @see          #remove(java.util.Collection, int)    remove(Collection,int)
   **/
public static Object getNth(Collection coll, int index)
  {
  int count = -1;       // indexing starts from here
  Object retval = null;
  // An empty collection or an index at or past the size gives null. A negative index makes
  // List.get throw, while other collections return null.
  if(coll.size()>0 && (index<coll.size()))
    {
    if( coll instanceof List)
      retval = ((List) coll).get(index);
    else
      {
      for(Iterator iter = coll.iterator(); iter.hasNext();)
        {
        Object tmp = iter.next();
        if((++count) == index)
          {
          retval = tmp;
          break;
          }
        }
      }
    }
  return retval;
  }  //end of getNth


  /** Method: remove
   * Purpose:       Remove the nth element of the passed collection.
   * <p>
   * Overload of Collection.remove, which accepts only actual
   * objects (not indices).
   * If the passed Collection is not a List,
   * then this is a linear operation, an iterator remove.
   * Otherwise, this is a List index remove.
   * If <i>n</i> exceeds the number of elements in the Collection
   * then null is returned.
   * <p>
   * @param coll   The Collection to search
   * @param index  The index of the element to remove
   *
   * @see          #getNth(java.util.Collection, int)    getNth(Collection,int)
   **/
  public static Object remove(Collection coll, int index)
  {
    int count = -1;       // indexing starts from here
    Object retval = null;
    // Same bounds rules as getNth. For a non-List the element is removed through the iterator.
    if(coll.size()>0 && (index<coll.size()))
    {
      if( coll instanceof List)
      {
        retval = ((List) coll).remove(index);
      } else {
        Iterator i = coll.iterator();
           while( i.hasNext()) {
          Object tmp = i.next();
          if((++count) == index) {
            retval = tmp;
            i.remove();
            break;
          }
        }
      }
    }
    return retval;
  }  // end of remove


  /** Method: indexOf
   * Purpose:       Search the passed Collection for the 0-based index of the passed Object.
   * <p>
   * Circumvents the fact that indexing is supported directly only for
   * Java Lists.
   * If the passed Collection is not a List,
   * then this is a linear operation on an Iterator.
   * Otherwise, this calls the List.indexOf method.
   * If the Object is not in the passed Collection, -1 is returned.
   * <p>
   * @param coll   The Collection to search
   * @param obj    The Object to look for
  **/
  public static int indexOf(Collection coll, Object obj)
  {
  int count = -1;       // indexing starts from here
  // An empty collection returns -1 through the initial count.
  if(coll.size()>0 )
    {
    if( coll instanceof List)
      return ((List) coll).indexOf(obj);
    else
      {
      for(Iterator iter = coll.iterator(); iter.hasNext();)
        {
        Object tmp = iter.next();
        count++;
        // The identity test comes first, so a null element matches a null obj.
        if( (obj==tmp) || (obj != null && obj.equals(tmp)))
          return count;
        }
      return -1;
      }
    }
  return count;
  }  //end of indexOf
  
  
  /** Method: objDisplayValues
   * Return a String containing "attributeName = value" pairs
   * for all the Attributes of the pass Object.
   */
  public static String objDisplayValues(Object obj) {
    if( obj == null ) {
        return "null object";
    }
    Attribute[] atrs = Attribute.getAttributes(obj.getClass());
    StringBuffer buf = new StringBuffer();

    for( int i = 0, num = atrs.length; i < num; i++) {
        Attribute atr = atrs[i];
        AttributeAccessor atrAcc = atr.getAccessor();
        buf.append(atr.getName());
      buf.append(" = ");
        // A null attribute value is appended as "null". Each attribute takes one "name = value"
        // line.
        buf.append(atrAcc.get(obj));
      buf.append("\n");
    }
    return buf.toString();
  } // Utils.objDisplayValues



  /** Method: requireAttribute
   * Purpose: Get the Attribute for the given class and name.
   *  Similar to Attribute.getAttribute(cls, atrName), but if the
   * Attribute is null, then log it and do a stack trace.
   */
  public static Attribute requireAttribute(Class cls, String atrName) {
    Attribute retval = Attribute.getAttribute(cls, atrName);
    if( (retval == null) && log.canLogWarning() ) {
      // The Throwable is never thrown; it only supplies a stack trace to the warning. When
      // warnings are disabled nothing is logged. In both cases null is still returned.
      Throwable t = new Throwable("Stack trace of missing Attribute:");
      log.warning("No such Attribute as '" + cls.getName() + 
                          "::" + atrName + "'.  Stack trace follows." ,
                     t);
    }
    return retval;
  }

  /** Method: getAttribute
   * Purpose: Just for convenience, we forward to the same
   * method in Attribute.
   */
  public static Attribute getAttribute(Class cls, String atrName) {
    return Attribute.getAttribute(cls, atrName);
  }
  
  

  /** strCast( String )
   * Purpose:       Return the passed String,
   *                or "unknown" if the String is <code>null</code>
   **/
  public static String strCast(String value) {
    if (value == null) {
      return UNKNOWN;
    } else {
      return value;
    }
  } // Utils.strCast


  /** strCompare( String, String )
   *   null safe comparison of String values
   *   behavior is to treat null, empty and blank values as equal to each other,
   *   and everything else by String.equals()
   */
  public static boolean strCompare(String str1, String str2) {
      // Null, empty and whitespace-only strings all equal one another. Otherwise the match is
      // exact, so "a" and "a " differ.
      return Utils.isNullOrEmpty(str1) ? Utils.isNullOrEmpty(str2) :
                 str1.equals(str2);
  }  //strCompare()



  /**
  * strCast( int )
  * Purpose:       Return the passed int as a String,
  *                or "unknown" if the int is unknown
  **/
  public  static String strCast(int value) {
    if (Uti.unknown(value)) {
      return UNKNOWN;
    } else {
      return String.valueOf(value);
    }
  } // Utils.strCast


  /** strCast( double )
   * Purpose:       Return the passed double as a String,
   *                or "unknown" if the double is unknown
   **/
  public  static String strCast(double value) {
    if (Uti.unknown(value)) {
      return UNKNOWN;
    } else {
      return String.valueOf(value);
    }
  } // Utils.strCast


  /** strCast( EncodedStringType.EncodedString )
  * Purpose:       Return the code of the passed EncodedString,
  *                or "unknown" if it is <code>null</code>
  **/
  public static String strCast(EncodedStringType.EncodedString value) {
    if (value == null) {
      return UNKNOWN;
    } else {
      return value.getCode();
    }
  } // Utils.strCast


  /**  strCast( BusinessObject )
  * Purpose:       Return the primary key of the passed object as
  *                a String, or the result from a toString() call
  *                if the object's primary key is not a String,
  *                or "unknown" if the object is <code>null</code>
  **/
  public static String strCast(BusinessObject value) {
    if (value == null) {
      return UNKNOWN;
    } else {
      Object pk = value.getPrimaryKey();
      if (pk instanceof String) {
        return (String)pk;
      } else {
        return value.toString();
      }
    }
  }  // Utils.strCast


  /** strCast( Date )
   * Purpose:       Return the date for passed Date as a String,
   *                or "unknown" if the Date is <code>null</code>
   **/
  public static String strCast(Date value) {
    if (value == null) {
      return UNKNOWN;
    } else {
      return DateTime.toGuiTime(value);
    }
  } // Utils.strCast


  /**  strCast( Object )
   * Purpose:       Return the supplied object as a String, assuming
   *                the object is an instance of Date, BusinessObject,
   *                or EncodedStringType.EncodedString;
   *                o/w, return result from object's toString() method,
   *                or "unknown" if the object is <code>null</code>
   **/
  public static String strCast(Object value) {
    if (value == null) {
      return UNKNOWN;
    } else {
      // split up type checking to avoid ClassCastExceptions
      if (value instanceof Date) {
        return strCast((Date)value);
      } else if (value instanceof BusinessObject) {
        return strCast((BusinessObject)value);
      } else if (value instanceof EncodedStringType.EncodedString) {
        return strCast((EncodedStringType.EncodedString)value);
      } else {
        return value.toString();
      }
    }
  } // Utils.strCast


  /**
   * Returns the objects of the work set for which the "Class::method"
   * callback yields a String matching the wildcard pattern.
  ***/
  public static ListSet filterObjSet(ListSet iWorkSet,
                              String iCallback,
                              String iPattern,
                              boolean iIgnoreCase,
                              String iLanguage) {
    try {
      RE regexp=null;
    ListSet retVal = new UniqueList();
      boolean matches=false;

        // convert search string from wildcard mode to regular expression mode
      StringHolder iPatternH = new StringHolder(iPattern);
        convertToRegular(iPatternH);
      iPattern= iPatternH.value;
      int flags = 0;
        if (iIgnoreCase)
            flags = 1; // case-insensitive matching
        try {
          regexp = new RE(iPattern, flags);
        } catch  (Exception e) {
            // A pattern that will not compile is only logged, with no message pushed. Every other
            // failure below pushes 3009. Both paths return the empty ListSet.
            log.error("Unable to create a regular expression for " + iPattern);
          return (EpiCollections.EMPTY_LISTSET);
        }
        // iCallback must look like "Class::method". The first group is greedy, so the class name
        // is everything before the last "::".
        String clsName;
        String methodName;
        synchronized (classAndMethodRe) {
          if (!classAndMethodRe.match(iCallback))
            throw new EpiIllegalArgumentException("Callback " + iCallback + " is not in Class::method form");
          clsName = classAndMethodRe.getParen(1);
          methodName = classAndMethodRe.getParen(2);
        }

        Class cls = java.lang.Class.forName(clsName);
        Method meth = null;
        Object params[];
        // With a language, the method must take one String. Otherwise it must take no arguments.
        // It must return a String. Objects for which it returns null are never added.
        if(iLanguage != null) {
            meth = cls.getMethod(methodName, new Class[] {String.class} );
            params = new Object[] { iLanguage };
        } else {
            meth = cls.getMethod(methodName, (Class[])null);
            params = emptyObjArr;
        }

        for( Iterator i= iWorkSet.iterator(); i.hasNext(); ){
            Object obj = i.next();
            String tmpString = (String) meth.invoke( obj, params );
            if( tmpString != null ) {
                boolean tmpToAdd = regexp.match( tmpString );
                if (tmpToAdd) {
                    retVal.add( obj );
                }
            }
        }
        return retVal;
    } catch (Exception e) {
    IlMessage msg;
      msg = new IlMessage( 3009, e, true);
      IlSession.getSession().getMessageStack().push( msg );
      return (EpiCollections.EMPTY_LISTSET);
    }
 } // filterObjSet


  /** Method: convertToRegular
   * Purpose:       Convert an OMS wildcard string to a Regular Expression using escape characters
   *                Inserts Regular Expression markers (like ^ and $) as needed.
   **/
  private static void convertToRegular(StringHolder io_iOmsSearchStr) {
    try {
      // Both flags are taken from the raw pattern, before escaping changes its first or last
      // character. For example, "ab*" gives "ab%", then "^ab%", then "^ab.*". "%x" gives "%x$",
      // then ".*x$".
      boolean isAddPre  = addPre(io_iOmsSearchStr.value);
        boolean isAddPost = addPost(io_iOmsSearchStr.value);

          // Escape +, ( and ) characters, and turn * into %
      ExcludedReplaceAll(io_iOmsSearchStr, "+", "\\+", "\\");
      ExcludedReplaceAll(io_iOmsSearchStr, "(", "\\(", "\\");
      ExcludedReplaceAll(io_iOmsSearchStr, ")", "\\)", "\\");
      // Turning '*' into '%' first sends both wildcard forms through the single '%' to ".*" step
      // below. An occurrence preceded by a backslash is left as a literal.
      ExcludedReplaceAll(io_iOmsSearchStr, "*", "%"  , "\\");
      // Insert beginning and end markers if necessary
      if (isAddPre) {
        io_iOmsSearchStr.value = "^" + io_iOmsSearchStr.value;
      }
      if (isAddPost) {
        io_iOmsSearchStr.value = io_iOmsSearchStr.value + "$";
      }
          // Change from OMS character to a regular expression sub-string
      ExcludedReplaceAll(io_iOmsSearchStr, "%", ".*", "\\");
    } catch (Exception e) {
        IlMessage msg;
            msg = new IlMessage( 3009, e, true);
            IlSession.getSession().getMessageStack().push( msg );
    }
  } // Utils.convertToRegular



  /** Method: ExcludedReplaceAll
   * Purpose:       This method only changes the occurrences that are specified and not excluded
   * @param ioVal  string to be modified (could be empty).
   * @param iSearch  string to search for.
   * @param iReplace string to replace with (could be empty).
   * @param iExcludePrefix prefix that marks an occurrence to be left unchanged.
   * @return the number of replacements made
   **/
  private static int ExcludedReplaceAll(StringHolder ioVal,
                                        String iSearch,
                                        String iReplace,
                                        String iExcludePrefix) {
    try {
      int pos = ioVal.value.indexOf(iSearch);
        int num = 0;

        // pos > 0 means a match at the very start is never checked for the exclude prefix and is
        // always replaced. An excluded occurrence is not counted. In both branches the remainder
        // is processed by recursion.
        if( (pos > 0) && Ilstring.middle(ioVal.value , pos, 1).equals(iExcludePrefix) ) {
         String tail = Ilstring.middle( ioVal.value , pos + iSearch.length() + 1,-1);
           StringHolder tailH = new StringHolder( tail );
        num+=ExcludedReplaceAll(tailH, iSearch, iReplace, iExcludePrefix);
        tail = tailH.value;
        ioVal.value = Ilstring.left(ioVal.value,pos+iSearch.length()) + tail;
      } else if (pos >=0) {
       num += 1;
       String tail = Ilstring.middle( ioVal.value , pos + iSearch.length()+1,-1);
         StringHolder tailH = new StringHolder( tail );
       num += ExcludedReplaceAll(tailH, iSearch, iReplace, iExcludePrefix);
       tail = tailH.value;
         ioVal.value = Ilstring.left(ioVal.value,pos) + iReplace + tail;
      }
        return num;
    } catch (Exception e) {
        IlMessage msg;
            msg = new IlMessage( 3009, e, true);
            IlSession.getSession().getMessageStack().push( msg );
        return Uti.unknownIntCN;
    }
  } // Utils.ExcludedReplaceAll
  


  /** Method: addPre
   *  Checks OMS wildcard string to see if the regular expression "begin" construct ("^") should be added
   *   (assumed to be true unless a "%" or "*" appears as the first character).
   **/
  private static boolean addPre(String iData) {
    boolean retval = true;
    if( iData != null ) {
      char first = iData.charAt(0);
      retval = ( (first != '*') && (first !='%') );
    }
    return retval;
  }



  /** Method: addPost
   * Checks OMS wildcard string to see if the regular expression "end" construct ("$") should be added
   *    (assumed to be true unless a "%" or "*" appears as the last character).
   **/
  private static boolean addPost(String iData) {
    boolean retval = true;
    if( iData != null ) {
      int len = iData.length();
        char last = iData.charAt( len -1);
      retval = ( (last != '*') && (last != '%') );
    }
    return retval;
  }


  /** ListSet sort(ListSet, Comparator)
   * Purpose:
   *   Sorts a ListSet using the specified comparator
   *
   **/
  public static ListSet sort(ListSet lstSet,Comparator comparator) {
    // Sorts a copy and returns a new UniqueList, so lstSet itself is not reordered.
    List lst = new ArrayList(lstSet);
    Collections.sort(lst,comparator);
    return new UniqueList(lst);
  }

  private static RE makeRE( String reString ) {
    try {
      // Called from static field initializers, so a bad pattern makes loading Utils fail with
      // ExceptionInInitializerError.
      RE re = new RE( reString );
      return re;
    } catch( Exception e ) {
     throw new AssertionException( "Failed to build regular expression '"+reString+"'", e );
    }
  }


  /**
   * Returns a list of child elements of this element
   * with the given name. If no name is given, all the
   * children are returned. The list contains objects
   * implementing XmlElement.
   *
   * @param parentElement The parent element
   * @param name the name of the elements to be obtained
   * @return a list of XmlElements. If there are no children elements, this method returns an empty list.
   */
  public static Collection getChildElements(XmlElement parentElement, String name) {
    if (parentElement == null) {
      throw new IllegalArgumentException(
        "Parwnt element is null");
    }

    Collection ret = new ArrayList();

    try {
        Map elements = parentElement.getElements();

        if (name != null) {
        // Just return the specified element
        NameValuePair nv = (NameValuePair) elements.get(name);
        if (nv != null) {
          Object val = nv.getValue();
          // An element name can map to a single child or to a Collection of them. Collections are
          // flattened into the result.
          if (Collection.class.isAssignableFrom(val.getClass())) {
          ret.addAll((Collection) val);
          }
          else {
          ret.add(val);
          }
        }
        }
        else {
        // Return all the elements
        Collection c = elements.values();
        for (Iterator it = c.iterator(); it.hasNext(); ) {
          NameValuePair nv = (NameValuePair) it.next();
          if (nv != null) {
          Object val = nv.getValue();
          if (Collection.class.isAssignableFrom(val.getClass())) {
            ret.addAll((Collection) val);
          }
          else {
            ret.add(val);
          }
          }
        }
        }

        // Extra elements, held outside the map, are matched by name as well.
        if (name != null) {
        // Check the extra elements
        for (Iterator i = parentElement.getExtraElements().iterator();
          i.hasNext(); ) {
          XmlElement element = (XmlElement) i.next();
          if (element.getName().equals(name)) {
          ret.add(element);
          }
        }
        }
        else {
        // Simply return all the extra elements
        ret.addAll(parentElement.getExtraElements());
        }

      return ret;
    } catch (Exception e) {
        IlMessage msg;
            msg = new IlMessage( 3009, e, true);
            IlSession.getSession().getMessageStack().push( msg );
        // Collections.EMPTY_LIST is immutable, so a caller adding to the result after a failure
        // gets UnsupportedOperationException.
        return Collections.EMPTY_LIST;
    }
  } // getChildElements


  /**
   * Converts the <var>element</var> to the specified type
   */
  public static XmlElement xmlConvert(XmlElement element, Class cls) {
    if (XmlElement.class.isAssignableFrom(cls) == false) {
      throw new EpiIllegalArgumentException("Class " +
          cls.getName() + " does not implement XmlElement");
    }

    try {
      // cls needs an accessible no-argument constructor. Any failure is rethrown as
      // EpiIllegalArgumentException with the original message.
      XmlElement newElement = (XmlElement) cls.newInstance();

      // Get the elements
      Collection allElements = getChildElements(element, null);
      for (Iterator i = allElements.iterator(); i.hasNext(); ) {
        XmlElement child = (XmlElement) i.next();

        // A child the target class does not accept is kept as an extra element rather than
        // dropped. Attributes below follow the same rule.
        if (newElement.putElement(child.getName(), child) == false) {
        newElement.addExtraElement(child);
        }
      }

      // Set the attributes
      Collection pairs = element.getAttributes().values();
      for (Iterator pairIter = pairs.iterator(); pairIter.hasNext(); ) {
        NameValuePair nv = (NameValuePair) pairIter.next();
        if (newElement.putAttribute(nv) == false) {
          newElement.addExtraAttribute(
        new XmlAttribute(nv.getName(), (String) nv.getValue()));
        }
      }

    // Set the extra attributes
      for (Iterator attrIter = element.getExtraAttributes().iterator(); attrIter.hasNext(); ) {
        XmlAttribute atr = (XmlAttribute) attrIter.next();
    if (newElement.putAttribute(atr.getName(), atr.getValue()) == false) {
      newElement.addExtraAttribute(atr);
    }
      }

      return newElement;
    } catch (Exception e) {
      throw new EpiIllegalArgumentException(e.getMessage());
    }
  } // xmlConvert


  /**
   * Determines if the AttributeAccessor is "undefined" or
   * "unknown".
   *
   */
  public static boolean isUnknownPrimitive(
      AttributeAccessor attrAcc, Object o) {
    if (attrAcc != null) {
      //Check if this attribute is primitive
      if (attrAcc.isPrimitive()) {
        Class type = attrAcc.getType();

        // Only int, double and long are checked. Other primitives, reference types and a null
        // accessor all count as known. The int and double tests match the values the setters above
        // write for null and "unknown".
        if (type == int.class) {
          return attrAcc.getInt(o) == Uti.unknownIntCN;
        }
        else if (type == double.class) {
          return Double.isNaN(attrAcc.getDouble(o));
        }
        else if (type == long.class) {
          return attrAcc.getDouble(o) == -9.223372036854776E18;
        }
      }
    }

    return false;
  }

  /**
   * Converts passed dateTimeStr according to the Omega xml format and returns the resulting date.
   *
   * @param xmlDatTime
   * @return Date
   */
  public static Date xmlDateTimeStringToDate  ( String xmlDatTime )
  {
    XmlConverterManager convManager = (XmlConverterManager)XmlDataStoreManagerFactory.get().
        getConverterByName(AppInitializer.getInstance().getXmlConverterName());
    String pattern = convManager.getDateFormatPattern();
    IlSession session = IlSession.getSession();
    SimpleDateFormat dateFormat = session.getDateFormat( pattern );
    Date requestDate = null;
    try
    {
      // On a parse failure this pushes 3009 to the IlMessageStack and returns null.
      requestDate = dateFormat.parse(xmlDatTime);
    }
    catch (ParseException e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getIlMessageStack().push(msg);
    }

    return requestDate;
  }

  /**
   * Converts date according to the Omega xml format and returns the resulting string.
   *
   * @param date
   * @return String
   */
  public static String dateToXmlDateTimeString(Date date)
  {
    XmlConverterManager convManager = (XmlConverterManager)XmlDataStoreManagerFactory.get().
    getConverterByName(AppInitializer.getInstance().getXmlConverterName());
    String pattern = convManager.getDateFormatPattern();
    IlSession session = IlSession.getSession();
    SimpleDateFormat dateFormat = session.getDateFormat(pattern);

    return dateFormat.format(date);
  }

 public static void mapExternalDataMap( DataMap map,
                                         Object input,
                                         Object output,
                                         Direction direction )
        throws DataMapException
  {
    DataMap helperMap = map;
    // When mapping business to intermediate, defaults and validation apply to the intermediate
    // side. Every other direction uses the business side.
    Side side = direction==Direction.bizToIntermediateCN ? Side.intermediateCN : 
                                                           Side.bizCN;
    // Use the replacement map when there is one
    if( map.getReplacement() != null ) helperMap = map.getReplacement();

    // Set defaults for the output object
    helperMap.applyDefaultValues( output, side );
    
    // Now execute the map
    helperMap.mapAll( input, output, direction );
    
    // Validate the output attributes
    if( DataMapper.isAttributeValidationEnabled() )
    {
      // Validation runs only after mapAll, on the output object. Each of the two checks is
      // switched on by its own global flag. When a replacement map exists it is used for every
      // step, and the original map is not.
      helperMap.validateAttributes( output, side );
    }
    
    // Validate the output object
    if( DataMapper.isDataMapValidationEnabled() )
    {
      helperMap.validateObject( output, side );
    }
  }

 /**Retrieves attribute's value from component Element
  *@para element - XmlElement that can contain attributes
  *@para attributeName - String name of attribute we need to get
  *@return attribute value, or null if there is no such attribute
  */
  public static Object getAttributeValue( XmlElement element,
                                          String attributeName ) 
                                          throws IllegalValueException {
    Map xmlAtrMap = element.getAttributes();

    // Only declared attributes are searched, not extra attributes. A null element throws
    // NullPointerException.
    NameValuePair nvp =     (NameValuePair)xmlAtrMap.get( attributeName );
      if( nvp != null ) {
        return nvp.getValue();
    }
      return null;
  }

 /** Produces a List of String filled with attribute names 
  * Returns an empty List if this class does not have any
  * 
  * @param cls The Class to get Attributes for 
  * @return A List of Java Attribute names
  */
    public static List getAttributeListAsStr( Class cls )
    {
        Attribute[] attrs = Attribute.getAttributes( cls );
        if ( attrs == null)
        {
            // Returns the immutable empty list here, and a new mutable list otherwise.
            return Collections.EMPTY_LIST;
        }
        List res = new ArrayList();
        for( int i = 0; i< attrs.length; i ++ )
        {
            res.add( attrs[i].getName() );
        }
        return res;
    }
    
    
    public static Class getDescendentInterfaceImplementedByObj( Object obj, Class inter )
    {
        if ( !inter.isInterface() )
        {
            throw new AssertionException( "the input param inter " + inter.getName() + " is not an interface"  );
        }
        Class cls = obj.getClass();
        Class [] interList = cls.getInterfaces(); 
        if ( interList == null )
        {
            return null;
        }
        Class temp = null;
        for( int i = 0 ; i < interList.length; i ++ )
        {
            temp = interList[i];
            // Returns an interface declared directly on obj's own class that is inter itself or a
            // superinterface of inter. Interfaces of superclasses are not examined.
            if ( temp.isAssignableFrom( inter) )
            {
                return temp;
            }
        }    
        return null;
    }

    /**
    * Sorts the passed toSort List by the passed Class and Attribute of that class.
    * The attribute must be a simple type (Number based or String).
    */
  public static boolean sortListByAtrName( List toSort,
                      Class origCls,
                      String attrName,
                      boolean descending )
  {    
    try
      {
          // The attribute is looked up on the class substituted for origCls, not on origCls
          // itself. Only ManagementException maps to false; other exceptions propagate.
          Class cls = ClassSubstitution.lookup(origCls.getName());
      
          Attribute attr = Attribute.getAttribute( cls, attrName );
      if( attr == null )
        return false;
      
          GenericComparator comp =  new GenericComparator( attr, descending );
          Collections.sort( toSort, comp );
          return true;
      } catch (ManagementException e) {
          return false;
      }
  } //sortListByAtrName

 /** Checks whether the specified String is
  * <code>null</code> or empty to value 
  * @para String str - value to check
  */
  public static boolean isNullOrEmpty( String str ){
   // A whitespace-only string counts as empty.
   if( (str == null) || (str.trim().length() == 0) ){
    return true;
   }
   else {
    return false;
   }
  }

  
  /** Comment
   * This function test that specified String is not
   *  <code>null</code> or empty 
   *  @para s String specified string 
   *  @return True iff s is not
   *  <code>null</code> or empty
   *  */
  public static boolean isNotEmpty( String s ) 
  {
      return !isNullOrEmpty( s );   
  }

 /** Checks whether the specified Collection is
  * <code>null</code> or empty to value 
  * @para Collection col - value to check
  */
  public static boolean isNullOrEmpty( Collection col ){
   if( (col == null) || (col.isEmpty()) ){
    return true;
   }
   else {
    return false;
   }
  }

  /** Comment
   * This function test that specified Collection is not
   *  <code>null</code> or empty 
   *  @para col Collection specified Collection
   *  @return True iff col is not
   *  <code>null</code> or empty
   *  */
  public static boolean isNotEmpty( Collection col ) 
  {
      return !isNullOrEmpty( col );   
  }
  
  /**
   *  Give the Trimmed passed string if given null return "" 
   */
  public static String trim( String str )
  {
    // Null becomes "", so callers never receive null.
    if( str == null )
    {;
      return "";
    }
    else
    {
      return str.trim();
    }
  }
    
	/**
	 * compareIDs - will compare ID values.
	 * The comparation done first by Type (if the ID can be parsed the IDs treated as numbers).
	 * If the IDs are numeric then they get parsed to Long values and then compared via their compareTo() method
	 * If the IDs nuot numeric then we call thir string compareTo() method
	 * @param id1 - String first ID 
	 * @param id2 - String second ID 
	 * @return - int: a negative integer, zero,or a positive integer as this object is less than,
	 * equal to,or  greater than the specified object.
	 */
	public static int compareIDs(String id1,String id2)
	{
		int compare = 0;
		
		// Two all-digit IDs compare by value: "9" comes before "10". If either ID is not numeric,
		// both compare as text, so "9" comes after "10a". A digit string beyond Long's range
		// passes isNumber and makes parseLong throw NumberFormatException here. A null id1 throws
		// NullPointerException.
		if (Utils.isNumber(id1) && Utils.isNumber(id2))
		{
			
			Long newId1 = Long.valueOf(Long.parseLong(id1));
			Long newId2 = Long.valueOf(Long.parseLong(id2));
			compare = newId1.compareTo(newId2);
		}
		else
		{
		    compare = id1.compareTo(id2);
		}
		
		return compare;
	}
}// Utils
