/*
 * Holds the process objects chosen for a split and the split type to apply to them.
 */
package mellano.ofc.process;

import mellano.oms.infra.domains.SplitTypeTP;

import java.util.List;

public interface SplitSelection {
    List getProcessObjectsToSplit();

    void addProcessObjectToSplit(ProcessObject processObject);

    SplitTypeTP.SplitType getSplitType();

    void setSplitType(SplitTypeTP.SplitType splitType);
}
