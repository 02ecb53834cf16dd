/*
 * Survey answer request: an integer option id with a transaction id and mobile.
 */
package JsonModels.Request;

public class SurveyReq {
    public int OptionId;
    public String TransId;
    public String Mobile;
}
