/*
 * Callback that reports the cart preview's visibility, item count and total amount.
 */
package lorviro;

public interface CartPreviewChangeListener {
	void onPreviewChange(boolean visible, int itemCount, float totalAmount);
}
