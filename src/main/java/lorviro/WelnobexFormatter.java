/*
 * Formats a float amount as text with a fixed number of decimal places and attaches a currency
 * symbol, using one shared instance. setFormat stores the symbol and the decimal count that every
 * later call reads, so it must run before any formatting. getFormattedCurrency builds a
 * DecimalFormat pattern from that count, then places the symbol before or after the digits
 * depending on GlobalDataModel.App. The two-argument overload can return the same digits with no
 * symbol.
 */
package lorviro;

import com.welnobex.helpers.GlobalDataModel;

public class WelnobexFormatter {
    String currencySymbol;
    int numberOfDecimalPlaces;
    /**
     * Created eagerly, and its fields are shared by every caller, so one setFormat call changes
     * the output for all later callers.
     */
    private static WelnobexFormatter ourInstance = new WelnobexFormatter();

    public static WelnobexFormatter getInstance() {
        return ourInstance;
    }

    private WelnobexFormatter() {

    }

    public void setFormat(String code,int numberOfDecimalPlaces) {
        this.currencySymbol = code;
        this.numberOfDecimalPlaces = numberOfDecimalPlaces;
    }

    public String getFormattedCurrency(float number){
        //get a NumberFormat instance and use it:
        java.text.NumberFormat f = java.text.NumberFormat.getInstance(new java.util.Locale("en"));
        java.text.DecimalFormat df = (java.text.DecimalFormat) f;
        // The pattern is "0." plus one "0" per decimal place. For example, 3 places gives "0.000",
        // so 1.5 formats as "1.500"; DecimalFormat rounds any extra digits half-even by default.
        String formatString = "0.";
        for(int i=0;i<numberOfDecimalPlaces;i++ ){
            formatString += "0";
        }
        df.applyPattern(formatString);

        // When App is 1 the symbol comes first ("KWD 1.500"); for any other value the digits come
        // first ("1.500 KWD"). A single space always separates them.
        return  GlobalDataModel.App==1?currencySymbol+" "+ df.format(number):df.format(number)+ " "+ currencySymbol;
    }

    /**
     * When withCurrencyCode is false, this returns the same digits with no symbol and no space.
     */
    public String getFormattedCurrency(float number,boolean withCurrencyCode){
       String formattedCurrency = "";
        if(withCurrencyCode){
            formattedCurrency = getFormattedCurrency(number);
        }else {
            java.text.NumberFormat f = java.text.NumberFormat.getInstance(new java.util.Locale("en"));
            java.text.DecimalFormat df = (java.text.DecimalFormat) f;
            String formatString = "0.";
            for(int i=0;i<numberOfDecimalPlaces;i++ ){
                formatString += "0";
            }
            df.applyPattern(formatString);
            formattedCurrency = df.format(number);
        }

        return  formattedCurrency;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }
}
