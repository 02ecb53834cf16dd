/*
 * Filters and sorts a restaurant array for the list screen, using settings the filter screen
 * writes through the setters. filterRestaurants tests each restaurant with matches and then sorts
 * the survivors in place with sortRestaurant. Numeric limits left at ALL are skipped, so a fresh
 * engine passes every restaurant in its given order. getIsFilterApplied, getIsSortApplied and
 * getIsCusinesSortApplied report the three kinds of choice separately.
 */
package lorviro;

import com.welnobex.helpers.GlobalDataModel;

import datamodels.Cuisine;
import datamodels.FilterRules;
import datamodels.Restaurant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The restaurant list's filter, cuisine choice and sort order. -100 means "All" (no limit) for the
 * minimum order, delivery time, delivery fee, rating and payment method. Sort: 0 A-Z, 1 rating,
 * 2 new first, -1 none. Payment method: 0 cash (every restaurant), 1 card on delivery.
 */
public class FilterEngine {

    /**
     * Kept out of the ranges getFilterRules offers, so it can mark a limit as unset.
     */
    private static final int ALL = -100;

    /**
     * Public, so it can also be set directly, besides setShowOpenRestaurants.
     */
    public boolean showOpenRestaurants;
    private boolean showPreorder;
    private boolean promotions;
    /**
     * -100 is exact as a float, so the != ALL tests stay reliable after setMinOrderAmount stores
     * an int.
     */
    private float minOrderAmount = ALL;
    private int minDeliveryTime = ALL;
    private int delFees = ALL;
    private float restRating = ALL;
    private int paymentMethod = ALL;
    private int selectedSortBy = -1;
    /**
     * Must not be null: matches and the cuisine getters call isEmpty on it.
     */
    private ArrayList<Cuisine> selectedCuisines = new ArrayList<Cuisine>();

    /**
     * Drops the shared filter, e.g. when the area changes.
     */
    public static void resetFilter() {
        GlobalDataModel.filterEngine = null;
    }

    /**
     * The filter screen's ranges for the country: currencies with 3 decimals (KWD 1, BHD 3, OMR 5)
     * use small amounts, the others (SAR, AED, QAR) ten times larger ones.
     */
    public FilterRules getFilterRules(int countryId) {
        // For example, scale 10 gives minimum orders from 10 to 100 and fee steps of 10 and 20;
        // delivery times are the same for every country.
        int scale = (countryId == 1 || countryId == 3 || countryId == 5) ? 1 : 10;
        FilterRules rules = new FilterRules();
        rules.minorder_amount_min = scale;
        rules.minorder_amount_max = 10 * scale;
        rules.del_fee_val1 = scale;
        rules.del_fee_val2 = 2 * scale;
        rules.del_timeIntr1 = 30;
        rules.del_timeIntr2 = 45;
        rules.del_timeIntr3 = 60;
        return rules;
    }

    /**
     * The restaurants passing every rule, in the chosen sort order.
     */
    public ArrayList<Restaurant> filterRestaurants(Restaurant[] restaurants) {
        ArrayList<Restaurant> result = new ArrayList<Restaurant>();
        for (Restaurant restaurant : restaurants) {
            if (matches(restaurant))
                result.add(restaurant);
        }
        // An empty input gives an empty list without sorting.
        return sortRestaurant(result);
    }

