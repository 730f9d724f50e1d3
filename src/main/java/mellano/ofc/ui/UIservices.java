/*
 * Static helpers that serve the GUI layer. They turn business objects and their attributes into
 * delimited text rows, fetch domain valid values and min/max limits, resolve "Class::key" snap
 * names to in-memory objects, and build and run the dynamic-tab query. Other calls are passed on
 * to the log viewer, the repository settings, the tree view, the grid and the menu classes.
 * guiInitializer must run first: it loads GUI strings and messages and sets the shared static
 * account that getGuiAccount and useTeamOrderPool read. languageCallback is the other shared
 * state, notified by changeLanguage. Row building flows from ObjArrayToStrArray through
 * guiObjsToStrList and the guiGetAtrs helpers into guiObjAtrToStr and getAttribute, and most
 * methods catch any exception, push message 3009 with it on the session message stack and return
 * an empty list, null, "", -1, false or errorCN instead.
 */
package mellano.ofc.ui;

import mellano.epi.domains.EncodedStringType;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerCls;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.AttributeAccessor;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.foundation.AppInitializer;
import mellano.ofc.foundation.AppRevision;
import mellano.oms.gui.AtrStringMode;
import mellano.oms.gui.GridChunks;
import mellano.oms.gui.GuiMessage;
import mellano.oms.gui.GuiString;
import mellano.oms.gui.LanguageCallback;
import mellano.oms.gui.Menu;
import mellano.oms.gui.TvNode;
import mellano.oms.infra.ConstrainedClass;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.Domain;
import mellano.oms.infra.DomainHolder;
import mellano.oms.infra.DomainRef;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.GuiValidValue;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.LogViewerCls;
import mellano.oms.infra.LogViewerFactory;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.XmlLogFilter;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.infra.domains.OmsDomain;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TimeZone;

/*
 * GUI helper services: valid values, snap name lookups, attribute to string
 * conversion for the GUI and log viewer access.
 */
public class UIservices
{
  /**
   * Shared GUI account created by guiInitializer from the configured account class; it stays null
   * until that call succeeds, and getGuiAccount and useTeamOrderPool read it.
   */
  public static GuiAccountBase account;
  /**
   * Optional listener; changeLanguage calls it after the session language has been updated and
   * skips it while it is null.
   */
  public static LanguageCallback languageCallback;

  private static final Log log = LogManagerCls.findLog(UIservices.class);

