// Stand-in for the platform's access to the application server information (mellano.epi.appserver).
package mellano.epi.appserver;

public class AppServerInfoFactory {
    private static volatile AppServerInfo info;

    /** The information set at start, or one naming this host when nothing is started. */
    public static AppServerInfo get() {
        AppServerInfo i = info;
        if (i == null) {
            synchronized (AppServerInfoFactory.class) {
                if (info == null) {
                    info = new AppServerInfo(AppServerInfo.localHostName() + ":0", "epi-standin");
                }
                i = info;
            }
        }
        return i;
    }

    public static void set(AppServerInfo i) {
        info = i;
    }
}
