/*
 * Numeric limits for filtering by rating, card type, minimum order amount, delivery fee and
 * delivery time. Static helpers turn text values into numbers through WelnobexParser.toInt.
 */
package datamodels;

import com.welnobex.helpers.WelnobexParser;

public class FilterRules {
	
	public int maxRating;
	public int minRating;
	public boolean debitCart;
	public boolean creditCard;
	
	public int minorder_amount_max;
	public int minorder_amount_min;
	public int minorder_amount_intervals;
	
	public int del_fee_val1;
	public int del_fee_val2;
	
	public int del_timeIntr1;	
	public int del_timeIntr2;	
	public int del_timeIntr3;
	
	public float minorder_thereshold;
	
	
	/**
	 * The int from toInt is widened to float, so the result always holds a whole number.
	 */
	public static float parseMinOrderAmount(String value){
		return WelnobexParser.toInt(value);
	}
	public static int parseDelTime(String value){
		return WelnobexParser.toInt(value);
	}
	public static float parseDelFee(String value){
		// The text "%" gives -1 rather than being parsed, and any other text goes through toInt. A
		// null value throws NullPointerException, because equals is called on it.
		return (value.equals("%"))?-1:WelnobexParser.toInt(value);
	}

}
