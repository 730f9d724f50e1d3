package mellano.oms.infra;

import mellano.epi.management.Configurable;
import mellano.epi.management.ManagementException;

/** 
 * Allows clients to query the ClassSubstitution service to find out what it's 
 * doing or to perform a substitution from one class to another at run time.
 */
public interface ClassSubstitutionMBean extends Configurable {
	/**
	 * Returns the resource path of the mapping properties file, read from the most recently
	 * created service instance.
	 */
	public String getmappingFile ();
	
	/**
	 * @return String of all the from --> to mappings as a String.
	 */
	public String showMappings();

	/**
	 * Performs a substitution from the named class to the named class.
	 * Both classes must exist.
	 * @param fromClsName the 'from' class
	 * @param toClsName the 'to' class
	 */
	public void makeMapping(String fromClsName, String toClsName)
		throws ManagementException;
}
