package mellano.ofc.process.db;

import java.sql.Timestamp;

/**
 * JDBC intermediate for the TBOFC_TASK table.
 */
public class TBOFC_TASK extends OfcIntermediate
{
    private String TASK_ID;
    private String STEP_INSTANCE_ID;
    private String PROCESS_OBJECT_ID;
    private String PROCESS_INSTANCE_ID;
    private Integer TASK_INDEX;
    private String STEP_IMPL_FUNC;
    private String FORM_ID;
    private Integer PRIORITY;
    private Integer MID_STAT;
    private String TASK_STATE;
    private String ACTIVITY_CATEGORY;
    private String CONFIGURATION;
    private String COMPLETION_STATUS;
    private String LAST_STEP;
    private String ROLE_ID;
    private String TEAM;
    private String PERFORMER;
    private Timestamp EXECUTION_DATE;
    private Timestamp COMPLETION_DATE;
    private Timestamp FIRST_EXECUTION_DATE;
    private Timestamp LAST_EXECUTION_DATE;
    private Timestamp DUE_DATE;
    private Integer OVERDUE;
    private Integer EXCEPTION_IND;
    private Integer APPLIED_IND;
    private String RETRY_POLICY_ID;
    private Integer RETRY_ATTEMPTS_LEFT;
    private Timestamp RETRY_NEXT_DATE;
    private String QUANTITY_STEP_INSTANCE_ID;
    private Integer BACK_ALLOWED;
    private Integer REDO_ALLOWED;
    private Integer SKIP_IF_COMPLETED;
    private Integer SKIP_ON_BACK;
    private Integer PROMPT_FORM;
    private Integer LAST_NEG_STEP;
    private String ACTIVITY_ID;
    private String DISPLAY_NAME;
    private String DESCRIPTION;
    private String RESCHEDULE_REASON_TEXT;

