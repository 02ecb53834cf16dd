package com.welnobex.helpers;

import android.support.annotation.AnyRes;
import android.support.annotation.DrawableRes;

/***
 * This Class holds the resource ids of the Navigation bar
 * It can be access to modify navigation bar value without using strings in business files
 * Use this reference for access any method
 */



public class FocNavigation {

 /**
  * Single shared instance, also returned by getInstance; every id stays zero until some code
  * assigns it.
  */
 public static FocNavigation navigation = new FocNavigation();


 @DrawableRes public int icon_small_drawable;
 @DrawableRes public int icon_large_drawable;
 @DrawableRes public int sidemenuIcon;

 @DrawableRes public int login_icon;


 /**
  * Read by WelnobexBaseActivity.setFocToolBar, which expects these ids to exist in the current
  * layout.
  */
 @AnyRes public int icon_id;
 @AnyRes public int title_id;
 @AnyRes public int subTitle;
 @AnyRes public int title;
 @AnyRes public int subhead_id;

 @AnyRes public int login_icon_id;
    @AnyRes public  int locale_id;
 @AnyRes public int locale_string;
    @AnyRes public int sidemenu_button_id;
 @AnyRes public int subHeadLayout;



 public static FocNavigation getInstance(){
   return navigation;
 }

}
