/*
 * Verify wrapper whose result uses the shared MobNumberGetCodeRespose type.
 */
package JsonModels.Response;

public class MobNumberVerifyRM 
{
    public MobNumberGetCodeRespose result;
}
