/*
 * Provides static helpers for async subscriptions and message payloads. One copies the two keys of
 * an object name onto a subscription row, and the other two convert serializable objects to and
 * from bytes using standard Java serialization.
 */
package mellano.ofc.async;

import mellano.epi.reflect.ValueMapFilter;
import mellano.ofc.async.db.TBASYNC_MSG_SUBSC;
import mellano.ofc.foundation.Filter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class AsyncFilter implements ValueMapFilter {

	public static void ObjNameToTbAsyncMessageSubscription(String objName,
			TBASYNC_MSG_SUBSC trgObj) throws Exception {
		try {
			// Key 0 becomes the message type and key 1 becomes the correlation id.
			String[] twoKeys = Filter.objNameToTwoKeys(objName);
			trgObj.setCORRELATION_ID(twoKeys[1]);
			trgObj.setMSG_TYPE(twoKeys[0]);

		} catch (Exception e) {

			throw e;
		}
	}

	public static byte[] getBytesFromObject(Serializable obj)
			throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream objOutStream = new ObjectOutputStream(baos);
		objOutStream.writeObject(obj);
		objOutStream.flush();
		// Closing flushes and ends the object stream before the buffer is read.
		objOutStream.close();
		return baos.toByteArray();

	}

	public static Serializable getObjectFromByteArray(byte[] byteArray)
			throws IOException, ClassNotFoundException {

		// A null array yields null rather than an exception.
		if (byteArray != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
			ObjectInputStream objInStream = new ObjectInputStream(bais);
			return (Serializable) objInStream.readObject();
		} else
			return null;
	}

}
