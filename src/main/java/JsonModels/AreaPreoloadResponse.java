/*
 * Wraps a top-level array of areas held in result.
 */
package JsonModels;

import datamodels.Area;

public class AreaPreoloadResponse {
	public Area[] result;
}
