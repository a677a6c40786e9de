/*
 * Holds one business log record as plain strings: who acted (user, user organisation, IP, MAC,
 * person), what was acted on (object id, name, type and organisation), where (component, module,
 * service, terminal type) and what happened (action, its detail, multi-language text, message id,
 * result, operation time), plus trace and relation ids. Each field starts as an empty string, so a
 * getter returns "" until its setter runs and returns null only if null was passed in. Setters
 * store the given value as is, with no checks, trimming or formatting, so callers decide each
 * value's format.
 */
package com.dalsabex.businesslog;

public class BusinessLogInfo {

    /**
     * Every field defaults to "" rather than null, so code that reads a record never set in full
     * can still concatenate or compare the values without a null check.
     */
    private String componetID="", operationTime="", userOrgID="", userOrgName="", userID="", userName="",
            ip="", mac="", objectID="", objectName="", objectOrgID="", objectOrgName="",
            objectType="", moduleID="", action="", result="", serviceId="", terminalType="", actionDetail="",
            actionMultiLang="", actionMessageID="", personId="", traceId="",relationId="";

    /**
     * Leaves all fields at their "" defaults; a record is filled through the setters after
     * construction.
     */
    public BusinessLogInfo() {

    }

    public String getAction() {
        return action;
    }

    /**
     * Reads actionDetail, the field that setActionDetail writes; the getter and setter names
     * differ by the trailing D.
     */
    public String getActionDetailD() {
        return actionDetail;
    }

    public String getActionMessageID() {
        return actionMessageID;
    }

    public String getActionMultiLang() {
        return actionMultiLang;
    }

    public String getComponetID() {
        return componetID;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getModuleID() {
        return moduleID;
    }

    public String getObjectID() {
        return objectID;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getObjectOrgID() {
        return objectOrgID;
    }

    public String getObjectOrgName() {
        return objectOrgName;
    }

    public String getObjectType() {
        return objectType;
    }

    /**
     * Returns the time exactly as it was set; nothing here parses or checks its format.
     */
    public String getOperationTime() {
        return operationTime;
    }

    public String getPersonId() {
        return personId;
    }

    public String getRelationId() {
        return relationId;
    }

    public String getResult() {
        return result;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserOrgID() {
        return userOrgID;
    }

    public String getUserOrgName() {
        return userOrgName;
    }

    /**
     * The capitalised parameter names here and in setIp and setServiceId are plain parameter
     * names; assignment works the same as in the other setters.
     */
    public void setAction(String Action) {
        this.action = Action;
    }

    public void setActionDetail(String actionDetail) {
        this.actionDetail = actionDetail;
    }

    public void setActionMessageID(String actionMessageID) {
        this.actionMessageID = actionMessageID;
    }

    public void setActionMultiLang(String actionMultiLang) {
        this.actionMultiLang = actionMultiLang;
    }

    public void setComponetID(String componetID) {
        this.componetID = componetID;
    }

    public void setIp(String Ip) {
        this.ip = Ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModuleID(String moduleID) {
        this.moduleID = moduleID;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setObjectOrgID(String objectOrgID) {
        this.objectOrgID = objectOrgID;
    }

    public void setObjectOrgName(String objectOrgName) {
        this.objectOrgName = objectOrgName;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    /**
     * Stored as given, so an empty or malformed time string is kept unchanged.
     */
    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setServiceId(String ServiceId) {
        this.serviceId = ServiceId;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserOrgID(String userOrgID) {
        this.userOrgID = userOrgID;
    }

    public void setUserOrgName(String userOrgName) {
        this.userOrgName = userOrgName;
    }
}