  /**
   * Each atch$...$Signature constant holds, as plain text, the signature of the method named
   * inside it; the second group further down follows the same pattern.
   */
  public static final String atch$ObjArrayToStrArray$Signature = "java.lang.String[] ObjArrayToStrArray( java.lang.Object[], java.lang.String[])";
  public static final String atch$strGetValidValues$Signature = "java.lang.String[] strGetValidValues( java.lang.Object, java.lang.String)";
  public static final String atch$strGetMinMaxValues$Signature = "java.lang.Double[] strGetMinMaxValues( java.lang.Object, java.lang.String)";
  public static final String atch$strGetMinMaxValuesByName$Signature = "java.lang.Double[] strGetMinMaxValuesByName( java.lang.String, java.lang.String)";
  public static final String atch$strGetValidValuesByName$Signature = "java.lang.String[] strGetValidValuesByName( java.lang.String, java.lang.String)";
  public static final String atch$getDynamicTabs$Signature = "mellano.oms.infra.ErrorCode getDynamicTabs( java.lang.String, java.lang.String[], mellano.oms.gui.TabInfo[])";
  public static final String atch$getLanguages$Signature = "java.lang.String[] getLanguages( )";
  public static final String atch$strGetValidValuesAndCodes$Signature = "java.lang.String[] strGetValidValuesAndCodes( java.lang.Object, java.lang.String)";
  public static final String atch$strGetValidValuesByDomainName$Signature = "java.lang.String[] strGetValidValuesByDomainName( java.lang.String)";
  public static final String atch$getFieldsLength$Signature = "java.lang.String[] getFieldsLength( java.lang.String)";

  
  /**
   * Must run before the account-based methods. When the application flag asks for it, GUI strings
   * are loaded for every LanguageCodeTP value and then the GUI messages, and only after that is
   * the account created. A failure at any step skips the remaining steps, leaves account unchanged
   * and pushes message 3009.
   */
  public static void guiInitializer () {
      try {
            if (AppInitializer.isLoadGUIStringsAndMessages()) {            
                Iterator _itr_language = LanguageCodeTP.def.iterator();
                while (_itr_language.hasNext()) {
                    LanguageCodeTP.LanguageCode languageCode=(LanguageCodeTP.LanguageCode)_itr_language.next();
                    GuiString.strGetStringsByLanguageId(languageCode.getCode());
                }
                GuiMessage.strGetMessages();
            }
      if(log.canLogDebug())
 	{	
 	    log.debug("Creating GUI account");
 	}
            // The class name comes from AppInitializer, so the created object must be a
            // GuiAccountBase or the cast throws and is reported as message 3009.
            account=(GuiAccountBase)Factory.CreateAnon(AppInitializer.getInstance().getGuiAccountClass());
      } catch (Exception e) {
	IlMessage msg = new IlMessage(3009,
	                                  e, true);                                  
	IlSession.getSession().getMessageStack().push(msg);
      }
  }
  /**
   * Returns whatever guiInitializer stored, which is null if it has not run or did not get as far
   * as creating the account.
   */
  public static GuiAccountBase getGuiAccount () {
      try {
           return account;
      } catch (Exception e) {
	IlMessage msg = new IlMessage(3009,
	                                  e, true);                                  
	IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
  }

// This function formats date in site determined format
  public static String FormatDate(Date dateToFormat) {
      // Formatting is delegated to DateTime.toGuiTime; any failure gives null after message 3009.
      try {
          return DateTime.toGuiTime(dateToFormat);
      } catch (Exception e) {
	IlMessage msg = new IlMessage(3009,
	                                  e, true);                                  
	IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
  }

  /**
   * Turns objects into the row strings built by guiObjsToStrList and wraps them in a
   * ProtectableList. When guiObjsToStrList refuses (no attribute names, or a null object in objs),
   * the shared empty list is returned instead.
   */
  public static List ObjArrayToStrArray(List objs, List atrNames )
  {
        try {
	   List guiList = new TypedList(String.class);
	   ListHolder guiListH = new ListHolder (guiList);	   
	   // guiObjsToStrList may swap the list inside the holder, so the result is read from
	   // guiListH.value, not from guiList.
	   if (guiObjsToStrList (objs, atrNames, guiListH)) {
	   	guiList = new ProtectableList(guiListH.value);
	   } else {
	   	return Collections.EMPTY_LIST;
	   }
           return guiList;
        } catch (Exception e) {
	IlMessage msg = new IlMessage(3009,
	                                  e, true);                                  
	IlSession.getSession().getMessageStack().push(msg);
        return Collections.EMPTY_LIST;
      }
  }

    // Returns the string value of an object attribute 
    public static String ObjAttrValueToStr(Object obj, String atrName)
    {
      try {
        // Data mode yields the value text; a leading '^' in atrName keeps an encoded string's code
        // instead of its decode, and a dotted name follows a reference.
        return guiObjAtrToStr(obj, atrName, AtrStringMode.dataCN);
      } catch (Exception e) {
	IlMessage msg = new IlMessage(3009,
	                                  e, true);                                  
	IlSession.getSession().getMessageStack().push(msg);
        return null;
      }
    }

    /* wrapper method to domain's getGUIValidValues for GUI ... 
      Output:String[]  
      Use with atch !!!*/
    public static List strGetValidValues(Object iObj, String iFieldName)
    {
      try {
        List oValues = new ArrayList();
        ListSet guiValues = Domain.getGUIValidValues(iFieldName, iObj);
        if (!guiValues.isEmpty()) {
          Iterator _itr = guiValues.iterator();
          while (_itr.hasNext()) {
              GuiValidValue v = (GuiValidValue)_itr.next();
              oValues.add(v.getdecode());
          }
          return oValues;
        } else {
          return Collections.EMPTY_LIST;
        }
      } catch (Exception e) {
	IlMessage msg = new IlMessage(3009,
	                                  e, true);                                  
	IlSession.getSession().getMessageStack().push(msg);
        return Collections.EMPTY_LIST;
      }
    }

    /* returns Min and Max Values of a field as a Double Collection
       Use with atch!!! */
    public static List strGetMinMaxValues(Object iObj, String iFieldName)
    {
        try{
            IlEntity obj = null;
	    ListSet guiValues = new TypedListSet(GuiValidValue.class);
	    List oValues = new TypedList(Double.class);

            if (iObj instanceof IlEntity)
            {
                obj = (IlEntity) iObj;
                // The initial TypedListSet is replaced here by a wrapped copy of the entity's
                // valid values for the field.
                guiValues= new ProtectableListSet(obj.getValidValues(iFieldName));

                if (!guiValues.isEmpty()) {
                    if(guiValues.size() > 0){
                        oValues.add(new Double(((GuiValidValue)guiValues.get(0)).getmin()));
                        oValues.add(new Double(((GuiValidValue)guiValues.get(0)).getmax()));
                    }
                }
            }
            return oValues;
        } catch (Exception e) {
	  IlMessage msg = new IlMessage(3009,
	                                    e, true);                                  
	  IlSession.getSession().getMessageStack().push(msg);
          return Collections.EMPTY_LIST;
        }
    }

    /* returns Min and Max Values of a field as a Double Collection
       according to object SnapName !!
       Use with atch!!! */
    public static List strGetMinMaxValuesByName(String iObjName, String iFieldName)
    {
        try{
            Object obj = null;
            obj = Uti.getObjectFromSnapName(iObjName);
            if(obj != null)
              return strGetMinMaxValues(obj, iFieldName);
            else
              return Collections.EMPTY_LIST;
        } catch (Exception e) {
	  IlMessage msg = new IlMessage(3009,
	                                    e, true);                                  
	  IlSession.getSession().getMessageStack().push(msg);
          return Collections.EMPTY_LIST;
        }
    }

    /* wrapper method to domain's getGUIValidValues for GUI ... 
      Auxiliary method for GUI Environment 
      *** USES SNAPNAME ***
      Output:String[]  
      Use with atch!!! */
    public static List strGetValidValuesByName(String iObjName, String iFieldName)
    {
        try{
            Object obj = Uti.getObjectFromSnapName(iObjName);
            if(obj != null)
              return strGetValidValues(obj, iFieldName);
            else
              return Collections.EMPTY_LIST;
        } catch (Exception e) {
	  IlMessage msg = new IlMessage(3009,
	                                    e, true);                                  
	  IlSession.getSession().getMessageStack().push(msg);
          return Collections.EMPTY_LIST;
        }
    }
    
    /**
     * Resolves a "ClassName::key" name through Uti.isMem and writes the object into oValue.value.
     * It returns successCN only when both parts exist and an object is found. A null name pushes
     * message 3184, and a name with only one part leaves oValue untouched.
     */
    public static ErrorCode getObjectFromSnapName(String iObjName, 

                                                  AnyObjectHolder oValue)
    {
      try {
	String cls   = null;
	String objPk = null;
	ErrorCode retval = ErrorCode.errorCN;
	
	if(iObjName ==null){
	    IlMessage msg = 
		new IlMessage(3184);
	    IlSession.getSession().getMESSAGE_STACKVal().push(msg);
	    return ErrorCode.errorCN;
	}
	// StringTokenizer treats each ':' as a separate delimiter and drops empty tokens, so
	// "Order::17" yields "Order" and "17", and a single colon inside a part splits that part too.
	StringTokenizer st = new StringTokenizer(iObjName, "::");
	
	if(st.hasMoreTokens()){
	    cls = st.nextToken();
	    if(st.hasMoreTokens()){
		objPk = st.nextToken();
		// Only the first two tokens are used; any further tokens are ignored.
		oValue.value = Uti.isMem(cls,objPk);	
		if(oValue.value != null)
		    retval = ErrorCode.successCN;
	    }
	}
	
	return retval;
      } catch (Exception e) {
	IlMessage msg = new IlMessage(3009,
	                                  e, true);                                  
	IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }
    }

    /* *** USES SNAPNAME *** */
    public static Object returnObjectBySnapName(String iObjName)
    {
        try {
            Object obj = null;
            obj = Uti.getObjectFromSnapName(iObjName);
            return obj;
        } catch (Exception e) {
	  IlMessage msg = new IlMessage(3009,
	                                    e, true);                                  
	  IlSession.getSession().getMessageStack().push(msg);
          return null;
        }
    }
  
/* Formats a date according to the current user's profile date format */
  public static ErrorCode convertStrToDateFormat(Date iDate, StringHolder ioDateFormat)
  {
   try {
    String userId = null;
	Object userObj = null;
	IlMessageStack msgStack = IlSession.getSession().getMESSAGE_STACKVal();
	String dateFormat = null;
	String date = null;
	ErrorCode resStatus = null;
	userId = IlSession.getSession().getUserId();
	// The profile is looked up in memory by class name and the session user id, the same mechanism
	// used for snap names.
	userObj = Uti.isMem("mellano.oms.gui.UpUserProfileBase", userId);
	if (userObj == null)
	{
	    msgStack.push(new IlMessage(1114));
		ioDateFormat.value = "";
	    return ErrorCode.errorCN;
	}
	dateFormat = ((UpUserProfileBase)userObj).Get_dateFormat();
	StringHolder dateH = new StringHolder (date);
	// getDateTimeByFormat writes its result into dateH, so the value is read back from the holder
	// on the next line.
	resStatus = DateTime.getDateTimeByFormat(iDate, Utils.strCast(dateFormat), dateH);
        date = dateH.value;
	if (resStatus == ErrorCode.errorCN)
	{
	    msgStack.push(new IlMessage(1114));
		ioDateFormat.value = "";
	    return ErrorCode.errorCN;
	}
	ioDateFormat.value = date;
	return ErrorCode.successCN;
    } catch (Exception e) {
	  IlMessage msg = new IlMessage(3009,
	                                    e, true);                                  
	  IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

    // Doubles single quotes so a value can be placed inside a SQL string literal
    private static String escapeSqlLiteral(String value)
    {
        // For example, O'Neil becomes O''Neil; getDynamicTabs runs every code through this before
        // placing it in its IN list.
        return value == null ? null : value.replace("'", "''");
    }
    
      /* Gets a list of TabInfo codes, that belongs to an object and returns
   a list of TabInfo[] objects */
    public static ErrorCode getDynamicTabs(String iObjectType, List iCodeList,
                                           ListSetHolder oTabs)
    {
      try {
        // The holder's current set is wrapped first, so the early empty-list return clears this
        // wrapped set.
        oTabs.value = new ProtectableListSet(oTabs.value);
        List objreadlist = new TypedList(Object.class);
        
        String codes = null;
        String sQuerystatment = null;
        int num = Uti.unknownIntCN;
        int i = 0;
    
        IlQuery thequery = null;
        String languageId = null;
        BooleanValTP.BooleanVal showAlways = null;
    
        num = iCodeList.size();
        codes = "";
        showAlways = BooleanValTP.FALSE;
        languageId = Utils.strCast(IlSession.getSession().getLanguageCodeVal());
    
        if (num == Uti.unknownIntCN)
        {
            oTabs.value.clear();
            return ErrorCode.successCN;
        } else {
            if (num < 1)
            {
                oTabs.value.clear();
                return ErrorCode.successCN;
            } else {
              // Builds a comma-separated quoted list with no trailing comma, because the last item
              // takes the first branch; codes A and B'C give 'A','B''C'.
              while (i < num)
              {
                if (i == num - 1)
                    codes = codes + "'" + 
                        escapeSqlLiteral((String)iCodeList.get(i)) + "'";
                else
                    codes = codes + "'" + escapeSqlLiteral((String)iCodeList.get(i))
                        + "'" + ",";
                ++i;
              }
            }
        }
        IlQueryHolder ilQueryH = new IlQueryHolder (thequery);
        // The holder lets getTheQuery hand back the query object, which is read from
        // ilQueryH.value afterward.
        if (IlQuery.getTheQuery("GUIGetTabByCode", ilQueryH) != 
            ErrorCode.successCN)
        {
            thequery = ilQueryH.value;
            IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1111));
            return ErrorCode.errorCN;
        }
        thequery = ilQueryH.value;
        // The three parameters are added in this order (object type, language, show-always flag),
        // which must match the order the stored query expects them.
        if (thequery.addParameter(iObjectType) != ErrorCode.successCN)
        {
            IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1113));
            return ErrorCode.errorCN;
        }
        if (thequery.addParameter(languageId) != ErrorCode.successCN)
        {
            IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1113));
            return ErrorCode.errorCN;
        }

