package mellano.oms.connector;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/*
 * The class can be extended to meet your system's needs.
 * Notice: The getObject() method must be remained exactly as implemented below.
 */
public abstract class OmsImplementation implements ServiceResponseExtractor{

	protected Object m_object;
	/**
	 * Static and shared by every caller; it must name a concrete subclass before either factory
	 * runs. A null name fails inside the try and is reported as InvocationTargetException.
	 */
	public static String omsImplementationClassName = null;
	
	/**
	 * Constructor
	 * @param i_object - object to be sent to connector.
	 */
	public OmsImplementation(Object i_object)
	{
		m_object = i_object;
	}

	//-- no-arg constructor, used when obtain.method=RtOBJ
	public OmsImplementation() {
	}

	public abstract String getContext();
	
	public abstract String getData();

	/* (non-Javadoc)
	 * @see mellano.oms.connector.ServiceResponseExtractor#getContextObject()
	 */
	public Object getContextObject(){
		return getContext();
	}
	
	/* (non-Javadoc)
	 * @see mellano.oms.connector.ServiceResponseExtractor#getDataObject()
	 */
	public Object getDataObject(){
		return getData();
	}
	
	/* (non-Javadoc)
	 * @see mellano.oms.connector.ServiceResponseExtractor#getObject()
	 */
	public Object getObject() {
		return m_object;
	}
	
	/* (non-Javadoc)
	 * @see mellano.oms.connector.ServiceResponseExtractor#setObject(java.lang.Object)
	 */
	public void setObject(Object obj) {
		m_object = obj;
	}
	

	/**
	 * The subclass must declare a constructor whose parameter type is exactly javax.jms.Message.
	 * Any failure, including one thrown by that constructor, becomes an InvocationTargetException;
	 * only the message survives, prefixed with "TECHNICAL|~|1|~|", and the original cause is
	 * dropped.
	 */
	public static OmsImplementation createJmsImplementationObject(javax.jms.Message i_message) throws InvocationTargetException {

		OmsImplementation OmsImplementationObject;

		try {
			Class cls = Class.forName(omsImplementationClassName);
			Class[] formalParams = new Class[1];
			formalParams[0] = Class.forName("javax.jms.Message");
			Constructor omsImplInstanceConstructor = cls.getDeclaredConstructor(formalParams);

			Object[] args = new Object[1];
			args[0] = i_message;
			
			OmsImplementationObject = (OmsImplementation) omsImplInstanceConstructor.newInstance(args);
			
		} catch (Exception e) {
			Exception refinedException = new Exception("TECHNICAL|~|1|~|" + e.getMessage());
			throw new InvocationTargetException(refinedException);
		}

		return OmsImplementationObject;
	}
	
	/**
	 * Same contract as the JMS factory, but the constructor's parameter type must be exactly
	 * java.io.Serializable.
	 */
	public static OmsImplementation createEjbImplementationObject(Serializable serialObject) throws InvocationTargetException {

		OmsImplementation OmsImplementationObject;

		try {
			Class cls = Class.forName(omsImplementationClassName);
			Class[] formalParams = new Class[1];
			formalParams[0] = Class.forName("java.io.Serializable");
			Constructor omsImplInstanceConstructor = cls.getDeclaredConstructor(formalParams);

			Object[] args = new Object[1];
			args[0] = serialObject;
			
			OmsImplementationObject = (OmsImplementation) omsImplInstanceConstructor.newInstance(args);
			
		} catch (Exception e) {
			Exception refinedException = new Exception("TECHNICAL|~|1|~|" + e.getMessage());
			throw new InvocationTargetException(refinedException);
		}

		return OmsImplementationObject;
	}

	public  abstract Serializable createErrorObject(
			String requestMessageField,
			String errorCode,
			String description,
			String elementName);
	
	/** this method returns a Serializable containing a "response" that can be sent back in a JMS Message, an EJB, or anything else.
	 * @param i_data
	 * @param i_context
	 */
	public abstract Serializable createObject(String i_contractName, String i_data, String i_context);

	/** this method returns a Serializable containing a "response" that can be sent back in a JMS Message, an EJB, or anything else.
	 * @param i_data
	 * @param i_context
	 */
	@Override
	public Serializable createObject(String i_contractName, Object i_data, Object i_context) {
		// Data and context must be Strings or null; any other type throws ClassCastException.
		return createObject(i_contractName, (String)i_data, (String)i_context);
	}

}
