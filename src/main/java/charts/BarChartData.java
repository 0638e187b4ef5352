package charts;

import com.ixsanor.fpl.network.responsepojos.AccountDetails;
import com.ixsanor.fpl.network.responsepojos.PeltaNoUsage;
import com.ixsanor.fpl.network.responsepojos.ResponseEnergyUsage;

/**
 * What the landscape chart screen shows, handed over through FPLApplication: the selected chart
 * (monthly, daily, or hourly when neither is set), the unit, and the usage it draws.
 */
public class BarChartData {

    private boolean monthlyUsageSelected;

    private boolean dailyUsageSelected;

    /**
     * True for billing charges, false for kWh.
     */
    private boolean dollarSelected;

    /**
     * Set for the budget billing enrollment chart; the screen also gets the "peltaNo" extra.
     */
    private boolean peltaNo;

    private ResponseEnergyUsage energyUsage;

    private AccountDetails accountDetails;

    private PeltaNoUsage peltaNoUsage;

    public boolean isMonthlyUsageSelected() {
        return monthlyUsageSelected;
    }

    public void setMonthlyUsageSelected(boolean monthlyUsageSelected) {
        this.monthlyUsageSelected = monthlyUsageSelected;
    }

    public boolean isDailyUsageSelected() {
        return dailyUsageSelected;
    }

    public void setDailyUsageSelected(boolean dailyUsageSelected) {
        this.dailyUsageSelected = dailyUsageSelected;
    }

    public boolean isDollarSelected() {
        return dollarSelected;
    }

    public void setDollarSelected(boolean dollarSelected) {
        this.dollarSelected = dollarSelected;
    }

    public void setPeltaNo(boolean peltaNo) {
        this.peltaNo = peltaNo;
    }

    public ResponseEnergyUsage getEnergyUsage() {
        return energyUsage;
    }

    public void setEnergyUsage(ResponseEnergyUsage energyUsage) {
        this.energyUsage = energyUsage;
    }

    public AccountDetails getAccountDetails() {
        return accountDetails;
    }

    public void setAccountDetails(AccountDetails accountDetails) {
        this.accountDetails = accountDetails;
    }

    public PeltaNoUsage getPeltaNoUsage() {
        return peltaNoUsage;
    }

    public void setPeltaNoUsage(PeltaNoUsage peltaNoUsage) {
        this.peltaNoUsage = peltaNoUsage;
    }
}