        if (thequery.addParameter(showAlways) != ErrorCode.successCN)
        {
            IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1113));
            return ErrorCode.errorCN;
        }
    
        // The last character of the stored where clause is cut off and replaced by the code filter
        // plus its own two closing parentheses, so the stored clause must end with the one closing
        // character that this suffix stands in for.
        sQuerystatment = thequery.getwhereClause();
        sQuerystatment = Ilstring.left(sQuerystatment, 
                                                  sQuerystatment.length() - 1);
        sQuerystatment = sQuerystatment + 
            "AND (TBGUI_OBJECT_TAB.CODE IN(" + codes + ") ) )";
        thequery.setwhereClause(sQuerystatment);
    
        if (thequery.executeQuery(objreadlist) != ErrorCode.successCN)
        {
            objreadlist = new ProtectableList (objreadlist);
            IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1112));
            return ErrorCode.errorCN;
        }
        
        // The query result replaces the holder's set; on the error paths after the initial wrap,
        // nothing else is written there.
        oTabs.value = new UniqueList (objreadlist);

        return ErrorCode.successCN;
      } catch (Exception e) {
	IlMessage msg = new IlMessage(3009,
	                                  e, true);                                  
	IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }
    }//end of: static public ErrorCode getDynamicTabs(...)

   /**
    * Each valid LanguageCodeTP value is converted with Utils.strCast, in the set's iteration
    * order. On failure, the shared empty list is returned after message 3009.
    */
   public static List getLanguages() 
   {
     try {
        List codes = new TypedList(String.class);
        Set validLanguages = LanguageCodeTP.def.getValidValues();
        Iterator _itr_l=validLanguages.iterator();
        while (_itr_l.hasNext()) {
            LanguageCodeTP.LanguageCode lcode = (LanguageCodeTP.LanguageCode)_itr_l.next();
            codes.add(Utils.strCast(lcode));
        }
        return codes;
     }
     catch( Exception e )    {
	    IlMessage msg = new IlMessage (3009,
	                                   e,true);
	    IlSession.getSession().getMessageStack().push(msg);
	 }
    return Collections.EMPTY_LIST;
 }

