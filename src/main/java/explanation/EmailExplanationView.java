/*
 * Contract that the presenter drives to fill an opt-in explanation screen: header, description,
 * button texts, and either a static image or an animation file.
 */
package explanation;

/** A screen that explains an opt-in and asks for it; its presenter fills it and takes its answers. */
public interface EmailExplanationView {
    void setDescription(int text);

    void setPositiveBtnText(int text);

    void setNegativBtnText(int text);

    void setHeader(int text);

    void setImage(int image);

    void setAnimation(String filename);

    void setPresenter(EmailExplanationPresenter presenter);
}
