package datamodels;

/**
 * Survey offered on the thank-you page (answered through SurveyReq): the question asked.
 */
public class Survey {
    public String question;
}