/**
 * Returns the configured page code, or -1 if reading it throws.
 */
public static int getWebCharset()
{
    try {
        return AppInitializer.PageCode;
    }
    catch( Exception e )    {
        IlMessage msg = new IlMessage (3009,
                                       e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return -1;
    }
}

/**
 * The session language is set before the callback fires, so a listener that reads the session
 * already sees the new language.
 */
public static void changeLanguage(LanguageCodeTP.LanguageCode language)
{
    try {
        IlSession session = IlSession.getSession();
        session.setLanguageCodeVal(language);
        if (languageCallback != null)
            languageCallback.languageChanged(language);
    }
    catch( Exception e )    {
        IlMessage msg = new IlMessage (3009,
                                       e,true);
        IlSession.getSession().getMessageStack().push(msg);
    }
}

/*
  wrapper method to domain's getGUIValidValues for GUI ... 
  Auxiliary method for GUI Environment 
  returns "code^decode" strings
  Use with atch $ !!!!! 
*/
 public static List strGetValidValuesAndCodes(Object iObj, String iFieldName) {
   try {
        
	List oValues = null;
    if ( iObj == null)
    {
        return oValues;
    }
	ListSet guiValues = Domain.getGUIValidValues (iFieldName, iObj);

	if( !guiValues.isEmpty() )
	{
	    oValues = new TypedList(String.class);
	    Iterator _itr_v = guiValues.iterator();
	    while( _itr_v.hasNext() )
	        {
	                GuiValidValue v = (GuiValidValue)_itr_v.next();
	                oValues.add( v.getcode() + "^" + v.getdecode() );
	        }
	    return oValues;
	}

	return Collections.EMPTY_LIST;
   } catch (Exception e) {
	IlMessage msg = new IlMessage(3009,
	                                  e, true);                                  
	IlSession.getSession().getMessageStack().push(msg);
        return Collections.EMPTY_LIST;
   }
}

 //this functions returns a List of strings that are valid values for 
 //a wanted domain .
 //the input is the name of a domain
 public static List strGetValidValuesByDomainName( String i_domainName ) 
 {
 	List oValues = new TypedList(String.class);
 	ListSet guiValues;
 	
 	if(i_domainName != null)
 	{
 		guiValues = Domain.getGUIValidValuesByDomain(i_domainName);

 		Iterator it =guiValues.iterator();
 		
 		while(it.hasNext())
    	{
    		GuiValidValue v =  (GuiValidValue)it.next();
            oValues.add( v.getdecode() );
    	}

 	}
 	return oValues;
 }
 

/* This function gets a long string and return List of strings
                   each of the original string splited by separator's
    For example: mySrt = "aaa/bbb/ccc" ,separator = "/"
                                          the out put will be: [aaa,bbb,ccc]
*/
   public static List brakeStrBySep(String longStr, String separator)  
   {
    try {
	
        List strList= new TypedList(String.class);
        if ( longStr != null)
         {
	  // length tracks the size of the unconsumed remainder and is reduced each round by the same
	  // amount cut from the front of longStr.
	  int length = longStr.length();
	  // An empty separator still consumes one character per split, so the loop ends.
	  int sepLength = Math.max(separator.length(), 1);
          
          while ( true )
          {
	    // The whole separator is consumed per split. "aaa/bbb/" gives ["aaa", "bbb", ""], because the remainder
	    // after the last separator is always added, even when empty.
	    int pos = longStr.indexOf(separator);
	    if (pos > -1)
            {
	      String str = Ilstring.left(longStr, pos);
              strList.add(str);
	      // Trace for "aaa/bbb" with "/": pos is 3, so "aaa" is added and the remainder is the
	      // rightmost 7-4=3 characters, "bbb", with length 3. No separator is left, so "bbb" is
	      // added after the loop.
	      longStr = Ilstring.right(longStr, length - (pos + sepLength));
	      length -= (pos + sepLength);
	     }
            else
  	      break;
	    }
	   strList.add(longStr);
         }
        return strList;
	
     } catch (Exception e) {
	IlMessage msg = new IlMessage(3009,
	                                  e, true);                                  
	IlSession.getSession().getMessageStack().push(msg);
        return Collections.EMPTY_LIST;
    }
   }//end of function brakeStrBySep

/* returns the length of the fields of a certain class
    Use with atch!!!! */
public static List getFieldsLength(String className)
{
    try {
        return ConstrainedClass.getGuiFieldLengthsFor(className);
    }
    catch( Exception e )    {
        IlMessage msg = new IlMessage (3009,
                                       e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return Collections.EMPTY_LIST;
    }
}
                
/* this function gets an Attribute (OH level) and returns it's domain ... */
    public static Domain getDomainByAttr(Attribute attr)
    {
        try {
            Class attrType = attr.getType();
            if (attrType == null) 
                return null;
            String attrTypeName = attrType.getName();            
            if ( attrTypeName == null || attrTypeName.equals("") ) 
                return null;

            DomainRef oDomainRef = 
                    (DomainRef)Uti.isMem("mellano.oms.infra.DomainRef", attrTypeName );
            if (oDomainRef == null) 
                return null;

            ErrorCode eStatus;
            DomainHolder oDomainH = new DomainHolder ();
            eStatus = oDomainRef.GetDomainRefVal(oDomainH);
            Domain oDomain = oDomainH.value;
            if (eStatus == ErrorCode.errorCN) 
                return null;
            return oDomain;
        } catch (Exception e) {
    	  IlMessage msg = new IlMessage(3009,
    	                                    e, true);                                  
    	  IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }  

    /**
     * Delegates to the shared account. If guiInitializer has not set it, the call throws and false
     * is returned after message 3009.
     */
    public static boolean useTeamOrderPool()
	{
	    try {
           return account.useTeamOrderPool();
        } catch (Exception e) {
	  IlMessage msg = new IlMessage(3009,
	                                    e, true);                                  
	  IlSession.getSession().getMessageStack().push(msg);
            return false;
        }        
    }

    /**
     * Zone used when reading date fields: the first zone ID whose raw offset is zero.
     */
    protected static final TimeZone GMT = TimeZone.getTimeZone( TimeZone.getAvailableIDs(0)[0] );
    /**
     * Every name row starts with this marker, and each cell is followed by gui_DelimiterCN, so a
     * row for Price and Qty reads __this|~|Price|~|Qty|~|.
     */
    protected static final String gui_LineCN = "__this|~|";
    protected static final String gui_DelimiterCN = "|~|";
    protected static final short dataCN = 0;
    protected static final short metadataCN = 1;
    public static final String atch$getChildrenChunksAsStr$Signature = "java.lang.String[] getChildrenChunksAsStr( java.lang.String, java.lang.String, boolean, int)";
    public static final String atch$getObjectAndTabInfoAsStr$Signature = "java.lang.String[] getObjectAndTabInfoAsStr( java.lang.String, boolean, java.lang.Object)";
    public static final String atch$getNextGridChunk$Signature = "java.lang.String[] getNextGridChunk( java.lang.String, boolean)";
    public static final String atch$strGetToolsForWeb$Signature = "java.lang.String[] strGetToolsForWeb( java.lang.String)";
    public static final String atch$strGetStringsByLanguageId$Signature = "java.lang.String[] strGetStringsByLanguageId( java.lang.String)";

    /* gives metadata of the attributes on the list for GUI */
    protected static void guiGetAtrsInfo (List atrNames, List guiList)
    {
        StringBuffer buf = new StringBuffer();
        buf.append(gui_LineCN);
        for (int i = 0; i < atrNames.size(); i++)
        {
            String atrName = (String)atrNames.get(i);
            if ( atrName.endsWith("Atr") )
	             buf.append( atrName.substring(0, atrName.length() - 3) );    
	        else 
	             buf.append( atrName );			 	
    	    buf.append(gui_DelimiterCN);
        }
        guiList.add(buf.toString());
    }

    /* gives information (metadata, data) of the attributes of the specified
    object for GUI */
    protected static void guiGetAtrsInfoForObj (Object obj, List atrNames, List guiList)
    {
        StringBuffer buf1 = new StringBuffer();
        StringBuffer buf2 = new StringBuffer();
        String guiStr = null;
        String atrName = null;
        buf1.append(gui_LineCN);
        buf2.append(gui_LineCN);
        for (int i = 0; i < atrNames.size(); i++)
        {
	        atrName = (String)atrNames.get(i);
	        if ( atrName.endsWith("Atr") )
	             buf1.append( atrName.substring(0, atrName.length() - 3) );    
	        else   
	             buf1.append( atrName );			 	
            buf1.append(gui_DelimiterCN);
	        guiStr = guiObjAtrToStr(obj, atrName, AtrStringMode.metadataCN);
            buf2.append(guiStr);
            buf2.append(gui_DelimiterCN);
        }
        guiList.add(buf1.toString());
        guiList.add(buf2.toString());        
    }

    /* Gives value of the attributes of the specified object as a string for GUI */
    protected static void guiGetAtrsValueForObj (Object obj, List atrNames, List guiList)
    {
        StringBuffer buf = new StringBuffer();
        
        if(obj instanceof BusinessObject)
            buf.append( Uti.getStrFromObj((BusinessObject)obj) );
        else
            buf.append( obj.toString() );

        buf.append(gui_DelimiterCN);
        for (int i = 0; i < atrNames.size(); i++)
        {
          buf.append(guiObjAtrToStr( obj, (String)atrNames.get(i), AtrStringMode.dataCN) );
          buf.append(gui_DelimiterCN);
        }
        guiList.add(buf.toString());
    }

    /* Gives value or metadata of a specified attribute of the specified
       object as a string for GUI */
    protected static String guiObjAtrToStr (Object obj, String atrName, AtrStringMode mode)
    {
	    try {
         if (obj == null) return "";
        
         Class objCls = obj.getClass();
         if (objCls == null) return "";

         boolean convertToDecode = true;

         // A leading '^' means that an encoded string's code is returned instead of its locale
         // decode.
         if (atrName.indexOf('^') == 0)
         {
             atrName = atrName.substring(1);
             convertToDecode = false;
         }
    
         // A dotted name walks a reference: "customer.name" reads customer on obj and recurses
         // with "name" on the result, so a deeper path recurses once per dot. A dot at position 0
         // is not treated as a path.
         int dotPos = atrName.indexOf('.');
         if ( dotPos > 0 ) {
             String objName = atrName.substring(0, dotPos);
             atrName = atrName.substring(dotPos + 1);
             Attribute atr = getAttribute (objCls, objName);
             if (atr == null) return "";
	    	 
	    	 AttributeAccessor accessor = atr.getAccessor();
	    	 // In data mode, a null non-object reference stops here; a null object reference still
	    	 // recurses and yields "" from the null check at the top.
	    	 if ((mode == AtrStringMode.dataCN) && accessor.get(obj) == null && !accessor.isObject() ) return "";
	    	 
             Object refObj = accessor.get(obj);
             return guiObjAtrToStr (refObj, atrName, mode);
         } else {	 
     	    Attribute atr = getAttribute (objCls, atrName);
     	    if (atr == null) return "";

			AttributeAccessor accessor = atr.getAccessor();
			// accessor.get runs before the type switch, so in data mode any null value, boxed
			// numbers included, returns "" before getDouble or getInt is reached.
			if ((mode == AtrStringMode.dataCN) && accessor.get(obj) == null) return "";

			Class type  = atr.getType();
			if (type == null) {
		   		if (mode == AtrStringMode.metadataCN)
				 	return "typeCatNullCN";
			 	else 
				 	return atrName + " - No such attribute ...";	
			}
			
			// The type checks run in this order, and the encoded-string and generic object
			// branches come after the String case, so a String attribute never reaches them.
			if (type == Double.class || type == double.class) {
			    if (mode == AtrStringMode.metadataCN)
	                 return "double";
			    else
	                 return String.valueOf( accessor.getDouble(obj) );	 
			} else if (type == Integer.class || type == int.class) {
			    if (mode == AtrStringMode.metadataCN)
	                 return "int";
			    else
	                 return String.valueOf( accessor.getInt(obj) );
			} else if (type == Date.class) {
				if (mode == AtrStringMode.metadataCN)
			     	 return "date";
			    else {
				 	// Date fields are read in GMT and printed as day/month/year hour:minute:second
				 	// with no zero padding, so hour 9, minute 5, second 0 prints as 9:5:0.
				 	// Calendar.MONTH is zero-based, hence the +1.
				 	Calendar cal = Calendar.getInstance(GMT);						 
				 	cal.setTime((Date) accessor.get(obj));						 
			     	cal.setTimeZone(TimeZone.getTimeZone("GMT"));			     	
    			 	return String.valueOf( cal.get(Calendar.DAY_OF_MONTH) ) + 
		    			"/" + String.valueOf( cal.get(Calendar.MONTH)+1 ) + 
			    		"/" + String.valueOf( cal.get(Calendar.YEAR) ) +
				    	" " + String.valueOf( cal.get(Calendar.HOUR_OF_DAY) ) + 
				    	":" + String.valueOf( cal.get(Calendar.MINUTE) ) + 
					    ":" + String.valueOf( cal.get(Calendar.SECOND) );
                }
			} else if (type == Boolean.class || type == boolean.class) { 
                if ( mode == AtrStringMode.metadataCN )
	                 return "bool";
    			else { 
	           		if ( accessor.getBoolean(obj) ) 
		    	    	return "true";
       				else
	    	        	return "false";
                }
			} else if (type == String.class) {
    		    if ( mode == AtrStringMode.metadataCN ) 
	                 return "string";
			    else 
	                 return (String) accessor.get(obj);
			} else if ( isEncodedStringAtr (atr) ) {
                if (mode == AtrStringMode.metadataCN)
                    return "string";
                else
                {
                    EncodedStringType.EncodedString val = (EncodedStringType.EncodedString)accessor.get(obj);
                    if (convertToDecode)
                    {
                        String decode = val.getDecode(IlSession.getSession().getLocale());
                        if (decode != null)
                            return decode;
                        else
                            return val.getCode();
                    } else {
                        return val.getCode();
                    }
                }
            } else if ( accessor.isObject() ) {
   		        Object refObj = accessor.get(obj);
	   		    // In metadata mode the reported type is the runtime class name of the referenced
	   		    // value, or the declared attribute type when the value is null.
	   		    if ( mode == AtrStringMode.metadataCN ) {
                     return refObj != null ? refObj.getClass().getName() : type.getName();	   		    
   		        } else {
	   		        // Business objects are rendered by Uti.getStrFromObj, the same form used for
	   		        // the first cell of value rows.
	   		        if (refObj instanceof BusinessObject)
    	    		     return Uti.getStrFromObj((BusinessObject)refObj);
    	    		else 
	            		 return refObj.toString();
				}        			 
			} else {
				return "";
			}
         }
	    } catch (Exception e) {
		IlMessage msg = new IlMessage(3009,
		                                  e, true);                                  
		IlSession.getSession().getMessageStack().push(msg);
            return "";
        }
    }

    /**
     * Tries the capitalized name with an "Atr" suffix first, so "price" becomes "PriceAtr". If
     * that attribute exists it wins and a warning is logged; otherwise the name is looked up as
     * given.
     */
    private static Attribute getAttribute(Class objCls, String atrName)
    {
        final String altName = atrName.substring(0, 1).toUpperCase() + atrName.substring(1) + "Atr";
        Attribute atr = Utils.getAttribute(objCls, altName);
        if ( atr == null )
        {
            atr = Utils.getAttribute(objCls, atrName);
        } else {
            log.warning("WARNING: Attribute name "+atrName+" must be changed to "+ altName);
        }
        return atr;
    }

    /* gives value of an attribute as a string element of a Collection */
    protected static boolean guiObjsToStrList(List objs, List atrNames, ListHolder o_guiList)
    {
        if (atrNames.isEmpty() || o_guiList == null ) return false;

        // An empty incoming list is swapped for a new String list and a non-empty one is cleared
        // and reused, so callers must read the list back from the holder.
        if (o_guiList.value.isEmpty()) {
            o_guiList.value = new TypedList (String.class);
       } else {
            o_guiList.value.clear();
       }  

       List guiList = o_guiList.value;
       int numObjs = 0;
       Object obj = null;
       if ( objs.size() > 0 )  numObjs = objs.size(); 
       if (numObjs > 0 )
	   {
		   obj = objs.get(0);
			if ( obj == null ) return false;
			guiGetAtrsInfoForObj(obj, atrNames, guiList);
            
			for (int i = 0; i < objs.size(); i++)
			{
			    obj = objs.get(i);
			    if ( obj == null ) return false;
		        guiGetAtrsValueForObj(obj, atrNames, guiList);
			}
                
        } else {
		    guiGetAtrsInfo(atrNames, guiList);
	    }

        return true;
    }

    /* determines if an attribute is domain based */
    protected static boolean isEncodedStringAtr (Attribute atr)
    {
        Class atrTypeCls = atr.getType();
        Class declCls = atrTypeCls.getDeclaringClass();
        if (declCls != null && 
            EncodedStringType.EncodedString.class.isAssignableFrom (atrTypeCls) &&
            OmsDomain.class.isAssignableFrom (declCls)) {
            return true;
        } else {
            return false;
        }       
    }    
    

	// returns all the messages of all the servers in the cluster
	public static String getAllAppServerLogs() {
    LogViewerCls logViewer = LogViewerFactory.get();
    return logViewer.getAllLogEntries();
  }

	/**
	 * Returns a fresh filter for the caller to fill in and pass to getAllAppServerLogsByFilter.
	 */
	public static XmlLogFilter getLogFilter() {
		return new XmlLogFilter();
	}

  // returns the messages of all the servers in the cluster that match the filter
  public static String getAllAppServerLogsByFilter(XmlLogFilter filter) {
    LogViewerCls logViewer = LogViewerFactory.get();
    return logViewer.getAllLogEntries(filter);
  }
  
  public static String[] getAllComputerNames() {
    LogViewerCls logViewer = LogViewerFactory.get();
    return logViewer.getAllComputerNames();
  }

  public static String[] getAllClusterNodeNames() {
    LogViewerCls logViewer = LogViewerFactory.get();
    return logViewer.getAllClusterNodeNames();
  }
        
  public static String getClusterAliveness() {
    LogViewerCls logViewer = LogViewerFactory.get();
    return logViewer.getClusterAliveness();
  }

  /**
   * This and the two methods after it return repository text and the double format straight from
   * AppInitializer, without exception handling.
   */
  public static String getRepositoryInfo() {
        return AppInitializer.getInstance().getRepositoryInfoString();
    }

    public static String getAdditionalRepositoryInfo() {
        return AppInitializer.getInstance().getAdditionalRepositoryFieldsString();
    }

    public static String getRepositoryDoubleFormat() {
        return AppInitializer.GUIDoubleFormat;
    }

  /**
   * Creates the revision object from the configured revision class on each call; a failure gives
   * null after message 3009.
   */
  public static String getVersionID() {
    try {
		AppRevision revision = (AppRevision)Factory.CreateAnon(AppRevision.revisionClass);
    return revision.getVersionID();
    } catch (Exception e) {
	 IlMessage msg = new IlMessage(3009,
	                                   e, true);                                  
	 IlSession.getSession().getMessageStack().push(msg);
         return null;
    }
	}
  
  /* Returns the childern of a node as strings , collection of an offcial chuncks from the Grid */	
	public static List getChildrenChunksAsStr(String iObjName, String iItemID, BooleanHolder oLastChunk,IntegerHolder oDataSize)
	{
		// oLastChunk and oDataSize are output holders that TvNode fills alongside the returned
		// list.
		return TvNode.getChildrenChunksAsStr(iObjName,iItemID,oLastChunk,oDataSize);
	}
    
	/* Returns the attributes of the Tab and the object of the TVNode in format of string collection for javascript manipulations on client level */ 
	public static List getObjectAndTabInfoAsStr(String iObjName, BooleanHolder io_consTabs, AnyObjectHolder oNodeObj)
	{
	    // io_consTabs and oNodeObj are holders passed through to TvNode unchanged.
	    return TvNode.getObjectAndTabInfoAsStr(iObjName,io_consTabs,oNodeObj);
	}
	
  /* given current parent and chunck ID , returns next the notInProcess chunck   */	
  public static List getNextGridChunk(String iNodeID, BooleanHolder oLastChunk)
  {
  	  // oLastChunk is an output holder that GridChunks fills alongside the returned chunk.
  	  return GridChunks.getNextGridChunk(iNodeID,oLastChunk);
  }
  
  /* given Tib ID according to tool bar configuration , returns string collection of roles and appropriate sub menues   */
  public static List strGetToolsForWeb(String iMenuID)
  {
  	return Menu.strGetToolsForWeb(iMenuID);
  }
  
  // get ClassName::PKstr -> return the object within the snap
  public static Object getMemRefFromStr(String iObjName)
  {
  	try {
            // StringTokenizer splits on each ':', so "Order::17" gives class "Order" and key "17".
            // A name with fewer than two tokens throws, which is reported as message 3009 and
            // returns null. Unlike getObjectFromSnapName, the name passes through Utils.strCast
            // first.
            StringTokenizer st = new StringTokenizer(Utils.strCast(iObjName), "::");
    
            String clsName = st.nextToken();
            String objPk = st.nextToken();       
            
            Object lObject = Uti.isMem (clsName,objPk);
            return lObject;
	    } catch (Exception e) {
		  IlMessage msg = new IlMessage(3009,
		                                    e, true);                                  
		  IlSession.getSession().getMessageStack().push(msg);
	        return null;
	    }
  }
  
/* get the GUI strings for all the GUI elements for a specific language */
  public static List strGetStringsByLanguageId(String iLanguageId)
  {
      // This is the same lookup guiInitializer runs for every language, here for a single language
      // id.
      return GuiString.strGetStringsByLanguageId(iLanguageId);
  }

}
