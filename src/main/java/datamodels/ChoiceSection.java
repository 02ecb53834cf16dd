package datamodels;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of choices of a menu item. minQuantity above 0 makes it mandatory; maxQuantity of 0 or
 * less means no limit. On a cart item, itemChoices holds only the selected choices.
 */
public class ChoiceSection implements Serializable {

    public int id;
    public String name;
    public String selectionText;
    public int minQuantity;
    public int maxQuantity;
    public ArrayList<ChoiceItem> itemChoices;

    public boolean isMandatoryChoiceSection() {
        return minQuantity > 0;
    }

    /**
     * A copy of the section with an empty choice list, to hold the user's picks.
     */
    public static ChoiceSection createSelectedChoiceSection(ChoiceSection choiceSection) {
        ChoiceSection selected = new ChoiceSection();
        selected.id = choiceSection.id;
        selected.name = choiceSection.name;
        selected.selectionText = choiceSection.selectionText;
        selected.minQuantity = choiceSection.minQuantity;
        selected.maxQuantity = choiceSection.maxQuantity;
        selected.itemChoices = new ArrayList<ChoiceItem>();
        return selected;
    }
}
