/*
 * Bean with setters only for the key-exchange request: the client's public key with p and g, the
 * AES modes and curves it supports, and the chosen curve type. Nothing in this class reads the
 * values back.
 */
package hik.common.hi.core.server.client.main.entity.request;

/**
 * Body of securityService/v1/negotiation: the client's key-exchange values.
 */
public class NegotiationRequest {
    private String publicKey;
    /**
     * p and g are held as strings, just as the body carries them, and no format is checked here.
     */
    private String p;
    private String g;
    private String AESSupports;
    private String curveSupports;
    private String curveType;

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setG(String g) {
        this.g = g;
    }

    public void setAESSupports(String AESSupports) {
        this.AESSupports = AESSupports;
    }

    public void setCurveSupports(String curveSupports) {
        this.curveSupports = curveSupports;
    }

    public void setCurveType(String curveType) {
        this.curveType = curveType;
    }
}
