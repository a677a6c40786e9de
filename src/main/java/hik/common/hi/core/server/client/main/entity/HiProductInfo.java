package hik.common.hi.core.server.client.main.entity;

/**
 * A product installed on the platform, as the core service lists it.
 */
public class HiProductInfo {
}
