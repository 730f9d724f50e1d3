/*
 * Keeps a domain's values in a code-keyed map beside the inherited possibleValues list, and
 * creates values on demand so a lookup by code does not miss. The public lookups are synchronized
 * and send unknown codes to the private addCode, which builds the value object and records it in
 * both collections.
 */
package mellano.ofc.foundation.domains;

import mellano.epi.domains.EncodedStringType.EncodedString;
import mellano.epi.error.AssertionException;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.dynamic.OmsDynamicDomain;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class BigDomain
    extends OmsDynamicDomain
{

   //  A map for fast access to the possible values of the domain, by code.
   private Map valuesMap = null;

   /**
    * Created lazily on first use; entries are put into it only by the private addCode.
    */
   private Map getValuesMap()
   {
      if (valuesMap == null)
      {
    	  valuesMap = new HashMap();
      }
      return valuesMap;

   }

    @Override
    public synchronized EncodedString findByCode(String code)
   {
      Map valuesMap = getValuesMap();
      EncodedString es = (EncodedString) valuesMap.get(code);
      if (es == null)
      {
         es = addCode(code, valuesMap);
      }
      return es;
   }
    
    public synchronized EncodedString findByCode(String code, String decode)
    {
       Map valuesMap = getValuesMap();
       EncodedString es = (EncodedString) valuesMap.get(code);
       // The decode is stored only for a newly created value, under the current session's locale;
       // an existing code keeps its decode and the argument is ignored.
       if (es == null)
       {
          es = addCode(code, valuesMap);
          Locale locale = IlSession.getSession().getLocale();
          addDecode(es, locale, decode);
       }
       return es;
    }

    @Override
    public synchronized EncodedString addCode(String code)
    {
    	   Map valuesMap = getValuesMap();
    	    EncodedString es = (EncodedString) valuesMap.get(code);
    	    if (es == null)
    	    {
    	       es = addCode(code, valuesMap);
    	    }
    	    return es;
    	}
    /**
     * Not synchronized and does no duplicate check itself; its callers hold the lock and have
     * already missed in the map.
     */
    private EncodedString addCode(String code, Map valuesMap)
    {
  	      EncodedString es ;
  	      try
  	      {
  	         // Needs getValueClass to have an accessible no-argument constructor; either
  	         // reflective failure becomes an AssertionException.
  	         es = (EncodedString) getValueClass().newInstance();
  	         
  	      }
  	      catch (InstantiationException ie)
  	      {
  	         throw new AssertionException("can't construct a domain object",ie);
  	      }
  	      catch (IllegalAccessException iae)
  	      {
  	         throw new AssertionException("can't construct a domain object",iae);
  	      }
  	      // The index passed is the list size before adding, so it equals the value's position in
  	      // possibleValues: with 3 values present, the new one gets 3.
  	      es.init(code, this, possibleValues.size());
  	      // Update the Common list for this Domain
  	      possibleValues.add(es);
  	      // Update the Map for this Domain
  	      valuesMap.put(code, es);
  	      return es;
  
    }
 
}
