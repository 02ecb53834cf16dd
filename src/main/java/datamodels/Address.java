/*
 * Holds one delivery address that Gson reads from or writes to JSON, with short wire keys mapped
 * onto readable fields through @SerializedName. Both toString and getName return the profile name,
 * so lists show an address by that name. getAddressDescription builds one line of address text. It
 * either returns the free-text directions as they are or joins the structured parts in a fixed
 * order.
 */
package datamodels;

import com.google.gson.annotations.SerializedName;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexUtils;

public class Address
{

 
	@SerializedName("eid")
	public String id;
	
	@SerializedName("pn")
	public String profileName;
	
	@SerializedName("bno")
	public String buildingNo;
	
	@SerializedName("blk")
	public String block;
	
	@SerializedName("st")
	public String street;

	@SerializedName("jd")
	public String judda;
	
	@SerializedName("cid")
	public int cityId;
	
	@SerializedName("ip")
	public String isPrimary;
	
	@SerializedName("mob")
	public String mobileNumber;
	
	@SerializedName("ph")
	public String phoneNumber;

	@SerializedName("aid")
	public int areaId;
	
	@SerializedName("an")
	public String areaName;

	@SerializedName("cnt")
	public int countyId;
	
	@SerializedName("fl")
	public String floor;
	
	@SerializedName("su")
	public String suite;
	
	@SerializedName("type")
	public int type;
	
	@SerializedName("ltd")
	public double lattitude;

	@SerializedName("lngt")
	public double longitude;
	
	
	@SerializedName("iso")
	public boolean isOldAddreses;
	
	@SerializedName("exd")
	public String extraDirections;
	
	
	

	
	

	

	public String getId() {
		return id;
	}

	public int getCityId() {
		return cityId;
	}
	public String getName() {
		return this.profileName;
	}
	public String toString() {
		return this.profileName;
	}
	

	public String getAddressDescription()
	{
		StringBuilder sb=new StringBuilder();
		
		// Old addresses, and every address while the global selected country id is 7, use only
		// extraDirections. That value is returned as is, even if null, and the builder is never
		// used.
		if(isOldAddreses||GlobalDataModel.SelectedCountryId==7){
			return extraDirections;
		}else{
			// Non-empty parts are joined in the order block, street, buildingNo, judda, floor,
			// suite. A ", " goes in only when something is already written. So street "Main" and
			// floor "2" give "Main, 2", and with all parts empty the result is "".
			if(!WelnobexUtils.isNullOrEmpty(block)){
				sb.append(block);
			}
			
			if(!WelnobexUtils.isNullOrEmpty(street)){
				if(sb.length()>0){
					sb.append(", ")
					  ;
				}
				sb.append(street);
			}
			
			if(!WelnobexUtils.isNullOrEmpty(buildingNo)){
				if(sb.length()>0){
					sb.append(", ");
				}
				sb.append(buildingNo);
			}
			
			if(!WelnobexUtils.isNullOrEmpty(judda)){
				if(sb.length()>0){
					sb.append(", ");
				}
				sb.append(judda);
			}
			
			if(!WelnobexUtils.isNullOrEmpty(floor)){
				if(sb.length()>0){
					sb.append(", ");
				}
				sb.append(floor);
			}
			
			if(!WelnobexUtils.isNullOrEmpty(suite)){
				if(sb.length()>0){
					sb.append(", ");
				}
				sb.append(suite);
			}
		
		}
		return new String(sb);
	}
	
	
}
