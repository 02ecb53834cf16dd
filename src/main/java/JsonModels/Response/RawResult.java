/*
 * Wrapper with an untyped Object result, left for the caller to inspect.
 */
package JsonModels.Response;

public class RawResult {
    public Object result;
}
