/*
 * Order list wrapper; unlike the paged one, it has no baseUrl.
 */
package JsonModels.Response;

import JsonModels.OrderListResponse;

public class OrderListRM {
    public OrderListResponse result;
}
