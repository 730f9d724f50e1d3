// Stand-in for the sign-in server as a configured service (mellano.uams): its settings define the users it accepts.
package mellano.uams;

import java.util.HashMap;

import mellano.epi.management.ComplexObj;
import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;

/**
 * Settings: "Users" (Object[] of ComplexObj rows: user id, password, application id (optional),
 * active Boolean (optional, default true), then optional "key=value" profile entries).
 */
public class UamsServerCls extends ConfigurableCls {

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
        UamsSystem.start();
    }
}
