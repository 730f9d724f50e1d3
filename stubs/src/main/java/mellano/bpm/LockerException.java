// Stand-in for the process engine's locking failure (mellano.bpm), written from the project's calls.
package mellano.bpm;

public class LockerException extends RuntimeException
{

    public LockerException(String msg, Throwable cause)
    {
        super(msg, cause);
    }
}
