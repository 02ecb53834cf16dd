/*
 * Empty support-library Fragment subclass with no state or behaviour of its own.
 */
package library.welnobex.com.talabatlib;

import android.support.v4.app.Fragment;

public class ItemChoicesFragmamentModel extends Fragment{
}
