/*
 * Holds four strings from the JS interface so they can be forwarded later: run logs a line and
 * passes all four, in their given order, to the shared app controller's requestI3GExData.
 */
package app.ui;

import com.syneno.smart.ui.web.KNBJSInterface;

public class JsCallbackRunnable implements Runnable {
	public final KNBJSInterface jsInterface;
	public final String arg1;
	public final String arg2;
	public final String arg3;
	public final String arg4;

	public JsCallbackRunnable(KNBJSInterface knbjsInterface, String parm1, String parm2, String parm3, String parm4)
	{
		jsInterface = knbjsInterface;
		arg1 = parm1;
		arg2 = parm2;
		arg3 = parm3;
		arg4 = parm4;
	}

	@Override
	public void run() {
		Logger2.logDebug(TextCodec.decode(""));
		KNBJSInterface.appController.requestI3GExData(arg1, arg2, arg3, arg4);
	}
}