    private boolean matches(Restaurant r) {
        // Every restaurant whose statusType is not 0 is dropped.
        if (showOpenRestaurants && r.statusType != 0)
            return false;
        if (showPreorder && !r.hasPreOrderOnClosed)
            return false;
        if (promotions && !(r.isCouponAvailable() || r.isMealDealAvailable()))
            return false;
        // Restaurants pass when their value is at most the chosen limit; with a limit of 5, a
        // minimum of 5 passes and 6 fails.
        if (minOrderAmount != ALL && r.getMinimumAmount() > minOrderAmount)
            return false;
        if (minDeliveryTime != ALL && r.deliveryTime > minDeliveryTime)
            return false;
        if (delFees != ALL && r.getDeliveryCharges() > delFees)
            return false;
        // Rating is a lower bound instead: with 4, ratings of 4.0 and 4.5 pass and 3.9 fails.
        if (restRating != ALL && r.getRating() < restRating)
            return false;
        // Payment method 0 or ALL sets no limit.
        if (paymentMethod == 1 && !r.isAcceptsCredit())
            return false;
        // Cuisines combine with OR: with A and B selected, a restaurant serving only B passes.
        if (!selectedCuisines.isEmpty()) {
            for (Cuisine cuisine : selectedCuisines) {
                if (r.hasCuisine(cuisine.id))
                    return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Sorts the list in the chosen order (ties keep their order) and returns it.
     */
    public ArrayList<Restaurant> sortRestaurant(ArrayList<Restaurant> restaurants) {
        // Any value other than 0, 1 or 2 leaves the list as it is; the passed list itself is
        // reordered and returned.
        if (selectedSortBy == 0) {
            Collections.sort(restaurants, new Comparator<Restaurant>() {
                @Override
                public int compare(Restaurant a, Restaurant b) {
                    return a.branchName.compareToIgnoreCase(b.branchName);
                }
            });
        } else if (selectedSortBy == 1) {
            Collections.sort(restaurants, new Comparator<Restaurant>() {
                @Override
                public int compare(Restaurant a, Restaurant b) {
                    // Arguments are swapped so higher ratings come first.
                    return Float.compare(b.getRating(), a.getRating());
                }
            });
        } else if (selectedSortBy == 2) {
            Collections.sort(restaurants, new Comparator<Restaurant>() {
                @Override
                public int compare(Restaurant a, Restaurant b) {
                    // Swapped as well, so new restaurants come before the others.
                    return Boolean.compare(b.isNew, a.isNew);
                }
            });
        }
        return restaurants;
    }

    public boolean getIsFilterApplied() {
        // Sort and cuisine choices are left out; they have their own checks.
        return showOpenRestaurants || showPreorder || promotions || minOrderAmount != ALL || minDeliveryTime != ALL
                || delFees != ALL || restRating != ALL || paymentMethod != ALL;
    }

    public boolean getIsSortApplied() {
        return selectedSortBy != -1;
    }

    public boolean getIsCusinesSortApplied() {
        return !selectedCuisines.isEmpty();
    }

    public void setSelectedCuisines(ArrayList<Cuisine> selectedCuisines) {
        this.selectedCuisines = selectedCuisines;
    }

    public ArrayList<Cuisine> getSelectedCuisines() {
        return selectedCuisines;
    }

    /**
     * The selected cuisines' names, comma separated, or null when none is selected.
     */
    public String getSelectedCuisineNames() {
        if (selectedCuisines.isEmpty())
            return null;
        StringBuilder names = new StringBuilder();
        for (Cuisine cuisine : selectedCuisines) {
            // Separators go only between names, for example "Pizza, Sushi".
            if (names.length() > 0)
                names.append(", ");
            names.append(cuisine.name);
        }
        return names.toString();
    }

    public void setSelectedSortBy(int selectedSortBy) {
        this.selectedSortBy = selectedSortBy;
    }

    public boolean getShowOpenRestaurants() {
        return showOpenRestaurants;
    }

    public void setShowOpenRestaurants(boolean showOpenRestaurants) {
        this.showOpenRestaurants = showOpenRestaurants;
    }

    public boolean getPreorderRestaurants() {
        return showPreorder;
    }

    public void setShowPreorder(boolean showPreorder) {
        this.showPreorder = showPreorder;
    }

    public boolean getPromotions() {
        return promotions;
    }

    public void setPromotions(boolean promotions) {
        this.promotions = promotions;
    }

    public float getMinOrderAmount() {
        return minOrderAmount;
    }

    public void setMinOrderAmount(int minOrderAmount) {
        // Setters take ints, so the float fields hold whole values only.
        this.minOrderAmount = minOrderAmount;
    }

    public int getMinDeliveryTime() {
        return minDeliveryTime;
    }

    public void setMinDeliveryTime(int minDeliveryTime) {
        this.minDeliveryTime = minDeliveryTime;
    }

    public int getDelFees() {
        return delFees;
    }

    public void setDeliveryFees(int delFees) {
        this.delFees = delFees;
    }

    public float getRestRating() {
        return restRating;
    }

    public void setRestRating(int restRating) {
        this.restRating = restRating;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
}
