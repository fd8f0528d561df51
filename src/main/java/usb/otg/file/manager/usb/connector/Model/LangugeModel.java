/*
 * A value holder whose fields are set once in the constructor and then only read through getters,
 * since there are no setters.
 */
package usb.otg.file.manager.usb.connector.Model;

/**
 * One row of the language list: flag, shown name and locale code.
 */
public class LangugeModel {
    private int languageImage;
    private String languageName, languageCode;

    /**
     * languageName is the label the list shows, such as FRENCH, and languageCode is the locale
     * language that goes with it, such as fr.
     */
    public LangugeModel(int languageImage, String languageName, String languageCode) {
        this.languageImage = languageImage;
        this.languageName = languageName;
        this.languageCode = languageCode;
    }

    public int getLanguageImage() {
        return languageImage;
    }

    public String getLanguageName() {
        return languageName;
    }

    public String getLanguageCode() {
        return languageCode;
    }
}
