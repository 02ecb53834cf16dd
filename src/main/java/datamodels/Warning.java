package datamodels;

import java.io.Serializable;

/**
 * A notice shown on the restaurant menu.
 */
public class Warning implements Serializable {

    public String text;
}
