// Stand-in for the process engine's message catalogue (mellano.bpm), written from the project's calls.
package mellano.bpm;

import java.util.HashMap;
import java.util.Map;

public class Msg
{
    public static final Msg def = new Msg();

    private final Map<Integer, String> texts = new HashMap<>();

    protected Msg()
    {
        texts.put(116, "The alarm callback could not be created or failed");
        texts.put(253, "The service {0} could not be registered");
        texts.put(261, "The singleton {0} is already set");
        texts.put(262, "The singleton {0} is not set");
        texts.put(490, "The process instance could not be locked");
        texts.put(500, "No business process named {0}");
        texts.put(501, "No business process with id {0}");
        texts.put(502, "No business process {0} of version {1}");
        texts.put(503, "No process instance with id {0}");
        texts.put(504, "No step instance with id {0}");
        texts.put(505, "Step instance {0} is {1}; cannot {2}");
        texts.put(506, "Cannot evaluate expression {0}: {1}");
        texts.put(507, "Database operation failed: {0}");
        texts.put(508, "Process definition {0} is invalid: {1}");
        texts.put(509, "Process instance {0} is {1}; cannot {2}");
        texts.put(510, "Setting {0} is invalid: {1}");
        texts.put(511, "{0} failed: {1}");
    }

    public String get(int id, Object... args)
    {
        String text = texts.get(id);
        if (text == null) {
            StringBuilder sb = new StringBuilder("BPM message ").append(id);
            for (int i = 0; args != null && i < args.length; i++)
                sb.append(i == 0 ? ": " : ", ").append(args[i]);
            return sb.toString();
        }
        for (int i = 0; args != null && i < args.length; i++)
            text = text.replace("{" + i + "}", String.valueOf(args[i]));
        return text;
    }
}
