package JsonModels;

import datamodels.Page;

/**
 * App info of the v1 appinfo call: the v2 app info fields plus the side menu links.
 */
public class UserInfoResponse extends AppInitResponse {
    public Page[] linkmenusection;
}
