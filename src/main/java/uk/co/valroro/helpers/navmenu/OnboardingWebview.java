/*
 * Gson fills the public fields by their JSON names, and the getters return them unchanged. A key
 * absent from the JSON leaves its field null, and bgColour is passed on as the raw string.
 */
package uk.co.valroro.helpers.navmenu;

/**
 * One onboarding page of the JSON configuration: a web page with a title and a button.
 */
public class OnboardingWebview {

    public String webviewUrl;
    public String titleText;
    public String buttonText;
    public String bgColour;

    public String getWebviewUrl() {
        return webviewUrl;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getBgColour() {
        return bgColour;
    }
}
