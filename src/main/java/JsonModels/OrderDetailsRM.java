/*
 * One OrderDetails result plus a base URL string.
 */
package JsonModels;

import datamodels.OrderDetails;

public class OrderDetailsRM {
	public OrderDetails result;
	public String baseUrl;
}
