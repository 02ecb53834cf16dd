package datamodels;

import lorviro.WelnobexFormatter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A menu item in the cart: the item, its quantity and the choices picked in each section.
 * Unit price = price + selected choices' prices; line total = unit price x quantity.
 */
public class CartMenuItem extends MenuItem {

    private int quantity;
    private ArrayList<ChoiceSection> selectedChoiceSections = new ArrayList<ChoiceSection>();

    public static CartMenuItem createWithMenuItem(MenuItem menuItem) {
        CartMenuItem item = new CartMenuItem();
        item.id = menuItem.id;
        item.menuSectionId = menuItem.menuSectionId;
        item.name = menuItem.name;
        item.desc = menuItem.desc;
        item.price = menuItem.price;
        item.oldPrice = menuItem.oldPrice;
        item.hasThumbnail = menuItem.hasThumbnail;
        item.thumbnail = menuItem.thumbnail;
        item.isNonCombinational = menuItem.isNonCombinational;
        item.choiceSections = menuItem.choiceSections;
        return item;
    }

    /**
     * The free item of a promotion as a cart line; withChoices also copies the choices picked for it.
     */
    public static CartMenuItem createWith(BenefitItem benefitItem, boolean withChoices) {
        CartMenuItem item = new CartMenuItem();
        item.id = benefitItem.id;
        item.name = benefitItem.name;
        item.price = benefitItem.price;
        item.choiceSections = benefitItem.choiceSections;
        if (withChoices)
            item.selectedChoiceSections.addAll(((CartMenuItem) benefitItem).selectedChoiceSections);
        return item;
    }

    /**
     * A line of a past order, with its quantity and the choices picked then.
     */
    public static CartMenuItem createWith(ReorderItem reorderItem) {
        CartMenuItem item = new CartMenuItem();
        item.id = reorderItem.id;
        item.menuSectionId = reorderItem.menuSectionId;
        item.name = reorderItem.name;
        item.desc = reorderItem.desc;
        item.price = reorderItem.price;
        item.quantity = reorderItem.quantity;
        if (reorderItem.choiceSections != null)
            item.selectedChoiceSections.addAll(Arrays.asList(reorderItem.choiceSections));
        return item;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean hasChoices() {
        return choiceSections != null && choiceSections.length > 0;
    }

    public boolean hasSelectedChoices() {
        for (ChoiceSection section : selectedChoiceSections) {
            if (section.itemChoices.size() > 0)
                return true;
        }
        return false;
    }

    /**
     * True when every mandatory section has at least its minimum number of choices picked.
     */
    public boolean isAllMantatoryChoiceSelected() {
        if (choiceSections == null)
            return true;
        for (ChoiceSection section : choiceSections) {
            if (section.isMandatoryChoiceSection()) {
                ChoiceSection selected = getSelectedChoiceForSectionId(section.id);
                if (selected == null || selected.itemChoices.size() < section.minQuantity)
                    return false;
            }
        }
        return true;
    }

    public ChoiceSection getSelectedChoiceForSectionId(int sectionId) {
        for (ChoiceSection section : selectedChoiceSections) {
            if (section.id == sectionId)
                return section;
        }
        return null;
    }

    public boolean isChoiceItemSelected(int sectionId, int choiceId) {
        ChoiceSection section = getSelectedChoiceForSectionId(sectionId);
        if (section != null) {
            for (ChoiceItem choice : section.itemChoices) {
                if (choice.id == choiceId)
                    return true;
            }
        }
        return false;
    }

    /**
     * Replaces the picks of that section; a section with no picks left is dropped. null changes nothing.
     */
    public void setSelectedChoicesForSection(ChoiceSection choiceSection) {
        if (choiceSection == null)
            return;
        ChoiceSection old = getSelectedChoiceForSectionId(choiceSection.id);
        if (old != null)
            selectedChoiceSections.remove(old);
        if (choiceSection.itemChoices != null && choiceSection.itemChoices.size() > 0)
            selectedChoiceSections.add(choiceSection);
    }

    /**
     * The names of the picked choices, comma separated.
     */
    public String getSelectedChoiceNames() {
        StringBuilder names = new StringBuilder();
        for (ChoiceSection section : selectedChoiceSections) {
            for (ChoiceItem choice : section.itemChoices) {
                if (names.length() > 0)
                    names.append(", ");
                names.append(choice.name);
            }
        }
        return names.toString();
    }

    /**
     * Unit price: the item price plus the prices of the picked choices.
     */
    public float getItemPrice() {
        float unitPrice = price;
        for (ChoiceSection section : selectedChoiceSections) {
            for (ChoiceItem choice : section.itemChoices)
                unitPrice += choice.price;
        }
        return unitPrice;
    }

    public float getTotalPrice() {
        return getItemPrice() * quantity;
    }

    public String getTotalDisplayPrice() {
        return getTotalDisplayPrice(true);
    }

    public String getTotalDisplayPrice(boolean withCurrencyCode) {
        return WelnobexFormatter.getInstance().getFormattedCurrency(getTotalPrice(), withCurrencyCode);
    }

    /**
     * The line total at the prices before discounts, or "0" when nothing in it is discounted.
     */
    public String getTotalDisplayOldPrice() {
        float oldUnitPrice = isDiscounted() ? oldPrice : price;
        for (ChoiceSection section : selectedChoiceSections) {
            for (ChoiceItem choice : section.itemChoices)
                oldUnitPrice += choice.isDiscounted() ? choice.oldPrice : choice.price;
        }
        if (oldUnitPrice == getItemPrice())
            return "0";
        return WelnobexFormatter.getInstance().getFormattedCurrency(oldUnitPrice * quantity);
    }
}
