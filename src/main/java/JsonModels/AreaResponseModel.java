/*
 * Wraps one AreaResult under result; the Area array sits inside it.
 */
package JsonModels;

public class AreaResponseModel {
	public AreaResult result;
}
