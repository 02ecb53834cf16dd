package library.welnobex.mvp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welnobex.helpers.GlobalDataModel;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import datamodels.CartMenuItem;
import datamodels.LoginRM;
import datamodels.MenuItem;
import datamodels.MenuSection;
import datamodels.Restaurant;
import JsonModels.MenuItemsResponseModel;
import library.welnobex.mvp.checkout.CheckoutInteractor;
import library.welnobex.mvp.checkout.CheckoutListener;
import library.welnobex.mvp.thankyou.ThankyouInteractor;
import library.welnobex.mvp.thankyou.ThankyouListener;
import lorviro.Cart;
import testsupport.Journey;
import testsupport.StandIn;

/**
 * The caller's part in these tests: a View (or listener) of any library interface that records what
 * it is told, its getters answering what the caller has typed; and the caller's own state before a
 * presenter runs (area picked, signed in, a basket).
 */
public final class Caller implements InvocationHandler {

    /** What the View was told (its void methods), in order: method name and arguments. */
    public final List<Object[]> calls = new ArrayList<Object[]>();
    /** What the View's getters answer, by method name. */
    public final Map<String, Object> typed = new HashMap<String, Object>();

    public Caller() {
        typed.put("getContext", RuntimeEnvironment.getApplication());
    }

    @SuppressWarnings("unchecked")
    public <T> T as(Class<T> view) {
        return (T) Proxy.newProxyInstance(view.getClassLoader(), new Class<?>[]{view}, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getDeclaringClass() == Object.class)
            return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "Caller";
        if (typed.containsKey(method.getName()))
            return typed.get(method.getName());
        Class<?> type = method.getReturnType();
        if (type == void.class)
            calls.add(new Object[]{method.getName(), args == null ? new Object[0] : args});
        if (type == boolean.class)
            return false;
        if (type == int.class)
            return 0;
        return type == float.class ? (Object) 0f : null;
    }

    /** Arguments of the last call of that name, or null if it was not made. */
    public Object[] told(String name) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i)[0].equals(name))
                return (Object[]) calls.get(i)[1];
        }
        return null;
    }

    /** Waits (running the main looper) until the View is told that, and returns its arguments. */
    public Object[] await(String name) throws Exception {
        assertTrue("never told " + name + "; told " + names(), StandIn.await(() -> told(name) != null));
        return told(name);
    }

    /** First argument of each call of that name, in order. */
    public List<Object> firstArgs(String name) {
        List<Object> args = new ArrayList<Object>();
        for (Object[] call : calls) {
            if (call[0].equals(name))
                args.add(((Object[]) call[1])[0]);
        }
        return args;
    }

    public List<String> names() {
        List<String> names = new ArrayList<String>();
        for (Object[] call : calls)
            names.add((String) call[0]);
        return names;
    }

    // --- the caller's state ---

    /** On a fresh stand-in, a new user picks country, city and area through the app, from SplashScreen. */
    public static void pickArea(String country, String city, String area) throws Exception {
        StandIn.start();
        StandIn.serve(d -> { });
        Journey.reset();
        Journey.toRestaurantList(country, city, area);
    }

    /** Signs in through the library (token, then the customer and addresses of the selected city). */
    public static void signIn(String email, String password) throws Exception {
        Caller listener = new Caller();
        new ThankyouInteractor(listener.as(ThankyouListener.class), context()).getToken(new LoginRM(), email, password);
        listener.await("onRegisterCompleted");
    }

    /** Fills the basket with quantity x the named item of the listed restaurant's menu. */
    public static Restaurant basket(int restaurantId, String itemName, int quantity) throws Exception {
        Restaurant restaurant = null;
        for (Restaurant r : GlobalDataModel.restaurants) {
            if (r.id == restaurantId)
                restaurant = r;
        }
        assertNotNull(restaurant);
        Caller listener = new Caller();
        new CheckoutInteractor(listener.as(CheckoutListener.class)).getRestaurantMenu(restaurant);
        MenuItemsResponseModel menu = (MenuItemsResponseModel) listener.await("onMenuLoadingCompleted")[0];
        Cart.getInstance().setRestaurant(restaurant, context());
        for (MenuSection section : menu.menu.menuSection) {
            for (MenuItem item : section.items) {
                if (item.name.equals(itemName)) {
                    CartMenuItem line = CartMenuItem.createWithMenuItem(item);
                    line.setQuantity(quantity);
                    Cart.getInstance().addItem(line, context());
                    return restaurant;
                }
            }
        }
        throw new AssertionError("no item " + itemName);
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
