/*
 * Renders an object graph as indented XML-like text for logging. serializeObject creates a fresh
 * TraceState, and serializeObjectImpl writes one element per value. Arrays and collections recurse
 * per element, while java.lang values, dates and calendars are printed as text. Other objects
 * recurse through their public no-argument getters. The TraceState carries the indentation level,
 * a running element number used as the id attribute, and a cache of written objects, so a repeated
 * object is written as a reference comment instead of again.
 */
package mellano.oms.connector;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Serialize an instance of an object into an XML like string.
 */
public class SerializedObjectLogger {

	public static final String unassignedString = String.valueOf((char)165);
	public static final Date unassignedDate = new java.util.Date(82994796000483L);
	public static final String unassignedInt = new Integer(Integer.MAX_VALUE).toString();
	public static final String unassignedLong = new Long(Long.MAX_VALUE).toString();
	public static final String unassignedDouble = new java.lang.Double(Double.MAX_VALUE).toString();
	public static final String unassignedByte = new Byte((byte)127).toString();
	public static final String unassigned = "UNASSIGNED";

	/**
	 * level is the tab depth, and number is the id of the most recent element. cache maps each
	 * written object to its id and is keyed by equals/hashCode.
	 */
	private static class TraceState {
		int level = 0;
		int number = 0;
		StringBuffer out = new StringBuffer(1024);
		Map cache = new HashMap();
	}
	
	/**
	 * serializeObject
	 * 
	 * @param strName   the name of the object
	 * @param objValue  the object itself
	 * @return the serialized text, empty when objValue is null
	 */
	public static String serializeObject(String strName, Object objValue) {
		// For example, name x with value "abc" gives a newline, then <x id="1">abc</x>, then a
		// final newline; a null value gives the empty string.
		TraceState state = new TraceState();
		
		if (objValue != null) {
			serializeObjectImpl(state, strName, objValue, -1);
			state.out.append('\n');
		}
		
		return state.out.toString();
	}

	/**
	 * serializeObjectImpl
	 * 
	 * @param strName       the name of the object
	 * @param objValue      the object itself
	 */
	private static void serializeObjectImpl(TraceState state, String strName, Object objValue, int intIndex) {
		// The number is incremented before the attributes are written, so each element, including
		// null ones written as empty tags, gets a new id.
		state.number++;
		makeIndent(state);
		state.out.append("<").append(strName);
		addAttributes(state,objValue,intIndex);

		if(objValue!=null) {
			state.out.append('>');
			if(objValue.getClass().isArray())
				serializeArray(state,strName,objValue);
			else
				serializeType(state,strName,objValue);
			state.out.append("</").append(strName).append('>');
		} else {
			state.out.append(" />");
		}
	}

	private static void serializeType(TraceState state, String strName, Object objValue) {
		if(objValue instanceof Collection) {
			serializeArray(state,strName,((Collection)objValue).toArray());
			return;
		}
		//java.lang values are printed directly
		Class theClass = objValue.getClass();
		// Objects outside java.lang are recorded before their getters are visited, so a cycle back
		// to this object hits the cache and ends as a reference comment.
		if(!theClass.isPrimitive() && !theClass.getPackage().getName().equals("java.lang")) {
			//Check that we haven't already serialized it then add it to the list of already serialized
			Object refID = state.cache.get(objValue);
			if(refID!=null) {
				state.out.append("<!-- Reference to element with ID='").append(refID).append("' -->");
				return;
			}
			state.cache.put(objValue,state.number);
		}
		else {
			if(theClass.getPackage().getName().equals("java.lang")) {
				// java.lang values whose text equals one of the unassigned sentinels print as
				// UNASSIGNED; all others print through toString.
				if(objValue.toString().equals(unassignedString) || 
						objValue.toString().equals(unassignedInt) || 
						objValue.toString().equals(unassignedLong) || 
						objValue.toString().equals(unassignedDouble) || 
						objValue.toString().equals(unassignedByte)) {
					state.out.append(unassigned);
				} else {
					state.out.append(objValue);
				}
			}
			return;
		}
		if(objValue instanceof Calendar) {
			objValue = ((Calendar)objValue).getTime().toString();
			state.out.append(objValue);
			objValue = null;
		}
		else if(objValue instanceof Date) {
			if(((Date)objValue).getTime() == unassignedDate.getTime()) {
				state.out.append(unassigned);
			} else {
				state.out.append(objValue.toString());
			}
			objValue = null;
		}

		if(objValue != null) {
			getOutputs(state,objValue);
			makeIndent(state);
		}
	}

	private static void serializeArray(TraceState state, String strName, Object objArray)	{
		int length = Array.getLength(objArray);
		state.level++;
		
		// Arrays longer than 50 elements are replaced by a note. Shorter ones write one child
		// element per item, carrying its index.
		if(length>50) {
			state.out.append(strName + " array length is more than 50, we will not serialize it");
		} else {
			for(int i=0;i<length;i++) {
				serializeObjectImpl(state,strName,Array.get(objArray,i),i);
			}
		}
		
		state.level--;
		makeIndent(state);
	}

	/**
	 * addAttributes
	 * 
	 * @param state
	 * @param objValue
	 * @param intIndex
	 */
	private static void addAttributes(TraceState state, Object objValue, int intIndex) {
		state.out.append(" id=\"").append(state.number).append('"');
		
		if( ( objValue != null ) && objValue.getClass().isArray() ) {
			state.out.append(" length=\"").append(Array.getLength(objValue)).append('"');
		}
		
		if ( intIndex > -1 ) {
			state.out.append(" index=\"").append(intIndex).append('"');
		}
	}

	/**
	 * getOutputs
	 * 
	 * @param state
	 * @param objInstance
	 */
	private static void getOutputs(TraceState state, Object objInstance) {
		Method[] methods = objInstance.getClass().getMethods();

		for(int i = 0 ; i < methods.length ; i++) {
			String methodName = methods[i].getName();

			// Only public getters with no parameters count, excluding getClass and names ending in
			// '_'. The child element is named after the getter without its get prefix, so getName
			// becomes Name.
			if(methodName.startsWith("get") && (!methodName.endsWith("_")) && (!methodName.equals("getClass")) && (methods[i].getParameterTypes().length == 0)) {
				// We have a get method lets print the results
				Object value = null;
				try {
					value = methods[i].invoke(objInstance,(Object[])null);
				}
				// In case of an exception the exception message is used as the value
				catch (java.lang.reflect.InvocationTargetException ite) {
					java.lang.Throwable t = ite.getTargetException();
					// A getter that throws yields an UKNOWN (...) string with the cause's message,
					// or its toString when the message is null, so one failing getter does not
					// stop the others.
					value = "UKNOWN (" + (t.getMessage() == null ? t.toString() : t.getMessage()) + ")";
				}
				catch (Throwable t) {
					value = "UKNOWN (" + (t.getMessage() == null ? t.toString() : t.getMessage()) + ")";
				}

				// A getter that returns null writes no element at all.
				if(value!=null) {
					state.level++;
					serializeObjectImpl(state,methodName.substring(3),value,-1);
					state.level--;
				}
			}
		}
	}

	/**
	 * makeIndent
	 * 
	 * @param state
	 */
	private static void makeIndent(TraceState state) {
		state.out.append('\n');

		for(int i = 0 ; i < state.level ; i++) {
			state.out.append('\t');
		}
	}
}
