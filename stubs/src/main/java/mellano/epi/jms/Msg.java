// Stand-in for the platform's JMS message texts (mellano.epi.jms), written from the project's calls.
package mellano.epi.jms;

import java.text.MessageFormat;

public class Msg {

    public static final Msg def = new Msg();

    private static final String[] texts = {
        "JMS message {0}",
        "The queue {0} is not served by any JMS manager",
        "No JMS manager with id {0}",
        "JMS failure in {0}: {1}",
        "The JMS connection factory {0} is not available: {1}",
    };

    public String get(int id, Object... args) {
        Object[] a = args == null ? new Object[0] : args;
        if (id > 0 && id < texts.length) {
            return MessageFormat.format(texts[id].replace("'", "''"), a);
        }
        StringBuilder sb = new StringBuilder("JMS message ").append(id);
        for (Object o : a) {
            sb.append(": ").append(o);
        }
        return sb.toString();
    }
}
