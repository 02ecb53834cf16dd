/*
 * Wrapper for replies whose result is a bare int.
 */
package JsonModels.Response;

public class RawIntegerResult
{
	public int result;
}
