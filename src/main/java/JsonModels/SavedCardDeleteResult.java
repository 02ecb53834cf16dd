/*
 * Card deletion outcome: a success flag, a display message and technical error text.
 */
package JsonModels;

public class SavedCardDeleteResult {

    public boolean isSuccess;
    public String displayMessage;
    public String technicalError;
}
