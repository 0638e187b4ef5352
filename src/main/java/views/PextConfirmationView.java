package views;

/**
 * The payment-extension confirmation screen, as its handler drives it.
 */
public interface PextConfirmationView {
    void showSingleView();

    void showSplitView();

    void closeScreen();

    void openLink(String url);
}
