package mellano.ofc.foundation;

import mellano.epi.reflect.Persistent;
import mellano.oms.infra.ErrorCode;

/**
* This is the base class of all IDO entities. Should be extended by the products.
*/
public interface Entity extends Persistent
{
    //**************************************************************************************************
	// Accessors Methods
	//**************************************************************************************************

    /**
     * Return the getIdForDisplay
    */
  	 public String getIdForDisplay(); 
	
	/**
	 * Identifier separate from getIdForDisplay; the display form can be changed on its own through
	 * setIdForDisplay.
	 */
	public String getId();

	public void setIdForDisplay(String p0);
	//**************************************************************************************************
	// Lock
	//**************************************************************************************************
	/** Lock the command record in transaction. User must be in transaction.
	* @return success / fail
	*/
	public ErrorCode lockEntityInTransaction();
}
