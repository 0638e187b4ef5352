/*
 * Immutable holder for a premise ID, an account number and a last billed date. All three fields
 * are final, so each is fixed once at construction.
 */
package com.ixsanor.fpl.network.responsepojos;

public class RequestEnergyAnalyzerService {

    final String premiseId;
    final String accountNumber;
    final String lastBilledDate;

    public RequestEnergyAnalyzerService(String premiseId, String accountNumber, String lastBilledDate) {
        this.premiseId = premiseId;
        this.accountNumber = accountNumber;
        this.lastBilledDate = lastBilledDate;
    }
}
