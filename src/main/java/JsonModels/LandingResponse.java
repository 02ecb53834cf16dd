/*
 * Landing data: the country list, a version popup, a token, and the flags redirectApplication,
 * isCancelable and isQatarDisabled.
 */
package JsonModels;

import datamodels.Country;
import datamodels.Token;
import datamodels.VersionPopup;

public class LandingResponse {
    public Country[] countries;
    public VersionPopup dversion;
    public Token token;
    public boolean redirectApplication;
    public boolean isCancelable;
    public boolean isQatarDisabled;
}
