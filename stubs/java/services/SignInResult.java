// Stand-in for the Play Games SDK's sign-in result (the games service is not part of this
// project).
package services;

public final class SignInResult {

    public final boolean signedIn;

    public SignInResult(final boolean signedIn) {
        this.signedIn = signedIn;
    }
}
