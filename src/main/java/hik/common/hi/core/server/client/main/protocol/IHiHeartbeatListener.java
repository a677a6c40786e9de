package hik.common.hi.core.server.client.main.protocol;

/**
 * Told when the session's keep-alive with the CAS fails, i.e. the session is lost.
 */
public interface IHiHeartbeatListener {
    void heartbeatFailed();
}
