/*
 * Defines a fixed set of sixteen response codes, each a single shared instance pairing a string
 * name with an int value from 0 to 15. Static initialization happens in text order: the lookup
 * table is allocated, the constants are built, and then the static block fills the table in value
 * order. Name lookup scans that table, while int lookup uses a switch over the int constants.
 * Deserialization maps back onto the same instances, so codes can be compared with ==.
 */
package mellano.oms.alcore;

public final class ResponseCode implements java.io.Serializable, mellano.epi.reflect.Enum 
{
    /**
     * Holds one of the EnumValCN ints below and is what valueOf(int) and readResolve use to find
     * this instance again.
     */
    public final int value;
    private final String name;

    /**
     * These are compile-time constants, so valueOf(int) can use them as case labels; init stores
     * each instance at the index equal to its value.
     */
    public static final int availAssForUserEnumValCN = 0;
    public static final int sUassignmentEnumValCN = 1;
    public static final int technicalProblemEnumValCN = 2;
    public static final int availAssNotForUserEnumValCN = 3;
    public static final int createCaseErrorEnumValCN = 4;
    public static final int errorInStepExecEnumValCN = 5;
    public static final int errorInMarkStepAsDoneEnumValCN = 6;
    public static final int noMoreStepsEnumValCN = 7;
    public static final int flowCondProblemEnumValCN = 8;
    public static final int stepPrecondProblemEnumValCN = 9;
    public static final int stepIsAlreadyAssignedEnumValCN = 10;
    public static final int assWasNotSetToREEnumValCN = 11;
    public static final int sFassignmentEnumValCN = 12;
    public static final int waitForEventsEnumValCN = 13;
    public static final int milestoneCsEnumValCN = 14;
    public static final int assProcessedByServerEnumValCN = 15;

    /**
     * The length must equal the number of constants. With one more constant and no larger length,
     * init throws ArrayIndexOutOfBoundsException and class initialization fails.
     */
    private static final ResponseCode[] objects = new ResponseCode[16];

    public static final ResponseCode availAssForUserCN = new ResponseCode("availAssForUser", availAssForUserEnumValCN);
    public static final ResponseCode sUassignmentCN = new ResponseCode("sUassignment", sUassignmentEnumValCN);
    public static final ResponseCode technicalProblemCN = new ResponseCode("technicalProblem", technicalProblemEnumValCN);
    public static final ResponseCode availAssNotForUserCN = new ResponseCode("availAssNotForUser", availAssNotForUserEnumValCN);
    public static final ResponseCode createCaseErrorCN = new ResponseCode("createCaseError", createCaseErrorEnumValCN);
    public static final ResponseCode errorInStepExecCN = new ResponseCode("errorInStepExec", errorInStepExecEnumValCN);
    public static final ResponseCode errorInMarkStepAsDoneCN = new ResponseCode("errorInMarkStepAsDone", errorInMarkStepAsDoneEnumValCN);
    public static final ResponseCode noMoreStepsCN = new ResponseCode("noMoreSteps", noMoreStepsEnumValCN);
    public static final ResponseCode flowCondProblemCN = new ResponseCode("flowCondProblem", flowCondProblemEnumValCN);
    public static final ResponseCode stepPrecondProblemCN = new ResponseCode("stepPrecondProblem", stepPrecondProblemEnumValCN);
    public static final ResponseCode stepIsAlreadyAssignedCN = new ResponseCode("stepIsAlreadyAssigned", stepIsAlreadyAssignedEnumValCN);
    public static final ResponseCode assWasNotSetToRECN = new ResponseCode("assWasNotSetToRE", assWasNotSetToREEnumValCN);
    public static final ResponseCode sFassignmentCN = new ResponseCode("sFassignment", sFassignmentEnumValCN);
    public static final ResponseCode waitForEventsCN = new ResponseCode("waitForEvents", waitForEventsEnumValCN);
    public static final ResponseCode milestoneCsCN = new ResponseCode("milestoneCs", milestoneCsEnumValCN);
    public static final ResponseCode assProcessedByServerCN = new ResponseCode("assProcessedByServer", assProcessedByServerEnumValCN);

