package mellano.ofc.foundation.db;

import mellano.ofc.process.db.OfcIntermediate;

/**
 * Entity object of the saved dynamic filters of the task pool (OfcTaskFilter).
 *
 * Entity: TBOFC_TASK_FILTER
 */
public class TBOFC_TASK_FILTER extends OfcIntermediate
{
    private String FILTER_ID;
    private String FILTER_NAME;
    private String FILTER_DESCRIPTION;
    private String QUERY_NAME;
    private String USER_ID;
    private String TASK_STATE;
    private String PERFORMER;
    private String DISPLAY_NAME;

    public String getFILTER_ID(){return FILTER_ID;}
    public void setFILTER_ID(String val){FILTER_ID = val;}
    public String getFILTER_NAME(){return FILTER_NAME;}
    public void setFILTER_NAME(String val){FILTER_NAME = val;}
    public String getFILTER_DESCRIPTION(){return FILTER_DESCRIPTION;}
    public void setFILTER_DESCRIPTION(String val){FILTER_DESCRIPTION = val;}
    public String getQUERY_NAME(){return QUERY_NAME;}
    public void setQUERY_NAME(String val){QUERY_NAME = val;}
    public String getUSER_ID(){return USER_ID;}
    public void setUSER_ID(String val){USER_ID = val;}
    public String getTASK_STATE(){return TASK_STATE;}
    public void setTASK_STATE(String val){TASK_STATE = val;}
    public String getPERFORMER(){return PERFORMER;}
    public void setPERFORMER(String val){PERFORMER = val;}
    public String getDISPLAY_NAME(){return DISPLAY_NAME;}
    public void setDISPLAY_NAME(String val){DISPLAY_NAME = val;}

    public String getTableName()
    {
        return "TBOFC_TASK_FILTER";
    }
}
