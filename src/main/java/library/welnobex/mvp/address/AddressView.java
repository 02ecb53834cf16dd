/*
 * View contract for an address form, driven through setters and matching getters for its fields,
 * eight visibility toggles, and integer hint selectors for the street, avenue, office and building
 * labels. The String getters return field text, while area id and address type come back as ints.
 * Result callbacks report validation, add, edit and area outcomes, and nested classes group the
 * hint codes.
 */
package library.welnobex.mvp.address;

import com.welnobex.helpers.Welnobex;

import datamodels.Address;
import datamodels.Area;

public interface AddressView extends Welnobex {
    void setFlat(String flat);

    void setFloor(String floor);

    void setBuildingNo(String buildingNo);

    void setStreet(String street);

    void setBlock(String block);

    void setWay(String way);

    void setApartment(String appartment);

    void setOfficeNumber(String offiecNumber);

    void setCompanyName(String companyName);

    void setNeighbourhood(String neighbourhood);

    void setExtraDir(String extraDir);

    void setAddressName(String adressName);

    void setAreaName(String areaName);

    void setMobileNumber(String mobileNumber);

    void setAreaId(int areaId);

    void setHomeNumber(String homeNumber);

    void setLaneOrPathWay(String laneOrPathWay);

    void setAvenue(String avenue);

    void setAddressType(int addressType);

    void setStreetNameHint(int streetNameHint);

    void setAvenueHint(int avenueHint);

    void onAddressValidationError(int msgRes, String batchId);

    void onAddressAddSuccess(Address address);

    void onValidationSuccess();

    String getAppartment();

    String getOfficeNumber();

    String getStreet();

    String getCompanyName();

    String getAreaName();

    String getMobileNumber();

    String getNeighbourhood();

    String getLaneOrPathway();

    String getFlat();

    String getFloor();

    String getBuilingNo();

    String getBlock();

    String getWay();

    String getHomeNumber();

    String getAvenue();

    String getAddressName();

    String getExtraDir();

    int getAreaId();

    int getAddressType();

    void setFloorVisibility(boolean visiblility);

    void setBlockVisibiltiy(boolean visibility);

    void setAvenueVisibility(boolean visibility);

    void setStreetNameVisibility(boolean visibility);

    void setOfficeNameVisibility(boolean visibility);

    void setBuildingNameVisibility(boolean visibility);

    void setCompanyNameVisibility(boolean visibility);

    void setOfficeNameHint(int officeNameHint);

    void setBuildingHint(int buildingHint);

    void onAddressEditSuccess(Address addressForResult);

    void onAddressEditFailed(int errorMsgRes, String batchTag);

    /**
     * Overload of the validation-error callback that takes two ints instead of an int and a String
     * tag, so a call whose second argument is an int binds here, not to the tagged form.
     */
    void onAddressValidationError(int authInputType, int authErrorMessage);

    void onAreaReceived(Area[] areas);

    void setNeighbouthoodVisibility(boolean visibility);

    /**
     * Takes no argument, so the id later read through getAddressId is not supplied by the caller
     * of this method.
     */
    void setAddressId();

    String getAddressId();

    /**
     * Hint codes restart at zero in each nested class, so one number names different labels
     * depending on the class: 1 is STREET here but LANEPATHWAY, HOUSENAME or FLAT in the others.
     * Read a code against the hint setter that received it.
     */
    class STREETNAMEHINT {
        public static int STREETNAME = 0;
        public static int STREET = 1;
    }

    class AVENUEHINT {
        public static int AVENUE = 0;
        public static int LANEPATHWAY = 1;
        public static int WAYNUMBER = 2;
    }

    class BUILDINGNAMEHINT {
        public static int BUILDINGNAME = 0;
        public static int HOUSENAME = 1;
        public static int COMPANYNAME = 2;
        public static int OFFICENAMENUM = 3;
    }

    class OFFICENANEHINT {
        public static int OFFICENAME = 0;
        public static int FLAT = 1;
        public static int FLAT_or_OFFICE = 2;
        public static int APPARTMENT = 3;
    }
}
