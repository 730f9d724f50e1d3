/*
 * Adapts a ProcessTask for UI callers. The description, form id and step-instance id pass straight
 * through to the wrapped task, while the process object group is reduced to its id.
 */
package mellano.ofc.ui;

import mellano.ofc.process.ProcessObjectGroup;
import mellano.ofc.process.ProcessTask;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.dynamic.DescTextTP;

public class ProcessTaskUI extends ObjectUI{
	
	
	private ProcessTask task;
	
	
	public ProcessTaskUI(ProcessTask task) {
		super(task);
		this.task = task;
	}
	
	
    /**
     * Accepts an untyped object; null or any object that is not a ProcessTask fails with
     * IllegalArgumentException before a wrapper is built.
     */
    public static ProcessTaskUI createForProcessTask(Object ptObj) {
        if ((!(ptObj instanceof ProcessTask)))
            throw new IllegalArgumentException(ptObj + " does not implement "
                    + ProcessTask.class);
        return new ProcessTaskUI((ProcessTask) ptObj);
    }
	
	public DescTextTP.DescText getDescription() {
        return task.getDescription();
    }

    public String getFormId() {
        return task.getFormId();
    }

    public String getStepInstanceId() {
        return task.getStepInstanceId();
    }   

    public String getProcessObjectGroupId() {
    	// Null means either the task has no group or an exception was caught, and in the second
    	// case message 3009 is pushed on the session's message stack.
    	try{
	    ProcessObjectGroup pod = task.getProcessObjectGroup();
	    if(pod == null)
	    	return null;
    	return pod.getId();
    	}
    	catch(Exception e){
    		IlMessage msg = new IlMessage(3009, e, true);
    		IlSession.getSession().getMessageStack().push(msg);
    		return null;
    	}
    }

}
