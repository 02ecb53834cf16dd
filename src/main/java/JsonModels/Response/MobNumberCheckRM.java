/*
 * Mobile check wrapper whose result uses the shared MobNumberGetCodeRespose type.
 */
package JsonModels.Response;

public class MobNumberCheckRM {
    public MobNumberGetCodeRespose result;
}
