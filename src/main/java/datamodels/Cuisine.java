/*
 * A cuisine; Restaurant lists these and matches them by id.
 */
package datamodels;

import java.io.Serializable;

public class Cuisine implements Serializable {

    public int id;
    public String name;
}
