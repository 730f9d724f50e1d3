package mellano.oms.bpaproxy;

import mellano.epi.management.ManagementException;
import mellano.epi.management.SchedulableCls;

import java.util.HashMap;

/**
 * Schedulable task that triggers the early date scan.
 */
public class EarlyDateScan extends SchedulableCls implements EarlyDateScanMBean
{
    /**
     * Each setting is optional; a missing or non-positive value leaves the current one in place.
     * The targets are static, so every construction overwrites values shared by all instances.
     */
    public EarlyDateScan(HashMap initialSettings) throws ManagementException
    {
        super(initialSettings);

        // The cast throws ClassCastException if the setting is stored as another type, for example
        // a Long.
        Integer maxNumOfMilestonesToProcessObj =
                (Integer) initialSettings.get("MakeAvailIterSize");
        if (maxNumOfMilestonesToProcessObj != null
                && maxNumOfMilestonesToProcessObj.intValue() > 0)
        {
            maxNumOfMilestonesToProcess = maxNumOfMilestonesToProcessObj;
        }

        Integer maxAvailableBeforeSleepObj =
                (Integer) initialSettings.get("MaxAvailableBeforeSleep");
        if (maxAvailableBeforeSleepObj != null
                && maxAvailableBeforeSleepObj.intValue() > 0)
        {
            maxAvailableBeforeSleep = maxAvailableBeforeSleepObj;
        }

        Long threadSleepTimeObj = 
                (Long)         initialSettings.get("ThreadSleepTime");
        if (threadSleepTimeObj != null
                && threadSleepTimeObj.longValue() > 0)
        {
            threadSleepTime = threadSleepTimeObj;
        }
    }

    public static int  maxNumOfMilestonesToProcess = 0;   // iteration size of the make available job
    public static int  maxAvailableBeforeSleep = 0;       // how many requests are marked as available before we let the thread sleep
    public static long threadSleepTime = 0;               // how long to sleep when the threshold was reached

    /**
     * Each scheduled run only delegates to TimerServer.scanEarlyDateCB.
     */
    protected void doScheduledTask()
    {
        TimerServer.scanEarlyDateCB();
    }
}
