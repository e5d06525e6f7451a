/*
 * Holds one About entry's button text, info and TYPE as strings; only the default constructor
 * exists, so each stays null until its setter runs.
 */
package prirenia.apps.model;

/**
 * One About entry: its button text, its text and its type.
 */
public class AboutData {
    String buttonText, info, TYPE;

    public String getButtonText() {
        return buttonText;
    }

    public String getInfo() {
        return info;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }
}
