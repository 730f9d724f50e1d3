package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.DynamicDomain;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.Validvalue;
import mellano.oms.infra.domains.ExternalSystemTypeTP;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.infra.domains.OmsDomain;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class defines a base class to be used by OMS dynamic domains and by other
 * SM_GUI bonded domains.
 * Accepts a list of descriptions from OMS which belong to a specific domain.
 * Creates the domain and returns it to the program. 
 */
public class OmsDynamicDomain extends OmsDomain implements DynamicDomain {
 
    private String typeName;
    
    /**
     * Registry of domains by name, shared by all instances. A later domain with the same name
     * replaces the earlier entry.
     */
    private static Map types =  Collections.synchronizedMap(new HashMap());

	/**
	 * A constructor.
	 */
	public OmsDynamicDomain() { }
	
    /**
     * An alternate constructor; registers the domain under its name.
     */
    public OmsDynamicDomain(String name) {
        super(name);
        // Registration and init hold the class lock that find also takes, so find cannot return
        // this domain until init has finished.
        synchronized(OmsDynamicDomain.class) { 
        	typeName = name; 
			types.put(typeName, this);        	
        	init();
        }
    }
    
    /**
     * An alternate constructor.
     * Registers the domain under its name and adds the given valid values
     * with their GUI decodes for every known language.
     * @param name - String
     * @param validValues - List
     */
    public OmsDynamicDomain(String name, List validValues) {
        super(name);
        // Only registration is under the lock. The values below are added after it is released, so
        // find can return this domain while its codes are still being added.
        synchronized(OmsDynamicDomain.class) { 
            typeName = name; 
            types.put(typeName, this);          
        }
        Set languages = LanguageCodeTP.def.getValidValues();
        Iterator i = validValues.iterator();
        while(i.hasNext()) {
          	Validvalue v = (Validvalue)i.next();
            EncodedStringType.EncodedString es = addCode(v.getCodeVal());
           	Iterator l = languages.iterator();
           	while(l.hasNext()) {
               	LanguageCodeTP.LanguageCode lcode = (LanguageCodeTP.LanguageCode)l.next();
                String decode = v.getDecode(ExternalSystemTypeTP.GUI, lcode);
                // Languages without a GUI decode are skipped, but the code itself is still added.
                if(decode != null) {
                	addDecode(es, lcode.toLocale(), decode);
                }
            }
        }
    }     

	/**
	 * Returns the registered domain with the given name.
	 */	
  public static OmsDynamicDomain find(String name) {
    synchronized(OmsDynamicDomain.class) { 
    	return (OmsDynamicDomain)types.get(name);
    }
  }
      
    /**
     * Returns the name of a dynamic domain.
     */
    protected String getTypeName() {    	
    	// The no-argument constructor leaves typeName null, so the inherited name is used.
    	if(typeName != null) return typeName;
   		return super.getTypeName();
    }

    /**
     * Returns a value object class.
     */
    protected Class getValueClass() {    	
    	return OmsDynamicDomainValue.class;
    }
    
    /**
     * Returns an iterator.
     * @param context
     * @return <code>iterator()</code>
     */
    public Iterator iterator(Object context) {
    	return iterator();
    }
    
    /**
     * Returns list of valid values.
     * @param context
     * @param atrName
     * @return ListSet
     */
    public ListSet getValidValues(Object context, String atrName) {
    	ListSet retval = new UniqueList(possibleValues.size());
    	if (context instanceof ValidValuesCb) {
    		ListSetHolder retvalH = new ListSetHolder(retval);
    		// The callback fills the holder. Returning false makes this method return null instead
    		// of a list.
    		if (((ValidValuesCb)context).getValidValuesCb(retvalH, atrName)) {
    		  // The holder's value is read back because the callback may replace the list.
    		  retval = retvalH.value;
        	} else {
        	  retval = null;
        	}
    	} else {
	    	// Without a callback, every value of the domain is returned.
	    	Iterator i = iterator(context);
	    	while (i.hasNext()) {
	    		retval.add(i.next());
	    	}
    	}
    	return retval;
    }

    public static class OmsDynamicDomainValue extends EncodedStringType.EncodedString {}
}
