package mellano.oms.bpaproxy;

import mellano.bpm.JmsStepInstPolicy;
import mellano.bpm.ProcInst;
import mellano.bpm.StepInst;
import mellano.bpm.event.StepInstsAvailableEvent;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseStepInst;
import mellano.ofc.process.ProcessObject;
import mellano.oms.infra.domains.ConfigurationTP;

import java.io.Serializable;
import java.util.Map;

public class OmsJmsStepInstPolicy extends JmsStepInstPolicy {

  public OmsJmsStepInstPolicy() {
    super();
  }

  // *********************************************************************************************
  // Processes with configuration I are not enqueued
  // *********************************************************************************************
  public boolean okToEnqueue(StepInstsAvailableEvent event, Map stepInst2SerializableMap) {
    StepInst[] originalStepInsts = event.getStepInsts();
    ActivityManager activityManager = ActivityManager.getInstance();

    for (int i = 0; i < originalStepInsts.length; i++) {
      ProcInst procInst = originalStepInsts[i].getParentProcInst();
      ProcessObject processObject = activityManager.getProcessObject(procInst);

      if (processObject.getConfiguration() == ConfigurationTP.I)
        return false;

      // Obtain Write Lock on Process Instance
      try {
        activityManager.lockProcessInstance(procInst);
      } catch (Exception e) {
        return false;
      }

      // Clear the handled marker and drop the step from the array
      ((BaseStepInst) originalStepInsts[i]).setIsHandledVal(null);
      originalStepInsts[i] = null;
    }

    return true;
  }

  @Override
  public boolean acknowledge(StepInst stepInst, Serializable extraData) {
    super.acknowledge(stepInst, extraData);

    String nodeName = AppServerInfoFactory.get().getNodeName();
    ((BaseStepInst) stepInst).setIsHandledVal(nodeName);
    return true;
  }

  public void run(StepInst stepInst, Serializable extraData) throws Exception {

    ActivityManager activityManager = ActivityManager.getInstance();

    activityManager.runActivity(stepInst);

  }
}
