// Stand-in for the process engine's process definition (mellano.bpm), written from the project's calls.
package mellano.bpm;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class BusinessProcess implements java.io.Serializable
{
    String objid;
    String id;
    String name;
    String packageName;
    String version;
    String validTesters;
    Step beginStep;
    final List<Step> steps = new ArrayList<>();
    final List<Alarm> alarms = new ArrayList<>();
    Properties definition = new Properties();

    public BusinessProcess()
    {
    }

    /** The qualified name: package and name. */
    public String getName()
    {
        return packageName == null || packageName.length() == 0 ? name : packageName + "." + name;
    }

    /** The name without the package. */
    public String getBaseName()
    {
        return name;
    }

    public Step[] getSteps()
    {
        return steps.toArray(new Step[0]);
    }

    public Step getBeginStep()
    {
        return beginStep;
    }

    Step getStep(String stepId)
    {
        for (Step s : steps)
            if (s.id.equals(stepId)) return s;
        return null;
    }

    public String toString()
    {
        return getClass().getName() + "[" + getName() + "/" + version + "]";
    }
}
