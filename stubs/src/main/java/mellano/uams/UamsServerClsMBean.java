// Stand-in for the sign-in server's management interface (mellano.uams).
package mellano.uams;

public interface UamsServerClsMBean {

    int getUserCount();

    int getTicketCount();
}
