/*
 * Enumerates ten result severities and outcomes as a serializable type-safe enumeration with a
 * name and an int code per constant, using the same registry, lookup, copy and deserialization
 * scheme as the other constant classes here. Its one piece of logic, computeMostSevereSeverity,
 * folds a new severity into a running one, so a single accumulated result can be kept across
 * several steps. It compares constants with ==, which holds because every lookup and
 * deserialization hands back the shared instances.
 */
package mellano.oms.infra;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

/**
 * @stereotype constants
 */
public final class ErrorCode implements Serializable, mellano.epi.reflect.Enum { 

  public final int value;                 
  private final String name;

  public static final int successEnumValCN = 0;
  public static final int informationalEnumValCN = 1;
  public static final int confirmationEnumValCN = 2;
  public static final int warningEnumValCN = 3;
  public static final int errorEnumValCN = 4;
  public static final int fatalEnumValCN = 5;
  public static final int informationalGridEnumValCN = 6;
  public static final int confirmationGridEnumValCN = 7;
  public static final int restartTransactionEnumValCN = 8;
  public static final int commitWithoutCompleteEnumValCN = 9;

  /**
   * Size 10 must equal the number of constants registered by init; a larger array would leave null
   * slots that valueOf(String) dereferences.
   */
  private static final ErrorCode[] objects = new ErrorCode[10];

  public static final ErrorCode successCN = new ErrorCode ("success", successEnumValCN);
  public static final ErrorCode informationalCN = new ErrorCode ("informational", informationalEnumValCN);
  public static final ErrorCode confirmationCN = new ErrorCode ("confirmation", confirmationEnumValCN);
  public static final ErrorCode warningCN = new ErrorCode ("warning", warningEnumValCN);
  public static final ErrorCode errorCN = new ErrorCode ("error", errorEnumValCN);
  public static final ErrorCode fatalCN = new ErrorCode ("fatal", fatalEnumValCN);
  public static final ErrorCode informationalGridCN = new ErrorCode ("informationalGrid", informationalGridEnumValCN);
  public static final ErrorCode confirmationGridCN = new ErrorCode ("confirmationGrid", confirmationGridEnumValCN);
  public static final ErrorCode restartTransactionCN = new ErrorCode ("restartTransaction", restartTransactionEnumValCN);
  public static final ErrorCode commitWithoutCompleteCN = new ErrorCode ("commitWithoutComplete", commitWithoutCompleteEnumValCN);
  
  static{ init(); }

  private static void init(){
    int i=-1;
    objects[++i] = successCN;
    objects[++i] = informationalCN;
    objects[++i] = confirmationCN;
    objects[++i] = warningCN;
    objects[++i] = errorCN;
    objects[++i] = fatalCN;
    objects[++i] = informationalGridCN;
    objects[++i] = confirmationGridCN;
    objects[++i] = restartTransactionCN;    
    objects[++i] = commitWithoutCompleteCN;
  }

  private ErrorCode(String name, int value){
      this.value = value;
      this.name = name;
  }

  public String toString(){
    return name;
  }

  /**
   * Linear, case-sensitive scan of the registry; for example "warning" returns warningCN, while
   * "Warning" or null throws NoSuchElementException.
   */
  public static ErrorCode valueOf(String s){
    int num = objects.length;
    for (int i=0; i<num; i++){
      if (objects[i].name.equals(s))
        return objects[i];
    }
    throw new NoSuchElementException("ErrorCode.valueOf " +s);
  }

  public static ErrorCode valueOf(int val){
    switch(val) {
      case successEnumValCN: return successCN;
      case informationalEnumValCN: return informationalCN;
      case confirmationEnumValCN: return confirmationCN;
      case warningEnumValCN: return warningCN;
      case errorEnumValCN: return errorCN;
      case fatalEnumValCN: return fatalCN;
      case informationalGridEnumValCN: return informationalGridCN;
      case confirmationGridEnumValCN: return confirmationGridCN;
      case restartTransactionEnumValCN: return restartTransactionCN;
      case commitWithoutCompleteEnumValCN: return commitWithoutCompleteCN;
      default:throw new NoSuchElementException("ErrorCode.valueOf " + val);
    }
  }

  /**
   * Copies the registry in code order 0 to 9.
   */
  public static final ErrorCode[] getObjects(){
    ErrorCode[] retVal = new ErrorCode[objects.length];
    for(int i=0; i<objects.length; ++i)
      retVal[i] = objects[i];
    return retVal;
  }

  public int getValue(){
    return value;
  }

  /**
   * Replaces a deserialized instance with the shared constant for its code, so the identity checks
   * below keep working.
   */
  private Object readResolve()
    throws ObjectStreamException {
    return valueOf(value);
  }

    /**
     * Compute the most severe severity from the given two input severities
     */
    public static ErrorCode computeMostSevereSeverity(ErrorCode iCurrentSeverity, ErrorCode iNewSeverity)
    {
        try
    	{
        	// A current value of success yields whatever the new one is, so (success, warning)
        	// gives warningCN.
        	if (iCurrentSeverity == mellano.oms.infra.ErrorCode.successCN)
        	{
       			return iNewSeverity;
       		}      

        	// An errorCN on the new side wins over any current value that is not success.
        	if (iNewSeverity == mellano.oms.infra.ErrorCode.errorCN)
       		{
       			return mellano.oms.infra.ErrorCode.errorCN;
       		}
       		// Informational is raised to confirmation when a confirmation arrives.
       		if ((iCurrentSeverity == mellano.oms.infra.ErrorCode.informationalCN) &&
       			(iNewSeverity == mellano.oms.infra.ErrorCode.confirmationCN))
       		{
       			return mellano.oms.infra.ErrorCode.confirmationCN;	
       		}
       		if ((iCurrentSeverity == mellano.oms.infra.ErrorCode.informationalCN) &&
       			(iNewSeverity == mellano.oms.infra.ErrorCode.errorCN))
       		{
       			return mellano.oms.infra.ErrorCode.confirmationCN;	
       		}
    	}
		catch(Exception e){
			// If anything above throws, the exception is pushed on the session message stack and
			// errorCN is returned.
			IlMessage message = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(message);
			return mellano.oms.infra.ErrorCode.errorCN;
		}
      	// Any pair not matched above keeps the current value, so (warning, fatal) gives warningCN
      	// and (error, informational) gives errorCN; a null current value is returned as is unless
      	// the new value is errorCN.
      	return iCurrentSeverity;
    }
}
