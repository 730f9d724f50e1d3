// Stand-in for the platform's intermediate (row) object contract (mellano.epi.datamanager), written from the project's calls.
package mellano.epi.datamanager;

public interface Intermediate {
    long getLoadTime();

    boolean setLoadTime(long loadTime);
}
