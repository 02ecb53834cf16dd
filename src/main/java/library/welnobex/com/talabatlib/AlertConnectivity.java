/*
 * A Dialog subclass that only passes its context to Dialog's constructor.
 */
package library.welnobex.com.talabatlib;

import android.app.Dialog;
import android.content.Context;

public class AlertConnectivity extends Dialog{

	public AlertConnectivity(Context c) {
		super(c);
	}

}
