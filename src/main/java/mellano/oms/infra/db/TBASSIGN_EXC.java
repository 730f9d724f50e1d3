package mellano.oms.infra.db;

import mellano.ofc.process.db.OfcIntermediate;

/**
 * Entity object of the exceptions raised on a task (IlException, written by ExceptionMessageHandler).
 *
 * Entity: TBASSIGN_EXC
 */
public class TBASSIGN_EXC extends OfcIntermediate
{
    private String EXCEPTION_ID;
    private String STEP_INSTANCE_ID;
    private String MESSAGE_CODE;
    private String MESSAGE_TEXT;
    private String IS_DELETED;
    private String IS_MANUAL;

    public String getEXCEPTION_ID(){return EXCEPTION_ID;}
    public void setEXCEPTION_ID(String val){EXCEPTION_ID = val;}
    public String getSTEP_INSTANCE_ID(){return STEP_INSTANCE_ID;}
    public void setSTEP_INSTANCE_ID(String val){STEP_INSTANCE_ID = val;}
    public String getMESSAGE_CODE(){return MESSAGE_CODE;}
    public void setMESSAGE_CODE(String val){MESSAGE_CODE = val;}
    public String getMESSAGE_TEXT(){return MESSAGE_TEXT;}
    public void setMESSAGE_TEXT(String val){MESSAGE_TEXT = val;}
    public String getIS_DELETED(){return IS_DELETED;}
    public void setIS_DELETED(String val){IS_DELETED = val;}
    public String getIS_MANUAL(){return IS_MANUAL;}
    public void setIS_MANUAL(String val){IS_MANUAL = val;}

    public String getTableName()
    {
        return "TBASSIGN_EXC";
    }
}
