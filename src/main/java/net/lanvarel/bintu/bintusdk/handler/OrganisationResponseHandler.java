/*
 * Callback receiving an organisation's id and name, or an error.
 */
package net.lanvarel.bintu.bintusdk.handler;

public interface OrganisationResponseHandler extends ErrorHandler {
    void handle(String orgId, String name);
}
