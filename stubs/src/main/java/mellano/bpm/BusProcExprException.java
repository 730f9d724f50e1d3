// Stand-in for the process engine's expression failure (mellano.bpm; unchecked), written from the project's calls.
package mellano.bpm;

public class BusProcExprException extends RuntimeException
{
    public BusProcExprException(String msg)
    {
        super(msg);
    }

    public BusProcExprException(String msg, Throwable cause)
    {
        super(msg, cause);
    }
}