    public String getTASK_ID(){return TASK_ID;}
    public void setTASK_ID(String val){TASK_ID = val;}
    public String getSTEP_INSTANCE_ID(){return STEP_INSTANCE_ID;}
    public void setSTEP_INSTANCE_ID(String val){STEP_INSTANCE_ID = val;}
    public String getPROCESS_OBJECT_ID(){return PROCESS_OBJECT_ID;}
    public void setPROCESS_OBJECT_ID(String val){PROCESS_OBJECT_ID = val;}
    public String getPROCESS_INSTANCE_ID(){return PROCESS_INSTANCE_ID;}
    public void setPROCESS_INSTANCE_ID(String val){PROCESS_INSTANCE_ID = val;}
    public Integer getTASK_INDEX(){return TASK_INDEX;}
    public void setTASK_INDEX(Integer val){TASK_INDEX = val;}
    public String getSTEP_IMPL_FUNC(){return STEP_IMPL_FUNC;}
    public void setSTEP_IMPL_FUNC(String val){STEP_IMPL_FUNC = val;}
    public String getFORM_ID(){return FORM_ID;}
    public void setFORM_ID(String val){FORM_ID = val;}
    public Integer getPRIORITY(){return PRIORITY;}
    public void setPRIORITY(Integer val){PRIORITY = val;}
    public Integer getMID_STAT(){return MID_STAT;}
    public void setMID_STAT(Integer val){MID_STAT = val;}
    public String getTASK_STATE(){return TASK_STATE;}
    public void setTASK_STATE(String val){TASK_STATE = val;}
    public String getACTIVITY_CATEGORY(){return ACTIVITY_CATEGORY;}
    public void setACTIVITY_CATEGORY(String val){ACTIVITY_CATEGORY = val;}
    public String getCONFIGURATION(){return CONFIGURATION;}
    public void setCONFIGURATION(String val){CONFIGURATION = val;}
    public String getCOMPLETION_STATUS(){return COMPLETION_STATUS;}
    public void setCOMPLETION_STATUS(String val){COMPLETION_STATUS = val;}
    public String getLAST_STEP(){return LAST_STEP;}
    public void setLAST_STEP(String val){LAST_STEP = val;}
    public String getROLE_ID(){return ROLE_ID;}
    public void setROLE_ID(String val){ROLE_ID = val;}
    public String getTEAM(){return TEAM;}
    public void setTEAM(String val){TEAM = val;}
    public String getPERFORMER(){return PERFORMER;}
    public void setPERFORMER(String val){PERFORMER = val;}
    public Timestamp getEXECUTION_DATE(){return EXECUTION_DATE;}
    public void setEXECUTION_DATE(Timestamp val){EXECUTION_DATE = val;}
    public Timestamp getCOMPLETION_DATE(){return COMPLETION_DATE;}
    public void setCOMPLETION_DATE(Timestamp val){COMPLETION_DATE = val;}
    public Timestamp getFIRST_EXECUTION_DATE(){return FIRST_EXECUTION_DATE;}
    public void setFIRST_EXECUTION_DATE(Timestamp val){FIRST_EXECUTION_DATE = val;}
    public Timestamp getLAST_EXECUTION_DATE(){return LAST_EXECUTION_DATE;}
    public void setLAST_EXECUTION_DATE(Timestamp val){LAST_EXECUTION_DATE = val;}
    public Timestamp getDUE_DATE(){return DUE_DATE;}
    public void setDUE_DATE(Timestamp val){DUE_DATE = val;}
    public Integer getOVERDUE(){return OVERDUE;}
    public void setOVERDUE(Integer val){OVERDUE = val;}
    public Integer getEXCEPTION_IND(){return EXCEPTION_IND;}
    public void setEXCEPTION_IND(Integer val){EXCEPTION_IND = val;}
    public Integer getAPPLIED_IND(){return APPLIED_IND;}
    public void setAPPLIED_IND(Integer val){APPLIED_IND = val;}
    public String getRETRY_POLICY_ID(){return RETRY_POLICY_ID;}
    public void setRETRY_POLICY_ID(String val){RETRY_POLICY_ID = val;}
    public Integer getRETRY_ATTEMPTS_LEFT(){return RETRY_ATTEMPTS_LEFT;}
    public void setRETRY_ATTEMPTS_LEFT(Integer val){RETRY_ATTEMPTS_LEFT = val;}
    public Timestamp getRETRY_NEXT_DATE(){return RETRY_NEXT_DATE;}
    public void setRETRY_NEXT_DATE(Timestamp val){RETRY_NEXT_DATE = val;}
    public String getQUANTITY_STEP_INSTANCE_ID(){return QUANTITY_STEP_INSTANCE_ID;}
    public void setQUANTITY_STEP_INSTANCE_ID(String val){QUANTITY_STEP_INSTANCE_ID = val;}
    public Integer getBACK_ALLOWED(){return BACK_ALLOWED;}
    public void setBACK_ALLOWED(Integer val){BACK_ALLOWED = val;}
    public Integer getREDO_ALLOWED(){return REDO_ALLOWED;}
    public void setREDO_ALLOWED(Integer val){REDO_ALLOWED = val;}
    public Integer getSKIP_IF_COMPLETED(){return SKIP_IF_COMPLETED;}
    public void setSKIP_IF_COMPLETED(Integer val){SKIP_IF_COMPLETED = val;}
    public Integer getSKIP_ON_BACK(){return SKIP_ON_BACK;}
    public void setSKIP_ON_BACK(Integer val){SKIP_ON_BACK = val;}
    public Integer getPROMPT_FORM(){return PROMPT_FORM;}
    public void setPROMPT_FORM(Integer val){PROMPT_FORM = val;}
    public Integer getLAST_NEG_STEP(){return LAST_NEG_STEP;}
    public void setLAST_NEG_STEP(Integer val){LAST_NEG_STEP = val;}
    public String getACTIVITY_ID(){return ACTIVITY_ID;}
    public void setACTIVITY_ID(String val){ACTIVITY_ID = val;}
    public String getDISPLAY_NAME(){return DISPLAY_NAME;}
    public void setDISPLAY_NAME(String val){DISPLAY_NAME = val;}
    public String getDESCRIPTION(){return DESCRIPTION;}
    public void setDESCRIPTION(String val){DESCRIPTION = val;}
    public String getRESCHEDULE_REASON_TEXT(){return RESCHEDULE_REASON_TEXT;}
    public void setRESCHEDULE_REASON_TEXT(String val){RESCHEDULE_REASON_TEXT = val;}

    public String getTableName()
    {
        return "TBOFC_TASK";
    }
}
