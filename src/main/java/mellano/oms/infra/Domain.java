/*
 * Resolves domain types for business-object attributes and turns their encoded values into value
 * sets for GUI use. A domain name is mapped to a class named after it with a TP suffix in one of
 * the listed packages, and the domain instance is read from that class's public static def field.
 * An attribute's domain is found from its declared type, or from the ElementType attachment for
 * collections, through the class that encloses that type. getGUIValidValues builds GuiValidValue
 * sets from getEncodedValidValues, caches them per upper-cased language and attribute name unless
 * the object is a ValidValuesCb, and can sort them by the domain's data type. Many helpers catch
 * exceptions, push an error message onto the IlSession message stack and return null, false or an
 * empty set.
 */
package mellano.oms.infra;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.error.AssertionException;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.Attachment;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.foundation.AppInitializer;
import mellano.oms.infra.domains.DdsDataTypeTP;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.infra.domains.dynamic.OmsDynamicDomain;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Base business object for domains. Looks up domain classes by name or by the type of an
 * attribute and builds the valid values of a domain for GUI use.
 */

public abstract class Domain implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.NonTransactional, mellano.epi.reflect.OnCreate 
{
	/**
	 * Each atch$<member>$<key> string attaches a key and value to a member: this type is marked as
	 * having no transaction, and ObjName is its primary key, which find and create use as their
	 * key.
	 */
	public static final String atch$Domain$noTransaction = new String("yes");
	public static final String atch$Domain$PrimaryKey = new String("ObjName");
	
	/**
	 * The list of packages that are searched for domain classes.
	 * It is filled with the default packages on the first lookup when empty.
	 */
	public static List m_domainPackages = new mellano.epi.util.TypedList(String.class);
	public static List getm_domainPackages()
	{
		return m_domainPackages;
	}
	/**
	 * Replacing the list also replaces the object getDomain locks on, and an empty replacement is
	 * filled with the two default packages on the next lookup.
	 */
	public static void setm_domainPackages(List val){
		m_domainPackages = val;
	}
    
	public static int HASH_SIZE = 1000;	

	protected static String DELIMITER;
	
	/**
	 * Two-level cache: the upper-cased language code maps to a synchronized map from attribute or
	 * domain name to a stored duplicate of the built set. Only getGUIValidValues reads or writes
	 * it, and it locks this outer map only while adding a language entry.
	 */
	private static final Map guiDomains = new HashMap();
	
	protected abstract ListSet getVALIDVALUEs();
	protected abstract void setVALIDVALUEs(ListSet parm1);


/**
 * Names Validvalue as the element type of the VALIDVALUEs set, in the same ElementType attachment
 * form that getDomainObjFromAtr reads for collection attributes.
 */
public static final String atch$VALIDVALUEs$ElementType = new String("mellano.oms.infra.Validvalue");



	public abstract String getObjName();
	public abstract void setObjName(String parm1) throws ReadOnlyAttributeException;

	/**
	 * Looks up a persisted Domain by its ObjName primary key through the data manager.
	 */
	public static Domain find(String parm0)
	{
		return (Domain)DataManagerFactory.get().findByPrimaryKey(Domain.class,parm0);
	}

	public static Domain create(String parm0) throws mellano.epi.datamanager.DataManagerException
	{
		return (Domain)DataManagerFactory.get().create(Domain.class,parm0);
	}

	/**
	 * This method called when an object created
	 */
	public void onCreate()
	{
		// A new object starts with no valid values, no default valid value and no default value.
		setVALIDVALUEs(null);
		setdefaultValidValue(null);
		setdefaultValue(null);
	}

	
	protected static String LANGUAGE = "EN";
	/**
	 * setDefaultExtSys returns null, so EXT_SYS starts as null.
	 */
	protected static String EXT_SYS = setDefaultExtSys();

