/*
 * Backs an address form. It resolves the selected country once from GlobalDataModel. For each
 * address type (house, building, office) it tells the view which inputs to show and which hints to
 * use, then reads the typed values back, checks the ones that country and type require, and builds
 * an Address that AddressInteractor posts. The interactor answers through the AddressListener
 * methods, which pass results to the view and, on add or edit success, also update the Customer
 * singleton. Validation branches on the stored addressType, so addressTypeSlected (directly or
 * through setAddressView) must run first if a type other than HOUSE (0) is wanted.
 */
package library.welnobex.mvp.address;

import lorviro.Customer;

import com.android.volley.VolleyError;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexUtils;

import datamodels.Address;
import datamodels.Area;
import datamodels.Country;

/**
 * Serves both as the presenter the view calls and as the AddressListener the interactor calls
 * back, which is why the constructor hands this to AddressInteractor.
 */
public class AddressPresenter implements IAddressPresenter,
        AddressListener {
    /**
     * Created in the constructor and set to null by onDestroy after being unregistered.
     */
    private IAddressInteractor addressInteractor;
    private boolean isQuickOrder = false;
    /**
     * Receives every layout change, validation error and forwarded callback; onDestroy sets it to
     * null.
     */
    private AddressView addressView;
    /**
     * Resolved once in the constructor. addressTypeSlected and getSelectedCountryId use
     * country.id, while validateAndAddAddress switches on GlobalDataModel.SelectedCountryId, so
     * the two agree only while the global selection is unchanged since construction.
     */
    private Country country;

    //Fields
    private String addressName, block, street, way, avenue, neighbourhood, lane, building_name, floor, appartment, mobile, extraDirections, officeNumber, companyName;
    /**
     * cityId and areaId are captured at the start of each validation; addressType is set by
     * addressTypeSlected and starts at 0, the same number as AddressType.HOUSE.
     */
    private int cityId, areaId, addressType;


    /**
     * The selected country id must appear in GlobalDataModel.countries, because most methods here
     * read country.id or country.isCityInAddress; the scan keeps the first entry whose id matches.
     */
    public AddressPresenter(AddressView addressView) {
        this.addressView = addressView;
        Country[] countries = GlobalDataModel.countries;
        for (Country c :
                countries) {
            if (c.id == GlobalDataModel.SelectedCountryId) {
                country = c;
                break;
            }
        }
        // The interactor is built last, after country is known, and gets this presenter as its
        // listener so its results come back through the callbacks below.
        addressInteractor = new AddressInteractor(this);
    }


    @Override
    public void setAddressView(Address address) {
        if (address != null) {
            addressTypeSlected(address.type);
        } else {
            addressTypeSlected(AddressType.HOUSE);
        }
    }

    @Override
    public void setAddressViewForQuckOrder(Address address) {
        isQuickOrder = true;
        setAddressView(address);
    }


    @Override
    public void validateAndAddAddress() {
        boolean isValidateSuccess = true;
        Address address = new Address();
        areaId = addressView.getAreaId();
        // The city comes from the global selection rather than from the form, unlike the area,
        // which the view supplies.
        cityId = GlobalDataModel.SelectedCityId;
        addressName = addressView.getAddressName();

        // No return here, so the city, area and per-country checks still run and can report their
        // own errors in the same pass.
        if (WelnobexUtils.isNullOrEmpty(addressName)) {
            isValidateSuccess = false;
            addressView.onAddressValidationError(AddressFields.ADDRESSNAME, ERRORMESSAGES.EMPTY);
        }
        // City and area are alternatives in one chain. With isCityInAddress true and cityId 0,
        // only CITY is reported even if areaId is also 0, and the whole else branch is skipped, so
        // nothing is built or posted. Likewise areaId 0 reports AREA and ends the method without a
        // return statement.
        if (country.isCityInAddress && cityId <= 0) {
            addressView.onAddressValidationError(AddressFields.CITY, ERRORMESSAGES.EMPTY);
        } else if (areaId <= 0) {
            addressView.onAddressValidationError(AddressFields.AREA, ERRORMESSAGES.EMPTY);
        } else {
            // The area name is copied before any per-country check; a failed check later simply
            // discards this partly filled Address.
            address.areaName = addressView.getAreaName();
            // Country ids without a case here (for example 3) read and require no extra fields and
            // go straight to the shared mobile check below, carrying only name, area, type and id.
            switch (GlobalDataModel.SelectedCountryId) {
                // Country 1 requires block, street, avenue and building, in that order; the avenue
                // value is stored in the judda field.
                case 1:
                    block = addressView.getBlock();
                    street = addressView.getStreet();
                    avenue = addressView.getAvenue();
                    building_name = addressView.getBuilingNo();

                    if (WelnobexUtils.isNullOrEmpty(block)) {
                        addressView.onAddressValidationError(AddressFields.BLOCK, ERRORMESSAGES.EMPTY);
                        return;
                    } else if (WelnobexUtils.isNullOrEmpty(street)) {
                        addressView.onAddressValidationError(AddressFields.STREETNAMENUM, ERRORMESSAGES.EMPTY);
                        return;
                    } else if (WelnobexUtils.isNullOrEmpty(avenue)) {
                        addressView.onAddressValidationError(AddressFields.AVENUE, ERRORMESSAGES.EMPTY);
                        return;
                    } else if (addressType == AddressType.HOUSE && WelnobexUtils.isNullOrEmpty(building_name)) {
                        addressView.onAddressValidationError(AddressFields.HOUSENAME, ERRORMESSAGES.EMPTY);
                        return;
                    } else if (addressType == AddressType.BUILDING && WelnobexUtils.isNullOrEmpty(building_name)) {
                        addressView.onAddressValidationError(AddressFields.BUILDINGNAME, ERRORMESSAGES.EMPTY);
                        return;
                    } else if (WelnobexUtils.isNullOrEmpty(building_name)) {
                        addressView.onAddressValidationError(AddressFields.OFFICENAME, ERRORMESSAGES.EMPTY);
                        return;
                    }
                    officeNumber = addressView.getFlat();
                    floor = addressView.getFloor();
                    mobile = addressView.getMobileNumber();
                    extraDirections = addressView.getExtraDir();
                    if (WelnobexUtils.isNullOrEmpty(mobile)) {
                        isValidateSuccess = false;
                        addressView.onAddressValidationError(AddressFields.MOBILE, ERRORMESSAGES.EMPTY);
                    }

                    // Floor is copied for every type in this country, unlike the other countries,
                    // where it is copied only for BUILDING and OFFICE.
                    address.block = block;
                    address.street = street;
                    address.judda = avenue;
                    address.buildingNo = building_name;
                    address.floor = floor;
                    address.mobileNumber = mobile;
                    address.extraDirections = extraDirections;


                    break;
                // Country 2 reads all its inputs first, then requires street, lane and
                // neighbourhood. It stores the lane in judda and the neighbourhood in block, so
                // those Address fields carry different meanings per country.
                case 2:
                    street = addressView.getStreet();
                    lane = addressView.getLaneOrPathway();
                    neighbourhood = addressView.getNeighbourhood();
                    building_name = addressView.getBuilingNo();
                    floor = addressView.getFloor();
                    appartment = addressView.getAppartment();
                    extraDirections = addressView.getExtraDir();
                    mobile = addressView.getMobileNumber();

                    if (WelnobexUtils.isNullOrEmpty(street)) {
                        addressView.onAddressValidationError(AddressFields.STREETNAMENUM, ERRORMESSAGES.EMPTY);
                        return;

                    } else if (WelnobexUtils.isNullOrEmpty(lane)) {
                        addressView.onAddressValidationError(AddressFields.LANE, ERRORMESSAGES.EMPTY);
                        return;
                    } else if (WelnobexUtils.isNullOrEmpty(neighbourhood)) {
                        addressView.onAddressValidationError(AddressFields.NEIGHBOURHOOD, ERRORMESSAGES.EMPTY);
                        return;
                    }
                    // These values are copied before the type-specific checks; if one of those
                    // checks fails, the method returns and the Address is not posted.
                    address.street = street;
                    address.judda = lane;
                    address.block = neighbourhood;
                    address.buildingNo = building_name;
                    address.extraDirections = extraDirections;
                    address.mobileNumber = mobile;
                    // HOUSE needs only a building value, BUILDING needs building, floor and
                    // apartment, and OFFICE needs building and floor. A type outside 0 to 2 skips
                    // these checks entirely and leaves address.floor unset.
                    if (addressType == AddressType.HOUSE && WelnobexUtils.isNullOrEmpty(building_name)) {
                        addressView.onAddressValidationError(AddressFields.HOUSENAME, ERRORMESSAGES.EMPTY);
                        return;

                    } else if (addressType == AddressType.BUILDING) {
                        if (WelnobexUtils.isNullOrEmpty(building_name)) {
                            addressView.onAddressValidationError(AddressFields.BUILDINGNAME, ERRORMESSAGES.EMPTY);
                            return;
                        } else if (WelnobexUtils.isNullOrEmpty(floor)) {
                            addressView.onAddressValidationError(AddressFields.FLOOR, ERRORMESSAGES.EMPTY);
                            return;
                        } else if (WelnobexUtils.isNullOrEmpty(appartment)) {
                            addressView.onAddressValidationError(AddressFields.APPARTMENT, ERRORMESSAGES.EMPTY);
                            return;
                        }
                        address.floor = floor;
                    } else if (addressType == AddressType.OFFICE) {

                        if (WelnobexUtils.isNullOrEmpty(building_name)) {
                            addressView.onAddressValidationError(AddressFields.OFFICENAME, ERRORMESSAGES.EMPTY);
                            return;
                        } else if (WelnobexUtils.isNullOrEmpty(floor)) {
                            addressView.onAddressValidationError(AddressFields.FLOOR, ERRORMESSAGES.EMPTY);
                            return;
                        }
                        address.floor = floor;


                    }

                    break;
                // Country 4 requires only the street before the type rules and reports it as
                // STREET (2) rather than STREETNAMENUM (1), in line with the STREET hint that
                // addressTypeSlected sets for this country.
                case 4:
                    street = addressView.getStreet();
                    building_name = addressView.getBuilingNo();
                    floor = addressView.getFloor();
                    appartment = addressView.getAppartment();
                    extraDirections = addressView.getExtraDir();
                    mobile = addressView.getMobileNumber();
                    companyName = addressView.getCompanyName();
                    officeNumber = addressView.getOfficeNumber();

                    if (WelnobexUtils.isNullOrEmpty(street)) {
                        addressView.onAddressValidationError(AddressFields.STREET, ERRORMESSAGES.EMPTY);
                        return;

                    }
                    address.street = street;
                    address.buildingNo = building_name;
                    // For OFFICE this country also requires company name and office number, the
                    // two inputs that the country 4 office layout turns on. The checks run in the
                    // order building, company, office number, floor.
                    if (addressType == AddressType.HOUSE && WelnobexUtils.isNullOrEmpty(building_name)) {
                        addressView.onAddressValidationError(AddressFields.HOUSENAME, ERRORMESSAGES.EMPTY);
                        return;

                    } else if (addressType == AddressType.BUILDING) {
                        if (WelnobexUtils.isNullOrEmpty(building_name)) {
                            addressView.onAddressValidationError(AddressFields.BUILDINGNAME, ERRORMESSAGES.EMPTY);
                            return;
                        } else if (WelnobexUtils.isNullOrEmpty(floor)) {
                            addressView.onAddressValidationError(AddressFields.FLOOR, ERRORMESSAGES.EMPTY);
                            return;
                        } else if (WelnobexUtils.isNullOrEmpty(appartment)) {
                            addressView.onAddressValidationError(AddressFields.APPARTMENT, ERRORMESSAGES.EMPTY);
                            return;
                        }
                        address.floor = floor;
                    } else if (addressType == AddressType.OFFICE) {

                        if (WelnobexUtils.isNullOrEmpty(building_name)) {
                            addressView.onAddressValidationError(AddressFields.OFFICENAME, ERRORMESSAGES.EMPTY);
                            return;
                        } else if (WelnobexUtils.isNullOrEmpty(companyName)) {
                            addressView.onAddressValidationError(AddressFields.COMPANYNAME, ERRORMESSAGES.EMPTY);
                            return;

                        } else if (WelnobexUtils.isNullOrEmpty(officeNumber)) {
                            addressView.onAddressValidationError(AddressFields.OFFICENUMBER, ERRORMESSAGES.EMPTY);
                            return;
                        } else if (WelnobexUtils.isNullOrEmpty(floor)) {
                            addressView.onAddressValidationError(AddressFields.FLOOR, ERRORMESSAGES.EMPTY);
                            return;
                        }
                        address.floor = floor;

                    }
                    break;
                // Country 5 copies block, street, way and building into the Address first, then
                // requires block, street and way in that order; the way value goes into judda.
                case 5:
                    block = addressView.getBlock();
                    street = addressView.getStreet();
                    way = addressView.getWay();
                    building_name = addressView.getBuilingNo();
                    floor = addressView.getFloor();
                    appartment = addressView.getAppartment();
                    officeNumber = addressView.getOfficeNumber();

                    address.block = block;
                    address.street = street;
                    address.judda = way;
                    address.buildingNo = building_name;
                    if (WelnobexUtils.isNullOrEmpty(block)) {
                        addressView.onAddressValidationError(AddressFields.BLOCK, ERRORMESSAGES.EMPTY);
                        return;

                    } else if (WelnobexUtils.isNullOrEmpty(street)) {
                        addressView.onAddressValidationError(AddressFields.STREETNAMENUM, ERRORMESSAGES.EMPTY);
                        return;
                    } else if (WelnobexUtils.isNullOrEmpty(way)) {
                        addressView.onAddressValidationError(AddressFields.WAY, ERRORMESSAGES.EMPTY);
                        return;
                    }
                    // BUILDING requires building, floor and apartment; OFFICE requires building,
                    // office number, floor and apartment, in that order. Floor is copied only once
                    // its type's checks pass.
                    if (addressType == AddressType.HOUSE && WelnobexUtils.isNullOrEmpty(building_name)) {
                        addressView.onAddressValidationError(AddressFields.HOUSENAME, ERRORMESSAGES.EMPTY);
                        return;

                    } else if (addressType == AddressType.BUILDING) {
                        if (WelnobexUtils.isNullOrEmpty(building_name)) {
                            addressView.onAddressValidationError(AddressFields.BUILDINGNAME, ERRORMESSAGES.EMPTY);
                            return;
                        } else if (WelnobexUtils.isNullOrEmpty(floor)) {
                            addressView.onAddressValidationError(AddressFields.FLOOR, ERRORMESSAGES.EMPTY);
                            return;
                        } else if (WelnobexUtils.isNullOrEmpty(appartment)) {
                            addressView.onAddressValidationError(AddressFields.APPARTMENT, ERRORMESSAGES.EMPTY);
                            return;
                        }
                        address.floor = floor;
                    } else if (addressType == AddressType.OFFICE) {

                        if (WelnobexUtils.isNullOrEmpty(building_name)) {
                            addressView.onAddressValidationError(AddressFields.OFFICENAME, ERRORMESSAGES.EMPTY);
                            return;
                        } else if (WelnobexUtils.isNullOrEmpty(officeNumber)) {
                            addressView.onAddressValidationError(AddressFields.OFFICENUMBER, ERRORMESSAGES.EMPTY);
                            return;
                        } else if (WelnobexUtils.isNullOrEmpty(floor)) {
                            addressView.onAddressValidationError(AddressFields.FLOOR, ERRORMESSAGES.EMPTY);
                            return;
                        } else if (WelnobexUtils.isNullOrEmpty(appartment)) {
                            addressView.onAddressValidationError(AddressFields.APPARTMENT, ERRORMESSAGES.EMPTY);
                            return;
                        }
                        address.floor = floor;

                    }

                    break;
                // Country 6 requires a street, then applies the type rules: house needs a building
                // value, building and office need building, floor and apartment. Unlike the other
                // countries, none of street, building or extra directions is copied into the
                // Address here; only the floor is.
                case 6:
                    street = addressView.getStreet();
                    building_name = addressView.getBuilingNo();
                    floor = addressView.getFloor();
                    appartment = addressView.getAppartment();
                    if (WelnobexUtils.isNullOrEmpty(street)) {
                        addressView.onAddressValidationError(AddressFields.STREETNAMENUM, ERRORMESSAGES.EMPTY);
                        return;

                    }
                    if (addressType == AddressType.HOUSE && WelnobexUtils.isNullOrEmpty(building_name)) {
                        addressView.onAddressValidationError(AddressFields.HOUSENAME, ERRORMESSAGES.EMPTY);
                        return;

                    } else if (addressType == AddressType.BUILDING) {
                        if (WelnobexUtils.isNullOrEmpty(building_name)) {
                            addressView.onAddressValidationError(AddressFields.BUILDINGNAME, ERRORMESSAGES.EMPTY);
                            return;
                        } else if (WelnobexUtils.isNullOrEmpty(floor)) {
                            addressView.onAddressValidationError(AddressFields.FLOOR, ERRORMESSAGES.EMPTY);
                            return;
                        } else if (WelnobexUtils.isNullOrEmpty(appartment)) {
                            addressView.onAddressValidationError(AddressFields.APPARTMENT, ERRORMESSAGES.EMPTY);
                            return;
                        }
                        address.floor = floor;
                    } else if (addressType == AddressType.OFFICE) {

                        if (WelnobexUtils.isNullOrEmpty(building_name)) {
                            addressView.onAddressValidationError(AddressFields.OFFICENAME, ERRORMESSAGES.EMPTY);
                            return;
                        } else if (WelnobexUtils.isNullOrEmpty(floor)) {
                            addressView.onAddressValidationError(AddressFields.FLOOR, ERRORMESSAGES.EMPTY);
                            return;
                        } else if (WelnobexUtils.isNullOrEmpty(appartment)) {
                            addressView.onAddressValidationError(AddressFields.APPARTMENT, ERRORMESSAGES.EMPTY);
                            return;
                        }
                        address.floor = floor;

                    }

                    break;
            }
            // The mobile number is read again after the switch for every country and is the last
            // required field; an empty value reports MOBILE and returns before anything is posted.
            mobile = addressView.getMobileNumber();
            if (WelnobexUtils.isNullOrEmpty(mobile)) {
                addressView.onAddressValidationError(AddressFields.MOBILE, ERRORMESSAGES.EMPTY);
                return;
            }
            address.mobileNumber = mobile;
            address.profileName = addressName;
            // The city id is stored only when the country puts cities in addresses; otherwise
            // address.cityId keeps whatever value a new Address starts with.
            if (country.isCityInAddress)
                address.cityId = cityId;
            address.areaId = areaId;
            address.type = addressType;
            // The id comes from the view; the interactor reports the outcome later through
            // onAddressAddSuccess or onAddressEditSuccess.
            address.id = addressView.getAddressId();
            // Only the address name check can clear isValidateSuccess (in case 1 the first mobile
            // check can too). A missing name reports its error without returning, so the view hears
            // of success, and the address is posted, only when that check passed as well.
            if (isValidateSuccess) {
                // The view hears of success when the post is handed off, before any server reply;
                // the result arrives later through the listener callbacks.
                addressView.onValidationSuccess();
                addressInteractor.postAddress(address);
            }
        }
    }

    @Override
    public void addressTypeSlected(int addressType) {
        this.addressType = addressType;
        // Country 1 shows block, avenue, building, floor and the office field for every type and
        // hides neighbourhood. The building hint changes from house name to building name to
        // company name by type, and the office field hint changes from flat to office name to
        // flat-or-office.
        if (country.id == 1) {

            if (addressType == AddressType.HOUSE) {
                addressView.setBlockVisibiltiy(true);
                addressView.setStreetNameVisibility(true);
                addressView.setStreetNameHint(AddressView.STREETNAMEHINT.STREETNAME);
                addressView.setAvenueVisibility(true);
                addressView.setAvenueHint(AddressView.AVENUEHINT.AVENUE);
                addressView.setNeighbouthoodVisibility(false);
                addressView.setBuildingNameVisibility(true);
                addressView.setBuildingHint(AddressView.BUILDINGNAMEHINT.HOUSENAME);
                addressView.setFloorVisibility(true);
                addressView.setCompanyNameVisibility(false);
                addressView.setOfficeNameVisibility(true);
                addressView.setOfficeNameHint(AddressView.OFFICENANEHINT.FLAT);

            } else if (addressType == AddressType.BUILDING) {
                addressView.setBlockVisibiltiy(true);
                addressView.setStreetNameVisibility(true);
                addressView.setStreetNameHint(AddressView.STREETNAMEHINT.STREETNAME);
                addressView.setAvenueVisibility(true);
                addressView.setAvenueHint(AddressView.AVENUEHINT.AVENUE);
                addressView.setNeighbouthoodVisibility(false);
                addressView.setBuildingNameVisibility(true);
                addressView.setBuildingHint(AddressView.BUILDINGNAMEHINT.BUILDINGNAME);
                addressView.setFloorVisibility(true);
                addressView.setCompanyNameVisibility(false);
                addressView.setOfficeNameVisibility(true);
                addressView.setOfficeNameHint(AddressView.OFFICENANEHINT.OFFICENAME);

            } else if (addressType == AddressType.OFFICE) {
                addressView.setBlockVisibiltiy(true);
                addressView.setStreetNameVisibility(true);
                addressView.setStreetNameHint(AddressView.STREETNAMEHINT.STREETNAME);
                addressView.setAvenueVisibility(true);
                addressView.setAvenueHint(AddressView.AVENUEHINT.AVENUE);
                addressView.setNeighbouthoodVisibility(false);
                addressView.setBuildingNameVisibility(true);
                addressView.setBuildingHint(AddressView.BUILDINGNAMEHINT.COMPANYNAME);
                addressView.setFloorVisibility(true);
                addressView.setCompanyNameVisibility(false);
                addressView.setOfficeNameVisibility(true);
                addressView.setOfficeNameHint(AddressView.OFFICENANEHINT.FLAT_or_OFFICE);
            }

        } else if (country.id == 2) {
            if (addressType == AddressType.HOUSE) {
                addressView.setBlockVisibiltiy(false);
                addressView.setStreetNameVisibility(true);
                addressView.setStreetNameHint(AddressView.STREETNAMEHINT.STREETNAME);
                addressView.setAvenueVisibility(true);
                addressView.setAvenueHint(AddressView.AVENUEHINT.LANEPATHWAY);
                addressView.setNeighbouthoodVisibility(true);
                addressView.setBuildingNameVisibility(true);
                addressView.setBuildingHint(AddressView.BUILDINGNAMEHINT.HOUSENAME);
                addressView.setFloorVisibility(false);
                addressView.setCompanyNameVisibility(false);
                addressView.setOfficeNameVisibility(false);
                addressView.setOfficeNameHint(AddressView.OFFICENANEHINT.FLAT);

            } else if (addressType == AddressType.BUILDING) {
                addressView.setBlockVisibiltiy(false);
                addressView.setStreetNameVisibility(true);
                addressView.setStreetNameHint(AddressView.STREETNAMEHINT.STREETNAME);
                addressView.setAvenueVisibility(true);
                addressView.setAvenueHint(AddressView.AVENUEHINT.LANEPATHWAY);
                addressView.setNeighbouthoodVisibility(true);
                addressView.setBuildingNameVisibility(true);
                addressView.setBuildingHint(AddressView.BUILDINGNAMEHINT.BUILDINGNAME);
                addressView.setFloorVisibility(true);
                addressView.setCompanyNameVisibility(false);
                addressView.setOfficeNameVisibility(true);
                addressView.setOfficeNameHint(AddressView.OFFICENANEHINT.APPARTMENT);

            } else if (addressType == AddressType.OFFICE) {
                addressView.setBlockVisibiltiy(false);
                addressView.setStreetNameVisibility(true);
                addressView.setStreetNameHint(AddressView.STREETNAMEHINT.STREETNAME);
                addressView.setAvenueVisibility(true);
                addressView.setAvenueHint(AddressView.AVENUEHINT.LANEPATHWAY);
                addressView.setNeighbouthoodVisibility(true);
                addressView.setBuildingNameVisibility(true);
                addressView.setBuildingHint(AddressView.BUILDINGNAMEHINT.HOUSENAME);
                addressView.setFloorVisibility(true);
                addressView.setCompanyNameVisibility(false);
                addressView.setOfficeNameVisibility(true);
                addressView.setOfficeNameHint(AddressView.OFFICENANEHINT.OFFICENAME);

            }
        } else if (country.id == 4) {

            if (addressType == AddressType.HOUSE) {
                addressView.setBlockVisibiltiy(false);
                addressView.setStreetNameVisibility(true);
                addressView.setStreetNameHint(AddressView.STREETNAMEHINT.STREET);
                addressView.setAvenueVisibility(false);
                addressView.setNeighbouthoodVisibility(false);
                addressView.setBuildingNameVisibility(true);
                addressView.setBuildingHint(AddressView.BUILDINGNAMEHINT.HOUSENAME);
                addressView.setFloorVisibility(false);
                addressView.setCompanyNameVisibility(false);
                addressView.setOfficeNameVisibility(false);
                addressView.setOfficeNameHint(AddressView.OFFICENANEHINT.FLAT);

            } else if (addressType == AddressType.BUILDING) {
                addressView.setBlockVisibiltiy(false);
                addressView.setStreetNameVisibility(true);
                addressView.setStreetNameHint(AddressView.STREETNAMEHINT.STREET);
                addressView.setAvenueVisibility(false);
                addressView.setAvenueHint(AddressView.AVENUEHINT.LANEPATHWAY);
                addressView.setNeighbouthoodVisibility(false);
                addressView.setBuildingNameVisibility(true);
                addressView.setBuildingHint(AddressView.BUILDINGNAMEHINT.BUILDINGNAME);
                addressView.setFloorVisibility(true);
                addressView.setCompanyNameVisibility(false);
                addressView.setOfficeNameVisibility(true);
                addressView.setOfficeNameHint(AddressView.OFFICENANEHINT.APPARTMENT);

            } else if (addressType == AddressType.OFFICE) {
                addressView.setBlockVisibiltiy(false);
                addressView.setStreetNameVisibility(true);
                addressView.setStreetNameHint(AddressView.STREETNAMEHINT.STREET);
                addressView.setAvenueVisibility(false);
                addressView.setAvenueHint(AddressView.AVENUEHINT.LANEPATHWAY);
                addressView.setNeighbouthoodVisibility(false);
                addressView.setBuildingNameVisibility(true);
                addressView.setBuildingHint(AddressView.BUILDINGNAMEHINT.OFFICENAMENUM);
                addressView.setFloorVisibility(true);
                addressView.setCompanyNameVisibility(true);
                addressView.setOfficeNameVisibility(true);
                addressView.setOfficeNameHint(AddressView.OFFICENANEHINT.OFFICENAME);
            }

        } else if (country.id == 5) {
            if (addressType == AddressType.HOUSE) {
                addressView.setBlockVisibiltiy(true);
                addressView.setStreetNameVisibility(true);
                addressView.setStreetNameHint(AddressView.STREETNAMEHINT.STREETNAME);
                addressView.setAvenueVisibility(true);
                addressView.setAvenueHint(AddressView.AVENUEHINT.WAYNUMBER);
                addressView.setNeighbouthoodVisibility(false);
                addressView.setBuildingNameVisibility(true);
                addressView.setBuildingHint(AddressView.BUILDINGNAMEHINT.HOUSENAME);
                addressView.setFloorVisibility(false);
                addressView.setCompanyNameVisibility(false);
                addressView.setOfficeNameVisibility(false);
                addressView.setOfficeNameHint(AddressView.OFFICENANEHINT.FLAT);

            } else if (addressType == AddressType.BUILDING) {
                addressView.setBlockVisibiltiy(true);
                addressView.setStreetNameVisibility(true);
                addressView.setStreetNameHint(AddressView.STREETNAMEHINT.STREETNAME);
                addressView.setAvenueVisibility(true);
                addressView.setAvenueHint(AddressView.AVENUEHINT.WAYNUMBER);
                addressView.setNeighbouthoodVisibility(false);
                addressView.setBuildingNameVisibility(true);
                addressView.setBuildingHint(AddressView.BUILDINGNAMEHINT.BUILDINGNAME);
                addressView.setFloorVisibility(true);
                addressView.setCompanyNameVisibility(false);
                addressView.setOfficeNameVisibility(true);
                addressView.setOfficeNameHint(AddressView.OFFICENANEHINT.APPARTMENT);

            } else if (addressType == AddressType.OFFICE) {
                addressView.setBlockVisibiltiy(true);
                addressView.setStreetNameVisibility(true);
                addressView.setStreetNameHint(AddressView.STREETNAMEHINT.STREETNAME);
                addressView.setAvenueVisibility(true);
                addressView.setAvenueHint(AddressView.AVENUEHINT.WAYNUMBER);
                addressView.setNeighbouthoodVisibility(false);
                addressView.setBuildingNameVisibility(true);
                addressView.setBuildingHint(AddressView.BUILDINGNAMEHINT.OFFICENAMENUM);
                addressView.setFloorVisibility(true);
                addressView.setCompanyNameVisibility(false);
                addressView.setOfficeNameVisibility(true);
                addressView.setOfficeNameHint(AddressView.OFFICENANEHINT.APPARTMENT);

            }

        } else if (country.id == 6) {
            if (addressType == AddressType.HOUSE) {
                addressView.setBlockVisibiltiy(false);
                addressView.setStreetNameVisibility(true);
                addressView.setStreetNameHint(AddressView.STREETNAMEHINT.STREETNAME);
                addressView.setAvenueVisibility(false);
                addressView.setAvenueHint(AddressView.AVENUEHINT.WAYNUMBER);
                addressView.setNeighbouthoodVisibility(false);
                addressView.setBuildingNameVisibility(true);
                addressView.setBuildingHint(AddressView.BUILDINGNAMEHINT.HOUSENAME);
                addressView.setFloorVisibility(false);
                addressView.setCompanyNameVisibility(false);
                addressView.setOfficeNameVisibility(false);
                addressView.setOfficeNameHint(AddressView.OFFICENANEHINT.FLAT);

            } else if (addressType == AddressType.BUILDING) {
                addressView.setBlockVisibiltiy(false);
                addressView.setStreetNameVisibility(true);
                addressView.setStreetNameHint(AddressView.STREETNAMEHINT.STREETNAME);
                addressView.setAvenueVisibility(false);
                addressView.setAvenueHint(AddressView.AVENUEHINT.WAYNUMBER);
                addressView.setNeighbouthoodVisibility(false);
                addressView.setBuildingNameVisibility(true);
                addressView.setBuildingHint(AddressView.BUILDINGNAMEHINT.BUILDINGNAME);
                addressView.setFloorVisibility(true);
                addressView.setCompanyNameVisibility(false);
                addressView.setOfficeNameVisibility(true);
                addressView.setOfficeNameHint(AddressView.OFFICENANEHINT.APPARTMENT);

            } else if (addressType == AddressType.OFFICE) {
                addressView.setBlockVisibiltiy(false);
                addressView.setStreetNameVisibility(true);
                addressView.setStreetNameHint(AddressView.STREETNAMEHINT.STREETNAME);
                addressView.setAvenueVisibility(false);
                addressView.setAvenueHint(AddressView.AVENUEHINT.WAYNUMBER);
                addressView.setNeighbouthoodVisibility(false);
                addressView.setBuildingNameVisibility(true);
                addressView.setBuildingHint(AddressView.BUILDINGNAMEHINT.OFFICENAMENUM);
                addressView.setFloorVisibility(true);
                addressView.setCompanyNameVisibility(false);
                addressView.setOfficeNameVisibility(true);
                addressView.setOfficeNameHint(AddressView.OFFICENANEHINT.APPARTMENT);
            }

        }
    }

    @Override
    public int getSelectedAddressType() {
        return addressType;
    }

    @Override
    public int getSelectedCountryId() {
        return country.id;
    }


    @Override
    public void onDestroy() {
        addressView = null;
        if (addressInteractor != null) {
            addressInteractor.unregister();
        }
        addressInteractor = null;
    }


    @Override
    public void onAreaReceived(Area[] areas) {
        addressView.onAreaReceived(areas);
    }

    @Override
    public void onAddressAddSuccess(Address address) {
        Customer.getInstance().AddCustomerAddress(address);
        addressView.onAddressAddSuccess(address);

    }

    @Override
    public void onAddressEditSuccess(Address address) {
        // An edit replaces the customer's address of the same id.
        Customer.getInstance().EditCustomerAddress(address);
        addressView.onAddressEditSuccess(address);
    }

    @Override
    public void onAddressValidationError(int field, String err) {
        addressView.onAddressValidationError(field, err);
    }

    @Override
    public void onAddressEditFailed(int errorCode, String errorMessage) {
        addressView.onAddressEditFailed(errorCode, errorMessage);
    }


    @Override
    public void onNetworkError() {
        addressView.onNetworkError();
    }

    @Override
    public void onServerError(VolleyError error) {
        addressView.onServerError(error);
    }

    @Override
    public void onDataError() {
        addressView.onDataError();
    }


    /**
     * Plain int constants compared with ==. Address.type values and the ints passed to
     * addressTypeSlected must use these numbers, and the field default of 0 makes HOUSE the
     * starting type.
     */
    public static class AddressType {
        public static int HOUSE = 0;
        public static int BUILDING = 1;
        public static int OFFICE = 2;

    }

    /**
     * EMPTY is the one code the local checks send, meaning a required input was left blank.
     */
    public static class ERRORMESSAGES {
        public static int EMPTY = 0;
    }

    /**
     * Field ids the view receives with each validation error. Name, city and area use 100, 150 and
     * 200, and the per-field inputs use 0 to 17, so the two groups never collide.
     */
    public static class AddressFields {
        public static int ADDRESSNAME = 100;
        public static int CITY = 150;
        public static int AREA = 200;
        public static int BLOCK = 0;
        public static int STREETNAMENUM = 1;
        public static int STREET = 2;
        public static int AVENUE = 3;
        public static int LANE = 4;
        public static int WAY = 5;
        public static int NEIGHBOURHOOD = 6;
        public static int HOUSENAME = 7;
        public static int COMPANYNAME = 8;
        public static int OFFICENAME = 9;
        public static int FLAT = 10;
        public static int FLATOFFICE = 11;
        public static int APPARTMENT = 12;
        public static int MOBILE = 13;
        public static int XTRADIR = 14;
        public static int BUILDINGNAME = 15;
        public static int FLOOR = 16;
        public static int OFFICENUMBER = 17;

    }
}
