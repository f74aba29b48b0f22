/*
 * Receives the outcome of the user authorization dialog: cancelled or accepted.
 */
package net.dravator.miniprogram;

public interface AuthorizationListener {
    void cancelAuthorization();

    void onAuthorization();
}