    static {
        // This runs after every constant field above is assigned, because static initializers run
        // in text order; placed earlier, it would fill the table with nulls.
        init();
    }

    private static void init() {
        // Starting at -1 makes the first pre-increment write index 0. Each line's position must
        // match its constant's value, so that, for example, objects[7] is noMoreStepsCN.
        int i = -1;
        objects[++i] = availAssForUserCN;
        objects[++i] = sUassignmentCN;
        objects[++i] = technicalProblemCN;
        objects[++i] = availAssNotForUserCN;
        objects[++i] = createCaseErrorCN;
        objects[++i] = errorInStepExecCN;
        objects[++i] = errorInMarkStepAsDoneCN;
        objects[++i] = noMoreStepsCN;
        objects[++i] = flowCondProblemCN;
        objects[++i] = stepPrecondProblemCN;
        objects[++i] = stepIsAlreadyAssignedCN;
        objects[++i] = assWasNotSetToRECN;
        objects[++i] = sFassignmentCN;
        objects[++i] = waitForEventsCN;
        objects[++i] = milestoneCsCN;
        objects[++i] = assProcessedByServerCN;

    }

    /**
     * The constructor is private, so only the sixteen constants exist; readResolve covers copies
     * made by deserialization.
     */
    private ResponseCode (String s, int _value) {
        value = _value;
        name = s;
    }

    public String toString() {
        return name;
    }

    /**
     * The scan is linear and case-sensitive: "noMoreSteps" matches at index 7, but "nomoresteps"
     * does not. Any unmatched name, including null (String.equals(null) is false), throws
     * NoSuchElementException.
     */
    public static mellano.oms.alcore.ResponseCode valueOf (String name) {
        int num = objects.length; 
        for (int i = 0; i < num; i++) { 
            if (objects[i].name.equals(name)) { 
                return objects[i]; 
            }
        }
        throw new java.util.NoSuchElementException("ResponseCode.valueOf "+name);
    }

    /**
     * For example, 14 returns milestoneCsCN. Anything outside 0 to 15, such as -1 or 16, throws
     * NoSuchElementException with the value in the message.
     */
    public static mellano.oms.alcore.ResponseCode valueOf (int value) {
        switch (value) {
            case availAssForUserEnumValCN: return availAssForUserCN;
            case sUassignmentEnumValCN: return sUassignmentCN;
            case technicalProblemEnumValCN: return technicalProblemCN;
            case availAssNotForUserEnumValCN: return availAssNotForUserCN;
            case createCaseErrorEnumValCN: return createCaseErrorCN;
            case errorInStepExecEnumValCN: return errorInStepExecCN;
            case errorInMarkStepAsDoneEnumValCN: return errorInMarkStepAsDoneCN;
            case noMoreStepsEnumValCN: return noMoreStepsCN;
            case flowCondProblemEnumValCN: return flowCondProblemCN;
            case stepPrecondProblemEnumValCN: return stepPrecondProblemCN;
            case stepIsAlreadyAssignedEnumValCN: return stepIsAlreadyAssignedCN;
            case assWasNotSetToREEnumValCN: return assWasNotSetToRECN;
            case sFassignmentEnumValCN: return sFassignmentCN;
            case waitForEventsEnumValCN: return waitForEventsCN;
            case milestoneCsEnumValCN: return milestoneCsCN;
            case assProcessedByServerEnumValCN: return assProcessedByServerCN;
            default: throw new java.util.NoSuchElementException("ResponseCode.valueOf " + value);
        }
    }

    /**
     * Callers get a new array each time, so changing it leaves the internal table intact, though
     * the elements are the shared constants.
     */
    public static final ResponseCode[] getObjects() {
        ResponseCode retVal[] = new ResponseCode[objects.length];
        for (int i = 0; i < objects.length; i++) {
            retVal[i] = objects[i];
        }
        return retVal;
    }

    public int getValue() {
        return value;
    }

    // Keeps deserialized instances identical to the shared constants
    private Object readResolve() throws java.io.ObjectStreamException {
        // A stream carrying a value outside 0 to 15 makes this throw NoSuchElementException
        // instead of returning a new instance.
        return valueOf(value);
    }

}
