package datamodels;

/**
 * A restaurant of the quick-find result; no field is read yet.
 */
public class QuickRestaurant {
}
