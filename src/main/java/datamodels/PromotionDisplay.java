package datamodels;

import java.io.Serializable;

/**
 * A promotion line shown on the restaurant menu.
 */
public class PromotionDisplay implements Serializable {

    public String title;
}
