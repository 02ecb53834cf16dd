package datamodels;

/**
 * A linked page: home page banners (app info key "hrb") and side menu links; no field is read yet.
 */
public class Page {
}
