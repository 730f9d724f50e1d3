// Stand-in for the sign-in service's login result (mellano.uams.login.direct), written from the project's calls.
package mellano.uams.login.direct;

/** Status 1 success, 2 failure (user status bit 0x200: the error message applies), 4 error. */
public interface UamsDirectLoginContext {

    String getErrorMessage();

    int getStatus();

    long getUserStatus();

    String getTicket();
}