	/**
	 * Returns the shared LANGUAGE value, which starts as "EN"; it is protected and static, so code
	 * in the package or a subclass can change it for every caller.
	 */
	public static String getDefaultLanguage()
	{
		try
		{
			return LANGUAGE;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public static String getDefaultExtSys()
	{
		return null;
	}

	protected abstract String getDBmask();
	protected abstract void setDBmask(String parm1);
	protected abstract String getUImask();
	protected abstract void setUImask(String parm1);
	protected abstract Validvalue getdefaultValidValue();
	protected abstract void setdefaultValidValue(Validvalue parm1);
	public ListSet getValidValuesVal()
	{
		throw new mellano.epi.error.AssertionException("Function mellano.oms.infra.Domain.getValidValuesVal() is not migrated yet");
	}
	
	protected abstract int getlength();
	protected abstract void setlength(int parm1);
	protected abstract String getdefaultValue();
	protected abstract void setdefaultValue(String parm1);

	private static String setDefaultExtSys()
	{
		return null;
	}

	public int getLengthVal()
	{
		throw new mellano.epi.error.AssertionException("Function mellano.oms.infra.Domain.getLengthVal() is not migrated yet");
	}

	public void setLengthVal(int newval)
	{
		throw new mellano.epi.error.AssertionException("Function mellano.oms.infra.Domain.setLengthVal() is not migrated yet");
	}

	/**
           *This method puts the Domain with a given name into the holder and returns 'true' if it was found.
           *@type method
           * 

	 */
	public static boolean getDomainByName(String iDomainName, DomainHolder o_ioObj)
	{
		try
		{
			DomainRef obj = null;
			new mellano.epi.util.TypedList(String.class);
			if(iDomainName == null)
			{
				return false;
			}
			// Uti.isMem receives the DomainRef class name and the domain name; a null result, or a
			// reference whose GetDomainRefVal does not report successCN, returns false.
			obj = (DomainRef)Uti.isMem("mellano.oms.infra.DomainRef",iDomainName);
			// The reference fills a copy holder rather than the caller's; a null o_ioObj fails
			// here and ends in the catch, which pushes an error message and returns false.
			DomainHolder o_ioObj_valueH = new DomainHolder(o_ioObj.value);
			if((obj != null) && (obj.GetDomainRefVal(o_ioObj_valueH) == ErrorCode.successCN))
			{
	o_ioObj.value = o_ioObj_valueH.value;
				return true;
			}
			// On failure the caller's holder gets the copy's value back, and GetDomainRefVal
			// leaves that value untouched when no domain is set, so the caller's earlier value
			// survives.
			o_ioObj.value = o_ioObj_valueH.value;
	return false;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
           *This method returns the code of the given decode.
           *@type method
           * 

	 */
	public static boolean DecodeToCode(OmsDomain domainType, StringHolder o_code, String decode, Locale locale)
	{
		EncodedStringType.EncodedString domain;
		try {
			// A decode that is not found, whether reported as null or as NoSuchElementException,
			// returns false and leaves o_code untouched.
			domain  = domainType.findByDecode(locale, decode);
			if (domain==null) return false;
		} catch (NoSuchElementException nse) { return false;}
		o_code.value = domain.getCode();
		return true;
	}


	/**
           *This method returns the decode of the given code.
           *@type method
           * 

	 */
	public static boolean CodeToDecode(OmsDomain domainType, String code, StringHolder o_decode, Locale locale)
	{
		EncodedStringType.EncodedString domain;
		try {
			domain  = domainType.findByCode(code);
		} catch (NoSuchElementException nse) { return false;}
		// The loop confirms by identity that the found value is one of domainType's own entries
		// before writing its decode; a null result matches no entry and returns false.
		for (Iterator i = domainType.iterator();i.hasNext();)
		  if (domain==(EncodedStringType.EncodedString)i.next()) {
		    o_decode.value = domain.getDecode(locale);
		    return true;				
		  }
		return false;
	}

public static final String atch$getValidValuesVal$Signature = new String("mellano.oms.infra.Validvalue[] getValidValuesVal( )");

/**
 * Record the signatures of getValidValuesVal and getGUIValidValues as attachments, with the
 * returned sets described as arrays of Validvalue and GuiValidValue.
 */
public static final String atch$getGUIValidValues$Signature = new String("mellano.oms.infra.GuiValidValue[] getGUIValidValues( java.lang.String, java.lang.Object)");

	/**
           *This method returns the set of possible values for GUI use. Each valid value contains
           *the decode in appropriate language
           *@type method
           * 

	 */
	public static ListSet getGUIValidValues(String attrName, Object obj)
	{
		try
		{
			IlSession session = IlSession.getSession();
			Locale locale = session.getLocale();
		        // Cache key for the language: the locale's language code upper-cased with the
		        // session locale, e.g. a session locale of en_US gives "EN".
		        String language = locale.getLanguage().toUpperCase(IlSession.getSession().getLocale());
		        Map localeMap = null;
		        ListSet guiVV = null;
		        OmsDomain domainObj = null;
		        ListHolder guiVVH = null;
			// Caching is off only for ValidValuesCb objects; their values are built again on every
			// call and never stored in guiDomains.
			boolean cacheValues = (obj==null || !(obj instanceof ValidValuesCb));

			if (cacheValues)
			{
			    // The outer map is locked only to create each language's map once; that inner map
			    // is itself synchronized, so later gets and puts on it take no extra lock here.
			    synchronized(guiDomains)
			    {
			        localeMap = (Map) guiDomains.get(language);
			        if (localeMap == null)
			        {
			            localeMap = Collections.synchronizedMap(new HashMap());
			            guiDomains.put(language, localeMap);
			        }
			    }
			    // The key is the attribute name, or the domain name when the call comes through
			    // getGUIValidValuesByDomain.
			    guiVV = (ListSet) localeMap.get(attrName);
			    // A hit hands back a duplicate. A miss caches a duplicate and returns the set it
			    // built, which the sort below then reorders in place.
			    if (guiVV!=null)
			      guiVV = (ListSet)((TypedListSet)guiVV).duplicate();
			}
			// Reached on a cache miss and on every call for a ValidValuesCb object.
			if (guiVV == null) 
			{
				// The source set holds EncodedString entries, or Validvalue entries whose
				// getEncoded supplies one; any other element leaves v null, and the next access to
				// v ends in the catch with an empty result.
				ListSet guiValues = getEncodedValidValues(attrName, obj);
				guiVV = new TypedListSet(GuiValidValue.class);
				for(Iterator i = guiValues.iterator();i.hasNext();) 
				{
				    EncodedStringType.EncodedString v=null;
				    Object tmpobj=i.next();
                                    if(tmpobj instanceof EncodedStringType.EncodedString) {
				      v = (EncodedStringType.EncodedString) tmpobj;
				    }
				    else if( tmpobj instanceof Validvalue) {
				      v =((Validvalue) tmpobj).getEncoded();
				    }
				    GuiValidValue gvv = null;
				    if (cacheValues)
				    {
				    	// Cached entries are named by attribute, language and code joined with no
				    	// separator, e.g. "status", "EN" and code "A" give "statusENA";
				    	// findOrCreate runs under the locale map's lock, so threads building the
				    	// same language call it one at a time.
				    	String name = (attrName + language + v.getCode());
				    	synchronized(localeMap)
				    	{
				    		gvv = GuiValidValue.findOrCreate(name);
				    	}
				    }
				    else
				    {
				    	// Without caching, each call creates new GuiValidValue objects.
				    	gvv = GuiValidValue.create();
				    }
                                    // set the decode
				    gvv.setdecode(v.getDecode(locale));
				    gvv.setcode(v.getCode());
				    gvv.setlanguage(language);
                                    // no support for elastic types, min/max are just kept well-defined
				    gvv.setmin(0);
				    gvv.setmax(0);
				    gvv.setisCodeDecode(true);

				    guiVV.add(gvv);
				}
			        // numeric attributes without valid values get their range from ConstrainedClass
				if (guiValues.isEmpty() && obj!=null)
				{
				    Class cls = (obj.getClass());
				    Attribute  atr = Attribute.getAttribute(cls, attrName);
				    if(atr != null)
				    {
					Class type = atr.getType();
					// Integer, Double and every primitive type, boolean included, qualify;
					// ConstrainedClass supplies the range by class name and attribute, and
					// getAnyNumericValue is added when it has none.
					if (type==Integer.class || type==Double.class || type.isPrimitive())
					{
						mellano.oms.infra.GuiValidValue vVal = ConstrainedClass.getGuiValidValueFor(obj.getClass().getName(),attrName);
						if(vVal == null)
						{
							guiVV.add(mellano.oms.infra.GuiValidValue.getAnyNumericValue());
						}
						else
						{
							guiVV.add(vVal);
						}
					}
				    }
				}
                                // The stored copy is taken before sorting, so the cache keeps
                                // build order and every later hit sorts a fresh duplicate.
                                if (cacheValues) localeMap.put(attrName, ((TypedListSet)guiVV).duplicate());
			}

                        // sort the values when AppInitializer asks for it
                        domainObj = getDomainObjFromAtr(attrName,obj);
			// The holder wraps the same set object, so the clear and re-add in sortValidValues
			// reorder guiVV itself, and that reordered set is what is returned.
			guiVVH = new ListHolder(guiVV);

			if(mellano.ofc.foundation.AppInitializer.getSortDomainValidValues())
			{
				// With sorting enabled, an attribute whose domain cannot be resolved fails the
				// whole call: the exception carries message text 1000663 for the attribute, and
				// the catch returns the empty set.
				if(domainObj == null)
				{
					IlMessage msg = new IlMessage(1000663, attrName, attrName, true);
					throw new Exception(msg.getMsgText());
				}
				sortValidValues(guiVVH , domainObj.getDataTypeVal());
			}

                        return guiVV;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}
    
	/**
	 * With no object, getDomainObjFromAtr treats the name as a domain name, and the result is
	 * cached under that name.
	 */
	public static ListSet getGUIValidValuesByDomain(String domainName)
	{
		return getGUIValidValues(domainName, null);
	}

	public static OmsDomain getDomainObjFromAtr(String attrName,Object obj)
	{
          try
          {
		OmsDomain domain = null;
		if(obj != null)
		{
			Class cls = obj.getClass() ;	    
			// fall back to the attribute name with the 'Atr' suffix
			Attribute atr = Utils.getAttribute(cls, attrName);
			if(atr == null)
			{
			    atr = Utils.getAttribute(cls, attrName+"Atr");
			    if(atr == null)
			        return null;
			}
			// The attribute's declared type is the value type, which for a domain is nested inside
			// its TP class.
			Class domainClass = atr.getType();

			if(Collection.class.isAssignableFrom(domainClass))
			{
				// for sets the domain is taken from the ElementType attachment
				Collection atchs = Attachment.findAttachments(cls,atr.getName());
				Iterator it;
				// domainClass is reset to null before the search, so a collection attribute
				// without an ElementType attachment resolves to no domain; a Class.forName failure
				// ends in the catch and returns null.
				for(domainClass=null,it=atchs.iterator();it.hasNext();)
				{
					Attachment atch = (Attachment)it.next();
				  	if(atch.getName().equals("ElementType"))
				  	{
				  		domainClass = Class.forName(atch.getValue());
				  		break;
				  	}   
				}
			}
		    
		        // the value type is nested in its domain class
		    if(domainClass != null)
		    {
		    	// For example LanguageCodeTP.LanguageCode resolves to LanguageCodeTP, whose def
		    	// field getDomain(Class) then reads; a top-level type has no declaring class and
		    	// the method returns null.
		    	domainClass = domainClass.getDeclaringClass();
		    }
		 	
		 	if(domainClass != null)
			{
				return getDomain(domainClass);
			}
		}
		else
		{
		    // Without an object the attribute name is resolved directly as a domain name.
		    return getDomain(attrName);
		}
		return null;
		} catch (Exception e)
        	{
        	  IlMessage msg = new IlMessage(3009,e,true);
        	  IlSession.getSession().getMessageStack().push(msg);
        	  return null;
        	}
	}
	public static ListSet getEncodedValidValues(String attrName , Object obj)
	{
		try
		{
			OmsDomain domain = null;
			domain = getDomainObjFromAtr(attrName,obj);
			// An unresolved domain returns the shared EpiCollections.EMPTY_LISTSET instead of a
			// new set.
			if(domain == null)
			{
				return EpiCollections.EMPTY_LISTSET;
			}
			ListSet retSet = new TypedListSet(EncodedStringType.EncodedString.class);
			if(domain instanceof OmsDynamicDomain)
			{
				// A dynamic domain computes its values from the object and attribute, and the set
				// it returns replaces the prepared typed set; a static domain has its entries
				// copied one by one in iteration order.
				retSet = ((OmsDynamicDomain)domain).getValidValues(obj, attrName);

			}
				             
			else
			{
				// this is for local domains
				Iterator it = domain.iterator();
				while(it.hasNext())
				{
					retSet.add( (EncodedStringType.EncodedString)it.next());
				}
			}
			return retSet;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
		  	IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}
	
	public static OmsDomain getDomain(String domainName)
	{
		try
		{
	        	List dmnPkgs = m_domainPackages;
			// The package list is filled under its own lock on first use; the search loop below
			// reads it without that lock.
			synchronized(dmnPkgs)
			{
		        	if(dmnPkgs.isEmpty())
				{
		        		dmnPkgs.add("mellano.oms.infra.domains");
		        		dmnPkgs.add("mellano.oms.infra.domains.dynamic");
				}
			}
			// "languageCodeTP" becomes "LanguageCode" and loads as
			// mellano.oms.infra.domains.LanguageCodeTP. A name without TP keeps its first letter as
			// is. Exactly "TP" throws in substring and gives null.
			if(domainName.endsWith("TP"))
			{
				// A null name fails at endsWith, and the catch returns null.
				domainName = domainName.substring(0, 1).toUpperCase(IlSession.getSession().getLocale()) + domainName.substring(1, domainName.length() - 2);
			}
			Class domainClass = null;
			// Packages are tried in list order and the first class that loads ends the search, so
			// a same-named TP class in a later package is never reached; every Throwable from
			// loading, errors included, only moves on to the next package.
			for(int i = 0; i < dmnPkgs.size(); i++)
			{
				try
				{
					domainClass = Class.forName((String)dmnPkgs.get(i) + "." + domainName + "TP");
					break;
				}
				catch(Throwable e)
				{
					// not in this package, try the next one
				}
			}
			if (domainClass != null)
			{
				return getDomain(domainClass);
			}
			return null;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
		  	IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	public static OmsDomain getDomain(Class domainClass)
	{
		try
		{
			if (domainClass == null)
			{
				return null;
			}
			// The domain instance is read from the class's public static def field with a null
			// receiver; a class without that field, or whose def is not an OmsDomain, ends in the
			// catch and gives null.
			Field def = domainClass.getField("def");
			return (OmsDomain)def.get(null);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
		  	IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	/**
           *This method returns 'true' if the type of the decode has the group code.
           *@type method
           * 

	 */
	public static boolean isBelongToGroup(EncodedStringType.EncodedString iAttr, String iGroup)
	{
		// EncodedString has no info if it is HEAD or LEAF
		EncodedStringType tp = iAttr.getType();
		// True exactly when iGroup is a code of iAttr's own encoded type; if findByCode throws for
		// an unknown code, the exception reaches the caller, since nothing here catches it.
		EncodedStringType.EncodedString val = (EncodedStringType.EncodedString)tp.findByCode(iGroup);
		if(val != null)
			return true;
		return false;
	}
	
	public static String getDecodeByValidValue(mellano.epi.domains.EncodedStringType type ,String validValue)
	{				
		// A missing code yields null when findByCode returns null, and the overload below turns
		// that into a null decode.
		EncodedStringType.EncodedString es = type.findByCode(validValue);
		return getDecodeByValidValue(es);
	}
	
	public static String getDecodeByValidValue(EncodedStringType.EncodedString es)
	{				
		if(es == null)
		{
			return null;
		}		
		// The decode uses the locale of the current EpiSessionContext session, whereas
		// getGUIValidValues uses the IlSession locale.
		return (es.getDecode(mellano.epi.session.EpiSessionContext.getCurrentSession().getLocale()));		
	}	
	
	public static String dMNGetDomainNameFromClassField(Object ioThisObj, String ioFieldName)
	{
	try
	{
	  // Gives the attribute type's binary name, e.g.
	  // "mellano.oms.infra.domains.LanguageCodeTP$LanguageCode" for a nested type; failures are
	  // caught, reported and return null, while DMN_GetDomainNameFromClassField below lets them
	  // propagate.
	  Attribute atr = Utils.requireAttribute(ioThisObj.getClass(), ioFieldName);
	  return atr.getType().getName();
	} catch (Exception e)
        {
          IlMessage msg = new IlMessage(3009,e,true);
          IlSession.getSession().getMessageStack().push(msg);
          return null;
        }
    	}

	public static String DMN_GetDomainNameFromClassField(Object obj,String atrName )
	{
		Attribute atr = Utils.requireAttribute(obj.getClass(), atrName);
		Class type = atr.getType();
		return type.getName() ;
	}
	    
	  
	public static String getUnknownStr()
	{
		return unknownStrCN;
	}

	private static final String unknownStrCN = "?UNKNOWN?" ;
		
	public static String getDecodeByCode(String domainName , String codeVal, String language, String extType)
	{
        	try 
        	{    
		      // The language becomes a locale with an empty country, e.g. "en" gives new
		      // Locale("en", ""); an unresolved domain or a missing code ends in the catch and
		      // returns null.
		      OmsDomain domain = getDomain(domainName);
		      EncodedStringType.EncodedString code= (EncodedStringType.EncodedString)domain.findByCode(codeVal);		      
		      return code.getDecode(new Locale(language,""));
        	}
        	catch (Exception e)
        	{
        	  IlMessage msg = new IlMessage(3009,e,true);
		  IlSession.getSession().getMessageStack().push(msg);
        	  return null;
        	}
	}
	
	public static EncodedStringType.EncodedString getCodeByDecode(String domainName , String decode , String language, String extType)
	{
        	try 
        	{    
		      OmsDomain domain = getDomain(domainName);
		      // Same resolution as getDecodeByCode, matching the decode under the locale built
		      // from language; failures return null.
		      return (EncodedStringType.EncodedString)domain.findByDecode(new Locale(language,""), decode);
        	}
        	catch (Exception e)
        	{
        	  IlMessage msg = new IlMessage(3009,e,true);
		  IlSession.getSession().getMessageStack().push(msg);
        	  return null;
        	}
	}
	private static int compareStringValues(GuiValidValue val1, GuiValidValue val2)
	{
	    try  
	    {
	    	  // The instanceof checks always hold for non-null arguments, so only a null argument
	    	  // returns -2, whichever side it is on.
	    	  if (val1 == null || val2 == null || (!(val1 instanceof GuiValidValue)) || (!(val2 instanceof GuiValidValue)))
	          {
	        	  return -2;
	          }
	         
	          String decode1 = val1.getdecode();          
	          String decode2 = val2.getdecode();
	          // Decodes compare ignoring case, so "apple" sorts before "Banana"; a null decode
	          // throws, and the catch returns Integer.MIN_VALUE + 1, a negative result.
	          return decode1.compareToIgnoreCase(decode2);       
	    }
	    catch (Exception e)
	    {
	  	IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return Integer.MIN_VALUE +1;
	    }
	}

	private static int compareDateValues(GuiValidValue val1,GuiValidValue val2)
	{
	    // dates are compared by their decodes
	    try  
	    {
	    	  if (val1 == null || val2 == null || (!(val1 instanceof GuiValidValue)) || (!(val2 instanceof GuiValidValue)))
	          {
	        	  return -2;
	          }
	         
	          // Decodes are parsed with the Date(String) constructor; text it cannot parse throws
	          // IllegalArgumentException, and the catch returns Integer.MIN_VALUE + 1.
	          Date code1 = new Date(val1.getdecode());
	          Date code2 = new Date(val2.getdecode());	          
	          
	          return DateTime.compareDate(code1 , code2);       
	    }
	    catch (Exception e)
	    {
	  	IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return Integer.MIN_VALUE +1;
	    }
	    
	}

	private static int compareNumericValues(GuiValidValue val1,GuiValidValue val2)
	{
	  try  
	  {
	    	  if (val1 == null || val2 == null || (!(val1 instanceof GuiValidValue)) || (!(val2 instanceof GuiValidValue)))
	          {
	        	  return -2;
	          }
	         
	          // Codes, not decodes, are parsed as doubles, so code "10" sorts after "9"; a
	          // non-numeric code throws NumberFormatException, caught below.
	          Double code1 = new Double(val1.getcode());
	          Double code2 = new Double(val2.getcode());
	          
	          return code1.compareTo(code2);
	          
	  }
	  catch (Exception e)
	  {
	  	IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return Integer.MIN_VALUE +1;
	  }
	}

	private static ErrorCode sortValidValues(ListHolder lstValidVals,String dataType)
	{
	 try
	 {
		 if(lstValidVals!= null && dataType != null)
		 {
			 // A null holder, a null data type or fewer than two values leave the set as it is and
			 // still return successCN.
			 if (!lstValidVals.value.isEmpty() && lstValidVals.value.size()> 1 )
			 {
				     	// The values are sorted in a copy, then the holder's set is cleared and
				     	// refilled, so the same set object that getGUIValidValues returns ends up
				     	// in the new order.
				     	List vv = new ArrayList(lstValidVals.value);

					//char or boolean
					if ((dataType.compareTo(DdsDataTypeTP.CH.getCode()) == 0) || (dataType.compareTo(DdsDataTypeTP.BL.getCode()) == 0))   
					{ 
				         Collections.sort(vv, new Comparator() 
						{		
							public int compare(Object obj1, Object obj2)
		                    	{
		                    		return compareStringValues((GuiValidValue)obj1, (GuiValidValue)obj2);
		                    	}
						}
					);
					}
		     			else if (dataType.compareTo(DdsDataTypeTP.DT.getCode()) == 0) 	//date
			     			{
		                     
		       				Collections.sort(vv, new Comparator() 
						{             
		                    		public int compare(Object obj1, Object obj2)
		                    		{ 
                 					return compareDateValues((GuiValidValue)obj1, (GuiValidValue)obj2);
  	 				}  
						}
				  		);
				     		}
					 else if (dataType.compareTo(DdsDataTypeTP.DB.getCode()) == 0 || dataType.compareTo(DdsDataTypeTP.NU.getCode()) == 0)    //double
						{					
				            Collections.sort(vv, new Comparator() 
						{ 
		                    		public int compare(Object obj1, Object obj2)
		                    		{
		                    			return compareNumericValues((GuiValidValue)obj1, (GuiValidValue)obj2);
	 					}
					   	}
						);
				     }
				
			   lstValidVals.value.clear();
			   lstValidVals.value.addAll(vv);    
			          
				}
			}
		return ErrorCode.successCN;
	  }
	  catch (Exception e)
	  {
	  	IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	  }
	}

	/**
     *
     *Method Responsibility: 
     *get language code object (by the given program code)
     *
     *Input: iLanguage - language code (as in table)
     *Output: the language code object, or null if the code is illegal
     *
     *

	 */
	public static LanguageCodeTP.LanguageCode getLanguageByCode(String iLanguage)
	{

		LanguageCodeTP langTP=new LanguageCodeTP();
		// The code is checked with findByExistingCode on a new LanguageCodeTP; when that returns
		// null, message 3019 is pushed with the code and null is returned.
		EncodedStringType.EncodedString langDecode = (EncodedStringType.EncodedString)langTP.findByExistingCode(iLanguage);

		//integrity check of the language code

		if (langDecode == null)
		{
			//Error "Illegal language code"
			IlSession.getSession().getMESSAGE_STACKVal().push(3019,iLanguage,null,null,null,null,0);
			return null;
		}

		// The returned object comes from the shared LanguageCodeTP.def instance, not from the one
		// built above for the check.
		LanguageCodeTP.LanguageCode language = (LanguageCodeTP.LanguageCode)(LanguageCodeTP.def.findByCode(iLanguage)); // get the language			
		return language;
	}

}
