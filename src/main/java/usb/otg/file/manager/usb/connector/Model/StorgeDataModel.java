/*
 * Holds one storage volume's description, path, removable flag, and total and used sizes. All are
 * set once in the constructor and exposed only through getters.
 */
package usb.otg.file.manager.usb.connector.Model;

public class StorgeDataModel {
    private long totalSize, usedSize;
    private String description, path;
    private boolean isRemovable;

    public StorgeDataModel(String description, String path, boolean isRemovable, long totalSize, long usedSize) {
        this.description = description;
        this.path = path;
        this.isRemovable = isRemovable;
        this.totalSize = totalSize;
        this.usedSize = usedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getUsedSize() {
        return usedSize;
    }

    public String getDescription() {
        return description;
    }

    public String getPath() {
        return path;
    }

    public boolean isRemovable() {
        return isRemovable;
    }
}
