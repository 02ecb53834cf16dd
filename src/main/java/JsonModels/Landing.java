/*
 * Outer wrapper that holds a LandingResponse in result.
 */
package JsonModels;

public class Landing {
    public LandingResponse result;
}
