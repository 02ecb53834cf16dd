/*
 * Saved card delete wrapper holding a SavedCardDeleteResult in its result field.
 */
package JsonModels.Response;

import JsonModels.SavedCardDeleteResult;

public class SavedCreditCardDeleteRM {
    public SavedCardDeleteResult result;
}
