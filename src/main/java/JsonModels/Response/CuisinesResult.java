/*
 * Wrapper whose result is an array of Cuisine objects.
 */
package JsonModels.Response;

import datamodels.Cuisine;

public class CuisinesResult {
    public Cuisine [] result;
}
