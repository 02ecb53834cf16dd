/*
 * User info wrapper: the result payload plus a separate baseUrl string.
 */
package JsonModels.Response;

import JsonModels.UserInfoResponse;

public class UserInfoResult {
    public UserInfoResponse result;
    public String baseUrl;
}
