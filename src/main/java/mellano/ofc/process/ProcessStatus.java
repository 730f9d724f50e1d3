package mellano.ofc.process;

/**
 * An interface representing the process status.
 */

public interface ProcessStatus
{
}
