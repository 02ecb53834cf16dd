/*
 * App init wrapper: the result payload plus a baseUrl string beside it.
 */
package JsonModels.Response;

import JsonModels.AppInitResponse;

public class AppInitRM {
    public  AppInitResponse result;
    public String baseUrl;
}
