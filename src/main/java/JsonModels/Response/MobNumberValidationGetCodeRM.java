/*
 * Get-code wrapper whose result uses the shared MobNumberGetCodeRespose type.
 */
package JsonModels.Response;

public class MobNumberValidationGetCodeRM 
{
    public MobNumberGetCodeRespose result;
}
