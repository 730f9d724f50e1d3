/*
 * Bridges the public display-attribute interface to storage accessors that a concrete subclass
 * implements: each interface getter and setter forwards to the matching abstract m_ accessor, and
 * this class keeps no field of its own. On top of that it adds a display-name comparison, a
 * combined XML string built from the metadata and valid-values XML, a date setter that also writes
 * the value's string form, and a mandatory-but-empty check. Those helpers catch any exception,
 * push message 3009 onto the current session's message stack and return a fallback instead of
 * throwing.
 */
package mellano.ofc.act;

import mellano.epi.util.ListSet;
import mellano.oms.ahi.Displayable;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.Utils;

import java.util.Iterator;

public abstract class AbstractDisplayAttribute extends Displayable
  implements mellano.epi.reflect.AbstractBusinessObject, mellano.ofc.act.DispAttribute
{

  /**
   * On creation the date value and its string value are cleared through setDateAtrValue, then the
   * attribute is marked as not a date attribute.
   */
  public void onCreate()
  {
    super.onCreate();
    setDateAtrValue( null);
    setDateAtr( false);
  } 
  
  
  
  
  
    public abstract String getm_atrValue();
    
    public abstract void setm_atrValue(String _in_m_atrValue);
    
    protected abstract mellano.epi.util.ListSet getm_validValues();
    
    protected abstract void setm_validValues(mellano.epi.util.ListSet _in_m_validValues);
    
    public abstract String getm_atrName();
    
    public abstract void setm_atrName(String _in_m_atrName);
    
    public abstract String getm_atrDispName();
    
    public abstract void setm_atrDispName(String _in_m_atrDispName);
    
    public abstract String getm_dispXML();
    
    public abstract void setm_dispXML(String _in_m_dispXML);
    
    public abstract String getm_VVXML();
    
    public abstract void setm_VVXML(String _in_m_VVXML);
    
    public abstract java.util.Date getm_dateAtrVal();
    
    public abstract void setm_dateAtrVal(java.util.Date _in_m_dateAtrVal);
    
    public abstract boolean getm_isDateAtr();
    
    public abstract void setm_isDateAtr(boolean _in_m_isDateAtr);
    
    protected abstract String getm_fullXML();
    
    protected abstract void setm_fullXML(String _in_m_fullXML);
    
    public abstract String getm_toolTip();
    
    public abstract void setm_toolTip(String _in_m_toolTip);
    
    public abstract boolean getm_isMandatory();
    
    public abstract void setm_isMandatory(boolean _in_m_isMandatory);
    
  
  /**
   * Reflective handles are looked up by name once at class load; _m_dateAtrVal is the one that
   * setDateAtrValue writes through setField.
   */
  protected static final mellano.epi.reflect.Attribute _m_atrValue = mellano.epi.reflect.Attribute.requireAttribute( AbstractDisplayAttribute.class,"m_atrValue");
  /**
   * Names the element class expected in the m_validValues list.
   */
  public static final String atch$m_validValues$ElementType = "mellano.oms.infra.Validvalue";
  protected static final mellano.epi.reflect.Attribute _m_validValues = mellano.epi.reflect.Attribute.requireAttribute( AbstractDisplayAttribute.class,"m_validValues");
  protected static final mellano.epi.reflect.Attribute _m_dateAtrVal = mellano.epi.reflect.Attribute.requireAttribute( AbstractDisplayAttribute.class,"m_dateAtrVal");
    
  
  
  
  /**
    * Methods from interface mellano.ofc.act.DispAttribute
  **/
  
  
  
  public String getAtrName()
    { return  getm_atrName(); }
  
  public java.util.Date getDateValue()
    { return  getm_dateAtrVal(); }
  
  public String getDisplayName()
    { return  getm_atrDispName(); }
  public String getMetaDataXML()
    { return  getm_dispXML(); }
  
  public String getToolTip()
    { return  getm_toolTip(); }
  public mellano.epi.util.ListSet getValidValues() 
    { return getm_validValues(); }
  
  public String getValidValuesXML()
    { return  getm_VVXML(); }
  
  public String getValue()
    { return  getm_atrValue(); }
  
  public boolean isDateAtr()
    { return  getm_isDateAtr(); }
  
  public boolean isMandatory()
    { return  getm_isMandatory(); }
  
  public void setAtrName(String newVal)
    { setm_atrName(newVal); }
  
  public void setDateAtr(boolean isDateAtr)
    { setm_isDateAtr(isDateAtr); }
  
  public void setDateValue(java.util.Date newVal)
    { setm_dateAtrVal(newVal); }
  
  public void setDisplayName(String newVal)
    { setm_atrDispName(newVal); }
  public void setMandatory(boolean newVal)
    { setm_isMandatory(newVal); }
  
  public void setMetaDataXML(String XML)
    { setm_dispXML(XML); }
  
  public void setToolTip(String newTip)
    { setm_toolTip(newTip); }
  public void setValidValues(mellano.epi.util.ListSet newVVs) 
    { setm_validValues(newVVs); }
  
  public void setValidValuesXML(String newXML)
    { setm_VVXML(newXML); }
  
  public void setValue(String newVal)
    { setm_atrValue(newVal); }
  
  /* *
  * Compares the display names of two attributes for sorting.
  */
  public int sortDisps(mellano.ofc.act.DispAttribute d1, mellano.ofc.act.DispAttribute d2) {
    try {
      String name1 = d1.getDisplayName();
      String name2 = d2.getDisplayName();
      int compval = 0;
      // The collator result is folded to -1, 0 or 1; for example, any positive value such as 7
      // becomes 1.
      compval = Ilstring.compareWithCollator(name1, name2) ;
	  if (compval > 0)
  	     return 1;
	  else if(compval == 0)
         return 0;
	  return -1;
  } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
	  IlSession.getSession().getMessageStack().push(msg);
	  // On failure the result is Integer.MIN_VALUE+1, a negative value outside -1..1, so it can be
	  // told apart from a real comparison result.
	  return Integer.MIN_VALUE+1;
  }
 }

  public String formatFullXML() {
   try {
    // Concatenates the metadata XML and then the valid-values XML, or uses whichever one is
    // present alone; with both null the stored full XML is set to null, and the stored value is
    // what gets returned.
    if(getm_dispXML()!=null) {
       if(getm_VVXML()!=null) {
         setm_fullXML(getm_dispXML()+getm_VVXML());
       } else {
         setm_fullXML(getm_dispXML());
       }
    } else if(getm_VVXML()!=null) {
         setm_fullXML(getm_VVXML());
    } else {
          setm_fullXML(null);
	}
    return getm_fullXML();
   } catch (Exception e) {
     IlMessage msg = new IlMessage(3009, e, true);
	 IlSession.getSession().getMessageStack().push(msg);
	 return null;
   }
  }

  public String getDefaultXML() {
    return null;
  }

  public void clearAtrValue() {
    try {
      setm_atrValue(null);
    } catch (Exception e) {
      // Only the string value is cleared; the date value is left as it was.
      IlMessage msg = new IlMessage(3009, e, true);
	  IlSession.getSession().getMessageStack().push(msg);
    }
  }  

  /* *
  * Sets the date value and its string form. In a quantity configuration every
  * selected in-quantity disp is updated instead of this one.
  */
  public void setDateAtrValue(java.util.Date newvalue) {
    try {
      String dateStrValue = null;
      ListSet inQuantityDisps = getSelectedInQuantityDisps();
      if(newvalue != null) {
        // The string form comes from Utils.strCast, so the date and string fields stay in step; a
        // null date sets both to null.
        dateStrValue = Utils.strCast(newvalue);
      } else {
        dateStrValue = null;
      }
      if (isQuanityConfiguration()) {
         Iterator itr = inQuantityDisps.iterator();
         while (itr.hasNext()) {
            // Each selected element is cast to AbstractDisplayAttribute; an element of another
            // type raises an exception that the catch below reports, and the elements before it
            // stay updated.
            Displayable iq = (Displayable) itr.next();
            ((AbstractDisplayAttribute)iq).setField(_m_dateAtrVal,newvalue); 
            ((AbstractDisplayAttribute)iq).setValue(dateStrValue);
         }
      } else {
         setField(_m_dateAtrVal, newvalue);
         setValue(dateStrValue);
      }
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public boolean isMandatoryAndEmpty() {
    try{
      // Null, the empty string and the literal "unknown" all count as empty, but only when the
      // attribute is mandatory; a non-mandatory attribute returns false whatever its value.
      return getm_isMandatory() && (getm_atrValue()==null || getm_atrValue().equals("") || getm_atrValue().equals("unknown"));
    } catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      // A failure is reported and treated as not mandatory-and-empty.
      return false; 
    } 
  }

}
