/*
 * Keeps the cuisines the user picks on a cuisine selection screen, in a list that is created on
 * the first add.
 */
package library.welnobex.com.talabatlib;

import com.android.volley.VolleyError;
import com.welnobex.helpers.WelnobexBaseWOMenu;

import datamodels.Cuisine;

import java.util.ArrayList;

public class CusineSelectionScreenModel extends WelnobexBaseWOMenu {


    private Cuisine[] cuisines;
    private ArrayList<Cuisine> selectedCusines;




    /**
     * Server errors get no handling on this screen.
     */
    @Override
    public void onServerError(VolleyError error) {

    }

    @Override
    protected String getScreenName() {
        return "Cuisine Selection Screen";
    }

    public Cuisine[] getCuisines() {
     return cuisines;
    }

    public void setSelectedCuisines(ArrayList<Cuisine> slectedCuisine) {

    }

    /**
     * Until the first add, getSelectedCuisines returns null. contains relies on Cuisine.equals to
     * skip duplicates.
     */
    public void addToSelectedCusine(Cuisine cuisine) {
        if (selectedCusines == null)
            selectedCusines = new ArrayList<Cuisine>();
        if (!selectedCusines.contains(cuisine))
            selectedCusines.add(cuisine);

    }

    /**
     * remove also relies on equals, and does nothing while the list is still null.
     */
    public void deletedSelectedCusine(Cuisine cuisine) {
        if (selectedCusines != null)
            selectedCusines.remove(cuisine);
    }

    public ArrayList<Cuisine> getSelectedCuisines() {
        return selectedCusines;
    }

    /**
     * Matches by id rather than by equals, so a different Cuisine object with the same id counts
     * as selected.
     */
    public boolean isCusineSelected(Cuisine cuisine) {

        if (selectedCusines != null) {
            for (Cuisine c : selectedCusines) {
                if (c.id ==cuisine.id)
                    return true;
            }
        }
        return false;
    }


}
