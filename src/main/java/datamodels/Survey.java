package datamodels;

/**
 * Survey offered on the thank-you page (answered through SurveyReq); no field is read yet.
 */
public class Survey {
}
