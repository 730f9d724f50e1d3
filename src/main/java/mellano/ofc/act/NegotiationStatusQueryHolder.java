package mellano.ofc.act;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * This class is a holder of an Act QUERY type. 
 */
public final class NegotiationStatusQueryHolder implements ParamHolder
{
		/**
		 * The contained value.
		 */
		public NegotiationStatusQuery 	value = null;

		/**
		 * Creates a new instance of the <code>NegotiationStatusQueryHolder</code> class.
		 */
		public NegotiationStatusQueryHolder ()
		{
		}
		
		/**
		 * Creates a new instance of the <code>NegotiationStatusQueryHolder</code> class.
		 * 
		 * @param  val	 The value to be contained.
		 */
		public NegotiationStatusQueryHolder (NegotiationStatusQuery val)
		{
			value = val;
		}
		
		
		/**
		 * Returns the contained value, the instance of the <code>NegotiationStatusQuery</code> class.
		 * 
		 * @return  The contained value. 
		 * 
		 */
		@Override
		public Object getValue()
		{
			// May be null if no value was given or null was set.
			return value;
		}
		
		/**
		 * Sets the contained value. The <code>obj</code> argument must be
		 * instance of the <code>NegotiationStatusQuery</code> class.
		 * 
		 * @param  obj  The value to be contained. 
		 * 
		 * @throws EpiIllegalArgumentException Thrown in case of invalid object type.
		 */
		public void setValue(Object obj)
			throws EpiIllegalArgumentException
		{
			// Null clears the value. Any object that is not a NegotiationStatusQuery throws and
			// leaves the current value unchanged.
			if (obj == null)
				value = null;
			else
			{
				if (obj instanceof NegotiationStatusQuery)
					value = (NegotiationStatusQuery)obj;
				else
					throw new EpiIllegalArgumentException("NegotiationStatusQueryHolder");
			}
		}
}
