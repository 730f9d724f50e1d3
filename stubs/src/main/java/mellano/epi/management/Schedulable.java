// Stand-in for the platform's MBean interface of scheduled services (mellano.epi.management).
package mellano.epi.management;

public interface Schedulable extends Configurable {
    /** The period in milliseconds between two runs of the scheduled task. */
    long getInterval();
}
