/*
 * The constructor fills OlpAlias from sadadKey, plus eTransactionId and Local. All fields are
 * private and the class has no getters.
 */
package JsonModels;

public class SadadPaymentRequestModel {

    private String estn ;
    private String OlpAlias;
    private String eTransactionId ;
    private String Local;

    public SadadPaymentRequestModel(String sadadKey,String transactionID,String local)
    {
        this.OlpAlias = sadadKey;
        this.eTransactionId=transactionID;
        this.Local=local;
    }
}
