/*
 * FIFO list of pending Error objects plus a handled flag that block and unblock set and clear.
 * flush handles every queued error in insertion order against the given message stack, then
 * empties the queue and resets the flag.
 */
package mellano.oms.infra;

import java.util.ArrayList;
import java.util.List;

public class ErrorQueue {

    private final List   errorList = new ArrayList();
    private       boolean  handled = false;

    public  void  flush(IlMessageStack msgStack) {
        final int n = errorList.size();
for (int i=0; i<n; i++) {
            final Error error = (Error)errorList.get(i);
            error.setMessageStack(msgStack);
            error.handle();
        }
        errorList.clear();
        handled = false;
    }

    public  void  enqueue(Error newError) {
        errorList.add(newError);
    }

    /**
     * Throws IndexOutOfBoundsException on an empty queue, as does getCurrent; check isEmpty first.
     */
    public  Error dequeue() {
        return (Error)errorList.remove(0);
    }

    public  Error getCurrent() {
        return (Error)errorList.get(0);
    }

    public  void block() {
        handled = true;
    }

    public  void unblock() {
        handled = false;
    }

    public  boolean isEmpty() {
        return errorList.isEmpty();
    }

    public  boolean isHandled() {
        return handled;
    }
}
