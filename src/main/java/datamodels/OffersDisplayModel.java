package datamodels;

/**
 * An offer as the offers view shows it; no field is read yet.
 */
public class OffersDisplayModel {
}
