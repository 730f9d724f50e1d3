package mellano.ofc.process.db;

import java.sql.Timestamp;

/**
 * JDBC intermediate for the TBOFC_TASK_LOG table.
 */
public class TBOFC_TASK_LOG extends OfcIntermediate
{
    private String LOG_ID;
    private String STEP_INSTANCE_ID;
    private Integer LOG_INDEX;
    private String PROCESS_OBJECT_ID;
    private String COMPLETION_STATUS;
    private Timestamp EXECUTION_DATE;
    private String ROLE_ID;
    private String PERFORMER;
    private String DISPLAY_NAME;
    private Integer EXCEPTION_IND;
    private String OWNER_ID;
    private String TASK_STATE;
    private Timestamp DUE_DATE;

    public String getLOG_ID(){return LOG_ID;}
    public void setLOG_ID(String val){LOG_ID = val;}
    public String getSTEP_INSTANCE_ID(){return STEP_INSTANCE_ID;}
    public void setSTEP_INSTANCE_ID(String val){STEP_INSTANCE_ID = val;}
    public Integer getLOG_INDEX(){return LOG_INDEX;}
    public void setLOG_INDEX(Integer val){LOG_INDEX = val;}
    public String getPROCESS_OBJECT_ID(){return PROCESS_OBJECT_ID;}
    public void setPROCESS_OBJECT_ID(String val){PROCESS_OBJECT_ID = val;}
    public String getCOMPLETION_STATUS(){return COMPLETION_STATUS;}
    public void setCOMPLETION_STATUS(String val){COMPLETION_STATUS = val;}
    public Timestamp getEXECUTION_DATE(){return EXECUTION_DATE;}
    public void setEXECUTION_DATE(Timestamp val){EXECUTION_DATE = val;}
    public String getROLE_ID(){return ROLE_ID;}
    public void setROLE_ID(String val){ROLE_ID = val;}
    public String getPERFORMER(){return PERFORMER;}
    public void setPERFORMER(String val){PERFORMER = val;}
    public String getDISPLAY_NAME(){return DISPLAY_NAME;}
    public void setDISPLAY_NAME(String val){DISPLAY_NAME = val;}
    public Integer getEXCEPTION_IND(){return EXCEPTION_IND;}
    public void setEXCEPTION_IND(Integer val){EXCEPTION_IND = val;}
    public String getOWNER_ID(){return OWNER_ID;}
    public void setOWNER_ID(String val){OWNER_ID = val;}
    public String getTASK_STATE(){return TASK_STATE;}
    public void setTASK_STATE(String val){TASK_STATE = val;}
    public Timestamp getDUE_DATE(){return DUE_DATE;}
    public void setDUE_DATE(Timestamp val){DUE_DATE = val;}

    public String getTableName()
    {
        return "TBOFC_TASK_LOG";
    }
}
