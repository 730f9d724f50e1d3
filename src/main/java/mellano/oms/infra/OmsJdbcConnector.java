/*
 * Extends the JDBC connector so that writes of OmsAbstractIntermediate objects also write the CTDB
 * system columns. Each insert and update override checks the object's type and, when it matches,
 * swaps in a widened attribute array before delegating to JdbcConnector. The constructor copies
 * field values reflectively from an existing connector, so an instance is built around one that is
 * already set up.
 */
package mellano.oms.infra;

import mellano.epi.datamanager.ConnectorException;
import mellano.epi.datamanager.Intermediate;
import mellano.epi.datamanager.UpdateStrictness;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.JdbcModifiableConstraintsIntermediate;
import mellano.epi.reflect.Attribute;

import java.lang.reflect.Field;

/**
 * This Conector make sure that the System fields CTDB_CRE_DATETIME,
 * CTDB_UPD_DATETIME and CTDB_LAST_UPDATOR are added to the written
 * attributes.
 */
public class OmsJdbcConnector extends JdbcConnector
{
	/**
	 * Resolved once when the class is initialized and shared by every instance; all three are
	 * looked up on OmsAbstractIntermediate, the type whose objects trigger the extra columns.
	 */
	private static final Attribute atrCreDateTime =
		Utils.requireAttribute(OmsAbstractIntermediate.class,"CTDB_CRE_DATETIME");
	private static final Attribute atrUpdDateTime =
		Utils.requireAttribute(OmsAbstractIntermediate.class,"CTDB_UPD_DATETIME");
	
	private static final Attribute atrLastUpdator =
		Utils.requireAttribute(OmsAbstractIntermediate.class,"CTDB_LAST_UPDATOR");
		
	/**
	 * Prepends the creation time, update time and last-updator attributes to a new array, leaving
	 * the caller's array untouched; for example [a, b] becomes [cre, upd, last, a, b], a length of
	 * 2 + 3 = 5.
	 */
	private Attribute[] addInsertAttributes(Attribute[] atrs)
	{
		Attribute[] newAtrs = new Attribute[atrs.length + 3]; // 2 explicit new attributes + lastUpdator	
		newAtrs[0] = atrCreDateTime;
		newAtrs[1] = atrUpdDateTime;
		newAtrs[2] = atrLastUpdator;			
		System.arraycopy(atrs, 0, newAtrs, 3, atrs.length);			
		return newAtrs;
	}
	
	/**
	 * Same scheme for updates but without the creation time, so the creation column is not
	 * rewritten: [a, b] becomes [upd, last, a, b].
	 */
	private Attribute[] addUpdateAttributes(Attribute[] atrs)
	{
		Attribute[] newAtrs = new Attribute[atrs.length + 2]; // 1 explicit new attribute + lastUpdator		
		newAtrs[0] = atrUpdDateTime;
		newAtrs[1] = atrLastUpdator;		
		System.arraycopy(atrs, 0, newAtrs, 2, atrs.length);
		return newAtrs;
	}
	
	public void insertObject(Intermediate obj, Attribute[] atrs) throws ConnectorException
	{
		if (obj instanceof OmsAbstractIntermediate)
		{						
			atrs = addInsertAttributes(atrs);		
		}

		super.insertObject(obj, atrs);
	}

	public void insertObjects(Intermediate[] objs, Attribute[] atrs) throws ConnectorException
	{
		// Only the first element's type decides for the whole batch; an empty array adds nothing.
		if (objs.length > 0 && objs[0] instanceof OmsAbstractIntermediate)
		{						
			atrs = addInsertAttributes(atrs);		
		}

		super.insertObjects(objs, atrs);
	}

    /**
     * Both updateAttributes overloads widen only the attribute list; the constraint array passes
     * through unchanged.
     */
    public void updateAttributes(Intermediate obj, Attribute[] atrs, Attribute[] cons) throws ConnectorException
    {
		if (obj instanceof OmsAbstractIntermediate)
		{			
			atrs = addUpdateAttributes(atrs);		
		}
		
    	super.updateAttributes(obj, atrs, cons);        
    }
	
    public boolean updateAttributes(Intermediate obj, Attribute[] attributes, Attribute[] constraints, UpdateStrictness strictness) throws ConnectorException
    {
		if (obj instanceof OmsAbstractIntermediate)
		{			
			attributes = addUpdateAttributes(attributes);		
		}
		
    	return super.updateAttributes(obj, attributes, constraints, strictness);
    }
    
    /**
     * Copies the non-null fields declared in the parent connector's class
     * into the fields of the same name declared in JdbcConnector.
     */
	public OmsJdbcConnector(JdbcConnector parent)
	{				
		// Only fields declared directly on the parent's runtime class are read, and each is
		// written to the same-named field declared on JdbcConnector; a name with no match makes
		// getDeclaredField throw, the catch absorbs it and the loop moves to the next field.
		Field[] fields = parent.getClass().getDeclaredFields(); 
		Class targetClass = this.getClass().getSuperclass();
		boolean isAccessible = false;
		String name = null;
		Object value = null;
		Field targetField = null;

		for (int i = 0; i < fields.length; i++) 
		{ 
			try
			{
				isAccessible = fields[i].isAccessible();
				fields[i].setAccessible(true);    
				value = fields[i].get(parent);
				// Null values are skipped, so the matching JdbcConnector field keeps the value set
				// by the implicit superclass constructor.
				if (value != null)
				{
					
					name = fields[i].getName();   
					fields[i].setAccessible(isAccessible);
					targetField = targetClass.getDeclaredField(name);
					
					if (targetField != null)
					{
						isAccessible = targetField.isAccessible();
						targetField.setAccessible(true); 
						targetField.set(this, value);
						targetField.setAccessible(isAccessible);
					}
				}
			}catch(Exception e)
			{}							
	   }			
		
	}
	
	
	/**
	 * Adds the update attributes also when the object is a
	 * JdbcModifiableConstraintsIntermediate wrapping an
	 * OmsAbstractIntermediate.
	 */
    public boolean updateAttributes(Intermediate obj, Attribute[] attributes, Attribute[] constraints, UpdateStrictness strictness, boolean verifyUpdate) throws ConnectorException
    {
		// Held as Object so a wrapped intermediate can be replaced by a rebuilt wrapper before the
		// cast back for the super call.
		Object object = obj;
       	if (object instanceof OmsAbstractIntermediate)
		{			
   		    attributes = addUpdateAttributes(attributes);
		}
   	    else if (object instanceof JdbcModifiableConstraintsIntermediate)
		{
   		   	JdbcModifiableConstraintsIntermediate jmci = (JdbcModifiableConstraintsIntermediate)object;
   		   	JdbcIntermediate jdbcObj = jmci.getObj();   		   	
   		   	JdbcIntermediate jdbcConsObj = jmci.getConstraintsObj();
   		   	   		   	
   		   	// A wrapper whose inner object is not an OmsAbstractIntermediate is passed on with its
   		   	// attributes unchanged.
   		   	if (jdbcObj instanceof OmsAbstractIntermediate)
   		   	{
   		   	   attributes = addUpdateAttributes(attributes);

   		   	   // The wrapper is rebuilt from the same object and constraints object so that it
   		   	   // carries the widened attribute array, matching the array handed to the super call.
   		   	   object = new JdbcModifiableConstraintsIntermediate(jdbcObj, jdbcConsObj, attributes, constraints);
   		   	}
		}
       	   
       	return super.updateAttributes((Intermediate) object, attributes, constraints, strictness, verifyUpdate);
    }
    
    
}
