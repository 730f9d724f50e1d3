package mellano.ofc.async;

import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.async.lib.SubscribeInput;
import mellano.ofc.async.lib.SubsriptionRole;
import mellano.ofc.process.AutomaticActivity;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;

import java.util.List;

/**
 * An automatic activity that waits for an asynchronous response: its run subscribes, as sender and receiver, to the
 * messages of type OfcAsyncMsgHandler.asyncResponseTypeCN correlated by its process object's id, and stays
 * semi-final until AsyncResponseManager.handleResponse brings a matching message (a message that came before
 * completes it at once).
 */
public abstract class AsyncResponseActivity extends AutomaticActivity
{
    public ErrorCode run(BooleanHolder o_fComplete, ActivityCompletionStatusHolder o_eActivityCompletionStatus)
    {
        try
        {
            SubscribeInput input = new SubscribeInput();
            input.setRole(SubsriptionRole.Both);
            input.setMsgType(OfcAsyncMsgHandler.asyncResponseTypeCN);
            input.setCorrelationId(getProcessObject().getId());
            input.setSenderId(getProcessObject().getId());
            input.setReceiverId(getStepInstanceId());
            List<ExternalMessage> pending = AsyncResponseManager.getInstance().subscribeToAsyncMsgs(input);
            o_fComplete.value = pending != null && !pending.isEmpty();
            o_eActivityCompletionStatus.value = ActivityCompletionStatusTP.Success;
            return ErrorCode.successCN;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
}
