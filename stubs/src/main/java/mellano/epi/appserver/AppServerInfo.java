// Stand-in for the platform's information about the hosting application server (mellano.epi.appserver); the host is the stand-in.
package mellano.epi.appserver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.SQLException;

public class AppServerInfo {
    private final String nodeName;
    private final String appServerName;

    public AppServerInfo(String nodeName, String appServerName) {
        this.nodeName = nodeName;
        this.appServerName = appServerName;
    }

    /** The name of this node as "host:port". */
    public String getNodeName() {
        return nodeName;
    }

    public String getAppServerName() {
        return appServerName;
    }

    /**
     * Readies a connection taken from a DataSource to be closed. Work on it is left alone: a connection of a session's
     * transaction commits or rolls back with that transaction, an auto-commit one has nothing open.
     */
    public void cleanupConnection(Connection conn) {
        if (conn == null) {
            return;
        }
        try {
            if (!conn.isClosed()) {
                conn.clearWarnings();
            }
        } catch (SQLException e) {
            System.err.println("Connection cleanup failed: " + e);
        }
    }

    static String localHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            return "localhost";
        }
    }
}
