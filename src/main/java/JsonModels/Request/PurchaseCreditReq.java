/*
 * Credit purchase request carrying only an integer id.
 */
package JsonModels.Request;

public class PurchaseCreditReq {
    public int id;
}
