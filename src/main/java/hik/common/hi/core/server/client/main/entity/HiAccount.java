/*
 * A mutable holder for the logged-in session's data, with plain getters and setters that check
 * nothing. HiCoreServerClient reads it: the CAS address for client tokens, keep-alive and logout,
 * the core address for its queries, and the CTGT and user index code when it applies for a token.
 */
package hik.common.hi.core.server.client.main.entity;

/**
 * The logged-in account that HiCoreServerClient holds for the session: where the platform, its CAS
 * and core services are, the user and the CTGT the CAS issued at login.
 */
public class HiAccount {
    private String platformAddress;
    private String accountName;
    /**
     * Sent together with the CTGT when a client token is applied for.
     */
    private String userIndexCode;
    /**
     * If it is null or empty, requestClientToken treats the session as absent and returns null.
     */
    private String CTGT;
    /**
     * The CAS endpoint used for client tokens, keep-alive and logout.
     */
    private String casAddress;
    /**
     * The core service endpoint used by queryProducts and queryServiceV2.
     */
    private String coreAddress;
    private String multiRouteId;
    private String personId;
    private String personName;

    public String getPlatformAddress() {
        return platformAddress;
    }

    public void setPlatformAddress(String platformAddress) {
        this.platformAddress = platformAddress;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getUserIndexCode() {
        return userIndexCode;
    }

    public void setUserIndexCode(String userIndexCode) {
        this.userIndexCode = userIndexCode;
    }

    public String getCTGT() {
        return CTGT;
    }

    /**
     * The client token held by HiCoreServerClient is tied to the CTGT it was applied for. Changing
     * it on the held account makes the next requestClientToken call apply for a new token.
     */
    public void setCTGT(String CTGT) {
        this.CTGT = CTGT;
    }

    public String getCasAddress() {
        return casAddress;
    }

    public void setCasAddress(String casAddress) {
        this.casAddress = casAddress;
    }

    public String getCoreAddress() {
        return coreAddress;
    }

    public void setCoreAddress(String coreAddress) {
        this.coreAddress = coreAddress;
    }

    public String getMultiRouteId() {
        return multiRouteId;
    }

    public void setMultiRouteId(String multiRouteId) {
        this.multiRouteId = multiRouteId;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }
}
