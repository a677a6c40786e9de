package hik.common.hi.core.server.client.main.entity;

/**
 * A network route (net domain) of the platform, as the core service lists it.
 */
public class HiRoute {
}
