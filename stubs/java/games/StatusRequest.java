// Stand-in for the Play Games SDK's achievement status request (the games service is not part of
// this project).
package games;

/**
 * Asks for the player's achievements.
 */
public final class StatusRequest {
}
