package mellano.ofc.process.db;

import java.sql.Timestamp;

/**
 * JDBC intermediate for the TBOFC_MILESTONE table.
 */
public class TBOFC_MILESTONE extends OfcIntermediate
{
    private String MILESTONE_ID;
    private String STEP_INSTANCE_ID;
    private String PROCESS_OBJECT_ID;
    private Integer MILESTONE_INDEX;
    private String CONFIGURATION;
    private String MILESTONE_TYPE;
    private String MILESTONE_STATUS;
    private Timestamp EARLY_DATE;
    private Timestamp REACHING_DATE;
    private Timestamp ACHIEVEMENT_DATE;
    private Timestamp DUE_DATE;
    private Integer OVERDUE;
    private String RESCHEDULE_REASON_TEXT;

    public String getMILESTONE_ID(){return MILESTONE_ID;}
    public void setMILESTONE_ID(String val){MILESTONE_ID = val;}
    public String getSTEP_INSTANCE_ID(){return STEP_INSTANCE_ID;}
    public void setSTEP_INSTANCE_ID(String val){STEP_INSTANCE_ID = val;}
    public String getPROCESS_OBJECT_ID(){return PROCESS_OBJECT_ID;}
    public void setPROCESS_OBJECT_ID(String val){PROCESS_OBJECT_ID = val;}
    public Integer getMILESTONE_INDEX(){return MILESTONE_INDEX;}
    public void setMILESTONE_INDEX(Integer val){MILESTONE_INDEX = val;}
    public String getCONFIGURATION(){return CONFIGURATION;}
    public void setCONFIGURATION(String val){CONFIGURATION = val;}
    public String getMILESTONE_TYPE(){return MILESTONE_TYPE;}
    public void setMILESTONE_TYPE(String val){MILESTONE_TYPE = val;}
    public String getMILESTONE_STATUS(){return MILESTONE_STATUS;}
    public void setMILESTONE_STATUS(String val){MILESTONE_STATUS = val;}
    public Timestamp getEARLY_DATE(){return EARLY_DATE;}
    public void setEARLY_DATE(Timestamp val){EARLY_DATE = val;}
    public Timestamp getREACHING_DATE(){return REACHING_DATE;}
    public void setREACHING_DATE(Timestamp val){REACHING_DATE = val;}
    public Timestamp getACHIEVEMENT_DATE(){return ACHIEVEMENT_DATE;}
    public void setACHIEVEMENT_DATE(Timestamp val){ACHIEVEMENT_DATE = val;}
    public Timestamp getDUE_DATE(){return DUE_DATE;}
    public void setDUE_DATE(Timestamp val){DUE_DATE = val;}
    public Integer getOVERDUE(){return OVERDUE;}
    public void setOVERDUE(Integer val){OVERDUE = val;}
    public String getRESCHEDULE_REASON_TEXT(){return RESCHEDULE_REASON_TEXT;}
    public void setRESCHEDULE_REASON_TEXT(String val){RESCHEDULE_REASON_TEXT = val;}

    public String getTableName()
    {
        return "TBOFC_MILESTONE";
    }
}
