/*
 * Carries one app feedback submission as public fields: score, message and contact details, plus
 * the version, OS, platform, screen path and location it came from.
 */
package datamodels;

public class AppFeedbackRM
{

	public String AppVersion ;
	public float Score;
	public String Mobile;
	public String FeedBackMsg;
	public String FDateTimel;
	public String Language;
	public String OSVersion ; //"String of OS version.(Eg. 2.2, 2.3, 3.0, 4.0 ...)"
	public String PlatformType ;
	public String WebsiteName ;
	public String ApplicationURL ;
	public String Email ;
	public String ScreenPath ;
	public String Location ;
}
