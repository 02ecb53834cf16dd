/*
 * Serializable menu body: a mostItems array plus the array of menu sections.
 */
package JsonModels;

import datamodels.MenuItem;
import datamodels.MenuSection;

import java.io.Serializable;

public class MenuItemRM implements Serializable {

    public MenuItem[] mostItems;
    public MenuSection[] menuSection;

}
