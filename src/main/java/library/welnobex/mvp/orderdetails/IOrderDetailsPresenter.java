/*
 * Presenter contract that fills an order details screen from a single OrderDetails object.
 */
package library.welnobex.mvp.orderdetails;

import datamodels.OrderDetails;

import library.welnobex.mvp.IGlobalPresenter;

public interface IOrderDetailsPresenter extends IGlobalPresenter{
     void setUpViews(OrderDetails orderDetails);
}
