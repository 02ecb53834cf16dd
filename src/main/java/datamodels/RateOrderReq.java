package datamodels;

/**
 * Order rating, read back in RateOrderResponse; no field is read yet.
 */
public class RateOrderReq {
}
