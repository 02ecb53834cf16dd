package datamodels;

/**
 * A line of a past order; choiceSections hold only the choices picked then.
 */
public class ReorderItem {

    public int id;
    public int menuSectionId;
    public String name;
    public String desc;
    public float price;
    public int quantity;
    public ChoiceSection[] choiceSections;
}
