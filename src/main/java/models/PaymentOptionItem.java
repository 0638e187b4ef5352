package models;

/**
 * One row of the payment amount list: a title, its amount, whether it may be chosen and the text
 * of its tooltip.
 */
public class PaymentOptionItem {
    /** Row title, also used to tell the rows apart. */
    private String title;
    /** Amount the row pays. */
    private double amount;
    /** A disabled row is shown but can't be chosen. */
    private boolean disabled;
    /** Text shown by the row's info button. */
    private String toolTip;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public String getToolTip() {
        return toolTip;
    }

    public void setToolTip(String toolTip) {
        this.toolTip = toolTip;
    }
}
