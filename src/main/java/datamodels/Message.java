package datamodels;

/**
 * Message the cart hands to its CartChangeListener; no field is read yet.
 */
public class Message {
}
