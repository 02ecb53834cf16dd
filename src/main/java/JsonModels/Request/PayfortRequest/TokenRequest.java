/*
 * Token request where annotated fields serialize under snake_case keys through Gson, while
 * language and signature keep their own names.
 */
package JsonModels.Request.PayfortRequest;

import com.google.gson.annotations.SerializedName;

public class TokenRequest {
    @SerializedName("service_command")
    public String command;
    @SerializedName("merchant_identifier")
    public String merchantID;
    @SerializedName("access_code")
    public String accessCode;
    public String language;
    @SerializedName("device_id")
    public String deviceID;
    public String signature;

}
