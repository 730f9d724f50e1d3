package mellano.ofc.foundation;

import mellano.core.mapping.ValueMapFilter;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.Persistent;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.internal.GrammarAttributeCls;
import mellano.epi.xml.internal.GrammarElement;
import mellano.epi.xml.internal.SimpleType;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;

/**
 * This class represents a Dynamic XML attribute belonging to a DynamicElement.
 */
public abstract class DynamicAttribute extends IlEntity implements Persistent, ValueMapFilter{
	protected abstract String getName();
	protected abstract void setName(String name);
	
	protected abstract Object getValue();
	protected abstract void setValue(Object value);
	
	protected abstract DynamicElement getElement();
	protected abstract void setElement(DynamicElement element);
	
	protected abstract DynamicElement getRoot();
	protected abstract void setRoot(DynamicElement root);
    
    /**
     * Filled by createAttribute, load or getType from the grammar; toString needs it set for any
     * non-null value.
     */
    private SimpleType type;
    
    /**
     * A null value gives null; otherwise the grammar type formats it.
     */
    public static String toString(DynamicAttribute atr){
        Object value = atr.getValue();
        if (value != null){
            return atr.type.toString(value);
        }
        return null;
    }
    
    /**
     * Creates a instance of atribute and fills into the grammar information
     * found inside the GrammarAttributeCls object.
     * @param element containing element
     * @param name attribute name
     * @param value attribute value
     * @param grammarAttribute metadata
     * @return the new attribute
     * @throws DataManagerException
     */
    static DynamicAttribute createAttribute(DynamicElement element, String name, Object value, GrammarAttributeCls grammarAttribute) throws DataManagerException{
        DynamicAttribute atr = (DynamicAttribute)Factory.createNext(DynamicAttribute.class);
        atr.setName(name);
        atr.setValue(value);
        atr.setElement(element);
        // The root is copied from the element, so the element must already have its root set.
        atr.setRoot(element.getRoot());
        
        atr.type = grammarAttribute.getDataType();
        // Added to the element only after all fields, including type, are set.
        element.addAttributes(atr);
        return atr;
    }        
    
    /**
     * Attaches the attribute to its element and converts the stored string value to its typed value.
     */
    void load(Grammar grammar){
        // Must run once, while the value still holds its stored string form; a second call would
        // cast the typed value to String and fail.
        DynamicElement element = getElement();
        
        if (element == null){
            throw new AssertionException("Containing element for attribute "+getObjName()+" not found");            
        }
        
        element.addAttributes(this);
        
        initType(grammar);
        String atrValue = (String)getValue();
        try {
            setValue(type.valueOf(atrValue));            
        } catch (IllegalValueException e){
            // The raw string and the attribute name go into the message so the bad stored value
            // can be found.
            throw new AssertionException("Failed to set attribute "+getName()+" to value "+atrValue, e);
        }   
    }
    
    /**
     * The type is looked up once and then reused.
     */
    SimpleType getType(Grammar grammar){
        if (type == null){
            initType(grammar);
        }
        return type;
    }
    
    
    private void initType(Grammar grammar){        
        GrammarElement grammarElement = getElement().getGrammarElement(grammar);
        // Looks up the attribute by name in the element's grammar; a name not in the grammar
        // throws AssertionException.
        GrammarAttributeCls grammarAttribute = grammarElement.findAttribute(getName());
        if (grammarAttribute == null){
           throw new AssertionException("GrammarAttribute for "+getName()+"in"+getElement().getName()+" not found");
        }
        type = grammarAttribute.getDataType();
    }
}
