package JsonModels;

import datamodels.MenuItem;
import datamodels.MenuSection;

/**
 * Holds two arrays, mostItems and menuSection, and each is null if absent.
 */
public class MenuItemRM {

    public MenuItem[] mostItems;
    public MenuSection[] menuSection;

}
