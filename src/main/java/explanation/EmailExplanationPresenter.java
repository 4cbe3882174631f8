/*
 * Receives the positive, negative and button clicks from an email explanation view.
 */
package explanation;

/** Takes the answers given on an EmailExplanationView. */
public interface EmailExplanationPresenter {
    void onPositiveClicked();

    void onNegativeClicked();

    void onButtonClick();
}
