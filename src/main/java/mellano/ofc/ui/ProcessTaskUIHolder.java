package mellano.ofc.ui;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Parameter holder that accepts only ProcessTaskUI values or null.
 */
public final class ProcessTaskUIHolder implements ParamHolder{


	public ProcessTaskUI value = null;

	public ProcessTaskUIHolder() {
	}

	/**
	 * Initialize the new holder with a value.
	 * 
	 * @param val A value to assign this holder
	*/
	public ProcessTaskUIHolder(ProcessTaskUI val) {
			value = val;
	}


	@Override
	public Object getValue(){
		return value;
	}


	/**
	 * Null clears the holder. Any other type throws and leaves the current value unchanged.
	 */
	public void setValue(Object obj) throws EpiIllegalArgumentException{
		if (obj == null)
			value = null;
		else if (obj instanceof ProcessTaskUI)
			value = (ProcessTaskUI)obj;
		else
			throw new EpiIllegalArgumentException("ProcessTaskUIHolder");
	}

}
