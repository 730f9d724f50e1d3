/*
 * Static login entry point that forwards to HrmManager, which fills o_session; any exception
 * becomes message 3009 on the session stack and an errorCN result.
 */
package mellano.ofc.ui;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.IlSessionHolder;
import mellano.oms.osmediation.HrmManager;

public class HrmManagerUI{

public static ErrorCode userLogin(String userId, String password,
  String clientMachine, IlSessionHolder o_session) {
  try {
    return HrmManager.userLogin(userId, password, clientMachine, o_session);
  } catch (Exception e) {
    IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
    return ErrorCode.errorCN;
  }
}


}
