/*
 * Declares one method that returns the parent ProcessObject of its implementor.
 */
package mellano.ofc.process;

public interface ProcessBldr
{
   ProcessObject getParentProcess();
}
