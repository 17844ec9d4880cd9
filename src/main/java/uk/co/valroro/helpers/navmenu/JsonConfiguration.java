/*
 * Public fields that Gson fills by their JSON names, each with a getter that returns it unchanged.
 * A field the JSON leaves out keeps Java's default of false or null unless the Gson used by
 * JsonConfigurationParser sets another. Sections are searched in their JSON order, and getHome is
 * that search for home. Only registrationEnabled and freeApplication have setters, so only they
 * can change after parsing.
 */
package uk.co.valroro.helpers.navmenu;

import java.util.List;

/**
 * The app's own configuration, bundled with the app as JSON (see JsonConfigurationParser): its
 * navigation sections, onboarding pages and feature switches.
 */
public class JsonConfiguration {

    /**
     * Null when the JSON has no sections. getSectionByType guards against that, but getSections
     * returns the null as it is.
     */
    public List<Section> sections;
    public List<OnboardingWebview> onboardingWebviews;
    public String onboardingVideoUrl;
    public String applicationId;
    public boolean forcePremium;
    public boolean enterpriseDistribution;
    public boolean appsflyerEventsEnabled;
    public boolean registrationEnabled;
    public boolean freeApplication;
    public boolean friendsAndMessagingEnabled;
    public boolean hidePayviewOnOnboarding;

    public List<Section> getSections() {
        return sections;
    }

    /**
     * The first section of the given type, or null when none is configured.
     */
    public Section getSectionByType(Section.SectionType type) {
        // Without sections every lookup, getHome included, returns null rather than throwing.
        if (sections == null) {
            return null;
        }
        for (Section section : sections) {
            // Enum constants are compared by identity. A section whose type is missing from the
            // JSON has a null type and never matches a non-null type. So with two home sections,
            // the first one listed wins.
            if (section.getType() == type) {
                return section;
            }
        }
        return null;
    }

    /**
     * The section the app starts on.
     */
    public Section getHome() {
        return getSectionByType(Section.SectionType.home);
    }

    public List<OnboardingWebview> getOnboardingWebviews() {
        return onboardingWebviews;
    }

    public String getOnboardingVideoUrl() {
        return onboardingVideoUrl;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public boolean getForcePremium() {
        return forcePremium;
    }

    public boolean getEnterpriseDistribution() {
        return enterpriseDistribution;
    }

    public boolean getAppsflyerEventsEnabled() {
        return appsflyerEventsEnabled;
    }

    public boolean getRegistrationEnabled() {
        return registrationEnabled;
    }

    public void setRegistrationEnabled(boolean registrationEnabled) {
        this.registrationEnabled = registrationEnabled;
    }

    public boolean getFreeApplication() {
        return freeApplication;
    }

    public void setFreeApplication(boolean freeApplication) {
        this.freeApplication = freeApplication;
    }

    public boolean getFriendsAndMessagingEnabled() {
        return friendsAndMessagingEnabled;
    }

    public boolean getHidePayviewOnOnboarding() {
        return hidePayviewOnOnboarding;
    }
}
