package datamodels;

import java.io.Serializable;

/**
 * An area a restaurant delivers to.
 */
public class DeliveryArea implements Serializable {

    public int id;
}
