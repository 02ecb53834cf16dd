/*
 * Wrapper for replies whose result is a bare string.
 */
package JsonModels.Response;

public class RawStringResult 
{
	public String result;
}
