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
    String description;
    Step beginStep;
    final List<Step> steps = new ArrayList<>();
    final List<Alarm> alarms = new ArrayList<>();
    Properties definition = new Properties();

    public BusinessProcess()
    {
    }

    public String getObjid()
    {
        return objid;
    }

    public String getId()
    {
        return id;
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

    public String getPackageName()
    {
        return packageName;
    }

    public String getVersion()
    {
        return version;
    }

    /** The test tags (comma separated) this definition is visible to; null for all users. */
    public String getValidTesters()
    {
        return validTesters;
    }

    public String getDescription()
    {
        return description;
    }

    public Step[] getSteps()
    {
        return steps.toArray(new Step[0]);
    }

    public Step getBeginStep()
    {
        return beginStep;
    }

    public Step getStep(String stepId)
    {
        for (Step s : steps)
            if (s.id.equals(stepId)) return s;
        return null;
    }

    public Step getStepByName(String stepName)
    {
        for (Step s : steps)
            if (stepName.equals(s.name)) return s;
        return null;
    }

    public Alarm[] getAlarms()
    {
        return alarms.toArray(new Alarm[0]);
    }

    /** A value of the stored definition text. */
    public String getDefinitionProperty(String key)
    {
        return definition.getProperty(key);
    }

    public String toString()
    {
        return getClass().getName() + "[" + getName() + "/" + version + "]";
    }
}
