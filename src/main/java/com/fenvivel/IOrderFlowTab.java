package com.fenvivel;

/**
 * Callbacks the order-flow tab activity offers to its tab fragments.
 */
public interface IOrderFlowTab {

    void navigateToCartFromReorder();

    void onScreenChanged(String screenName);

    void refreshCartCount();
}
