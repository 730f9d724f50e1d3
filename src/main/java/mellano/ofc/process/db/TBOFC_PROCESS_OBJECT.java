package mellano.ofc.process.db;

import java.sql.Timestamp;

/**
 * JDBC intermediate for the TBOFC_PROCESS_OBJECT table.
 */
public class TBOFC_PROCESS_OBJECT extends OfcIntermediate
{
    private String PO_ID;
    private String PROCESS_INSTANCE_ID;
    private String PROCESS_INSTANCE_IDS;
    private String PARENT_ID;
    private String CONFIGURATION;
    private String STATUS;
    private String OWNER_ID;
    private String CREATOR;
    private String SERVICE_ID;
    private String SERVICE_TYPE;
    private String EXTERNAL_ID;
    private String SALES_CHANNEL;
    private Integer PRIORITY;
    private Integer QUANTITY_SEQ_NUM;
    private String SPLIT_STEP;
    private String TASK_HISTORY;
    private String GROUP_HISTORY;
    private Integer PROCESS_STARTED;
    private Timestamp DUE_DATE;
    private Integer OVERDUE;
    private String RESCHEDULE_REASON_TEXT;

    public String getPO_ID(){return PO_ID;}
    public void setPO_ID(String val){PO_ID = val;}
    public String getPROCESS_INSTANCE_ID(){return PROCESS_INSTANCE_ID;}
    public void setPROCESS_INSTANCE_ID(String val){PROCESS_INSTANCE_ID = val;}
    public String getPROCESS_INSTANCE_IDS(){return PROCESS_INSTANCE_IDS;}
    public void setPROCESS_INSTANCE_IDS(String val){PROCESS_INSTANCE_IDS = val;}
    public String getPARENT_ID(){return PARENT_ID;}
    public void setPARENT_ID(String val){PARENT_ID = val;}
    public String getCONFIGURATION(){return CONFIGURATION;}
    public void setCONFIGURATION(String val){CONFIGURATION = val;}
    public String getSTATUS(){return STATUS;}
    public void setSTATUS(String val){STATUS = val;}
    public String getOWNER_ID(){return OWNER_ID;}
    public void setOWNER_ID(String val){OWNER_ID = val;}
    public String getCREATOR(){return CREATOR;}
    public void setCREATOR(String val){CREATOR = val;}
    public String getSERVICE_ID(){return SERVICE_ID;}
    public void setSERVICE_ID(String val){SERVICE_ID = val;}
    public String getSERVICE_TYPE(){return SERVICE_TYPE;}
    public void setSERVICE_TYPE(String val){SERVICE_TYPE = val;}
    public String getEXTERNAL_ID(){return EXTERNAL_ID;}
    public void setEXTERNAL_ID(String val){EXTERNAL_ID = val;}
    public String getSALES_CHANNEL(){return SALES_CHANNEL;}
    public void setSALES_CHANNEL(String val){SALES_CHANNEL = val;}
    public Integer getPRIORITY(){return PRIORITY;}
    public void setPRIORITY(Integer val){PRIORITY = val;}
    public Integer getQUANTITY_SEQ_NUM(){return QUANTITY_SEQ_NUM;}
    public void setQUANTITY_SEQ_NUM(Integer val){QUANTITY_SEQ_NUM = val;}
    public String getSPLIT_STEP(){return SPLIT_STEP;}
    public void setSPLIT_STEP(String val){SPLIT_STEP = val;}
    public String getTASK_HISTORY(){return TASK_HISTORY;}
    public void setTASK_HISTORY(String val){TASK_HISTORY = val;}
    public String getGROUP_HISTORY(){return GROUP_HISTORY;}
    public void setGROUP_HISTORY(String val){GROUP_HISTORY = val;}
    public Integer getPROCESS_STARTED(){return PROCESS_STARTED;}
    public void setPROCESS_STARTED(Integer val){PROCESS_STARTED = val;}
    public Timestamp getDUE_DATE(){return DUE_DATE;}
    public void setDUE_DATE(Timestamp val){DUE_DATE = val;}
    public Integer getOVERDUE(){return OVERDUE;}
    public void setOVERDUE(Integer val){OVERDUE = val;}
    public String getRESCHEDULE_REASON_TEXT(){return RESCHEDULE_REASON_TEXT;}
    public void setRESCHEDULE_REASON_TEXT(String val){RESCHEDULE_REASON_TEXT = val;}

    public String getTableName()
    {
        return "TBOFC_PROCESS_OBJECT";
    }
}
