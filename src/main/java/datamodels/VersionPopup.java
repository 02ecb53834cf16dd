package datamodels;

/**
 * Update decision of the landing / app info response (keys forceUpdate, updateAvailable, message).
 */
public class VersionPopup {
    public boolean forceUpdate;
    public boolean updateAvailable;
    public String message;

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public String getMessage() {
        return message;
    }
}
