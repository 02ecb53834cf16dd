/*
 * Area update request carrying only an integer id.
 */
package JsonModels.Request;

public class UpdateAreaReq {
    public int id;
}
