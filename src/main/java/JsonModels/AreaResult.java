/*
 * Holds the area array nested in AreaResponseModel's result object.
 */
package JsonModels;

import datamodels.Area;

public class AreaResult {
	public Area[] area;
}
