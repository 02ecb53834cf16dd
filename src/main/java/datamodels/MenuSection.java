/*
 * A named menu section; items holds the dishes it lists.
 */
package datamodels;

import java.io.Serializable;

public class MenuSection implements Serializable {

    public String name;
    public MenuItem[] items;
}
