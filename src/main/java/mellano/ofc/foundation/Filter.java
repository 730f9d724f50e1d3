/*
 * Static conversion helpers: they split and join "__"-separated object names, map "1"/"0" and
 * "Y"/"N" strings to booleans, translate event types between numbers and locale-specific names,
 * and resolve filter attributes, types, condition values, sorts and process instances from ids.
 * The compiled patterns and the two event-type tables are static and shared by all callers, and
 * each pattern is locked while it is matched and its groups are read. Many helpers report a
 * failure by pushing an IlMessage onto the current session's message stack, then either rethrow it
 * or return null or an empty result. Event-type lookups depend on the tables that the static block
 * seeds, plus any pairs added later through addCodesAndDecodesToTables or mapEventType.
 */
package mellano.ofc.foundation;

import mellano.bpm.ProcInstManagerFactory;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.RE;
import mellano.epi.util.TypedList;
import mellano.ofc.process.BaseProcInst;
import mellano.oms.bpaproxy.FutureRequest;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.db.TBNOTIFICATION;
import mellano.oms.infra.domains.EventTypeTP;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

public class Filter implements ValueMapFilter
{
    final public static String atch$Filter$NoTransaction = "yes";

    private static final Log log = LogManagerFactory.get().find(Filter.class);
    /**
     * Each pattern needs one fewer "__" separator than it has groups, and because .* may itself
     * contain "__", a name with extra separators still matches.
     */
    private static final String objectName2Keys = "^(.*)__(.*)$";
    private static final String objectName3Keys = "^(.*)__(.*)__(.*)$";
    private static final String objectName4Keys = "^(.*)__(.*)__(.*)__(.*)$";
    private static final String objectName5Keys = "^(.*)__(.*)__(.*)__(.*)__(.*)$";
    private static final String objectName8Keys =
        "^(.*)__(.*)__(.*)__(.*)__(.*)__(.*)__(.*)__(.*)$";

    private static final String objectName9Keys =
        "^(.*)__(.*)__(.*)__(.*)__(.*)__(.*)__(.*)__(.*)__(.*)$";

    private static final String objectName10Keys =
        "^(.*)__(.*)__(.*)__(.*)__(.*)__(.*)__(.*)__(.*)__(.*)__(.*)$";

    private static final String expressionToDB = "^(.*)&&(.*)$";
    private static final String splitObjNameNodeInfo = "^(.+)_INFO$";

    /**
     * These are public and static, so every caller shares one compiled instance of each pattern;
     * the methods that use them lock on that instance while they match and read groups.
     */
    public static RE objectName2KeysPT = null;
    public static RE objectName3KeysPT = null;
    public static RE objectName4KeysPT = null;
    public static RE objectName5KeysPT = null;
    public static RE objectName8KeysPT = null;
    public static RE objectName9KeysPT = null;
    public static RE objectName10KeysPT = null;
    private static RE expressionToDBPT = null;
    protected static RE splitObjNameNodeInfoPT = null;

