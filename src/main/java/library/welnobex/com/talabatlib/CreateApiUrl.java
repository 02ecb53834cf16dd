/*
 * Builds request URLs by plain text replacement of placeholders in a template.
 */
package library.welnobex.com.talabatlib;

public class CreateApiUrl {
    // urlParams holds placeholder/value pairs: {placeholder1, value1, placeholder2, value2, ...}
    public static String createWithParameters(String Url, String[] urlParams)
    {
        String newUrl = Url;

        // Only even indexes act, and each one replaces every occurrence of a placeholder with the
        // value that follows it. urlParams must have an even length, or the last read goes past
        // the end of the array.
        for(int i=0;i<urlParams.length;++i)
            if(i%2==0)
                newUrl =newUrl.replace(urlParams[i],urlParams[i+1]);

        return newUrl;
    }
}
