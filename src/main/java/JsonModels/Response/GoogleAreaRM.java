/*
 * Wrapper whose result field holds a GoogleAreaResponse object.
 */
package JsonModels.Response;

import JsonModels.GoogleAreaResponse;

public class GoogleAreaRM {
    public GoogleAreaResponse result;

}
