/*
 * Wrapper whose result field holds the menu items response model.
 */
package JsonModels.Response;

import JsonModels.MenuItemsResponseModel;

public class MenuItemResponse {
    public MenuItemsResponseModel result;
}
