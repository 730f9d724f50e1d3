package mellano.ofc.process;

/**
 * Links an enabling milestone to the milestone that depends on it.
 */
public interface Dependency {

	/*
	 * getEnablingMilstone()   Milestone  
	 */
	public Milestone getEnablingMilstone();

	/*
	 * getDependentMilestone    Milestone  
	 */
	public Milestone getDependentMilestone();

	/*
	 * delete    void  
	 */
	public void delete();

}
