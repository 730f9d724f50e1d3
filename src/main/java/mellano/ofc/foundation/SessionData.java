/*
 * Declares the OnTerminate and clear callbacks for objects holding session data.
 */
package mellano.ofc.foundation;

public interface SessionData
{
    public void OnTerminate();

    public void clear();

}
