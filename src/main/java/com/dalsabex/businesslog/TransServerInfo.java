/*
 * Holds where and how logs are uploaded: server IP, port, URL content, protocol type, upload
 * identifier and token. The string fields start as "" and the protocol as HTTP_PROTOCOL (0);
 * setters store values unchecked, so any int can be set as the protocol, not only 0 or 1.
 */
package com.dalsabex.businesslog;

public class TransServerInfo {

    /**
     * HTTPS传输协议
     */
    public final static int HTTPS_PROTOCOL = 1;
    /**
     * HTTP传输协议
     */
    public final static int HTTP_PROTOCOL = 0;

    private String ip = "";
    /**
     * The port is kept as a string, so nothing here checks that it is numeric or in range.
     */
    private String port = "";
    private String urlContent = "";
    private int protocolType = HTTP_PROTOCOL;
    private String uploadID = "";
    private String token = "";

    public TransServerInfo() {

    }

    public String getIP() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    /**
     * Returns protocolType, which is HTTP_PROTOCOL (0) until setProtoType changes it.
     */
    public int getProtoType() {
        return protocolType;
    }

    public String getToken() {
        return token;
    }

    public String getURLContent() {
        return urlContent;
    }

    /**
     * Reads uploadID; the getter and setter use the name UploadIdentifer for it.
     */
    public String getUploadIdentifer() {
        return uploadID;
    }

    public void setIP(String ip) {
        this.ip = ip;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setProtoType(int protoType) {
        this.protocolType = protoType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setURLContent(String urlContent) {
        this.urlContent = urlContent;
    }

    public void setUploadIdentifer(String uploadID) {
        this.uploadID = uploadID;
    }
}
