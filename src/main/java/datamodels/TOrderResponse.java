/*
 * Holds one order of a transaction and derives its display strings: a reformatted time, the order
 * number as text, and the total through the shared currency formatter.
 */
package datamodels;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import lorviro.WelnobexFormatter;

/**
 * One order of a transaction; transactionTime arrives as yyyy-MM-dd'T'HH:mm:ss.
 */
public class TOrderResponse {
    public int orderNumber;
    public String orderidEncypted;
    public String restaurantName;
    public String transactionTime;
    public float total;
    public String paymentMethod;
    public String deliveryTime;
    public OrderPaymentInfo paymentInfo;

    public String getDisplayTransactionTime() {
        try {
            // Reprints the parsed time as day/month/year hour:minute, dropping the seconds; a
            // fixed English locale keeps both patterns independent of the device setting.
            return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH).format(
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(transactionTime));
        } catch (ParseException e) {
            // Input that does not match the pattern is returned as received.
            return transactionTime;
        }
    }

    public String getDisplayOrderId() {
        return String.valueOf(orderNumber);
    }

    public String getDisplayTotal() {
        return WelnobexFormatter.getInstance().getFormattedCurrency(total);
    }
}
