/*
 * Menu entry with two title and URL pairs (title/titleAr, url/urlAr), plus a country id, version,
 * ref and icon.
 */
package datamodels;

/**
 * Hold menu from JSON
 * */
public class JMenuItem{
	
	public String title;
	public String titleAr;
	public String url;
	public String urlAr;
	public int countryId;			
	public String version;
	public String ref;
	public String icon;
	
}
