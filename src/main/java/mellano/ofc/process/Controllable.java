package mellano.ofc.process;

import mellano.epi.util.params.BooleanHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;

/**
 * The Controllable interface defines the OFC Controllable behaviors.
 * A controllable will implement this interface.
 */
public interface Controllable
{
	/**
	 * An init method that is executed as soon as
	 * the controllable is constructed
	 * @param loadStepInstance
	 * @return
	 */
	public ErrorCode load(BooleanHolder loadStepInstance);

	/**
	 * In case that the controllable was constructed with an instance creator,
	 * such as JpsControllableDelegator.
	 * this method initializes the delegator instance.
	 * @param loadStepInstance
	 * @return
	 */
	public ErrorCode postLoad(BooleanHolder loadStepInstance);
	/**
	 * These steps report their outcome as an ErrorCode and declare no checked exception.
	 */
	public ErrorCode check();
	/**
	 * status is a holder, so an implementation can pass a completion status back through it.
	 */
	public ErrorCode save(ActivityCompletionStatusHolder status);
	public ErrorCode cancelActivity();
	public ErrorCode postCancelActivity();
}
