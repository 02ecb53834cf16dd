/*
 * One page of orders, with total page and total record counts.
 */
package JsonModels;

import datamodels.OrderInfoPaging;

public class OrderListPagingResponse {
	public OrderInfoPaging[] orders;
	public int totalPages;
	public int totalRecords;
}
