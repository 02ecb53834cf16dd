/*
 * Order list without paging, held in the appOrders array.
 */
package JsonModels;

import datamodels.OrderInfo;

public class OrderListResponse {
	public OrderInfo[] appOrders;
}
