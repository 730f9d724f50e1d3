// Stand-in for the sign-in server as a configured service (mellano.uams): its settings define the users it accepts.
package mellano.uams;

import java.util.HashMap;
import java.util.StringTokenizer;

import mellano.epi.management.ComplexObj;
import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;

/**
 * Settings: "Users" (Object[] of ComplexObj rows: user id, password, application id (optional),
 * active Boolean (optional, default true), then optional "key=value" profile entries);
 * "TicketTimeout" (minutes of idle time, Integer or Long, optional, 0 = until logout);
 * "LoginServiceNames" (comma list of extra names of the direct login service, optional).
 */
public class UamsServerCls extends ConfigurableCls implements UamsServerClsMBean {

    public UamsServerCls(HashMap initialSettings) throws ManagementException {
        super(initialSettings);
        Object raw = initialSettings.get("Users");
        if (raw != null) {
            if (!(raw instanceof Object[])) {
                throw new ManagementException("UamsServerCls: setting Users must be a grid");
            }
            for (Object row : (Object[]) raw) {
                Object[] data = row instanceof ComplexObj ? ((ComplexObj) row).getObjAr() : (Object[]) row;
                if (data == null || data.length < 2 || data[0] == null) {
                    throw new ManagementException("UamsServerCls: a Users row needs a user id and a password");
                }
                String user = String.valueOf(data[0]).trim();
                String password = data[1] == null ? "" : String.valueOf(data[1]);
                String app = data.length > 2 && data[2] != null ? String.valueOf(data[2]).trim() : null;
                boolean active = !(data.length > 3 && data[3] != null) || Boolean.parseBoolean(String.valueOf(data[3]).trim());
                UamsSystem.addUser(user, password, app, active);
                for (int i = 4; i < data.length; i++) {
                    String entry = data[i] == null ? "" : String.valueOf(data[i]);
                    int eq = entry.indexOf('=');
                    if (eq > 0) {
                        UamsSystem.getUser(user).profile.put(entry.substring(0, eq).trim(), entry.substring(eq + 1).trim());
                    }
                }
            }
        }
        Object timeout = initialSettings.get("TicketTimeout");
        if (timeout instanceof Number) {
            UamsSystem.setTicketTimeout(((Number) timeout).longValue() * 60000L);
        } else if (timeout != null) {
            UamsSystem.setTicketTimeout(Long.parseLong(String.valueOf(timeout).trim()) * 60000L);
        }
        Object names = initialSettings.get("LoginServiceNames");
        if (names != null) {
            StringTokenizer st = new StringTokenizer(String.valueOf(names), ",");
            while (st.hasMoreTokens()) {
                String n = st.nextToken().trim();
                if (n.length() > 0) {
                    UamsSystem.addLoginServiceName(n);
                }
            }
        }
        UamsSystem.start();
    }

    public int getUserCount() {
        return UamsSystem.getUserCount();
    }

    public int getTicketCount() {
        return UamsSystem.getTicketCount();
    }
}
