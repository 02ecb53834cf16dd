/*
 * Menu page payload. It and its MenuItemRM field both implement Serializable, so the menu nests
 * into Java serialisation.
 */
package JsonModels;

import datamodels.DeliveryArea;
import datamodels.PromotionDisplay;
import datamodels.Restaurant;
import datamodels.Warning;

import java.io.Serializable;

public class MenuItemsResponseModel implements Serializable {

	public Restaurant restaurant;
	public MenuItemRM menu;
	public DeliveryArea[] deliveryAreas;
	public Warning[] warnings;
	public PromotionDisplay[] promotions;

	
}
