package mellano.ofc.process;

import mellano.epi.reflect.Attribute;
import mellano.epi.util.ListSet;
import mellano.oms.infra.ErrorCode;

import java.util.List;

/**Displayable Object is a OFC model object which can returns an XML 
 * representation describing an object to be displayed. 
 * This class Hierarchy is build to extend 
 * other DisplayableObjects classes. Any OFC Object can refer to a DisplayableObject,
 * there are no extensions to this interface. 
 *
 * Process objects are aggregating DisplayableObject and those processes 
 * will equivocally act as those children
 * 
 */
public interface DisplayableObject
{
	
     /**Returns True if this is a Quantity Item else False
      *  if the return value is True the 
      * getQuantityDisplayableObject() 
      *  will returns the actual displayableItem which is being quantitized.
      *  For all other DisplayableItems this will return false, since the XML represented
      *  aggregated values when the loop is done, there is nothing else to be represented.
     */
    public boolean isQuantity();
    
    /**Returns True if this is a common item else false*/
    public boolean isCommon();
    
    /**retrieve a field value*/
	public ErrorCode getField(Attribute attribute);

    /**set a field value*/
	public ErrorCode setField(Attribute attribute, Object value);

    /**Returns the DisplayableObject's Key.*/
    public String getKey();

  
    /**
     * Descendants of Displayable Objects refresh the quantitized offer history
     *
     */
    public boolean refreshQuantityDisplay();

    /**
     *    Returns List of All the DisplayableObjects that are 
     *    currently being selected in this DisplayableObject 
    
               target DisplayableObject's Key.*/
          
	public ListSet getCurrentlySelected();
    /**
     * return a Sequenced Vector(ArrayList) of the selected children that the DisplayItem need to keep thier order, (Currently used when the ProductsTree is rendered).*/
	public List getCurrentlySelectedSequence();
    
    /**
     * Fills in default values for this object's fields. The interface fixes neither which fields
     * nor the order relative to initDisplayInfo.
     */
    public void setDefaultValues();

    /**Returns an Vector of DisplayableObject that is in the same row as the DisplayableObject
     * query matching*/
    public List getInQuantityDisplayableObjects();	

    /**set the InQuantityDisplayableObjects
     @param inQuantityDisplayableObjects  -  the value to set
    */
    public void setInQuantityDisplayableObjects(List inQuantityDisplayableObjects);

    /**
     * Meaningful when isQuantity() returns true. In that case it gives the item being quantitized,
     * as described for isQuantity(). For other objects this interface promises no particular
     * value.
     */
    public DisplayableObject getQuantityDisplayableObject();
    /**
     * Sets the object that getQuantityDisplayableObject() returns. It is kept apart from the row
     * list set by setInQuantityDisplayableObjects.
     */
    public void setQuantityDisplayableObject(DisplayableObject in_QuantityDisplayableObject);

	/**Internal function to be used to set display specific data after Display Fields are loaded for a Given Object*/
	public ErrorCode initDisplayInfo();

	/**Internal function used by composite object to rollup all of their contained DisplayableObjects into one
	 * list*/
	public void loadDisplayInfo();

	/**Internal function to help an object loading display infromation to load only display-relevant Info*/
	public ErrorCode setDynmaicDisplayInfo();

	/**Dynamic execution of loading of display information list 
	 @return a ProtectableVector<DisplayField>. */
	public List strGetDisplayInfo();

	/**
	 * Enables/Disables a field in a specified instance
	 * 
	 * @param strFieldName
	 * @param bNewSate false= diable, True= Enable
	 * 
	 * Use the Static functions in ProcessFieldFilters as parameters
	 *  
	 */
	public void setEnabled(String strFieldName, boolean bNewSate);

	/**
	 * makes a field visible/Invisible in a specified instance
	 * 
	 * @param strFieldName
	 * @param bNewSate false= invisible, True= visible
	 *   
	 * Use the Static functions in ProcessFieldFilters as parameters
	 * 	
	 */
	public void setVisible(String strFieldName, boolean bNewSate);
		
	/**sets a fields to bold in a specified instance
	 * 
	 * @param strFieldName
	 * @param bNewSate false= not bold, True= bold
	 *  
	 * Use the Static functions in ProcessFieldFilters as parameters
	 * 	
	 */
	public void setBold(String strFieldName, boolean bNewSate);

	/**
	 * sets a field to be mandatory/non mandatory in a specified instance
	 * 
	 * @param strFieldName
	 * @param bNewSate false= non mandatory, True= mandatory
	 * Use the Static functions in ProcessFieldFilters as parameters
	 * 
	 */
	public void setMandatory(String strFieldName, boolean bNewSate);

	/**sets a quantity to be disabled/enabled in a specified instance
	 * 
	 * @param strFieldName
	 * @param bNewSate the disabled state to set
	 *  
	 * Use the Static functions in ProcessFieldFilters as parameters
	 * 	
	 */
	public void setQuantityDisabled(String strFieldName, boolean bNewSate);
	
	/**sets a generic property on a given DisplayItem
	 * 
	 * @param strFieldName fieldName to set the property on
	 * @param strProperty property name (i.e. "BlockTableChange"
	 * @param strValue value to set
	 *  
	 * Use the Static functions in ProcessFieldFilters as parameters
	 * 	
	 */
	public void setDisplayProperty(String strFieldName, String strProperty, String strValue);
       
}
