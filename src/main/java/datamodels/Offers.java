package datamodels;

/**
 * An offer of the offers list (read from the "promotions" key); no field is read yet.
 */
public class Offers {
}
