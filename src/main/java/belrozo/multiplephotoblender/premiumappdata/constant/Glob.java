/*
 * Holds one constant naming the external-storage folder shared by saving and the album.
 */
package belrozo.multiplephotoblender.premiumappdata.constant;

public class Glob {

    /**
     * Name of the app's folder on external storage: the editor saves into it and the album lists
     * it.
     */
    public static final String app_name = "PhotoBlender";
}