    /**
     * Compiles every pattern once, at class load. A compile failure is pushed onto the session
     * message stack instead of thrown, so the class still loads, but the failing field and every
     * field assigned after it stay null.
     */
    static
    {
        try
        {
            objectName2KeysPT = new RE(objectName2Keys);
            objectName3KeysPT = new RE(objectName3Keys);
            objectName4KeysPT = new RE(objectName4Keys);
            objectName5KeysPT = new RE(objectName5Keys);
            objectName8KeysPT = new RE(objectName8Keys);
            objectName9KeysPT = new RE(objectName9Keys);
            objectName10KeysPT = new RE(objectName10Keys);
            expressionToDBPT = new RE(expressionToDB);
            splitObjNameNodeInfoPT = new RE(splitObjNameNodeInfo);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(
                3009,
                e,
                true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Splits a name at eight "__" separators into nine parts, so "a__b__c__d__e__f__g__h__i" gives
     * {"a",...,"i"}. A name with fewer separators fails the match and all nine entries stay null.
     * Failures are pushed to the message stack and rethrown.
     */
    public static String[] objNameToNineKeys(String objName)
        throws Exception
    {
        String nineKeys[] = { null, null, null, null, null, null, null, null, null };

        try
        {
            // The RE instance keeps the groups of its last match, so the match and every getParen
            // call must run under one lock; otherwise another thread's match could replace the
            // groups partway through the reads.
            synchronized (objectName9KeysPT)
            {
                if (objectName9KeysPT.match(objName))
                {
                    nineKeys[0] = objectName9KeysPT.getParen(1);
                    nineKeys[1] = objectName9KeysPT.getParen(2);
                    nineKeys[2] = objectName9KeysPT.getParen(3);
                    nineKeys[3] = objectName9KeysPT.getParen(4);
                    nineKeys[4] = objectName9KeysPT.getParen(5);
                    nineKeys[5] = objectName9KeysPT.getParen(6);
                    nineKeys[6] = objectName9KeysPT.getParen(7);
                    nineKeys[7] = objectName9KeysPT.getParen(8);
                    nineKeys[8] = objectName9KeysPT.getParen(9);
                }
            }

            return nineKeys;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(
                3009,
                e,
                true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }

    /**
     * Same as objNameToNineKeys with ten parts, which needs at least nine "__" separators; with
     * fewer, all ten entries stay null.
     */
    public static String[] objNameToTenKeys(String objName)
        throws Exception
    {
        String tenKeys[] = { null, null, null, null, null, null, null, null, null, null };

        try
        {
            synchronized (objectName10KeysPT)
            {
                if (objectName10KeysPT.match(objName))
                {
                    tenKeys[0] = objectName10KeysPT.getParen(1);
                    tenKeys[1] = objectName10KeysPT.getParen(2);
                    tenKeys[2] = objectName10KeysPT.getParen(3);
                    tenKeys[3] = objectName10KeysPT.getParen(4);
                    tenKeys[4] = objectName10KeysPT.getParen(5);
                    tenKeys[5] = objectName10KeysPT.getParen(6);
                    tenKeys[6] = objectName10KeysPT.getParen(7);
                    tenKeys[7] = objectName10KeysPT.getParen(8);
                    tenKeys[8] = objectName10KeysPT.getParen(9);
                    tenKeys[9] = objectName10KeysPT.getParen(10);
                }
            }

            return tenKeys;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(
                3009,
                e,
                true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }
    /**
     * Eight-part split that needs at least seven "__" separators; a name with fewer yields eight
     * nulls, and failures are pushed and rethrown.
     */
    public static String[] objNameToEightKeys(String objName)
        throws Exception
    {
        String eightKeys[] = { null, null, null, null, null, null, null, null };

        try
        {
            synchronized (objectName8KeysPT)
            {
                if (objectName8KeysPT.match(objName))
                {
                    eightKeys[0] = objectName8KeysPT.getParen(1);
                    eightKeys[1] = objectName8KeysPT.getParen(2);
                    eightKeys[2] = objectName8KeysPT.getParen(3);
                    eightKeys[3] = objectName8KeysPT.getParen(4);
                    eightKeys[4] = objectName8KeysPT.getParen(5);
                    eightKeys[5] = objectName8KeysPT.getParen(6);
                    eightKeys[6] = objectName8KeysPT.getParen(7);
                    eightKeys[7] = objectName8KeysPT.getParen(8);
                }
            }

            return eightKeys;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(
                3009,
                e,
                true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }
    /**
     * Five-part split that needs at least four "__" separators; a name with fewer yields five
     * nulls.
     */
    public static String[] objNameToFiveKeys(String objName)
        throws Exception
    {
        String fiveKeys[] = { null, null, null, null, null };

        try
        {
            synchronized (objectName5KeysPT)
            {
                if (objectName5KeysPT.match(objName))
                {
                    fiveKeys[0] = objectName5KeysPT.getParen(1);
                    fiveKeys[1] = objectName5KeysPT.getParen(2);
                    fiveKeys[2] = objectName5KeysPT.getParen(3);
                    fiveKeys[3] = objectName5KeysPT.getParen(4);
                    fiveKeys[4] = objectName5KeysPT.getParen(5);
                }
            }

            return fiveKeys;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(
                3009,
                e,
                true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }
    /**
     * Four-part split that needs at least three "__" separators; a name with fewer yields four
     * nulls.
     */
    public static String[] objNameToFourKeys(String objName)
        throws Exception
    {
        String fourKeys[] = { null, null, null, null };

        try
        {
            synchronized (objectName4KeysPT)
            {
                if (objectName4KeysPT.match(objName))
                {
                    fourKeys[0] = objectName4KeysPT.getParen(1);
                    fourKeys[1] = objectName4KeysPT.getParen(2);
                    fourKeys[2] = objectName4KeysPT.getParen(3);
                    fourKeys[3] = objectName4KeysPT.getParen(4);
                }
            }

            return fourKeys;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(
                3009,
                e,
                true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }

    /**
     * Three-part split that needs at least two "__" separators, so "A__B__C" gives {"A","B","C"}
     * and "A__B" gives three nulls.
     */
    public static String[] objNameToThreeKeys(String objName)
        throws Exception
    {
        String threeKeys[] = { null, null, null };

        try
        {
            synchronized (objectName3KeysPT)
            {
                if (objectName3KeysPT.match(objName))
                {
                    threeKeys[0] = objectName3KeysPT.getParen(1);
                    threeKeys[1] = objectName3KeysPT.getParen(2);
                    threeKeys[2] = objectName3KeysPT.getParen(3);
                }
            }

            return threeKeys;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(
                3009,
                e,
                true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }

    /**
     * Two-part split around one "__", so "ORDER__Started" gives {"ORDER","Started"} and "ORDER"
     * gives {null,null}.
     */
    public static String[] objNameToTwoKeys(String objName)
        throws Exception
    {
        String twoKeys[] = { null, null };

        try
        {
            synchronized (objectName2KeysPT)
            {
                if (objectName2KeysPT.match(objName))
                {
                    twoKeys[0] = objectName2KeysPT.getParen(1);
                    twoKeys[1] = objectName2KeysPT.getParen(2);
                }
            }

            return twoKeys;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(
                3009,
                e,
                true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }

    /**
     * Joins the two parts in the form objNameToTwoKeys splits, so ("ORDER","Started") gives
     * "ORDER__Started". A null part is concatenated as the text "null".
     */
    public static String twoKeysToObjName(String firstOrc, String secondOrc)
    {
        return firstOrc + "__" + secondOrc;
    }

    /**
     * Returns one of the two shared Boolean constants instead of allocating a new object.
     */
    public static Boolean strToBoolObj(String io_str)
    {
        boolean b = strToBool(io_str);

        Boolean bObj = (b) ? Boolean.TRUE:Boolean.FALSE;

        return bObj;
    }

    /**
     * Only the exact string "1" is true; null, "0", "true" and " 1" all give false.
     */
    public static boolean strToBool(String io_str)
    {
        if (io_str != null && io_str.equals("1"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Only an uppercase "Y" is true; "y", "N" and null give false.
     */
    public static boolean strYToBool(String io_str)
    {
        if (io_str != null && io_str.equals("Y"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * A null Boolean is treated as false, so it becomes "0".
     */
    public static String boolObjToStr(Boolean bObj)
    {
        if (bObj == null)
        {
            return boolToStr(false);
        }
        else
        {
            return boolToStr(bObj.booleanValue());
        }
    }

    /**
     * Writes the "1"/"0" form that strToBool and stringToBool read back.
     */
    public static String boolToStr(boolean io_bool)
    {
        if (io_bool)
        {
            return "1";
        }
        else
        {
            return "0";
        }
    }

    /**
     * Writes the "Y"/"N" form that strYToBool reads back.
     */
    public static String boolToStrY(boolean io_bool)
    {
        if (io_bool)
        {
            return "Y";
        }
        else
        {
            return "N";
        }
    }

    /**
     * Splits a string by a separator and returns as a list.
     * @param longStr
     * @param separator
     * @return List
     */
    public static List brakeBySep(String longStr, String separator)
    {
        // The list is typed to String and wrapped as protectable. It is returned even when empty,
        // so a null or empty input yields an empty list rather than null.
        List strList = new ProtectableList(new TypedList(String.class));

        if (longStr == null || longStr.length()==0)
            return strList;
        try
        {
            // StringTokenizer treats every character of separator as a delimiter and drops empty
            // tokens, so "a,,b;c" with ",;" gives [a, b, c].
            StringTokenizer token = new StringTokenizer(longStr, separator);
            while (token.hasMoreTokens())
            {
                strList.add(token.nextToken());
            }
            return strList;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(
                3009,
                e,
                true);
            IlSession.getSession().getMessageStack().push(msg);

            // On failure the immutable shared empty list is returned instead of the typed list of
            // the normal path.
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * Null-tolerant wrapper: null gives false, and anything else goes to stringToBool, which needs
     * a non-null argument.
     */
    public static boolean stringToBoolSafe(String val)
    {
        if (val!=null)
        {
            return stringToBool(val);
        }
        else
        {
            return false;
        }
    }

    /**
     * Precondition: strVal must not be null, because equals is called on it directly. Only "1"
     * gives true.
     */
    public static boolean stringToBool(String strVal)
    {
        if (strVal.equals("1"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * The argument is not read; each call returns a new id from IdGen.
     */
    public static String uniqueObjId(String ignored)
    {
        return IdGen.uniqueId();
    }

    /**
     * className must be a fully qualified name that Class.forName can load; a lookup failure
     * propagates as the checked exception.
     */
    public static Class entTypeToClass(String className)
        throws Exception
    {
        return (Class) Class.forName(className);
    }

    /**
     * Two static tables kept as inverses: one maps an event code string to its number, the other
     * maps the number back to the code string. Load factor 1 lets the twelve seeded pairs fit
     * without a resize.
     */
    private static Map eventTypeCodeToDecodeTable = new HashMap(15,1F);
    private static Map eventTypeDecodeToCodeTable = new HashMap(15,1F);

    /**
     * Seeds both tables with the same twelve pairs, numbered 0 to 11; any change to one side must
     * be mirrored in the other, or round trips through the two tables break.
     */
    static
    {
        eventTypeCodeToDecodeTable.put("Case Started",
                                       new Integer(1));
        eventTypeCodeToDecodeTable.put("Case Completed",
                                       new Integer(2));
        eventTypeCodeToDecodeTable.put("Activity Started",
                                       new Integer(3));
        eventTypeCodeToDecodeTable.put("Activity Completed",
                                       new Integer(4));
        eventTypeCodeToDecodeTable.put("Activity Overdue",
                                       new Integer(5));
        eventTypeCodeToDecodeTable.put("Activity Last Started",
                                       new Integer(6));
        eventTypeCodeToDecodeTable.put("Activity Over Duration",
                                       new Integer(7));
        eventTypeCodeToDecodeTable.put("Milestone Reached",
                                       new Integer(8));
        eventTypeCodeToDecodeTable.put("Milestone Completed",
                                       new Integer(9));
        eventTypeCodeToDecodeTable.put("Synchroninisation Completed",
                                       new Integer(10));
        eventTypeCodeToDecodeTable.put("Synchronisation Overdue",
                                       new Integer(11));
        eventTypeCodeToDecodeTable.put("all",
                                       new Integer(0));

        eventTypeDecodeToCodeTable.put(new Integer(1),
                                       "Case Started");
        eventTypeDecodeToCodeTable.put(new Integer(2),
                                       "Case Completed");
        eventTypeDecodeToCodeTable.put(new Integer(3),
                                       "Activity Started");
        eventTypeDecodeToCodeTable.put(new Integer(4),
                                       "Activity Completed");
        eventTypeDecodeToCodeTable.put(new Integer(5),
                                       "Activity Overdue");
        eventTypeDecodeToCodeTable.put(new Integer(6),
                                       "Activity Last Started");
        eventTypeDecodeToCodeTable.put(new Integer(7),
                                       "Activity Over Duration");
        eventTypeDecodeToCodeTable.put(new Integer(8),
                                       "Milestone Reached");
        eventTypeDecodeToCodeTable.put(new Integer(9),
                                       "Milestone Completed");
        eventTypeDecodeToCodeTable.put(new Integer(10),
                                       "Synchroninisation Completed");
        eventTypeDecodeToCodeTable.put(new Integer(11),
                                       "Synchronisation Overdue");
        eventTypeDecodeToCodeTable.put(new Integer(0),
                                       "all");
    }

    /**
     * Splits a name of the form activity "__" event decode. It resolves the decode to an event
     * type in the session locale, turns that type's code into its number through the table, and
     * writes both values to trgObj. A name without "__" leaves trgObj unchanged.
     */
    public static void ObjectNameToActivityName_EventType(
                              String objName,
                              TBNOTIFICATION trgObj)
        throws Exception
    {
        String activity_Name_orc = null;
        Integer event_Type_orc = null;
        String event_Type_decode = null;

        // The lock is held across the locale lookup as well, because both groups must be read
        // before another thread reuses the shared pattern.
        synchronized (objectName2KeysPT)
        {
            if (objectName2KeysPT.match(objName))
            {
                activity_Name_orc = objectName2KeysPT.getParen(1);
                event_Type_decode = objectName2KeysPT.getParen(2);

                // The decode is matched in the session locale, so the name must have been built in
                // that same locale, as ActivityName_EventTypeToObjectName builds it.
                Locale locale = IlSession.getSession().getLocale();
                EventTypeTP.EventType eventType =
                    (EventTypeTP.EventType)EventTypeTP.def.findByDecode(locale, event_Type_decode);
                // If findByDecode gives null, this returns null and a null event type is written.
                // A code missing from the table throws before either setter runs, so trgObj stays
                // untouched and the exception propagates.
                event_Type_orc = eventTypeCodeToDecode(eventType);

                trgObj.setACTIVITY_NAME(activity_Name_orc);
                trgObj.setEVENT_TYPE(event_Type_orc);
            }
        }
    }

    /**
     * Reverse of ObjectNameToActivityName_EventType: the number 3 maps through the table to the
     * code "Activity Started", then to that event type's decode in the session locale, giving
     * activity "__" decode. Any failure is pushed to the message stack and the method returns null
     * rather than throwing.
     */
    public static String ActivityName_EventTypeToObjectName(
           String activity_Name_orc,
           Integer event_Type_orc)
        throws Exception
    {
        try
        {
            EventTypeTP.EventType eventType = eventTypeDecodeToCode(event_Type_orc);
            Locale locale = IlSession.getSession().getLocale();

            // A null event_Type_orc makes eventType null, so getDecode throws and the method ends
            // up returning null.
            return activity_Name_orc + "__" + eventType.getDecode(locale);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(
                3009,
                e,
                true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return null;
    }

    /**
     * Maps an event type's code string to its number, so code "Case Completed" gives 2. A null
     * type gives null. A code absent from the table throws a bare Exception, which is pushed and
     * rethrown.
     */
    public static Integer eventTypeCodeToDecode(EventTypeTP.EventType io_eventType)
        throws Exception
    {
        Integer o_eventTypeOrc = null;

        try
        {
            if (io_eventType == null)
                return o_eventTypeOrc;

            Object val = eventTypeCodeToDecodeTable.get(io_eventType.getCode());
            if (val == null)
                throw new Exception();
            else
                return (Integer)val;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(
                3009,
                e,
                true);
            IlSession.getSession().getMessageStack().push(msg);
             throw e;
        }
    }

    /**
     * Adds one pair to both tables so they stay inverses. Reusing an existing code with a new
     * number still leaves the old number mapped to that code in the number-to-code table.
     */
    public static void addCodesAndDecodesToTables(String eventCode,
                                                  Integer eventDecode)
    {
        eventTypeCodeToDecodeTable.put(eventCode, eventDecode);
        eventTypeDecodeToCodeTable.put(eventDecode, eventCode);
    }

    /**
     * Same as addCodesAndDecodesToTables, but the code is read from eventType, so a type with code
     * X and index 12 adds X to 12 and 12 to X.
     */
    public static void mapEventType(EventTypeTP.EventType eventType, int index)
    {
        String code = eventType.getCode();
        Integer ix = new Integer(index);

        eventTypeCodeToDecodeTable.put(code, ix);
        eventTypeDecodeToCodeTable.put(ix, code);
    }

    /**
     * Maps a number to the event type whose code the table holds, so 4 gives the type with code
     * "Activity Completed", and null gives null. A number not in the table leaves val null, so
     * toString throws, and like any other failure this is pushed and rethrown.
     */
    public static EventTypeTP.EventType eventTypeDecodeToCode(Integer io_eventTypeOrc)
        throws Exception
    {
        EventTypeTP.EventType o_eventType = null;
        try
        {
            if (io_eventTypeOrc == null)
                return o_eventType;

            Object val = eventTypeDecodeToCodeTable.get(io_eventTypeOrc);
            String objVal = val.toString();

            return (EventTypeTP.EventType)EventTypeTP.def.findByCode(objVal);
        }

        catch (Exception e)
        {
            IlMessage msg = new IlMessage(
                3009,
                e,
                true);
            IlSession.getSession().getMessageStack().push(msg);
            throw e;
        }
    }

    /**
     * A null class gives null; otherwise the class's fully qualified name is passed to
     * classNameToEntType.
     */
    public static String classToEntType(Class cls)
    {
        if (cls != null)
            return classNameToEntType(cls.getName());

        return null;
    }

    public static String classNameToEntType(String className)
    {
        if (className != null) {
            return Uti.getClassName(className);
        }

        return null;

    }

    /**
     * A null type falls back to FutureRequest itself; any other value must name a loadable class.
     */
    public static Class entTypeToFutureRequestClass(String entTypeOrc)
        throws Exception
    {
        if (entTypeOrc == null)
        {
            return (Class)FutureRequest.class;
        }

        return entTypeToClass(entTypeOrc);
    }

    /**
     * Strips a trailing "_INFO" from a node class name and converts the rest with
     * classNameToEntType, so "x.Node_INFO" uses "x.Node". A name without the suffix gives null,
     * and so does "_INFO" alone, because (.+) needs at least one character. Failures are pushed
     * and rethrown.
     */
    public static String FilterObjNameForGUINodeInfoToKey(String javaNodeClassOrc)
        throws Exception
    {
        String snapNodeClassOrc = null;

        try
        {
            // Note that only the Node Info Object name is filtered out.
            synchronized (splitObjNameNodeInfoPT)
            {
                if (splitObjNameNodeInfoPT.match(javaNodeClassOrc))
                {
                   String className = splitObjNameNodeInfoPT.getParen(1);
                   snapNodeClassOrc = classNameToEntType(className);
                }
            }

            return snapNodeClassOrc;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(
                3009,
                e,
                true);
            IlSession.getSession().getMessageStack().push(msg);
             throw e;
        }
    }

    /**
     * Appends "_INFO" to the key without passing it back through classNameToEntType; null gives
     * null.
     */
    public static String FilterObjNameForGUINodeInfoFromKey(
            String snapNodeClassOrc)
    {
        if (snapNodeClassOrc != null)
        {
            try
            {
                String javaNodeClassOrc = snapNodeClassOrc;

                // Note that only the Node Info Object name is filtered out.
                return javaNodeClassOrc + "_INFO";
           }
           catch (Exception e)
           {
               IlMessage msg = new IlMessage(
                   3009,
                   e,
                   true);
               IlSession.getSession().getMessageStack().push(msg);
           }
        }

        return null;
    }

    /**
     * Loads the process instance with the given id through the process-instance manager and
     * returns it as a Persistent. A null id returns null; a lookup failure, or an instance that is
     * not a BaseProcInst, is pushed to the message stack and yields null.
     */
    public static Persistent rootProcInstToMacroLock(String parROOT2PROC_INST)
    {
        if (parROOT2PROC_INST != null)
        {
            try
            {
                BaseProcInst rtn = (BaseProcInst) ProcInstManagerFactory.get().
                        getProcInst(parROOT2PROC_INST);
                return rtn;
            }
            catch (Exception e)
            {
                IlMessage msg = new IlMessage(
                    3009,
                    e,
                    true);
                IlSession.getSession().getMessageStack().push(msg);
            }
        }
        return null;
    }

    /**
     * Convert method for a referenced business object (the attribute of a filter condition, the
     * type of a filter attribute or sort) to its key column. Null gives null.
     */
    public static String businessObjectToKey(BusinessObject obj)
    {
        // String.valueOf gives the textual form of the key, so a key of 42 becomes "42".
        return (obj == null) ? null : String.valueOf(obj.getPrimaryKey());
    }

    /**
     * Convert method for ATTRIBUTE_ID of FLT_ATTR_VALUE to the filter attribute of the condition.
     */
    public static OpenFilterAttribute attributeIdToOpenFilterAttribute(String attributeIdOrc)
    {
        // A null id short-circuits before OpenFilterAttribute.find is called.
        return (attributeIdOrc == null) ? null : OpenFilterAttribute.find(attributeIdOrc);
    }

    /**
     * Convert method for TYPE_ID of FLT_CNF_ATTRS and FLT_CNF_SORTS to the attribute type.
     */
    public static OpenFilterAttributeType typeIdToOpenFilterAttributeType(String typeIdOrc)
    {
        // The lookup goes through the data manager by primary key and the result is cast, so the
        // object stored under that key must be an OpenFilterAttributeType.
        return (typeIdOrc == null) ? null
            : (OpenFilterAttributeType) DataManagerFactory.get().findByPrimaryKey(OpenFilterAttributeType.class, typeIdOrc);
    }

    /**
     * Collects the conditions of a filter, one FLT_ATTR_VALUE row of its id at a time.
     */
    public static void attributeValueIdToAttributesValuesList(String valueIdOrc, OpenFilterBase trgObj)
    {
        // An id with no matching row is skipped silently, so trgObj collects only conditions that
        // resolve; calling again with the same id adds the value again, subject to whatever
        // addAttributesValuesList does.
        OpenFilterAttributeValue value = OpenFilterAttributeValue.find(valueIdOrc);
        if (value != null)
        {
            trgObj.addAttributesValuesList(value);
        }
    }

    /**
     * Collects the sorts of a filter, one FLT_CNF_SORTS row of its id at a time.
     */
    public static void sortValueIdToSortValuesList(String sortIdOrc, OpenFilterBase trgObj)
    {
        // Same skip rule as for conditions: an unknown sort id adds nothing to trgObj.
        OpenFilterSortValue sort = OpenFilterSortValue.find(sortIdOrc);
        if (sort != null)
        {
            trgObj.addSortValuesList(sort);
        }
    }

    /**
     * Collects the attributes of a filter type, one FLT_CNF_ATTRS_FILTER_TYPES row of its id at a
     * time.
     */
    public static void attributeIdToAttributesList(String attributeIdOrc, OpenFilterType trgObj)
    {
        // The current attribute list is copied into a new ProtectableListSet, extended and set
        // back, so trgObj sees the change only through setAttributesList. An unknown id leaves the
        // list untouched.
        OpenFilterAttribute attribute = OpenFilterAttribute.find(attributeIdOrc);
        if (attribute != null)
        {
            ListSet attributes = new ProtectableListSet(trgObj.getAttributesList());
            attributes.add(attribute);
            trgObj.setAttributesList(attributes);
        }
    }
}
