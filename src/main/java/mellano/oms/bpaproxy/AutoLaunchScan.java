/*
 * Schedulable task whose every run calls TimerServer.scanAutoLaunchCB. The constructor copies
 * optional settings into public static fields, so the last instance constructed decides them for
 * the whole class. Absent keys leave earlier values, and non-positive numbers are ignored.
 */
package mellano.oms.bpaproxy;

import mellano.epi.management.ManagementException;
import mellano.epi.management.SerialSchedulableCls;

import java.util.HashMap;

public class AutoLaunchScan extends SerialSchedulableCls implements AutoLaunchScanMBean {
    
    public static boolean fireOnRedo = false;

    public static boolean autoUseBusCal = false;
    
    /**
     * Stays 0 until a positive MakeAvailIterSize setting arrives.
     */
    public static int maxNumOfRequestsToProcess = 0;
    public static int maxAvailableBeforeSleep = 0;
    public static long threadSleepTime = 0;

    public AutoLaunchScan(HashMap initialSettings) throws ManagementException {
        super(initialSettings);
        
        Boolean fireOnRedoBooleanObj = (Boolean) initialSettings.get("FireOnRedo");
        if (fireOnRedoBooleanObj != null)
           fireOnRedo = fireOnRedoBooleanObj.booleanValue();
        
        Boolean autoUseBusCalBooleanObj = (Boolean) initialSettings.get("AutoUseBusinessCalendar");
        if (autoUseBusCalBooleanObj != null) {
           autoUseBusCal = autoUseBusCalBooleanObj.booleanValue();
        }
        
        final Integer maxNumOfRequestsToProcessObj = (Integer) initialSettings.get("MakeAvailIterSize");
        if (maxNumOfRequestsToProcessObj != null) {
           if (maxNumOfRequestsToProcessObj.intValue() > 0) {
              maxNumOfRequestsToProcess = maxNumOfRequestsToProcessObj.intValue();
           }
        }
        
        final Integer maxAvailableBeforeSleepObj = (Integer) initialSettings.get("MaxAvailableBeforeSleep");
        if (maxAvailableBeforeSleepObj != null) {
           if (maxAvailableBeforeSleepObj.intValue() > 0) {
              maxAvailableBeforeSleep = maxAvailableBeforeSleepObj.intValue();
           }
        }

        // The value must be a Long; an Integer in the map makes this cast throw
        // ClassCastException.
        final Long threadSleepTimeObj = (Long) initialSettings.get("ThreadSleepTime");
        if (threadSleepTimeObj != null) {
           // Auto-unboxing compares the Long to 0, so 0 or a negative value keeps the previous
           // sleep time.
           if (threadSleepTimeObj > 0) {
              threadSleepTime = threadSleepTimeObj.longValue();
           }
        }
    }

    protected void doSerialScheduledTask() {
       TimerServer.scanAutoLaunchCB();
    }
}
