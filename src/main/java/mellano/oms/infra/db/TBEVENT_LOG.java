package mellano.oms.infra.db;

import mellano.ofc.process.db.OfcIntermediate;

import java.sql.Timestamp;

/**
 * Entity object of the process event log (IlEvent rows written by AppLog).
 *
 * Entity: TBEVENT_LOG
 */
public class TBEVENT_LOG extends OfcIntermediate
{
    private String LOG_ID;
    private String PERFORMER_NAME;
    private String PROCESS_OBJECT_ID;
    private String ACTIVITY_NAME;
    private String PROCESS_NAME;
    private Timestamp EVENT_TIME;
    private String EVENT_TYPE;
    private String EVENT_SEVERITY;
    private String EVENT_MESSAGE;
    private String EVENT_NAME;

    public String getLOG_ID(){return LOG_ID;}
    public void setLOG_ID(String val){LOG_ID = val;}
    public String getPERFORMER_NAME(){return PERFORMER_NAME;}
    public void setPERFORMER_NAME(String val){PERFORMER_NAME = val;}
    public String getPROCESS_OBJECT_ID(){return PROCESS_OBJECT_ID;}
    public void setPROCESS_OBJECT_ID(String val){PROCESS_OBJECT_ID = val;}
    public String getACTIVITY_NAME(){return ACTIVITY_NAME;}
    public void setACTIVITY_NAME(String val){ACTIVITY_NAME = val;}
    public String getPROCESS_NAME(){return PROCESS_NAME;}
    public void setPROCESS_NAME(String val){PROCESS_NAME = val;}
    public Timestamp getEVENT_TIME(){return EVENT_TIME;}
    public void setEVENT_TIME(Timestamp val){EVENT_TIME = val;}
    public String getEVENT_TYPE(){return EVENT_TYPE;}
    public void setEVENT_TYPE(String val){EVENT_TYPE = val;}
    public String getEVENT_SEVERITY(){return EVENT_SEVERITY;}
    public void setEVENT_SEVERITY(String val){EVENT_SEVERITY = val;}
    public String getEVENT_MESSAGE(){return EVENT_MESSAGE;}
    public void setEVENT_MESSAGE(String val){EVENT_MESSAGE = val;}
    public String getEVENT_NAME(){return EVENT_NAME;}
    public void setEVENT_NAME(String val){EVENT_NAME = val;}

    public String getTableName()
    {
        return "TBEVENT_LOG";
    }
}
