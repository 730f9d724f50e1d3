/*
 * Pool entry contract adding sortCB comparison and per-user display setup.
 */
package mellano.ofc.foundation;

public interface TaskPool extends PoolInterface
{
    public int sortCB(TaskPool oTo);

    public void setDisplay(TaskPool oTo, String user);
}
