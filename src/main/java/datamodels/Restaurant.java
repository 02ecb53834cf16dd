/*
 * Holds one restaurant branch as decoded from the server, plus helpers that turn its fields into
 * screen text. Every cuisine helper goes through getNumberOfCuisines, so a null cuisines array
 * acts as empty instead of throwing. Money goes through the shared displayPrice, which turns zero
 * into "0", and tax rates go through displayPercent. Image paths get GlobalDataModel.imageBaseUrl
 * prepended.
 */
package datamodels;

import com.welnobex.helpers.GlobalDataModel;

import lorviro.WelnobexFormatter;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * A restaurant branch as the list and menu calls return it. statusType: 0 open, 1 closed, else busy.
 * touristTax and municipalityTax are percentages of the cart subtotal; welnobexCharges, when above
 * 0, is charged instead of deliveryCharges.
 */
public class Restaurant implements Serializable {

    public int id;
    public int branchId;
    public String name;
    public String branchName;
    public String logo;
    public int statusType;
    public float rating;
    public int totalRating;
    public Cuisine[] cuisines;
    public float minimumAmount;
    public float deliveryCharges;
    /**
     * Average delivery time in minutes.
     */
    public int deliveryTime;
    public String deliverySchedule;
    public boolean isNew;
    public boolean acceptsDebit;
    public boolean acceptsCCOnDel;
    public boolean hasPreOrderOnClosed;
    public String preOderMessage;
    public boolean isCouponAvailable;
    public boolean isMealDealAvailable;
    /**
     * Whether a coupon and a promotion may be applied together.
     */
    public boolean ismixoffer;
    public float welnobexCharges;
    public float touristTax;
    public float municipalityTax;
    public String altDelChargetxt;
    public String altMunicipalityText;
    public String altTouristTaxText;
    public String altWelnobexText;
    public String desclaimer;
    public DeliveryArea[] delAreas;

    public int getId() {
        return id;
    }

    public int getBranchId() {
        return branchId;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return GlobalDataModel.imageBaseUrl + logo;
    }

    public float getRating() {
        return rating;
    }

    public int getTotalRating() {
        return totalRating;
    }

    public int getNumberOfCuisines() {
        // A null array counts as zero cuisines, so none of the cuisine helpers below needs its own
        // null check.
        return cuisines == null ? 0 : cuisines.length;
    }

    public boolean hasCusine() {
        return getNumberOfCuisines() > 0;
    }

    public boolean hasCuisine2() {
        return getNumberOfCuisines() > 1;
    }

    public boolean hasCuisine3() {
        return getNumberOfCuisines() > 2;
    }

    /**
     * These three return null, not "", when the restaurant has fewer cuisines than the slot; for
     * example, two cuisines make getCuisine3 null.
     */
    public String getCuisine1() {
        return hasCusine() ? cuisines[0].name : null;
    }

    public String getCusine2() {
        return hasCuisine2() ? cuisines[1].name : null;
    }

    public String getCuisine3() {
        return hasCuisine3() ? cuisines[2].name : null;
    }

    /**
     * All cuisine names, comma separated.
     */
    public String getCuisineString() {
        // Yields "" for no cuisines; with Pizza and Grill it gives "Pizza, Grill".
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < getNumberOfCuisines(); i++) {
            if (i > 0)
                names.append(", ");
            names.append(cuisines[i].name);
        }
        return names.toString();
    }

    /**
     * A linear scan by id; it returns false when cuisines is null or empty, since the loop bound
     * is then zero.
     */
    public boolean hasCuisine(int cuisineId) {
        for (int i = 0; i < getNumberOfCuisines(); i++) {
            if (cuisines[i].id == cuisineId)
                return true;
        }
        return false;
    }

    public float getMinimumAmount() {
        return minimumAmount;
    }

    public String getDisplayMinimumAmount() {
        return displayPrice(minimumAmount);
    }

    /**
     * The charge an order pays for delivery: the welnobex charge when there is one.
     */
    public float getDeliveryCharges() {
        // For example, deliveryCharges 1.0 and welnobexCharges 0.5 give 0.5; with welnobexCharges
        // 0, the 1.0 applies.
        return welnobexCharges > 0 ? welnobexCharges : deliveryCharges;
    }

    public String getDisplayDeliveryCharges() {
        // Shows the raw deliveryCharges, not the amount getDeliveryCharges picks when
        // welnobexCharges is set.
        return displayPrice(deliveryCharges);
    }

    public String getDisplayWelnobexCharge() {
        return displayPrice(welnobexCharges);
    }

    public String getDeliveryTime() {
        // Minutes as plain text, so 30 becomes "30", with no unit added.
        return "" + deliveryTime;
    }

    public String getDeliverySchedule() {
        return deliverySchedule;
    }

    public boolean isAcceptsDebit() {
        return acceptsDebit;
    }

    /**
     * Credit card on delivery.
     */
    public boolean isAcceptsCredit() {
        return acceptsCCOnDel;
    }

    public boolean isCouponAvailable() {
        return isCouponAvailable;
    }

    public boolean isMealDealAvailable() {
        return isMealDealAvailable;
    }

    public float getTouristTax() {
        return touristTax;
    }

    public float getMunicipalityTax() {
        return municipalityTax;
    }

    public String getDisplayTouristTax() {
        return displayPercent(touristTax);
    }

    public String getDisplayMunicipalityTax() {
        return displayPercent(municipalityTax);
    }

    public void setDelAreas(DeliveryArea[] delAreas) {
        this.delAreas = delAreas;
    }

    /** The formatted amount, or "0" for none (screens test for "0" to hide a row). */
    public static String displayPrice(float amount) {
        // An exact float comparison: only a true zero becomes "0", while 0.001 still goes to the
        // formatter.
        return amount == 0 ? "0" : WelnobexFormatter.getInstance().getFormattedCurrency(amount);
    }

    private static String displayPercent(float rate) {
        // The pattern drops trailing zeros and keeps at most two decimals, so 5 gives "5%" and
        // 12.5 gives "12.5%". English symbols keep "." as the separator whatever the device
        // locale.
        return new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.ENGLISH)).format(rate) + "%";
    }
}
