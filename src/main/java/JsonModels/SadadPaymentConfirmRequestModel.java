/*
 * The constructor sets three private strings once. The class has no getters, so outside code can
 * reach them only through reflection.
 */
package JsonModels;

public class SadadPaymentConfirmRequestModel {

    private String eTransactionId ;
    private String estn ;
    private String Local;

    public SadadPaymentConfirmRequestModel(String transactionID, String estn, String local) {
        this.eTransactionId = transactionID;
        this.estn = estn;
        this.Local = local;
    }
}
