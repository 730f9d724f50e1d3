package mellano.oms.infra;

import mellano.epi.appserver.ClientConnectionException;
import mellano.epi.datamanager.ConnectorException;
import mellano.epi.datamanager.TransactionException;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.error.AssertionException;
import mellano.epi.jmslistener.JMSListenerException;
import mellano.epi.lock.LockException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.ObjectCreationException;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.AbstractMessage;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.ofc.foundation.AppInitializer;
import mellano.ofc.process.AbstractActivity;
import mellano.ofc.process.Activity;
import mellano.ofc.process.ProcessObject;
import mellano.oms.connector.AbnormalFlowException;
import mellano.oms.connector.ApplicationSecurityException;
import mellano.oms.connector.ExternalSystemUnAvailableException;
import mellano.oms.connector.OperationException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.SocketException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class IlMessage extends AbstractMessage {

  /**
 * IlMessage
 * 
 * the message definition is looked up by its msgId through MessageDefinition
 * 
 * To instantitate :
 *   IlMessage msg = new IlMessage ( msgid, param1 ... , true)
 *   
 *   Further capabilities :
 *   String localizedMessageText = msg.localize();
 *   
 *   Message Parameters :
 *   List paramList  = msg.getMsgParam();
 *   
 * */
 
  static private final Log log = LogManagerFactory.get().find(IlMessage.class);

  /**
   * Shared by every message built without parameters. replaceThrowables writes into params, but it
   * never touches a zero-length array.
   */
  static private final Object[] emptyParams = new Object[0];

  private int msgId;
  private Object[] params = emptyParams;
  private MessageDefinition msgDefinition ;
  private ErrorCode errorSeverity;
  /**
   * The timestamp is taken when the message is constructed, not when it is displayed.
   */
  private Date dateTime = DateTime.getDate(); 

  private IlThrowableInfo throwableInfo =null; 
  //this is used to store application objects that related to this error
  private Object msgInfo;
  
  private boolean traceabilityFlag = false;
  
  //for additional references, e.g. the ProcessObject
  private HashMap<String, Object> messageAdditionalRefs = new HashMap<String, Object>(); 
  
  /**
   * Constructors that take an explicit ProcessObject clear this before init(), so the session's
   * activity does not supply one.
   */
  private boolean toGetProcessObjectFromSession = true;
  

  /**
 * The static class has all the reserved keys for the additional reference objects map
 *
 */
public static class IlMessageConstants{
	  public static final String PROCESS_OBJECT_REF =  "processObject";	  
  } 

/** 	  
 * message creator with nothing
 * 
 * @param msgId , Definition of message to display 
 * */  

  public IlMessage(int msgId) {
    this.msgId = msgId;
    this.params = new Object[0];
    init();    
  }

  /** 	  
 * message creator with a list of parameters
 * 
 * @param msgId , Definition of a message to display 
 * @param param, list of parrams to the message
 * */  

  public IlMessage(int msgId, List param) {
    this.msgId = msgId;
    // toArray gives a new array, so replacing Throwables later does not change the caller's list.
    // A null list throws here.
    this.params = param.toArray();
    init();
  }

/** 	  
 * message creator with 1 parameters
 * 
 * @param msgId , Definition of a message to display 
 * @param param 1
 * */  
  public IlMessage(int msgId, Object param) {
    this.msgId = msgId;
    params = new Object[] { param };
    init();
  }

  /**
 * message creator with 1 parameters & a processObj
 * 
 * @param msgId , Definition of a message to display 
 * @param param 1
 * @param processObj
 * */  
  public IlMessage(int msgId, Object param, ProcessObject processObj) {
	  this.msgId = msgId;
	  params = new Object[] { param };
	  toGetProcessObjectFromSession =  false;
	  // The explicit ProcessObject is put after init(), so it is the stored reference.
	  init();
	  //Add ProcessObject to the additional references HashMap
	  this.messageAdditionalRefs.put(IlMessageConstants.PROCESS_OBJECT_REF, processObj);
  }

  /**
 * message creator with 2 parameters
 * 
 * @param msgId , Definition of a message to display 
 * @param param 1
 * @param param 2
 * */  
  public IlMessage(int msgId, Object param1, Object param2) {
    this.msgId = msgId;
    params = new Object[] {param1, param2};
    init();
  }
  /**
 * message creator with list of parameters & ProcessObject
 * 
 * @param msgId , Definition of a message to display 
 * @param param List of parameters
 * @param processObj
 * */  
  public IlMessage(int msgId, List<Object> param, ProcessObject processObj) {
	  this.msgId = msgId;
	  params = param.toArray();
	  toGetProcessObjectFromSession =  false;
	  init();
	  //Add ProcessObject to the additional references HashMap
	  this.messageAdditionalRefs.put(IlMessageConstants.PROCESS_OBJECT_REF, processObj);
  }
  /**
  * message creator with 3 parameters
  * 
  * @param msgId , Definition of a message to display 
  * @param param 1
  * @param param 2
  * @param param 3
  * */
  public IlMessage(int msgId, Object param1, Object param2, Object param3) {
    this.msgId = msgId;
    params = new Object[] { param1, param2, param3 };
    init();
  }
  /**
  * message creator with 4 parameters
  * 
  * @param msgId , Definition of a message to display 
  * @param param 1
  * @param param 2
  * @param param 3
  * @param param 4
  * */
 
  public IlMessage(int msgId, Object param1, Object param2, Object param3,
                   Object param4) {
    this.msgId = msgId;
    params = new Object[] { param1, param2, param3, param4 };
    init();
  }

  /**
  * message creator with 1 parameter and a boolean to show the stack
  * 
  * @param msgId , Definition of a message to display 
  * @param param 1
  * */
 
  public IlMessage(int msgId, Object param, boolean stackInfo) {
    // stackInfo is not used; this behaves like the one-parameter constructor.
    this.msgId = msgId;
    params = new Object[] { param };
    init();
  }

  /**
  * message creator with 2 parameters and a boolean to show the stack 
  * 
  * @param msgId , Definition of a message to display 
  * @param param 1
  * @param param 2
  * */
  
  public IlMessage(int msgId, Object param1, Object param2, boolean stackInfo) {
    this.msgId = msgId;
    params = new Object[] { param1, param2 };
    init();
  }

  /**
   * A non-null array is stored as given, so replaceThrowables overwrites Throwable entries in the
   * caller's own array.
   */
  public IlMessage(int msgId, Object[] params, boolean stackInfo) {
    this.msgId = msgId;
    if (params == null) {
      params = this.emptyParams;
    }
    this.params = params;
    init();
  }

  
  /**
   * The context object and the source location arguments are ignored.
   *
   */
  public IlMessage(int msgId, Object[] params, Object contextObject_ignored,
                   String className_ignored, String functionName_ignored,
                   String sourceFileName_ignored,
                   String sourceLineNo_ignored) {
    this.msgId = msgId;
    if (params == null) {
      params = this.emptyParams;
    }
    this.params = params;
    init();

  }

  /**
   * This method replaces any Throwable object in the params array with IlThrowableInfo
   * object -   this ensures a lighter memory footprint as we hold fields from the Throwable and 
   * not the Throwable itself.
   *
   */
  private void replaceThrowables() {
    // Replaces Throwables in place with their captured text, so the message keeps no Throwable
    // reference.
    for (int i = 0; i < params.length; i++) {
      if (params[i] instanceof Throwable) {
        params[i] = new IlThrowableInfo((Throwable)params[i]);
      }
    }
  }

  private void init() {

    replaceThrowables();

    // find the message (MessageDefinition) for the message Id we've been given 
    this.msgDefinition = MessageDefinition.find(msgId);

    // . if no such message has been defined, then log a msges definition missing error, 
    // and instead use the missing message definition
    if (msgDefinition == null) {
      // After this fallback msgDefinition is never null, which is why the other methods use it
      // without a check.
      log.error("Missing message definition: " + msgId);
      msgDefinition = MessageDefinition.getMissingMessageDefinition();
    }

    // . set the error severity value from the given msgId's definition
    this.errorSeverity = msgDefinition.getErrorSeverity(); 

    // Captures the constructing call stack. findCallingMethodInfo skips the IlMessage frames, so
    // getReportingFunction names the code that created the message.
    throwableInfo = new IlThrowableInfo(new Throwable());
    
    
    //Loading ProcessObject if exists - uness defined not to add!!!
    EpiSessionContext session = null;
    // A process object is added only when a session is set, it is an IlSession, and it has a
    // current activity.
    if(this.toGetProcessObjectFromSession){
    	if( EpiSessionContext.isSessionSet()){
    		session = EpiSessionContext.getCurrentSession();
    		if(session instanceof IlSession){
    			AbstractActivity activity = (AbstractActivity)((IlSession)session).getActivityVal();    			
    			if(null != activity){
    				
    				this.messageAdditionalRefs.put(IlMessageConstants.PROCESS_OBJECT_REF, activity.getProcessObject());
    			}
    		}    		
    	}
    	
    }
    
    

    // Debug logging failures are swallowed, so building a message never fails because of logging.
    try {
      if (log.canLogDebug()) {
        log.debug("IlMessage: a new instance was created, msgID=" + getMsgId() +
                  ":");
        logMsg(); // log this message, which has just been created
      }
    }
    catch (Throwable th) {}

  }


  /**
   * . Return the message text
   *   The translation of the message text is done according to the current user's Locale in the current user's session
   */
  public String localize() {

    // Requires a current IlSession to supply the locale.
    return localize(IlSession.getSession().getLocale());
  }

  /**
   * . Return the message text
   *  The translation of the message text is done according to the given Locale
   */
  public String localize(Locale locale) {

    return localize(locale, true);

  }


  /**
   * . Return the message text
   *   The translation of the message text is done according to the given Locale
   */
  public String localize(Locale locale, boolean addStackTrace) {

    // Any exception while formatting makes this method return "" instead of throwing.
    try {

      //. get this message's message text according to the given Locale
      String msgText = msgDefinition.getMessageText(locale);

      //if no message text has been retrieved, then retrieve the missing message definition's message text
      if (msgText == null)
        msgText = MessageDefinition.getMissingMessageDefinition().
            getMessageText(locale);

      // . get message parameters
      boolean numInd = false; // indication if parameters are numbers 
      BooleanHolder numIndH = new BooleanHolder(numInd);
      Object[] paramsTemp = prepareParams(numIndH, msgText);

      //. prepare the message text with all params (if there were any)
      StringBuffer text = new StringBuffer();
      int ifrom = 0; //to find the start of each sub-string to copy into result 
      int ito; //to find the end of each sub-string to copy into result 
      int ipar = 0; //index of next parameter to use 

      // Each % is replaced by the next prepared parameter. For example, "Order %s failed" with
      // "42" gives "Order 42 failed": ito=6, ifrom moves to 8, then " failed" is copied. A
      // numbered indicator such as %1s is skipped as 3 characters; every indicator uses the width
      // of the form found in the last part prepareParams parsed.
      while ( (ito = msgText.indexOf("%", ifrom)) >= 0) {
        text.append(msgText.substring(ifrom, ito)); // . copy up to parameter indicator "%"

        //convert parameter to a String 
        if (ipar < paramsTemp.length) {
          // When there are more % signs than prepared parameters, nothing is inserted, but the
          // indicator is still skipped.
          text.append(toStr(paramsTemp[ipar++], locale));
        }

        if (numIndH.value == true)
          ifrom = ito + 3; //point after parameter indicator 
        else
          ifrom = ito + 2; //point after parameter indicator         
      } //. end of while loop

      text.append(msgText.substring(ifrom)); // . copy stuff after last param

      // . handle itesm that are instances of Throwable - add them to the message text
      for (int i = 0; i < params.length; i++) {
        //. if it is an Throwable instance 
        if (params[i] instanceof IlThrowableInfo) {

          // Throwable parameters are also appended after the text, whether or not they filled a %:
          // as the full stack trace, or as " - " plus the message.
          if (addStackTrace)
            text.append("\n").append(((IlThrowableInfo)params[i]).getStackTrace());
          else {
            String txt = ((IlThrowableInfo)params[i]).getMessage();
            text.append(" - ").append(txt);
          }
        }
      }

      return text.toString();

    }
    catch (Exception e) {
      StringWriter sw = new StringWriter();
      e.printStackTrace(new PrintWriter(sw));
      log.error("Failed to format message text, message id = " + msgId + ": " + sw.toString());
    }

    return ""; //nothing could be returned here...
  }


  /**
   * . Return the message's TROUBLESHOOTING text
   *  The translation of the message text is done according to the current user's Locale in the current user's session
   */
  public String getTroubleshootingText() {
    return getTroubleshootingText(IlSession.getSession().getLocale());
  }

  /**
   * . Return the message's TROUBLESHOOTING text
   *	The translation of the message text is done according to the given Locale
   */
  public String getTroubleshootingText(Locale locale) {

    return msgDefinition.getTroubleshootingText(locale);
  }

  public int getMsgId() {
    return (msgId);
  }

  public void setMsgId(int msgId) {
    this.msgId = msgId;
  }

  /**
   * return the id for the message with the given name
   */
  public static int getMsgId(String msgName) {

    // Returns -1 for an unknown message name.
    MessageDefinition msgDef = MessageDefinition.find(msgName);

    if (msgDef != null)
      return msgDef.getMsgId();
    else
      return -1; // if message was not found, return -1
  }

  /**
   * return the message code for the message with the given name
   */
  public static String getMsgCode(String msgName) {

    MessageDefinition msgDef = MessageDefinition.find(msgName);

    if (msgDef != null)
      return msgDef.getMsgCode();
    else
      return null; // if message was not found, return null 
  }

  /**
 * displayMess
 * this function knows how to displayMsg properly the message according to his handlers
 * 
 * @return ErrorCode.successCN
 * */
  public ErrorCode displayMsg() {

    // Every handler of the definition is invoked in order; the result is always successCN.
    MessageHandler[] handlers = msgDefinition.getHandlers();

    for (int i = 0; handlers != null && i < handlers.length; i++) {
      handlers[i].displayMsg(this);
    }

    return ErrorCode.successCN;
  }

  
  /**
   * logMsg
   * this function logs the message through the first LogMessageHandler of its handlers
   * 
   * @return ErrorCode.successCN
   * */
  public ErrorCode logMsg() {

    MessageHandler[] handlers = msgDefinition.getHandlers();

    for (int i = 0; handlers != null && i < handlers.length; i++) {

      // Only the first LogMessageHandler is used; any later ones are ignored.
      if (handlers[i] instanceof LogMessageHandler) {
        handlers[i].displayMsg(this);
        break;
      }
    }

    return ErrorCode.successCN;

  }

  
  /**
   * getMessageInfo
   * this function returns a message object to related to the current message
   * 
   * @return Object, the real object
   * */
  public Object getMessageInfo() {
    return msgInfo;
  }

  
  /**
   * setMessageInfo
   * this function set a message object to related to the current message
   * 
   * @param  obj , a message object
   * */
  public void setMessageInfo(Object obj) {
    msgInfo = obj;
  }

  public ErrorCode getErrorSeverity() {
    return this.errorSeverity;
  }

  public void setErrorSeverity(ErrorCode val) {
    this.errorSeverity = val;
  }


  public String getMsgName() {
    return msgDefinition.getMsgName();
  }

  public void setMsgName(String name) {
    // Name, text, definition and reporting function are derived from the definition or the
    // construction stack, so their setters always throw.
    throw new AssertionException("Not Allowed");
  }

  public String getMsgText() {
    return localize();
  }

  public void setMsgText(String val) {
    throw new AssertionException("Not Allowed");
  }

  public List getMsgParam() {
    // Arrays.asList is backed by params, so set() on the returned list changes this message, and
    // add or remove throw UnsupportedOperationException.
    return Arrays.asList(params);
  }

  public MessageDefinition getMessageDefinition() {
    return msgDefinition;
  }

  public void setMessageDefinition(MessageDefinition name) {
    throw new AssertionException("Not Allowed");
  }

  public String getReportingFunction() {
    // The first frame outside IlMessage on the stack captured in init(); null if there is none.
    return throwableInfo.getCallingMethodInfo();
  }

  public void setReportingFunction(String name) {
    throw new AssertionException("Not Allowed");
  }

  /**
   * rerturn Date
   * This function returns the time stamp
   * 
   * @return Date, time stamp
   * */
  public Date getDateTime() {
    return this.dateTime;
  }

  public String getMsgCode() {
    return msgDefinition.getMsgCode();
  }

  
  /**
   * getStackTrace
   * This function retrieves the stack trace - should only be used by the log handler
   * 
   * @return String, the stack trace
   * */
  public String getStackTrace() {
	    return throwableInfo.getStackTrace();
	  } 
  
  public void setTraceabilityFlag(boolean flag){
	  this.traceabilityFlag = flag;
  }
 
  public boolean getTraceabilityFlag(){
	  return this.traceabilityFlag;
  }
  
  public Object getMessageRefObjectByKey(String refKey){
	  return this.messageAdditionalRefs.get(refKey);
  }
  
  public void addMessageRefObject(String refKey, Object refValue){
	  this.messageAdditionalRefs.put(refKey, refValue);
  }

/**
 * Returns the live map, not a copy.
 */
public HashMap<String, Object> getMessageAdditionalRefs() {
	return messageAdditionalRefs;
}

public void setMessageAdditionalRefs(HashMap<String, Object> messageAdditionalRefs) {
	this.messageAdditionalRefs = messageAdditionalRefs;
}
  
  /**
 * toStr
 * This function converts a parameter into a String type 
 * 
 * Strings are returned as they are, IlMessage and EncodedString are localized,
 * otherwise the entity name translation is used if present, else Utils.strCast
 * 
 * @param  param , an object parameter.  
 * @param  locale , the locale value. 
 * @return String, the parameter as text
 * */
  private static String toStr(Object param, Locale locale) {
    // String is checked first, and a nested IlMessage is localized with the same locale. The
    // entity-name translation is tried before the generic Utils.strCast.
    if (param instanceof String) { 
      return (String)param;
    }
    else if (param instanceof IlMessage) { 
      return ((IlMessage)param).localize(locale);
    }
    else if (param instanceof EncodedStringType.EncodedString) {
      return ((EncodedStringType.EncodedString)param).getDecode(locale);
    }
    //For handling the  translation of Entityname key
    else{
      //If the name is present, the corresponding value will be given, else the value is null
      //Entity name - Entity key
      String ret = null;
      ret = AppInitializer.getInstance().getMsgTxtForPcruleName(param);
      if(ret != null)
      {
        return ret;
      }
    }
    return Utils.strCast(param);
  }

  

  
  /**
 * prepareParams
 * This function prepares the parameters of the message into an array of object to be displayed
 * 
 * @param  ioNumInd , numeric indicator, set to whether the parameters are numbered. 
 * @param  iMsgText , input message text. 
 * 
 * @return Object[], the parameters in the order they appear in the message text
 * */
  private Object[] prepareParams(BooleanHolder ioNumInd, String iMsgText) {
    String delim = "%";
    List lList = new TypedList(String.class);
    ListHolder olListH = new ListHolder(lList);

    //split string if it has less than 2 elements (first element is null and remaining are the parameters) - no parameters to handle
    Utils.splitStr(iMsgText, delim, olListH);

    // Text with k % signs splits into k+1 parts, so len is params+1 to compare with lenCheck. For
    // example, "A %s B %s" with 2 params gives len=3 and lenCheck=3.
    int len=params.length+1;
    int lenCheck=olListH.value.size();
    int passedParamCount=len-1;

    // no % in the message text - parameters are not used
    if (lenCheck==1) {
    	// Text without % uses no parameters. Because len becomes 1 to match lenCheck, passing
    	// parameters to such text logs no mismatch.
    	len=1;
    }
    
    // reporting message parameter mismatches in message definition
    if (len!=lenCheck) {
    	log.error("invalid message definition - mismatch between the number of parameters in message definition ( " +
    			"appearances of % in message text = "+(lenCheck-1)+" ) and the actual number of parameters set by message caller ( " +
    			"parameters set = "+ passedParamCount+" ). " +
    			" Message Details:  message code = "+this.getMsgCode()+" message id = "+this.msgId+" message text = "+iMsgText );
    	
    }
    
    // if we have more parameters than has % symbols reduce number of parameters    
    if (len>lenCheck) { 
    	// With 3 params and text "x %s", lenCheck=2 and len=4. A mismatch is logged and len
    	// becomes 2, so one param is used. With fewer params than %, only the first params.length
    	// parts are filled.
    	len=lenCheck;
    }
    
    // The size is min(params.length, number of %).
    Object[] paramsTemp = new Object[len - 1]; //contain objects as parameters


    if (lenCheck > 1) {

      for (int ind = 1; ind < len; ind++) { // run on all parmaters

        String messagePart = (String)olListH.value.get(ind); //get the part - % param
        // The first "s" in the part after % ends the indicator. For "2s rest", afterPer is "2"
        // (numbered). For "s rest", afterPer is "" (positional).
        int count = messagePart.indexOf("s"); //search for the indication that this is a parameter

        if (count != -1) { //if % param is parameter
          String afterPer = messagePart.substring(0, count); //get only the text before the "s"
          // Overwritten on every part, so after the loop it holds the form of the last parsed
          // part.
          ioNumInd.value = Utils.isNumber(afterPer); //check if it is a number, i.e. %2s

          if (ioNumInd.value) {

            int pos = Integer.parseInt(afterPer); //convert it to number
            // Numbered indicators are 1-based. %0s, or a number above params.length, throws, and
            // localize then returns "".
            Object obj= params[pos - 1]; 
	    paramsTemp[ind - 1] = params[pos - 1]; //set the corresponding param in a parameters array
          }
          else { //check that next character is not a letter or a number and it is "s"
            // Positional form takes the parameter at the same index as the %. Any other prefix
            // logs an error and leaves that slot null.
            if (afterPer.length() == 0)
              paramsTemp[ind - 1] = params[ind - 1];
            else
              log.error(
                  "invalid message definition - contain invalid characters after the parameter indication %, (valid parameters are numbers or s ): " +
                  iMsgText);
          }

        }

        else { //not parameter abort mission
          log.error("invalid message definition - contain % without s: " +
                    iMsgText);
        }

      }
    }
    
    return paramsTemp;
  }



  /**
   *  Holds the fields of a Throwable rather than the Throwable itself
   */
  public static class IlThrowableInfo {
    /**
     * Keeps only strings and flags taken from a Throwable, never the Throwable itself.
     */
    private static final String CLASS_METHOD_SEPORATOR = "::";
    private static final String METHOD_LINE_SEPORATOR = ", line ";

    private String stackTrace;
    private String message;
    private String callingMethodInfo;    
    private String className;
    
    private boolean isRecoverable;
    private boolean isConnectorException;
    // these activities will be returned as recoverable if 'isRecoverable' is false => not used when 'isRecoverable' is true
    private Set<Class> activitiesWhereRecoverable = new HashSet<Class>();
    
    
    
    /**
     * list of classes which are considered recoverable 
     */
    static public List recoverableExceptions; 
    /**
     * list of classes which are considered connector exceptions
     */
    static public List connectorExceptions = null;
    
    /**
     * recoverable exceptions with the activity they are recoverable in.
     * The array holds [0]=Exception class [1]=Activity class (null if not limited to any activity)
     */
    static public List<Class[] > recoverableExceptionsAndActivities = null; 
    
    
    static {
        // Entries match by isAssignableFrom, so subclasses of these classes also count as
        // recoverable.
        recoverableExceptions = new ArrayList<Class>();
        
        recoverableExceptions.add(OutOfMemoryError.class);
        recoverableExceptions.add(SocketException.class);
        recoverableExceptions.add(ConnectException.class);
        recoverableExceptions.add(java.rmi.ConnectException.class);
        recoverableExceptions.add(SQLException.class);
        recoverableExceptions.add(ClientConnectionException.class);
        recoverableExceptions.add(ConnectorException.class);
        recoverableExceptions.add(JMSListenerException.class);
        
        recoverableExceptions.add(LockException.class);
        recoverableExceptions.add(ObjectCreationException.class);
        recoverableExceptions.add(TransactionException.class);
    	
        connectorExceptions = new ArrayList<Class>();
        connectorExceptions.add(ExternalSystemUnAvailableException.class);
        connectorExceptions.add(ApplicationSecurityException.class);
        connectorExceptions.add(OperationException.class);
        connectorExceptions.add(AbnormalFlowException.class);

    }
    
    /**
     * constructor 
     * 
     * @param t
     */
    public IlThrowableInfo(Throwable t) {
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      // printStackTrace includes the cause chain in the stored text.
      t.printStackTrace(pw);
      this.stackTrace = sw.toString();
      this.message = t.getMessage();
      this.callingMethodInfo = findCallingMethodInfo(t);
      this.className = t.getClass().getName();
      // Reads the static lists at construction time, so later changes to them do not affect
      // existing instances.
      setRecoverableInfo(t);
      this.isConnectorException = isConnectorException(t);
    }
    
    /**
     * Checks only t itself, not its causes, and the first matching class decides. Only an exact
     * AbnormalFlowException depends on getInterfaceExecutionFailure; its subclasses count
     * unconditionally.
     */
    private Boolean isConnectorException(Throwable t){
        boolean retVal = false;
        Class tCls = t.getClass();
        Iterator it = connectorExceptions.iterator();
	        while (it.hasNext()) {
	            Class cls = (Class)it.next();
	
	            if (cls.isAssignableFrom(tCls)) {
	             //For AbnormalFlowException, getInterfaceExecutionFailure().
	             //else for the rest.
	            	
	              if(tCls.getName().equals(AbnormalFlowException.class.getName())){
	            	  AbnormalFlowException abnormalFlowException = (AbnormalFlowException)t;
	            	  
	            	  if( abnormalFlowException.getInterfaceExecutionFailure())
	            		  retVal = true;
	            	  else 
	            		  retVal =false;
	            	  
	              }else
	            	  retVal = true;
	              break;
	            }
	          } 
	        return new Boolean(retVal);
    }
    /**
     * @return Returns the stackTrace.
     */
    public String getStackTrace() {
      return stackTrace;
    }
    /**
     * @param stackTrace The stackTrace to set.
     */
    public void setStackTrace(String stackTrace) {
      this.stackTrace = stackTrace;
    }

    /**
     * @return Returns the message.
     */
    public String getMessage() {
      return message;
    }
    /**
     * @param message The message to set.
     */
    public void setMessage(String message) {
      this.message = message;
    }
     

    /**
     * @return Returns the callingMethodInfo, which will come out in the following format: 
     * "Package.Class::Method, line nnn"
     */
    public String getCallingMethodInfo() {
      return callingMethodInfo;
    }
    /**
     * @param callingMethodInfo The callingMethodInfo to set.
     */
    public void setCallingMethodInfo(String callingMethodInfo) {
      this.callingMethodInfo = callingMethodInfo;
    }
    
    /**
     * @return Returns the className.
     */
    public String getClassName() {
      return className;
    }
    /**
     * @param encCls The className to set.
     */
    public void setClassName(String encCls) {
      this.className = encCls;
    }

    
    /**
     * @return if this is a recoverable exception => will return true if this Exception is in the list of 'recoverableExceptions' 
     * or it is unconditionally recoverable according to 'recoverableExceptionsAndActivities'
     */
    public boolean isRecoverable() {
      return isRecoverable;
    }

    /**
     * @return if this is a connector exception =>needs to be handled differently
     */
    public boolean isConnectorException() {
      return isConnectorException;
    }

    /**
     * @return true if this exception is recoverable, 
     * OR if it is recoverable ONLY in a specified activity and the passed Activity instance is one where it is recoverable 
     */        
    public boolean isRecoverableInActivity(Activity activity){
    	// Unconditional recoverability takes precedence over any per-activity entries.
    	if (isRecoverable) {
    		return true;
    	}
    	if (activity!=null) { // check if in this activity this exception is recoverable
    		for (Class cls:activitiesWhereRecoverable) {
    			// An activity that is a subclass of a recorded activity class also matches.
    			if ( (cls.isAssignableFrom(activity.getClass())) ) {
    				return true;
    			}
    		}
    	}
    	
    	return false;
    }
    
    /**
     * will return {@link #getClassName()} + ":" + {@link #getMessage()}, or only the class name if there is no message
     */
    public String toString() {
      return (getMessage() ==null) ? getClassName() : getClassName() + ":" + getMessage();
    }

    // returns the first stack frame outside IlMessage, in "Class::Method, line n" format
    protected String findCallingMethodInfo(Throwable t) {
      String info = null;
      StackTraceElement[] ste = t.getStackTrace();
      for (int i=0; i<ste.length; i++) {
          // Only frames of IlMessage itself are skipped. Returns null when the trace is empty or
          // holds only IlMessage frames.
          if (!ste[i].getClassName().equals(IlMessage.class.getName())) {
              StringBuffer buf = new StringBuffer();
              buf.append(ste[i].getClassName())
                      .append(CLASS_METHOD_SEPORATOR)
                      .append(ste[i].getMethodName())
                      .append(METHOD_LINE_SEPORATOR)
                      .append(ste[i].getLineNumber());
              return buf.toString();
          }
      }
      return info;
  	}
    
    /**
     * Walks the cause chain; passed stops the walk on a cause that was already visited, so a
     * cyclic chain terminates.
     */
    private boolean isRecoverable(Throwable t, List passed) {
    	passed.add(t);
        Class tCls = t.getClass();
        Iterator it = recoverableExceptions.iterator();
        while (it.hasNext()) {
          Class cls = (Class)it.next();
          if (cls.isAssignableFrom(tCls)) {
            return true;
          }
        }
        Throwable cause = t.getCause();
        if (cause==null || passed.contains(cause)) {
            return  false;    	
        }
    	return isRecoverable(cause,passed);
    }
    
    /**
     * Go through every entry in "recoverableExceptionsAndActivities" and collect the activities of the matching exceptions. 
     * Should stop when find a matching entry where activity is null which will mean it should be returned as recoverable
     * in that case we also set the {@link IlThrowableInfo#isRecoverable} to true and empty activitiesWhereRecoverable
     * 
     * @param t
     * @param passed
     */
    private void setRecoverableInfoRec(Throwable t, List passed) {
    	passed.add(t);
        Class tCls = t.getClass();
        
        // Every entry is scanned. A match with a null activity ends the search as unconditionally
        // recoverable; entries with an activity accumulate across the whole chain.
        for (Class[] rec:recoverableExceptionsAndActivities) {
        	Class exception = rec[0];        	       	    
        	// here we check only the Exception class
        	if (exception.isAssignableFrom(tCls)) {        		
        		Class activity = rec[1];
        		if (activity==null) {
        			this.isRecoverable = true;
        			// we don't need the rest of the set, so we free some memory
        			activitiesWhereRecoverable.clear();
        			//nothing else to check
        			return;
        		} else {
        			// this exception is recoverable only in the specific Activity, for now just add as an option				
        			activitiesWhereRecoverable.add(activity);
        		}        		
        	}
        } // end of for loop
        Throwable cause = t.getCause();
        // Causes are followed until the chain ends, repeats, or is found unconditionally
        // recoverable.
        if (cause!=null && !passed.contains(cause)) {
           setRecoverableInfoRec(cause,passed);
           if (this.isRecoverable) {
           	// no need to look at other "causes"
               return;
           }
        } 
    }
    
    private void setRecoverableInfo(Throwable t) {
    	// depending on if recoverableExceptionsAndActivities have been set or not
    	List passed = new ArrayList();
    	// When the table is null, only recoverableExceptions is used. When it is set,
    	// recoverableExceptions is not consulted at all.
    	if (recoverableExceptionsAndActivities==null) {
        	this.isRecoverable = isRecoverable(t,passed);
    	} else {
    		// recursively go through the exception chain until either find an entry marking the exception chain as unconditionally 
    		// recoverable or finish processing the chain
    		setRecoverableInfoRec(t,passed);
    	}
    }

  } //end class IlThrowableInfo

}
