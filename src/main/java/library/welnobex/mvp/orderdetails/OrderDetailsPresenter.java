/*
 * Pushes one OrderDetails object into an OrderDetailsView as display-ready values. The image URL
 * is built from a global base, and subtotal, total and tax amounts are formatted through the
 * shared formatter singleton. Optional rows are set only when their amounts are positive. The view
 * is held from construction until onDestroy clears it, so setUpViews must run before onDestroy.
 */
package library.welnobex.mvp.orderdetails;

import lorviro.WelnobexFormatter;

import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexUtils;

import datamodels.OrderDetails;

public class OrderDetailsPresenter implements IOrderDetailsPresenter {

    private OrderDetailsView orderDetailsView;


    public OrderDetailsPresenter(OrderDetailsView orderDetailsView) {
        this.orderDetailsView = orderDetailsView;
    }


    @Override
    public void setUpViews(OrderDetails orderDetails) {
        orderDetailsView.setRestaurantName(orderDetails.restaurantName);
        // The base URL gets no separator added, so it must end with one. For example, base B and
        // logo "a.png" give B + "restaurants/a.png".
        orderDetailsView.setRestaurantImage(GlobalDataModel.imageBaseUrl+"restaurants/"+orderDetails.restaurantLogo);
        orderDetailsView.setOrderItems(orderDetails.orderDetailsItems);
        orderDetailsView.setOrderId(orderDetails.orderID);
        orderDetailsView.setOrderDate(orderDetails.orderTime);
        // Subtotal and total are formatted here, while the delivery, coupon and voucher strings
        // come already formatted from OrderDetails getters.
        orderDetailsView.setSubTotal(WelnobexFormatter.getInstance().getFormattedCurrency(orderDetails.subTotal));
        orderDetailsView.setTotal(WelnobexFormatter.getInstance().getFormattedCurrency(orderDetails.grandTotal));
        orderDetailsView.setFirstName(orderDetails.fullName);
        orderDetailsView.setDeliveryAddress(orderDetails.deliveryAddress);
        orderDetailsView.setOrderStatus(orderDetails.orderStatus);
        // Both branches call the view, so it always gets a flag; null or empty request text
        // becomes false with an empty string.
        if(!WelnobexUtils.isNullOrEmpty(orderDetails.generalRequest)){
            orderDetailsView.setGeneralRequest(true,orderDetails.generalRequest);
        }else{
            orderDetailsView.setGeneralRequest(false,"");
        }
        // Key "t" is used only for positive welnobexCharges; otherwise the alternate text, or "d"
        // when that is empty.
        if (orderDetails.welnobexCharges > 0){
            orderDetailsView.setRestaurantDeliveryCharges("t",orderDetails.getDisplayWelnobexCharges());

        }else{
            // For example, charges of 0 with an empty alterDeliveryText give key "d" and the value
            // from getDeliveryCharges.
            orderDetailsView.setRestaurantDeliveryCharges(!WelnobexUtils.isNullOrEmpty(orderDetails.alterDeliveryText)? orderDetails.alterDeliveryText: "d",orderDetails.getDeliveryCharges());
        }


        // Zero or negative tax, coupon and voucher amounts leave the view untouched. An alternate
        // tax label is passed only when its amount is shown and its text is non-empty.
        if(orderDetails.municipalityTax > 0){
            orderDetailsView.setMuncipaliltyCharges(WelnobexFormatter.getInstance().getFormattedCurrency(orderDetails.municipalityTax));
            if(!WelnobexUtils.isNullOrEmpty(orderDetails.alterMunicipalityText))
                orderDetailsView.setMuncipalityTaxAltText(orderDetails.alterMunicipalityText);

        }
        if(orderDetails.touristTax > 0){
            orderDetailsView.setTouristTax(WelnobexFormatter.getInstance().getFormattedCurrency(orderDetails.touristTax));
            if(!WelnobexUtils.isNullOrEmpty(orderDetails.alterTouristText))
                orderDetailsView.setTouristTaxAltTax(orderDetails.alterTouristText);
        }
        if(orderDetails.couponDiscount > 0){
            orderDetailsView.setCouponDiscount(orderDetails.getCouponDiscount());
        }
        if(orderDetails.voucherDiscount > 0){
            orderDetailsView.setVoucherDiscount(orderDetails.getVoucherDiscount());
        }
        orderDetailsView.setPaymentMethod(orderDetails.paymentMethod);
        orderDetailsView.setDeliveryTime(orderDetails.deliveryTime);

    }

    @Override
    public void onDestroy() {
        // Any setUpViews call after this dereferences a null view and throws NullPointerException.
        orderDetailsView = null;
    }
}
