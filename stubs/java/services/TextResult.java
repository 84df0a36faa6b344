// Stand-in for the Play Games SDK's text result, e.g. a player's display name (the games service
// is not part of this project).
package services;

public final class TextResult {

    public final String text;

    public TextResult(final String text) {
        this.text = text;
    }

    public final String getText() {
        return text;
    }
}
