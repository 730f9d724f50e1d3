// Stand-in for the sign-in service (mellano.uams), a plain stand-in: users from the application configuration, tickets in memory.
package mellano.uams;

import java.security.SecureRandom;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import mellano.uams.auth.UamsTicketHelper;
import mellano.uams.external.sess.UamsNativeSessionService;
import mellano.uams.login.UamsProfileService;
import mellano.uams.sessionctrl.UamsSessionAttributesService;
import mellano.uamsimpl.client.login.direct.DirectLoginServiceWrapper;

/**
 * Service lookup and the in-memory user and ticket store. Users are added by UamsServerCls from
 * its "Users" setting (or by addUser); a login checks the password and issues a ticket.
 */
public class UamsSystem {

    public static final String ticketHelperCN = "UamsTicketHelper";
    public static final String directLoginCN = "UamsDirectLogin";
    public static final String profileServiceCN = "UamsProfileService";
    public static final String nativeSessionServiceCN = "UamsNativeSessionService";
    public static final String sessionAttributesServiceCN = "UamsSessionAttributesService";

    /** A user known to the stand-in. */
    public static final class User {
        public final String id;
        final String password;
        public final String application;
        public final boolean active;
        public final Hashtable profile = new Hashtable();

        User(String id, String password, String application, boolean active) {
            this.id = id;
            this.password = password;
            this.application = application;
            this.active = active;
        }
    }

    /** An issued ticket and the session state kept with it. */
    public static final class Ticket {
        public final String id;
        public final User user;
        public final Map attributes = new ConcurrentHashMap();
        public final Map nativeTokens = new ConcurrentHashMap();

        Ticket(String id, User user) {
            this.id = id;
            this.user = user;
        }
    }

    private static final Map<String, User> users = new ConcurrentHashMap<>();
    private static final Map<String, Ticket> tickets = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static volatile boolean started = false;

    private static final UamsTicketHelper ticketHelper = new UamsTicketHelper();
    private static final DirectLoginServiceWrapper directLogin = new DirectLoginServiceWrapper();
    private static final UamsProfileService profileService = new UamsProfileService();
    private static final UamsNativeSessionService nativeSessionService = new UamsNativeSessionService();
    private static final UamsSessionAttributesService attributesService = new UamsSessionAttributesService();

    /** The named service; a ticket given as context must be valid; no ticket helper before the server started. */
    public static Object getService(Object ticket, String name) throws UamsNotFoundException, UamsSecurityException {
        if (name == null) {
            throw new UamsNotFoundException("UAMS service name is null");
        }
        if (ticket instanceof String && !isValidTicket((String) ticket)) {
            throw new UamsSecurityException("UAMS ticket is not valid: " + ticket);
        }
        if (ticketHelperCN.equals(name)) {
            return started ? ticketHelper : null;
        }
        if (profileServiceCN.equals(name)) {
            return profileService;
        }
        if (nativeSessionServiceCN.equals(name)) {
            return nativeSessionService;
        }
        if (sessionAttributesServiceCN.equals(name)) {
            return attributesService;
        }
        if (directLoginCN.equals(name)) {
            return directLogin;
        }
        throw new UamsNotFoundException("UAMS service not found: " + name);
    }

    public static void start() {
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }

    /** Defines (or replaces) a user; application may be null. */
    public static void addUser(String userId, String password, String application, boolean active) {
        if (userId == null || userId.length() == 0) {
            throw new IllegalArgumentException("UAMS user id is empty");
        }
        users.put(userId, new User(userId, password == null ? "" : password, application, active));
        started = true;
    }

    public static User getUser(String userId) {
        return userId == null ? null : users.get(userId);
    }

    /**
     * The user's data as XML, for the HR contracts: {@code <UamsUser userId application>} with one
     * {@code <Entry key="k">v</Entry>} per profile entry (in key order); an unknown user: UamsNotFoundException.
     */
    public static String getUserData(String userId) throws UamsNotFoundException {
        User user = getUser(userId);
        if (user == null) {
            throw new UamsNotFoundException("UAMS user not found: " + userId);
        }
        StringBuilder sb = new StringBuilder("<UamsUser userId=\"").append(escape(user.id)).append('"');
        if (user.application != null) {
            sb.append(" application=\"").append(escape(user.application)).append('"');
        }
        sb.append('>');
        for (Object e : new TreeMap(user.profile).entrySet()) {
            Map.Entry entry = (Map.Entry) e;
            sb.append("<Entry key=\"").append(escape(entry.getKey())).append("\">").append(escape(entry.getValue())).append("</Entry>");
        }
        return sb.append("</UamsUser>").toString();
    }

    /**
     * The data of the users whose teams include the team (an entry "team.&lt;association&gt;.&lt;team id&gt;"), for the HR
     * contracts: {@code <UamsTeam>} with the {@link #getUserData} of each such user (in user id order).
     */
    public static String getTeamData(String teamId) throws UamsNotFoundException {
        StringBuilder sb = new StringBuilder("<UamsTeam>");
        for (User user : new TreeMap<>(users).values()) {
            for (Object key : user.profile.keySet()) {
                String[] team = String.valueOf(key).split("\\.", 3);
                if (team.length == 3 && team[0].equals("team") && team[2].equals(teamId)) {
                    sb.append(getUserData(user.id));
                    break;
                }
            }
        }
        return sb.append("</UamsTeam>").toString();
    }

    private static String escape(Object value) {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Checks the password and issues a new ticket. */
    public static String login(String userId, String password) throws UamsSecurityException, UamsNotActiveException {
        User user = getUser(userId);
        if (user == null || password == null || !user.password.equals(password)) {
            throw new UamsSecurityException("Invalid user name or password for user " + userId);
        }
        if (!user.active) {
            throw new UamsNotActiveException("User " + userId + " is not active");
        }
        byte[] b = new byte[18];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder("T");
        for (byte x : b) {
            sb.append(Character.forDigit((x >> 4) & 0xF, 16)).append(Character.forDigit(x & 0xF, 16));
        }
        Ticket t = new Ticket(sb.toString(), user);
        tickets.put(t.id, t);
        return t.id;
    }

    public static boolean isValidTicket(String ticket) {
        return findTicket(ticket) != null;
    }

    /** The live ticket, or null when unknown or logged out. */
    public static Ticket findTicket(String ticket) {
        return ticket == null ? null : tickets.get(ticket);
    }

    /** The live ticket, or UamsSecurityException. */
    public static Ticket getTicket(String ticket) throws UamsSecurityException {
        Ticket t = findTicket(ticket);
        if (t == null) {
            throw new UamsSecurityException("UAMS ticket is not valid: " + ticket);
        }
        return t;
    }

    /** Ends the ticket; false when it was not live. */
    public static boolean logout(String ticket) {
        return ticket != null && tickets.remove(ticket) != null;
    }
}
