/*
 * Holds a single static integer constant, common_google_play_services_unknown_issue.
 */
package gms.common.internal;

public abstract class PlayServicesStrings {

    public static final int common_google_play_services_unknown_issue = 2131623967;

}
