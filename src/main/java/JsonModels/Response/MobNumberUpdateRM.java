/*
 * Mobile update wrapper reusing the shared MobNumberGetCodeRespose payload.
 */
package JsonModels.Response;

public class MobNumberUpdateRM
{

    public MobNumberGetCodeRespose result;
}
