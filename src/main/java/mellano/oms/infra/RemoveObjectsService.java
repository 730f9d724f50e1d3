/*
 * Collects an object together with every new, not yet persisted IlEntity reachable from it through
 * its fields and through collections, then calls remove() on each collected object that is
 * Persistent. removeObject goes through a lazily created shared instance to removeObjectInst. That
 * method first builds the complete list by depth-first recursion between createRemovedObjectsList
 * and handleRemovedCollection, and only then removes, so nothing is removed while the graph is
 * still being walked. The list also serves as the visited set, and classes in excludeClasses (and
 * their subclasses) are neither collected nor descended into.
 */
package mellano.oms.infra;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Service whose main purpose is to find all new (non-persisted) system
 * objects recursively and remove them.
 */
public class RemoveObjectsService {
	
	/**
	 * Created on the first getInstance call through Factory.CreateAnon and reused afterwards.
	 */
	private static RemoveObjectsService instance = null;
	public static RemoveObjectsService getInstance() {
		if (instance != null)
			return instance;
		instance = (RemoveObjectsService) mellano.oms.infra.Factory.CreateAnon(RemoveObjectsService.class);
		return instance;
	}
	
	public static void removeObject(Object objectToRemove, List excludeClasses) 
		throws IllegalArgumentException, IllegalAccessException
	{
		getInstance().removeObjectInst(objectToRemove, excludeClasses);
	}
	
	protected void removeObjectInst(Object objectToRemove, List excludeClasses) 
		throws IllegalArgumentException, IllegalAccessException
	{
		ArrayList l = new ArrayList();
		
		createRemovedObjectsList(objectToRemove, l, excludeClasses);
		
		Iterator itr_r = l.iterator();
		while(itr_r.hasNext()){
			Object ro = itr_r.next();
            // Only Persistent entries are removed; any other entry, such as a root object that
            // isn't Persistent, stays in the list untouched.
            if (ro instanceof mellano.epi.reflect.Persistent)
			    ((mellano.epi.reflect.Persistent)ro).remove();
		}
	}
	
	protected void createRemovedObjectsList(
		Object objectToRemove, List objects, List excludeClasses) 
			throws IllegalArgumentException, IllegalAccessException
	{
		boolean isRemoveAllowed = true;
		
		// The object passed in is always added, even if its class is excluded or its state isn't
		// new; the exclusion and state checks apply only to objects reached from it.
		objects.add(objectToRemove);    
		     
		Field[] f = getAllDeclaredFields(objectToRemove.getClass());
		for (int i = 0; i < f.length; i++) { 
		            
		    f[i].setAccessible(true);           
		    Class cls = f[i].getType();
		     
		    Object v  = f[i].get(objectToRemove);
		     
		    if(cls.isPrimitive() || v == null)
		    	continue;
		    
	    	// Collection-typed fields are walked whatever their elements are; for example a List
	    	// field holding a new B and a persisted D yields B and B's own graph, but not D.
	    	if(Collection.class.isAssignableFrom(cls)){
	    		handleRemovedCollection((Collection)v, objects, excludeClasses);
	    	} else {
			    if(!(v instanceof IlEntity))    
			        continue;
	    		
			    // Skipping objects already in the list stops cycles: if A refers to B and B refers
			    // back to A, the walk ends once both are added.
			    if(!(v instanceof IlEntity) || 
			    		(((IlEntity)v).getState() != EntityState.newCN) ||
			    		objects.contains(v))
			    	continue;
					    
				isRemoveAllowed = true;
				if(excludeClasses != null && !excludeClasses.isEmpty()){
					Iterator itr_cl = excludeClasses.iterator();
					while(itr_cl.hasNext()){
						Class cl = (Class)itr_cl.next();
						if(cl.isAssignableFrom(v.getClass())){
							isRemoveAllowed = false;
							break;
						}
					}
				}
				
				if(isRemoveAllowed)
					createRemovedObjectsList(v, objects, excludeClasses);
	    	}
		}
	}
	
	/**
	 * Walks from the given class up through each superclass, so private fields declared in base
	 * classes are visited too, and static fields are included as well.
	 */
	private static Field[] getAllDeclaredFields(Class c) {
		List all = new ArrayList();
		for (; c != null; c = c.getSuperclass())
			all.addAll(Arrays.asList(c.getDeclaredFields()));
		return (Field[]) all.toArray(new Field[all.size()]);
	}
	
	protected void handleRemovedCollection(
			Collection v, List objects, List excludeClasses)
			throws IllegalArgumentException, IllegalAccessException
    {    	
    	boolean isRemoveAllowed = true;
    	
    	Iterator itr_l = v.iterator();
    	while(itr_l.hasNext()){
    		Object o = itr_l.next();
    		Class cls = o.getClass();
    		// Nested collections are walked recursively before the element itself is checked as an
    		// IlEntity.
    		if(Collection.class.isAssignableFrom(cls))
    			handleRemovedCollection((Collection)o, objects, excludeClasses);
    		if(o instanceof IlEntity && 
    				((IlEntity)o).getState() == EntityState.newCN &&
    				!objects.contains(o)){
				isRemoveAllowed = true;
				if(excludeClasses != null && !excludeClasses.isEmpty()){
					Iterator itr_cl = excludeClasses.iterator();
					while(itr_cl.hasNext()){
						Class cl = (Class)itr_cl.next();
						if(cl.isAssignableFrom(cls)){
							isRemoveAllowed = false;
							break;
						}
					}
				}
				
				if(isRemoveAllowed)
					createRemovedObjectsList(o, objects, excludeClasses);
			}
    	}
    }
}
