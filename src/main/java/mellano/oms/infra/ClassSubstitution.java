package mellano.oms.infra;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.ComplexObj;
import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;
import mellano.epi.reflect.BusinessObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

/**
 * ClassSubstution is a service that allows mapping of classes to other
 * classes. Class Substitution can occur in 2 different ways:
 * 1. a 'configuration' substitution: mappings are read from the mapping
 * properties file and from the "Mappings" entry of the epi.xml settings and
 * applied when the service is created. These classes must exist at startup
 * time.
 * 
 * 2. a 'run-time' substitution, made through the MBean with makeMapping.
 * 
 * Business object classes are substituted in the DataManager, all other
 * classes through the Factory.
 */
public class ClassSubstitution
	extends ConfigurableCls
	implements ClassSubstitutionMBean 	{

	private final static Log log =
		LogManagerFactory.get().find(ClassSubstitution.class);

	private final static String mappingsKeyCN = "Mappings";
	private final static String expIntro = "ClassSubstitution service: ";
	
	/**
	 * Holds from-name to to-name for every mapping that was applied. A TreeMap keeps showMappings
	 * sorted by source name.
	 */
	private Map mappings = Collections.synchronizedMap(new TreeMap());
	private String mappingFile = "/ClassSubstitution.properties";
	/**
	 * Set by the constructor. The static lookups and getmappingFile read through the most recently
	 * built instance and throw NullPointerException before one exists.
	 */
	private static ClassSubstitution singleton = null;
	public String getmappingFile () { return singleton.mappingFile; } 
	/**
	 * Loads the configured mappings and applies them.
	 * 
	 * @param initialSettings Map of configuration properties from the epi.xml
	 */
	public ClassSubstitution(HashMap initialSettings) throws ManagementException {
		super(initialSettings);
		// Published before any mapping is loaded, so a static lookup during construction sees a
		// partly filled table.
		singleton = this;

		// the name of the properties file which does the mapping
		String propFile = (String) initialSettings.get("mappingFile");
		// When given, this replaces the default resource path.
		if (propFile != null) {
			mappingFile = propFile;
		}
		
		// from-class-name --> to-class-name
		Map mapping = loadMappings();
		// The epi.xml pairs are added after the file's entries, so for the same source class they
		// override the file.
		addConfigurationClassMappings(mapping, initialSettings);

		// The first failing mapping aborts construction with ManagementException, and the mappings
		// before it stay applied.
		doMappings(mapping);
	}

	public String showMappings() {
		StringBuffer buf = new StringBuffer();
		synchronized (mappings) {
			Set keys = mappings.keySet();
			Iterator i = keys.iterator();
			while (i.hasNext()) {
				String fromCls = (String)i.next();
				String toCls = (String)mappings.get(fromCls);
				buf.append(fromCls);
				buf.append(" --> ");
				buf.append(toCls);
				buf.append("\n");
			}
		}
		return buf.toString();		
	}

	public void makeMapping(String fromClsName, String toClsName)
		throws ManagementException {
		doMapping(fromClsName, toClsName);
	}	

	/**
	 * The mapping is recorded only after the substitution succeeds. Any failure, including a class
	 * that cannot be loaded, is wrapped in ManagementException.
	 */
	private void doMapping(String fromClsName, String toClsName) 
		throws ManagementException {
		try {
			DataManager dMgr = DataManagerFactory.get();
			Class fromCls = getClass(fromClsName, "from");
			Class toCls = getClass(toClsName, "to");

			if (BusinessObject.class.isAssignableFrom(fromCls)) {
				dMgr.substitute(fromCls, toCls);
			} else {
				Factory.addMapping(fromClsName, toClsName);
			}
			this.mappings.put(fromClsName, toClsName);
		} catch (Exception e) {
			String msg = expIntro + "could not make the mapping '" + 
				fromClsName + " --> " + toClsName + "'";
			throw new ManagementException(msg, e);			
		}		
	}

	private Class getClass(String clsName, String fromOrTo) 
		throws ManagementException {
		try {
			return Class.forName(clsName);
		} catch (ClassNotFoundException e) {
			String msg = expIntro + "failed to load the '" + 
				fromOrTo + "' class named '" + clsName + "'";
			throw new ManagementException(msg, e);
		}
	}

	/**
	 * Returns the class mapped to className, or the class of that name when it has no mapping.
	 */
	public static Class lookup(String className)
		throws ManagementException {

		String toClass = (String) singleton.mappings.get(className);
		
		// fallback to getting the class if we didn't have class substitution entry
		if (toClass == null) 
			return singleton.getClass(className, "from");
		else
			// try to get the derived class back if possible, otherwise errors
			return singleton.getClass(toClass, "to");
	}
	//walk thru the table to get the real class name 
	public static Class lookupForSubstitutedCls(Class cls)
		throws ManagementException {

		// This is a reverse lookup that returns the source class mapped to cls, or null when cls
		// is no target. With several sources, the first in sorted order wins.
		String clsName = cls.getName();
		synchronized (singleton.mappings) {
			if(singleton.mappings.containsValue(clsName)) {
				Set keys = singleton.mappings.keySet();
				Iterator iter = keys.iterator();
				while(iter.hasNext()) {
					String fromClsName = (String)iter.next();
					String toClsName = (String)singleton.mappings.get(fromClsName);
					if(toClsName.equals(clsName)){
						return singleton.getClass(fromClsName, "from");
					}
				}
			}
		}

		return null;
	}	

	private Map loadMappings() throws ManagementException {
		InputStream stream = null;
		try {
			// Resolved as a classpath resource; the default path starts with '/', so it is taken
			// from the classpath root.
			stream = ClassSubstitution.class.getResourceAsStream(mappingFile);
			if (stream == null) {
				throw new ManagementException("Failed to load class substitutions file " + mappingFile);
			}
			Properties props = new Properties();
			props.load(stream);
			// Properties is a Hashtable, so it serves directly as the from-name to to-name map.
			return (Map)props;
		} catch (IOException e) {
			throw new ManagementException("Failed to load class substitutions file " + mappingFile, e);
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception ex) {
					// A close failure is only pushed on the session message stack, so it neither
					// hides the loaded result nor throws.
					IlMessage msg = new IlMessage(1000507,"InputStream", ex, true);
					IlSession.getSession().getMessageStack().push(msg);
				}
			}
		}		
	}

	/**
	 * Adds the mappings defined in the epi.xml to the given mapping.
	 * @param initialSettings Map of configuration properties from the epi.xml
	 */
	private void addConfigurationClassMappings(Map mapping, Map initialSettings) 
		throws ManagementException {
		Object rawData = initialSettings.get(mappingsKeyCN);
		if (rawData != null) {
			try {
				// The setting must be an array of ComplexObj, each holding the from-name at index
				// 0 and the to-name at index 1. Any other shape fails with ManagementException.
				Object[] pairs = (Object[])rawData;
				int num = pairs.length;
				for (int i=0; i< num; i++) {
					ComplexObj pair = (ComplexObj) pairs[i];
					Object[] pairRawData = pair.getObjAr();
					String fromClsName = (String)pairRawData[0];
					String toClsName = (String)pairRawData[1];
					mapping.put(fromClsName, toClsName);				
				}
			} catch (Exception e) {
				throw new ManagementException("Failed to load mapping defined in epi.xml", e);									
			}
		}
	}
	
	private void doMappings(Map mapping) throws ManagementException {
		Iterator it = mapping.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String fromClsName = (String)entry.getKey();
			String toClsName = (String)entry.getValue();
			doMapping(fromClsName, toClsName);
		}	
	}
}
