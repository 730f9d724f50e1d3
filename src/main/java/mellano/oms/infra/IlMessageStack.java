/*
 * Keeps a stack of messages and, on each push, pop, clear and flush, raises or clears a client or
 * a server error flag, picking which one from whether IlSession.getSession() is a server session
 * and copying it to the owner session. When messageStackSizeLimit is positive and reached, a push
 * first flushes the stack, which displays every message and returns the GUI ones. The keepOnTop
 * flag keeps one message above later pushes until the next pop, clear or flush. The static
 * subStack remembers the latest subclass instance, whose retrieveMessageInfo hook pushWithAttr
 * uses to attach extra information to a message.
 */
package mellano.oms.infra;

import mellano.epi.error.AssertionException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.AbstractMessage;
import mellano.epi.util.MessageStack;
import mellano.epi.util.TypedSet;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * Message stack bound to an IlSession, keeping the session error flags in sync.
 */
public class IlMessageStack
        extends MessageStack {

  /**
   * Set by either constructor only when the runtime class is a subclass, so the most recently
   * constructed subclass instance wins and plain IlMessageStack instances never replace it.
   */
  private static IlMessageStack subStack = null;
  
  private static final Log log = 
                       LogManagerFactory.get().find(IlMessageStack.class);
  
  private IlSession ownerSession = null;
  
  private boolean clientErrorFlag = false;
  
  private boolean serverErrorFlag = false;

  // when set, the message currently on top stays above later pushes
  private boolean keepOnTop = false;
  	
  /**
   * This variable indicates the limit number of messages on the message stack
   * before flush. No messages flush happen if the value is -1.
   */
  public static int messageStackSizeLimit = -1;
  
  public static final String atch$Messages$ElementType =
                                                "mellano.oms.infra.IlMessage";
  
  public IlMessageStack(IlSession session) {
    this.ownerSession = session;
      if(getClass() != IlMessageStack.class)
      {
    	 subStack = this;
      }
  }

  protected IlMessageStack() { 
	  if(getClass() != IlMessageStack.class)
      {
    	  subStack = this;
      }
  }

   
  public void push(AbstractMessage msg) {
    if (msg == null) {
      if (log.canLogError()) {
        AssertionException ex = new AssertionException(
            "Null messages are not allowed");
        log.error("Null messages are not allowed", ex);
      }
      return;
    }
    
    // A limit of -1 or 0 never flushes. With a limit of 3 and three messages stacked, the fourth
    // push flushes all three and then stacks the new one.
    if (messageStackSizeLimit > 0 && getStack().size() >= messageStackSizeLimit) {
      IlMessage[] guiMessages = this.flush();
      log.info("The message stack was full and is flushed");
      /*
       * If the message pushed is NOT a GUI message and there is at least one
       * GUI message that is flushed, the first GUI message should be pushed on
       * the stack.
       */
      if (!(msg instanceof IlMessage && ((IlMessage) msg).getMessageDefinition().isGui())
          && guiMessages != null && guiMessages.length >= 1) {
        // The stack is empty after the flush, so this recursive push cannot flush again, and the
        // new message ends up above the re-pushed GUI message.
        push(guiMessages[0]);
      }
    }
    
    // pop() resets keepOnTop to false, so both inner pushes take the plain path before the flag is
    // set again. Example: with [A, K] and K kept, pushing M gives [A, M, K].
    if(keepOnTop)
    {
    	// in case we want to keep an error on top 
    	// we should pop the last one , push this and then add the last 
    	IlMessage tmpMsg = (IlMessage)pop();
    	push(msg);
    	push(tmpMsg);
    	keepOnTop = true;
    } else
    {	
        super.push(msg);
    }
    // Every successful push raises the error flag for the current session type.
    _setSessionVars("push");
  }

  
  public void pushAndKeepOnTop(AbstractMessage msg)
  {
	  // Pushing first and setting the flag after makes msg itself the kept message. If a message
	  // was already kept, msg goes below it and the older one stays on top.
	  push(msg);
	  if(keepOnTop == false)
	  {
	      keepOnTop = true;
	  }
  }
  
    
  public AbstractMessage pop() {
    AbstractMessage msg = super.pop();
    _setSessionVars("pop");
    // The popped message was the kept one, if any, so nothing is kept any more.
    keepOnTop = false;
    return msg;
  }
    
  public void clear() {
    super.clear();
    _setSessionVars("clean");
    keepOnTop = false;
  }
  
  
  
    public void push(int       msgId, 
                     List      parameters, 
                     Object    ignored_contextObj, 
                     String    ignored_reportingClassName,
                     String    ignored_reportingFunctionName,
                     String    ignored_reportingSourceFileName,
                     int       ignored_reportingSourceLineNo) {
        // Only msgId and the parameter values reach the message; the context and reporting
        // arguments are passed on but never used.
        push(msgId, parameters.toArray(), 
             ignored_contextObj,
             ignored_reportingClassName, ignored_reportingFunctionName,
             ignored_reportingSourceFileName, ignored_reportingSourceLineNo);
    }

    
    public void push(int    msgId, 
                     Object parameter,
                     Object    ignored_contextObj, 
                     String    ignored_reportingClassName,
                     String    ignored_reportingFunctionName,
                     String    ignored_reportingSourceFileName,
                     int       ignored_reportingSourceLineNo) {
        Object[] parameters = new Object[] {parameter};
        push(msgId, parameters, 
             ignored_contextObj,
             ignored_reportingClassName, ignored_reportingFunctionName,
             ignored_reportingSourceFileName, ignored_reportingSourceLineNo);
    }
    
    public void push(int    msgId, 
                     Object[] parameters,
                     Object    ignored_contextObj, 
                     String    ignored_reportingClassName,
                     String    ignored_reportingFunctionName,
                     String    ignored_reportingSourceFileName,
                     int       ignored_reportingSourceLineNo) {
        IlMessage msg = new IlMessage(msgId, parameters, true);
        this.push(msg);
    
    }
    public void push(int    msgId, 
                     Object[] parameters,
                     Object    ignored_contextObj 
                     ) {
        IlMessage msg = new IlMessage(msgId, parameters, true);
        this.push(msg);
    
    }
    
    /**
     * Returns errorCN and pushes nothing when no subclass instance exists. Otherwise the info is
     * resolved through subStack, which may be a different instance from this one.
     */
    public ErrorCode pushWithAttr(int    msgId, 
            Object[] parameters,
            Object    ignored_contextObj, 
            String    ignored_reportingClassName,
            String    ignored_reportingFunctionName,
            String    ignored_reportingSourceFileName,
            int       ignored_reportingSourceLineNo, 
            Object 	  msgInfo )
	{
    	if( subStack == null )
    	{
    		return ErrorCode.errorCN;
    	}
    	Object msgObj = subStack.retrieveMessageInfo(msgInfo);
    	IlMessage msg = new IlMessage(msgId, parameters, true);
    	msg.setMessageInfo(msgObj);
    	push(msg);
    	return ErrorCode.successCN;
    }

    
    /**
     * This function is used to flush the messages from the message stack.
     * Every message is displayed; the GUI messages are returned.
     * 
     * @return the GUI messages flushed from the message stack
     * */
    public IlMessage[] flush()
    {
        // A Set is used to avoid duplicate message.
        TypedSet outputStack = new TypedSet(IlMessage.class);
        Stack stack = getStack();

        // Drains the stack from top to bottom and skips null entries.
        while(!stack.empty())
        {
            IlMessage msg = (IlMessage)stack.pop();
            if (msg == null)
            {
                continue;
            }
            // After the pop, one message remains below, so the flag is set on the message that was
            // second from the bottom.
            if(stack.size() == 1)
            {
            	msg.setTraceabilityFlag(true);
            }
            msg.displayMsg();
            if (msg.getMessageDefinition().isGui()) 
            {
            	((Set) outputStack).add(msg);
        	}   
        }
        
        XmlMessageHandler.completeXMLFlush();
        
        // Clears the error flag of the current session type and releases any kept message, as
        // clear() does.
        _setSessionVars("clean");
        keepOnTop = false;
        return (IlMessage[])(((Set) outputStack).toArray(new IlMessage[((Set) outputStack).size()]));
    }
    
    public IlMessage getLastClientMsg()
    {
        Stack stack = getStack();
        // The Stack iterator runs from bottom to top, so this returns the oldest GUI message still
        // stacked, or null if there is none.
        Iterator itr = stack.iterator();
        IlMessage msg = null;
        while(itr.hasNext())
        {
            msg = (IlMessage)itr.next();
            if(msg.getMessageDefinition().isGui())
            {
                return msg;
            }
        }
        return null;
    }
    
    public IlMessage peek()
    {
        // Returns null on an empty stack instead of letting Stack.peek throw.
        return ((!getStack().empty()) ? ((IlMessage)getStack().peek()) : null);
    }
    
    /**
     * Sets the owner session and copies the error flags and counter to it.
     */
    public void setOwner(IlSession session) {
      this.ownerSession = session;
      // Copies the current flags and the stack size as the error counter into the new owner, so it
      // starts in sync.
      if (session != null)
      {
      	session.setServerErrorFlagVal(this.serverErrorFlag);
      	session.setClientErrorFlagVal(this.clientErrorFlag);
      	session.setErrorCounterVal(getStack().size());
      }
    }
      
    public List getMessages() {
      // The list is a fixed-size snapshot; later pushes and pops do not show in it.
      return Arrays.asList(getStack().toArray());
    }
    
    public void setMessages(List messages) {
      throw new AssertionException("Not allowed");
    }
  
    
    

    protected Object retrieveMessageInfo(Object iMsgInfo)
    {
    	// Hook for subclasses; the base class gives null, which pushWithAttr sets as the message
    	// info.
    	return null;
    }
    
    
    private void _setSessionVars(String functionName)
    {
    	// The session type comes from IlSession.getSession(), not from ownerSession. With no
    	// current session, neither flag changes.
    	IlSession session = IlSession.getSession();
    	if(session != null)
    	{
	    	if(functionName.equals("push"))
	    	{
	    		if(session.isServerSession())
	    		{
	    			_setServerErrorFlag(true);
	    		}
	    		else
	    			_setClientErrorFlag(true);
	    	}
	    	else if(functionName.equals("pop"))
	    	{
	    		// A pop clears the flag only once the stack is empty; a push always raises it.
	    		if(getStack().empty())
		    	{
		    		if(session.isServerSession())
		    		{
		    			_setServerErrorFlag(false);
		    		}
		    		else
		    			_setClientErrorFlag(false);	
		    	}
	    	}
	    	else if(functionName.equals("clean"))
	    	{
	    		if(session.isServerSession())
	    		{
	    			_setServerErrorFlag(false);
	    		}
	    		else
	    			_setClientErrorFlag(false);
	    	}
    	}
    }
    
    private void _setServerErrorFlag(boolean newVal)
    {
    	this.serverErrorFlag = newVal;
    	// The stack keeps its own copy of the flag, so setOwner can later pass it to a session
    	// attached afterwards.
    	if( this.ownerSession != null )
    		this.ownerSession.setServerErrorFlagVal(newVal);
    }
    
    private void _setClientErrorFlag(boolean newVal)
    {
    	this.clientErrorFlag = newVal;
        if( this.ownerSession != null )
        	this.ownerSession.setClientErrorFlagVal(newVal);
    }
    
}
