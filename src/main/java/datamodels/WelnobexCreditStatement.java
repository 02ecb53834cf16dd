package datamodels;

/**
 * One entry of the credit statement (WelnobexCreditStatementResponse); no field is read yet.
 */
public class WelnobexCreditStatement {
}
