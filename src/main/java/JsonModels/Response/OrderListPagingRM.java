/*
 * Paged order list wrapper: the result payload plus a baseUrl string.
 */
package JsonModels.Response;

import JsonModels.OrderListPagingResponse;

public class OrderListPagingRM {
    public OrderListPagingResponse result;
    public String baseUrl;
}
