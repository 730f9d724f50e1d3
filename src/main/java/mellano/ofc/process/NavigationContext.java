/*
 * Holds a process group id, a list of process ids and an action type; the constructor assigns all
 * three through the setters.
 */
package mellano.ofc.process;

import java.util.List;

public class NavigationContext {

    private String m_ProcessGroupID;
    /**
     * The list is stored as given, not copied, so later changes by the caller show through
     * getProcessIDs.
     */
    private List m_ProcessIDs;
    private String m_AactionType;


    public NavigationContext( String iProcessGroupID
                                  , List iProcessIDs
                                  , String iAactionType
                                  ) {
        setProcessGroupID(iProcessGroupID);
        setProcessIDs(iProcessIDs);
        setActionType(iAactionType);
    }

    public String getProcessGroupID() {
        return m_ProcessGroupID;
    }

    public void setProcessGroupID(String value) {
        m_ProcessGroupID = value;
    }

    public List getProcessIDs() {
        return m_ProcessIDs;
    }

    public void setProcessIDs(List value) {
        m_ProcessIDs = value;
    }

    public String getActionType() {
        return m_AactionType;
    }

    public void setActionType(String value) {
        m_AactionType = value;
    }


}
