/*
 * Turns an IlMessage into a stored IlException for a process step. It takes the exception from the
 * message, or builds one from the session's current activity. It soft-deletes earlier exceptions
 * for the same step instance and fills in the code and truncated text. It then flags the step's
 * task and current task log as in exception, inserts or updates the exception, and writes the task
 * and log indicator attributes. Failures are pushed as IlMessages on the session message stack
 * instead of being thrown.
 */
package mellano.oms.infra;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.Transaction;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.ofc.process.Activity;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.ProcessTask;
import mellano.ofc.process.TaskLog;
import mellano.ofc.process.TaskManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ExceptionMessageHandler  implements MessageHandler
{
    /**
     * Longer localized text is cut: a 620-character text keeps its first 500 characters.
     */
    public static final int MAX_MSG_TEXT_LENGTH = 500;
    private static final Log log = LogManagerFactory.get().find(ExceptionMessageHandler.class);
    
    @Override
    public void displayMsg(IlMessage iMsg)
    {
        try {
            // Message info of another type raises ClassCastException. The outer catch turns it
            // into message 3009.
            IlException exceptionObj = (IlException)iMsg.getMessageInfo();
            
            if (exceptionObj == null) {
                IlSession session = IlSession.getSession();
                Activity activity = session.getActivityVal();
                
                // Create exception from the current message and current activity
                if (activity != null) {
                    exceptionObj = activity.convertMsgToException(iMsg);
                }
            }
            
            // Nothing is stored when neither the message nor the current activity yields an
            // exception.
            if (exceptionObj == null)
                return;
            String sId = exceptionObj.getStepInstanceId();
            
            // Runs before this exception is saved. If this same object is already stored under the
            // step id, it gets flagged deleted too, which is why IsDeleted is reset to FALSE
            // below.
            _clearAssignmentExceptions(sId);
            
            // Fall back to the message name when the exception has no msg code
            if (exceptionObj.getMsgCode() == null)
                exceptionObj.setMsgCode(iMsg.getMsgName());

            String msgText = iMsg.localize(Locale.getDefault());
            if (msgText.length() > MAX_MSG_TEXT_LENGTH) {
                msgText = msgText.substring(0, MAX_MSG_TEXT_LENGTH);
            }

            exceptionObj.setMsgText(msgText);
            
            // Undoes any deletion flag the clearing step may have set on this object, so the
            // current exception stays visible.
            exceptionObj.setIsDeleted(Boolean.FALSE);

            ProcessTask processTaskObj = ActivityManager.getInstance().getTask(exceptionObj.getStepInstanceId());
            
            TaskLog taskLogObj = TaskManager.getInstance().getCurrentLog(processTaskObj);

            try {
                // Mark the task (and its current log) as in exception outside the current transaction
                Transaction.suspend();

                processTaskObj.setException(true);
                if (taskLogObj != null)
                    taskLogObj.setException(true);
            }
            catch (Exception e) {
                IlMessage msg = new IlMessage(3009,e,true);
                IlSession.getSession().getMessageStack().push(msg);
            } finally {
                // Resuming in finally restores the outer transaction even when setting a flag
                // fails.
                Transaction.resume();
            }

            DataManager dm = DataManagerFactory.get();
            try {
                // New objects are inserted. Existing ones have every IlException attribute
                // rewritten.
                if (exceptionObj.isNew()) {
                    dm.insertObject(exceptionObj);
                }
                else {
                    Attribute[] atrs = Attribute.getAttributes(IlException.class);
                    dm.updateAttributes(exceptionObj, atrs);
                }
            } catch (Exception e) {
                log.error("Failed to update/insert exception message object: " + exceptionObj);
                IlMessage msg = new IlMessage(40,e);
                IlSession.getSession().getMessageStack().push(msg);                
            }
            // Only the exception indicator attributes named by the activity layer are written,
            // leaving other task and log fields as they are.
            try {
                Attribute[] atrs = new Attribute[] {ActivityManager.getInstance().getActivityLayer().getTaskExceptionIndicatorAttribute()};
                dm.updateAttributes(processTaskObj, atrs);
                if (taskLogObj != null) {
                    atrs = new Attribute[] {ActivityManager.getInstance().getActivityLayer().getTaskLogExceptionIndicatorAttribute()};
                    dm.updateAttributes(taskLogObj, atrs);
                }
            } catch (Exception e) {
                log.error("Failed to update assignment object: " + processTaskObj);
                IlMessage msg = new IlMessage(40,e);
                IlSession.getSession().getMessageStack().push(msg);
            }
        } 
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    /**
     * Queries every IlException with the given StepInstanceId and marks all of them deleted in
     * memory first. It then writes only the IsDeleted attribute, one row at a time. A failed query
     * pushes message 388. A failed update skips the remaining rows and pushes message 40.
     */
    private void _clearAssignmentExceptions(String i_sId) {
        try {
            Attribute attr = Utils.requireAttribute(IlException.class,"StepInstanceId");
            List exceptions = new ArrayList();

            final ErrorCode err = IlQuery.getEntityBySingleAttr( IlException.class, attr, i_sId, exceptions );
            if (err != ErrorCode.successCN) {
                IlMessage msg = new IlMessage(388);
                IlSession.getSession().getMessageStack().push(msg);
                return;
            }
            
            // No matching exceptions means no update.
            if (exceptions.isEmpty())
                return;
            
            Iterator exItr = exceptions.iterator();
            
            while (exItr.hasNext()) {
                IlException ex = (IlException)exItr.next();
                ex.setIsDeleted(Boolean.TRUE);
            }
            
            DataManager dm = DataManagerFactory.get();
            Attribute[] atrs = new Attribute[] {Utils.requireAttribute(IlException.class,"IsDeleted")};
            try {
                exItr = exceptions.iterator();
                while (exItr.hasNext()) {
                    IlException ex = (IlException)exItr.next();
                    dm.updateAttributes(ex, atrs);
                }
            } catch (Exception e) {
                log.error("Failed to update an exception objects.");
                IlMessage msg = new IlMessage(40,e);
                IlSession.getSession().getMessageStack().push(msg);
            }
        } catch(Exception e) {
            IlMessage msg = new IlMessage(3009,e,true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }    
}
