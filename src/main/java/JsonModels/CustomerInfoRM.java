/*
 * Wraps a single CustomerInfo object held in result.
 */
package JsonModels;

import datamodels.CustomerInfo;

public class CustomerInfoRM
{
	public CustomerInfo result;
}
