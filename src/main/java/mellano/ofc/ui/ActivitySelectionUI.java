package mellano.ofc.ui;

import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivitySelection;
import mellano.ofc.process.Negotiable;
import mellano.ofc.process.ProcessObject;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

/**
 * UI wrapper over an ActivitySelection. The getters delegate directly and let exceptions
 * propagate. Only getIdsForDisplay reports failures on the message stack instead.
 */
public class ActivitySelectionUI extends ObjectUI {


    /* Initialize implicit private fields */
    private ActivitySelection selection; 


     /* This is the cast function of this 
     * class. 
     * Use this function to cast a simple 
     * object to be an ActivitySelectionUI object.
     * 
     * @param  object The object to cast
     **/

    public static ActivitySelectionUI createForActivitySelection(final Object object)
    {
        // A null argument also fails instanceof, so it throws IllegalArgumentException with "null"
        // in the message.
        if( !(object instanceof ActivitySelection) )
            throw new IllegalArgumentException( object + " does not implement " + ActivitySelection.class );
            
        return new ActivitySelectionUI((ActivitySelection)object);
    }

    /* This is a constructor function.
     *
     * @param  obj The wrapped activity selection
     **/
    public ActivitySelectionUI(ActivitySelection obj){
        super(obj);
        selection = obj;
    }


     /* This function is used to get a 
     * reference to the Negotiable UI object
     * that this ActivitySelection is tied to.
     * 
     * @return NegotiableUI 
     **/ 

    public NegotiableUI getActivity ()
    {
        // A new NegotiableUI is built on every call, so repeated calls never return the same
        // wrapper object.
        return new NegotiableUI(selection.getActivity());     
    }
    

     /* This function is used to check if 
     * this Activity selection is available for selection
     *  
     * @return boolean  true if available
     **/

    
    public boolean isAvailableForSelection ()
    {
        return selection.isAvailableForSelection();
    }

     /* This function is used to check if 
     * the negotiable is the selected one 
     * for negotiation instance 
     *  
     * @return boolean  true if selected
     **/    
    public boolean isSelected ()
    {
        return selection.isSelected();
    }

     /* This function returns the order in
     * which this activity was added to the 
     * activity selection list
     *  
     * @return int The order of this activity selection
     **/
    
    public int getSequenceNumber ()
    {
        return selection.getSequenceNumber();
    }
    

     /* This function is used to get 
     * the name of service type
     *  
     * @return String The service type of this activity instance
     **/

    public String getServiceId ()
    {
        return selection.getServiceId();
    }     

     /* This function returns a textual IDs
     * for display for this Activity Selection
     *  
     * @return  String The object to be displayed
     */ 
    public String getDisplay()
    {
        return selection.getDisplay();
    }

    
     /* This function returns the IDs
     * and Service Id for display for this Activity Selection
     *  
     * @param  oId The ID as a string
     * @param  oExternalId The External Object id
     * @param  oServiceId The Service ID
     */    
    public void getIdsForDisplay(StringHolder oId, StringHolder oExternalId, StringHolder oServiceId ){
    	// Failures are pushed as message 3009, not thrown. A holder already set before the failure
    	// keeps its new value.
    	try{
	    	oServiceId.value = selection.getServiceId();
	    	Negotiable activity = selection.getActivity();
	    	ProcessObject po = activity.getProcessObject();
	    	// Without a process object only oServiceId is filled, and oId and oExternalId keep
	    	// their prior values.
	    	if (po!=null){
	    		oId.value = po.getIdForDisplay();
	    		oExternalId.value = po.getExternalId();
	    	}
    	} catch (Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
    	}
    }
}
