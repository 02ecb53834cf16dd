/*
 * Mobile reply payload shared by the check, update, get-code and verify wrappers.
 */
package JsonModels.Response;

public class MobNumberGetCodeRespose 
{
	public boolean mobileverified;
	public String displaymessage;
	public String technicalerror;
	public boolean isvalid;
}
