/*
 * Carries the settings for creating a business process: name and version, start, test and
 * use-latest flags, a quantity flag, an attached ProcessObject and free-form extra information.
 * Every field starts as null or false. The non-private fields can also be set directly by code in
 * the same package.
 */
package mellano.ofc.process;

public class ProcessCreateInfo
{
    String businessProcessName;
    String version;
    boolean start;
    boolean test;
    boolean useLatest;
    /**
     * An untyped payload; readers must know its runtime type to cast it.
     */
    Object additionalInfo;
    ProcessObject processObject;
    boolean firstInQuantity;
    /**
     * Unlike the other fields it is private. Only setIsInitialProcess changes it, and only to
     * true; no shown method turns it back to false.
     */
    private boolean isInitial;


    public Object getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(Object additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public String getBusinessProcessName() {
        return businessProcessName;
    }

    public void setBusinessProcessName(String businessProcessName) {
        this.businessProcessName = businessProcessName;
    }

    public boolean isFirstInQuantity()
    {
        return firstInQuantity;
    }

    public void setFirstInQuantity(boolean firstInQuantity) {
        this.firstInQuantity = firstInQuantity;
    }

    public ProcessObject getProcessObject() {
        return processObject;
    }

    public void setProcessObject(ProcessObject processObject) {
        this.processObject = processObject;
    }

    public boolean isStart()
    {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    public boolean isTest()
    {
        return test;
    }

    public void setTest(boolean test) {
        this.test = test;
    }

    public boolean isUseLatest()
    {
        return useLatest;
    }

    public void setUseLatest(boolean useLatest) {
        this.useLatest = useLatest;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isInitialProcess()
    {
        return isInitial;
    }
    public void setIsInitialProcess()
    {
        isInitial = true;
    }

}
