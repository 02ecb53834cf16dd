/*
 * Checks FilterEngine's filters and sorts on two restaurants, "Alpha" and "beta". Each test sets
 * their fields so that exactly one falls on each side of a rule. filterRestaurants takes an array
 * and returns a list in the chosen sort order. sortRestaurant orders a given list, and
 * getFilterRules returns limits whose maximum order amount depends on its argument.
 */
package lorviro;

import datamodels.Cuisine;
import datamodels.Restaurant;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class FilterEngineTest {

    private FilterEngine engine;
    private Restaurant a;
    private Restaurant b;

    @Before
    public void setUp() {
        engine = new FilterEngine();
        a = restaurant(1, "Alpha");
        b = restaurant(2, "beta");
    }

    private static Restaurant restaurant(int id, String name) {
        Restaurant r = new Restaurant();
        r.id = id;
        r.branchId = id;
        r.branchName = name;
        return r;
    }

    /**
     * Passes a before b, so a result that keeps both lists them in that order unless a sort is
     * chosen.
     */
    private ArrayList<Restaurant> filter() {
        return engine.filterRestaurants(new Restaurant[]{a, b});
    }

    @Test
    public void openOnlyKeepsOpenRestaurants() {
        // statusType 1 excludes b from the open-only result, while a keeps its default and stays.
        b.statusType = 1;
        engine.setShowOpenRestaurants(true);

        assertEquals(Arrays.asList(a), filter());
    }

    @Test
    public void preorderKeepsRestaurantsTakingPreorders() {
        a.hasPreOrderOnClosed = true;
        engine.setShowPreorder(true);

        assertEquals(Arrays.asList(a), filter());
    }

    @Test
    public void promotionsKeepRestaurantsWithCouponOrMealDeal() {
        b.isMealDealAvailable = true;
        engine.setPromotions(true);

        assertEquals(Arrays.asList(b), filter());
    }

    @Test
    public void minimumOrderKeepsRestaurantsAtOrBelowTheAmount() {
        a.minimumAmount = 5;
        b.minimumAmount = 6;
        // An amount equal to the limit passes: a's 5 is kept and b's 6 is not.
        engine.setMinOrderAmount(5);

        assertEquals(Arrays.asList(a), filter());
    }

    @Test
    public void deliveryTimeKeepsRestaurantsDeliveringWithinIt() {
        a.deliveryTime = 60;
        b.deliveryTime = 30;
        // 45 acts as an upper bound here despite the setter's name: 30 passes and 60 does not.
        engine.setMinDeliveryTime(45);

        assertEquals(Arrays.asList(b), filter());
    }

    @Test
    public void deliveryFeeZeroKeepsFreeDeliveryOnly() {
        b.deliveryCharges = 0.5f;
        // A fee of 0 keeps only restaurants with no delivery charge; a's default charge passes.
        engine.setDeliveryFees(0);

        assertEquals(Arrays.asList(a), filter());
    }

    @Test
    public void ratingKeepsRestaurantsRatedAtLeastIt() {
        a.rating = 3;
        b.rating = 4.5f;
        // A minimum of 4 drops the 3 rating and keeps 4.5.
        engine.setRestRating(4);

        assertEquals(Arrays.asList(b), filter());
    }

    @Test
    public void cardOnDeliveryKeepsRestaurantsAcceptingIt() {
        a.acceptsCCOnDel = true;
        // Payment method 1 keeps only restaurants with acceptsCCOnDel set.
        engine.setPaymentMethod(1);

        assertEquals(Arrays.asList(a), filter());
    }

    @Test
    public void cashKeepsEveryRestaurant() {
        engine.setPaymentMethod(0);

        assertEquals(Arrays.asList(a, b), filter());
    }

    @Test
    public void cuisinesKeepRestaurantsServingAnySelectedOne() {
        Cuisine pizza = new Cuisine();
        pizza.id = 3;
        b.cuisines = new Cuisine[]{pizza};
        engine.setSelectedCuisines(new ArrayList<Cuisine>(Arrays.asList(pizza)));

        assertEquals(Arrays.asList(b), filter());
    }

    @Test
    public void sortAtoZIgnoresCase() {
        Restaurant c = restaurant(3, "alfa");
        engine.setSelectedSortBy(0);

        // Ignoring case, "alfa" sorts before "Alpha" because f precedes p; plain String order
        // would put "Alpha" first, since uppercase letters sort before lowercase.
        assertEquals(Arrays.asList(c, a, b), engine.sortRestaurant(new ArrayList<Restaurant>(Arrays.asList(b, a, c))));
    }

    @Test
    public void sortByRatingPutsHighestFirst() {
        a.rating = 2;
        b.rating = 4;
        engine.setSelectedSortBy(1);

        // Sort 1 orders by rating from highest to lowest.
        assertEquals(Arrays.asList(b, a), engine.sortRestaurant(new ArrayList<Restaurant>(Arrays.asList(a, b))));
    }

    @Test
    public void sortNewPutsNewRestaurantsFirst() {
        b.isNew = true;
        engine.setSelectedSortBy(2);

        // Sort 2 puts restaurants marked isNew ahead of the rest.
        assertEquals(Arrays.asList(b, a), engine.sortRestaurant(new ArrayList<Restaurant>(Arrays.asList(a, b))));
    }

    @Test
    public void filteredRestaurantsComeInTheChosenOrder() {
        a.rating = 1;
        b.rating = 5;
        engine.setSelectedSortBy(1);

        // filterRestaurants applies the chosen sort as well, so b with rating 5 comes first.
        assertEquals(Arrays.asList(b, a), filter());
    }

    @Test
    public void filterRulesUseTenfoldAmountsOutsideThreeDecimalCurrencies() {
        // Arguments 1 and 2 give 10 and 100, so the second limit is ten times the first.
        assertEquals(10, engine.getFilterRules(1).minorder_amount_max);
        assertEquals(100, engine.getFilterRules(2).minorder_amount_max);
    }
}
