package mellano.ofc.process;

/**
 * An interface representing the process group status.
 */

public interface ProcessObjectGroupStatus
{
}
